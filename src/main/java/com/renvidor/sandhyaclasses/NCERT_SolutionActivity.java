/*
 * Lists the NCERT solutions for one chapter. The chapter id comes from the launching intent's
 * extras. getNCERTSolution checks connectivity, shows a non-cancellable dialog and asks
 * NCERTService for the chapter's entries, then fills the ListView through NCERT_Adapter, or shows
 * a toast when the result is empty or the request fails. The screen is reported to analytics in
 * both onCreate and onResume.
 */
package com.renvidor.sandhyaclasses;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Adapters.NCERT_Adapter;
import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Firebase.AnalyticsApplication;
import com.renvidor.sandhyaclasses.Firebase.EventCreator;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackListNCERT;
import com.renvidor.sandhyaclasses.Models.NCERT;
import com.renvidor.sandhyaclasses.Services.NCERTService;

import java.util.ArrayList;

public class NCERT_SolutionActivity extends AppCompatActivity {

    private Context context = this;
    private ProgressDialog _ProgressDialog;

    protected int chapterId;
    protected String chapterName;

    protected ListView listView;

    private Toolbar tb_ncert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ncert__solution);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {

            // Bundle.getInt gives 0 when the key is absent, and with no extras at all chapterId
            // keeps its default of 0, so the request is then sent for chapter 0.
            chapterId = bundle.getInt("chapterId");
            chapterName = bundle.getString("chapterName");
        }

        //progress dialog shown while the solutions are loaded from the server
        _ProgressDialog = new ProgressDialog(context);
        _ProgressDialog.setTitle("");
        _ProgressDialog.setMessage("Please wait....");
        _ProgressDialog.setCancelable(false);


        EventCreator.screenName(this, ((AnalyticsApplication) this.getApplication()).getDefaultTracker());
        tb_ncert = (Toolbar)findViewById(R.id.tb_ncert_solution);
        // The toolbar must become the action bar before getSupportActionBar is used below, or
        // those calls have no bar to act on.
        setSupportActionBar(tb_ncert);
        tb_ncert.setTitleTextColor(getResources().getColor(R.color.white));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("NCERT Solution");

        listView = (ListView) findViewById(R.id.lv_ncert_question);
        // Called after listView is bound, because the success callback sets its adapter.
        getNCERTSolution(chapterId);
    }


    public void getNCERTSolution(int Chapter_Id) {
        // When offline no dialog is shown and no request is sent.
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {

            _ProgressDialog.show();
            NCERTService ncertService = new NCERTService(context);
            ncertService.getNCRTNotes_byChapterId(Chapter_Id, new IServerCallbackListNCERT() {
                @Override
                public void onSuccess(ArrayList<NCERT> ncerts) {
                    // Both callbacks dismiss the dialog, so the non-cancellable dialog closes
                    // whichever way the request ends.
                    _ProgressDialog.dismiss();

                    // An empty result leaves the list without an adapter and only shows the toast.
                    if (ncerts.size() > 0) {
                        NCERT_Adapter ncert_adapter = new NCERT_Adapter(context, ncerts);
                        listView.setAdapter(ncert_adapter);
                    } else {
                        Toast.makeText(context, "No Record Found", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    _ProgressDialog.dismiss();

                    Toast.makeText(context, R.string.errorTag, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }





    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the first display is reported here as well as
        // in onCreate.
        EventCreator.screenName(this, ((AnalyticsApplication) this.getApplication()).getDefaultTracker());

    }
}
