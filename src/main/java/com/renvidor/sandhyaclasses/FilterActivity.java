/*
 * Builds a filter screen with three spinners for course, subject and question type, and starts
 * AskedQuestActivity with the chosen values when the toolbar's apply item is picked. Courses are
 * fetched through CourseService on create. Picking a course, or finding the course saved in
 * MySharedPref in the reply, fetches that course's subjects, and an "All Subject" entry with id 0
 * is put in front of them. Question types come from a fixed local list. Each spinner listener
 * turns a position back into a value by indexing a list kept in the same order as that spinner's
 * adapter list, and one ProgressDialog is shown around every request.
 */
package com.renvidor.sandhyaclasses;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Adapters.StringWithTagSpinnerAdapter;
import com.renvidor.sandhyaclasses.Common.MySharedPref;
import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Firebase.AnalyticsApplication;
import com.renvidor.sandhyaclasses.Firebase.EventCreator;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackListCourse;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackListSubCourse;
import com.renvidor.sandhyaclasses.Models.Course;
import com.renvidor.sandhyaclasses.Models.StringWithTag;
import com.renvidor.sandhyaclasses.Models.SubCourse;
import com.renvidor.sandhyaclasses.Services.CourseService;

import java.util.ArrayList;

public class FilterActivity extends AppCompatActivity {
    Toolbar _tbFilterActivity;
    Spinner _spClass, _spSubject, _spQuestType;
    /**
     * Courses from the last reply; entry i matches entry i of _class and position i of the class
     * spinner.
     */
    ArrayList<Course> _listCourse;
    ArrayList<SubCourse> _listSubject = new ArrayList<>();
    /**
     * Adapter lists for the three spinners, each built in the same order as its source list so
     * positions line up.
     */
    ArrayList<StringWithTag> _class, _subject, _questType;
    /**
     * Values sent on apply. A subcourse id of 0 is the "All Subject" entry.
     */
    int _CourseId = 0, _subcourseId = 0;
    /**
     * Once the question-type spinner reports a selection, this holds that entry's shortName
     * instead.
     */
    String _QuestType = "all";
    ProgressDialog _progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        // Created before getAllCourse runs, because that method shows it straight away.
        _progressDialog=new ProgressDialog(FilterActivity.this);
        _progressDialog.setTitle("");
        _progressDialog.setMessage("Please wait....");
        _tbFilterActivity=(Toolbar) findViewById(R.id.tb_filter_activity);
        setSupportActionBar(_tbFilterActivity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Set Filter");

       _spClass= (Spinner) findViewById(R.id.sp_filter_course);
       _spSubject= (Spinner) findViewById(R.id.sp_filter_subject);
       _spQuestType= (Spinner) findViewById(R.id.sp_filter_quest_type);


        EventCreator.screenName(FilterActivity.this, ((AnalyticsApplication) getApplication()).getDefaultTracker());

        // The spinners must already be found, since both calls set adapters on them.
        getAllCourse();
        getAllQuestionType();

        _CourseId = MySharedPref.getCourseId(FilterActivity.this);

        _spClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes _listCourse, which has the same order as _class. For
                // example, position 1 requests the subjects of the second course in the reply.
                getAllSubjects(_listCourse.get(position).courseId);
                _CourseId =_listCourse.get(position).courseId;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        _spSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "All Subject" entry added in getAllSubjects, so choosing it
                // sets the id to 0.
                _subcourseId = _listSubject.get(position).subCourseId;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        _spQuestType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the fixed list built in getAllQuestionType, so position 2, for
                // example, gives UA.
                _QuestType =_questType.get(position).shortName;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }
    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves like the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Runs only when StaticClass reports a connection. It resets both course lists, then fills
     * them from the reply so the class spinner and _listCourse stay aligned.
     */
    private void getAllCourse() {

        if (StaticClass.showToastwhenNoInternetAvailableBoolean(this)) {
            _listCourse=new ArrayList<>();
            _class=new ArrayList<>();
            _progressDialog.show();

            new CourseService(getApplicationContext()).getAllCourse(new IServerCallbackListCourse() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                public void onSuccess(ArrayList<Course> AllCourse) {
                    _progressDialog.dismiss();
                    // Replaces the empty list from above with the reply, and _class is built from
                    // that same list in the same order.
                    _listCourse = AllCourse;

                    for (int i = 0; i < AllCourse.size(); i++) {
                        StringWithTag _colorSpinner = new StringWithTag();
                        _colorSpinner.id = AllCourse.get(i).courseId;
                        _colorSpinner.name = AllCourse.get(i).courseName;
                        _class.add(_colorSpinner);
                    }
                    StringWithTagSpinnerAdapter adapterState;
                    adapterState = new StringWithTagSpinnerAdapter(FilterActivity.this, _class);
                    _spClass.setDropDownWidth(600);
                    _spClass.setAdapter(adapterState);

                    // Restores the saved course. For example, a saved id of 5 at index 2 selects
                    // position 2 and requests the subjects of course 5. If no entry matches, or
                    // the id is not above 0, the spinner keeps its first position.
                    int courseId=MySharedPref.getCourseId(FilterActivity.this);

                    if (courseId >0) {
                        for (int i = AllCourse.size() - 1; i >= 0; i--) {
                            if (courseId == AllCourse.get(i).courseId) {

                                _spClass.setSelection(i);
                                getAllSubjects(courseId);
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    _progressDialog.dismiss();
                }
            });
        }
    }
    /**
     * n is the course id whose subjects are requested. On success, the subject spinner is rebuilt
     * from the reply and reset to "All Subject".
     */
    private void getAllSubjects(int n) {

        if (StaticClass.showToastwhenNoInternetAvailableBoolean(FilterActivity.this)) {
            _progressDialog.show();

            new CourseService(FilterActivity.this).getAllSubCourse(n,null, new IServerCallbackListSubCourse() {
                @Override
                public void onSuccess(ArrayList<SubCourse> subCourses) {
              _progressDialog.dismiss();
                    // The lists are replaced when a reply arrives, so that subjects from an earlier
                    // reply or the previous course do not stay in the spinner.
                    _subject=new ArrayList<>();
                    SubCourse subCourse=new SubCourse();
                    subCourse.subCourseId=0;
                    subCourse.subCourseName = "All Subject";
                    // Inserting at index 0 keeps "All Subject" at position 0 and moves each server
                    // subject up by one, so the server's first subject ends up at position 1.
                    subCourses.add(0, subCourse);

                   _listSubject = subCourses;
                    for (int i = 0; i < _listSubject.size(); i++) {
                        StringWithTag _colorSpinner = new StringWithTag();
                        _colorSpinner.id=_listSubject.get(i).subCourseId;
                       _colorSpinner.name = _listSubject.get(i).subCourseName;
                       _subject.add(_colorSpinner);
                    }
                    StringWithTagSpinnerAdapter adapterState;
                    adapterState = new StringWithTagSpinnerAdapter(FilterActivity.this, _subject);
                   _spSubject.setAdapter(adapterState);
                    // Each new subject list starts on "All Subject", so no subject from the
                    // previous course stays selected.
                    _spSubject.setSelection(0);

                }

                @Override
                public void onError(VolleyError error) {
                    _progressDialog.dismiss();
                }
            });
        }
    }
    /**
     * Builds the five question types locally, with no request. The list order fixes the spinner
     * order, and each entry's shortName is the value sent on apply.
     */
    private void getAllQuestionType() {

        StringWithTag questtype1 = new StringWithTag();
        StringWithTag questtype2 = new StringWithTag();
        StringWithTag questtype3 = new StringWithTag();
        StringWithTag questtype4 = new StringWithTag();
        StringWithTag questtype5 = new StringWithTag();

        questtype1.name="Latest Question";
        questtype1.shortName="LQ";

        questtype2.name="Unanswered Question";
        questtype2.shortName="UA";

        questtype3.name="Answered Question";
        questtype3.shortName="AQ";
        questtype4.name="My Question";
        questtype4.shortName="MQ";

        questtype5.name="All Question";
        questtype5.shortName="ALL";

        _questType=new ArrayList<>();
        // "All Question" is added first so that setSelection(0) below makes it the default.
        _questType.add(questtype5);
        _questType.add(questtype1);
        _questType.add(questtype2);
        _questType.add(questtype3);
        _questType.add(questtype4);
        StringWithTagSpinnerAdapter adapterState;
        adapterState = new StringWithTagSpinnerAdapter(FilterActivity.this, _questType);
        _spQuestType.setAdapter(adapterState);
        _spQuestType.setSelection(0);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs the screen name on every resume, in addition to the call in onCreate.
        EventCreator.screenName(FilterActivity.this, ((AnalyticsApplication) getApplication()).getDefaultTracker());

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_tb_filter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Packs the current course id, subcourse id and question-type short name under the keys
        // courseId, subcourseId and questtype, then opens AskedQuestActivity.
        if (item.getItemId()==R.id.menu_tb_filter_apply){
            Intent intent=new Intent(FilterActivity.this,AskedQuestActivity.class);
            Bundle bundle=new Bundle();
            bundle.putInt("courseId",_CourseId);
            bundle.putInt("subcourseId",_subcourseId);
            bundle.putString("questtype",_QuestType);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        // Every item, including the apply item, is also passed on to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
