/*
 * Lists the first page of 20 questions for a course and opens AskSolutionActivity for the one the
 * user taps. onCreate takes the course, sub-course and mode from the intent extras, or falls back
 * to the stored course id, and then questList fetches the list and binds it. onRestart repeats the
 * fetch with the stored fields, so coming back from the filter or solution screens refreshes the
 * list. In mode "MQ" the logged-in user's id is sent; in every other mode the user id is 0. Back
 * and Up both start HomeActivity.
 */
package com.renvidor.sandhyaclasses;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Adapters.ListofQuestionAdapter;
import com.renvidor.sandhyaclasses.Common.MySharedPref;
import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Firebase.AnalyticsApplication;
import com.renvidor.sandhyaclasses.Firebase.EventCreator;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackListAsk;
import com.renvidor.sandhyaclasses.Models.Ask;
import com.renvidor.sandhyaclasses.Services.AskService;

import java.util.ArrayList;

public class AskedQuestActivity extends AppCompatActivity {

    ListView questListView;
    LinearLayout activityListofQuest;
    /**
     * This initial value is replaced in onCreate, either by the stored course id or by the
     * "courseId" extra.
     */
    int _courseId=4;
    ProgressDialog _ProgressDialog;
    String _mode="";
    ArrayList<Ask> _questList;
    int _userId;
    int _subCourseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listofquest);

        questListView= (ListView)findViewById(R.id.listview_questList);
        activityListofQuest=(LinearLayout)findViewById(R.id.activityListofQuest);

        //setup toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_askedQuest);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Questions");

        //Progress dialog
        _ProgressDialog = new ProgressDialog(this);
        _ProgressDialog.setTitle("");
        _ProgressDialog.setMessage("Please wait....");

        // These defaults apply when the intent has no extras.
        _courseId= MySharedPref.getCourseId(this);
        _userId=0;
        _subCourseId=0;
        _mode="ALL";

        //get extra value
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            // With extras present, getInt gives 0 for a missing course or sub-course key.
            _courseId=bundle.getInt("courseId");
            _subCourseId=bundle.getInt("subcourseId");
            _mode=bundle.getString("questtype");
            // "MQ" sends the logged-in user's id; every other mode sends 0.
            if(_mode.equals("MQ")){
                _userId= MySharedPref.getUserId(this);
                questList(_courseId,1,20,_userId,_subCourseId,_mode);
            }

            if(!_mode.equals("MQ")){
                _userId=0;
                questList(_courseId,1,20,_userId,_subCourseId,_mode);
            }
            else {
                questList(_courseId,1,20,_userId,_subCourseId,_mode);
            }
        }else {
            // With no extras, it requests user 0, sub-course 0 and mode "all".
            questList(_courseId,1,20,0,0,"all");
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads page 1 from the fields set in onCreate.
        questList(_courseId,1,20,_userId,_subCourseId,_mode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // [START screen_view_hit]
        AnalyticsApplication application=(AnalyticsApplication)getApplication();
        EventCreator.screenName(this,application.getDefaultTracker());
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        startActivity(new Intent(AskedQuestActivity.this,HomeActivity.class));
        return super.onSupportNavigateUp();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_actionbar_listofquestion, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        if(item.getItemId()==R.id.menu_tb_listofQuest_filter){
            // When the user returns from the filter screen, onRestart reloads the list with the
            // stored values.
            Intent intent=new Intent(this,FilterActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    private void questList(int courseId, int pageNo, int pageSize, int userId, int subcourseId,String qtype){
        if(StaticClass.showToastwhenNoInternetAvailableBoolean(this)){
            _ProgressDialog.show();
            // The list layout stays hidden until a response arrives, and on error it stays hidden.
            activityListofQuest.setVisibility(View.GONE);
            AskService askService = new AskService(this);
            askService.getListQuestOnly_byCourseId(courseId,pageNo,pageSize,userId,subcourseId,qtype, new IServerCallbackListAsk() {
                @Override
                public void onSuccess(ArrayList<Ask> list) {
                    _ProgressDialog.dismiss();
                    activityListofQuest.setVisibility(View.VISIBLE);
                    _questList = new ArrayList<>();
                    // The list is kept in a field so that the click listener can map a position to
                    // its askId.
                    _questList = list;
                    questListView.setAdapter(new ListofQuestionAdapter(AskedQuestActivity.this,_questList));
                    questListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent=new Intent(AskedQuestActivity.this,AskSolutionActivity.class);
                            // Sent as a String because AskSolutionActivity parses "askId" from a
                            // String extra.
                            intent.putExtra("askId",Integer.toString(_questList.get(position).askId));
                            startActivity(intent);
                        }
                    });
                }

                @Override
                public void onError(VolleyError error) {
                    _ProgressDialog.dismiss();
                    Toast.makeText(AskedQuestActivity.this,R.string.errorTag, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Starts HomeActivity and then lets the default back handling finish this screen.
        startActivity(new Intent(AskedQuestActivity.this,HomeActivity.class));
        super.onBackPressed();
    }
}
