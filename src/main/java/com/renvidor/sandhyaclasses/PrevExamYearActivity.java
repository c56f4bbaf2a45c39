/*
 * Shows the papers of one previous exam as a grid of years and opens the subject list for the year
 * tapped. onCreate takes prevExamId and examName from the intent extras, prepares a non-cancelable
 * progress dialog, titles the toolbar with examName and calls getPrevExamYearList. That method
 * shows the dialog and asks PrevExamService for the years; both callbacks dismiss the dialog. On
 * success the years are bound through PrevExamYearAdapter, with a click handler that passes the
 * chosen year's id and name, plus examName, to PrevExamSubjectActivity.
 */
package com.renvidor.sandhyaclasses;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Adapters.PrevExamYearAdapter;
import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Firebase.AnalyticsApplication;
import com.renvidor.sandhyaclasses.Firebase.EventCreator;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackPrevExamYear;
import com.renvidor.sandhyaclasses.Models.PrevExamYear;
import com.renvidor.sandhyaclasses.Services.PrevExamService;

import java.util.ArrayList;

public class PrevExamYearActivity extends AppCompatActivity {
    private Context context = this;
    private GridView gv_prev_exam_year_list;
    private ProgressDialog _ProgressDialog;
    private Toolbar tbPrevExamYear;
    private int prevExamId;
    private String examName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prev_exam_year);

        // The extras are read without a null check, so the launching intent must supply them.
        Bundle myBundle = getIntent().getExtras();
        prevExamId = myBundle.getInt("prevExamId");
        examName = myBundle.getString("examName");

        _ProgressDialog = new ProgressDialog(context);
        _ProgressDialog.setTitle("");
        _ProgressDialog.setMessage("Please wait....");
        _ProgressDialog.setCancelable(false);

        EventCreator.screenName(this, ((AnalyticsApplication) getApplication()).getDefaultTracker());
        tbPrevExamYear = (Toolbar) findViewById(R.id.tb_prev_exam_year);
        gv_prev_exam_year_list = (GridView) findViewById(R.id.gv_prev_exam_year_list);

        setSupportActionBar(tbPrevExamYear);
        tbPrevExamYear.setTitleTextColor(getResources().getColor(R.color.white));
        // Show up navigation
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // With examName "X", the title reads "X Previous Year Exam Paper".
        getSupportActionBar().setTitle(examName + " Previous Year Exam Paper");
        getPrevExamYearList(prevExamId);

        onRestart();
    }

    @Override
    protected void onDestroy() {
        // a reply still on its way must not leave the dialog's window behind
        _ProgressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // onBackPressed closes this screen, so the toolbar's up arrow returns to the previous one.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    private void getPrevExamYearList(int prevExamId) {
        // Neither the dialog nor the request happens unless the connectivity check returns true.
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {
            _ProgressDialog.show();
            PrevExamService prevExamService = new PrevExamService(this.context);
            prevExamService.getPrevExamYear_byPrevExamId(prevExamId, new IServerCallbackPrevExamYear() {
                @Override
                public void onSuccess(ArrayList<PrevExamYear> prevExamYears) {
                    _ProgressDialog.dismiss();
                    // The reply list goes to the adapter as received, and the click handler
                    // indexes the same list, so a grid position matches a list index.
                    PrevExamYearAdapter prevExamYrAdapter = new PrevExamYearAdapter(context, examName, prevExamYears);
                    gv_prev_exam_year_list.setAdapter(prevExamYrAdapter);
                    gv_prev_exam_year_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(context, PrevExamSubjectActivity.class);
                            intent.putExtra("prevExamYearId", prevExamYears.get(position).prevExamYearId);
                            intent.putExtra("examName", examName);
                            intent.putExtra("yearName", prevExamYears.get(position).yearName);
                            AnalyticsApplication application = (AnalyticsApplication) getApplication();
                            startActivity(intent);
                        }
                    });
                }

                @Override
                public void onError(VolleyError error) {
                    _ProgressDialog.dismiss();
                    Toast.makeText(context, R.string.errorTag, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the analytics screen report each time the activity returns to the foreground.
        EventCreator.screenName(this, ((AnalyticsApplication) getApplication()).getDefaultTracker());
    }
}
