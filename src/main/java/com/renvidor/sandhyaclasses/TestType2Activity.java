/*
 * Shows the question types that have content for one chapter and opens the matching screen when a
 * row is tapped. onCreate reads the chapter extras, starts an asynchronous existence check and
 * builds the list at once. When the check answers, the list is rebuilt from the returned flags.
 * Those flags live in the shared _testExists field, which getAllTestType reads on each run. A tap
 * is routed by the row's shortName to the practice-test list, the previous-exam screen or the
 * subjective screen, each receiving the chapter id, name and sub-course id.
 */
package com.renvidor.sandhyaclasses;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvidor.sandhyaclasses.Adapters.TestTypeAdapter;
import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Firebase.AnalyticsApplication;
import com.renvidor.sandhyaclasses.Firebase.EventCreator;
import com.renvidor.sandhyaclasses.Interface.ICallbackItemClickListener;
import com.renvidor.sandhyaclasses.Models.TestExists;
import com.renvidor.sandhyaclasses.Models.TestList;
import com.renvidor.sandhyaclasses.Retrofit_API.ApiClient;
import com.renvidor.sandhyaclasses.Retrofit_API.Services.ITestService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TestType2Activity extends AppCompatActivity {

    private Context context = this;
    private Toolbar _tbChooseTest;

    private ArrayList<TestList> testTypeList;
    private ListView lv_chooseSet;

    private ProgressDialog _ProgressDialog;


    private int _chapterId, _subCourseId;
    private String _activity;
    private String _chapterName;


    private ITestService _ITestService;

    /**
     * Starts as a new TestExists so getAllTestType can read flags before the server replies. It is
     * replaced only when a reply carries a non-null body.
     */
    private TestExists _testExists = new TestExists();
    /** The existence check on its way, cancelled when the screen goes. */
    private Call<TestExists> _testExistsCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_set);

        lv_chooseSet = (ListView) findViewById(R.id.lv_chooseSet);

        _tbChooseTest =  findViewById(R.id._tbchoose_set);
        setSupportActionBar(_tbChooseTest);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        _tbChooseTest.setTitleTextColor(Color.WHITE);

        EventCreator.screenName(TestType2Activity.this, ((AnalyticsApplication) getApplication()).getDefaultTracker());
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        getSupportActionBar().setTitle("Choose Question Type");

        _ProgressDialog = new ProgressDialog(context);
        _ProgressDialog.setTitle("");
        _ProgressDialog.setMessage("Please wait....");
        _ProgressDialog.setCancelable(false);


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            _chapterId  = extras.getInt("chapterId");
            _chapterName  = extras.getString("chapterName");
            _subCourseId = extras.getInt("subCourseId");
            _activity = extras.getString("activity");
        }


        _ITestService = ApiClient.getApiClientWithToken(context).create(ITestService.class);
        // The check is asynchronous, so the getAllTestType call below runs first with the initial
        // flags. onResponse then calls it again with the server's flags.
        checkTestExist_byChapterId(_chapterId);
        getAllTestType();
    }

    public void checkTestExist_byChapterId(int chapterId){

        _ProgressDialog.show();

        _testExistsCall = _ITestService.checkIsTestExists_byChapterId(chapterId);
        _testExistsCall.enqueue(new Callback<TestExists>() {
            @Override
            public void onResponse(Call<TestExists> call, Response<TestExists> response) {
                // A null body keeps the previous flags, but the list is still rebuilt below.
                if (response.body() != null) {
                    _testExists = response.body();
                }
                _ProgressDialog.hide();
                getAllTestType();
            }

            @Override
            public void onFailure(Call<TestExists> call, Throwable t) {
                // On failure the list built from the initial flags stays on screen, and nothing is
                // retried.
                _ProgressDialog.hide();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // a reply that comes after the screen is gone is dropped
        if (_testExistsCall != null) {
            _testExistsCall.cancel();
        }
        // Dismissed before super.onDestroy so the dialog window is not left attached to the
        // finishing activity.
        _ProgressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar Up arrow behaves exactly like Back.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    private void getAllTestType() {
        // The whole list build is skipped unless
        // StaticClass.showToastwhenNoInternetAvailableBoolean returns true.
        if(StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {

            _ProgressDialog.show();
            // A fresh list on each call makes the rebuild after the check replace the rows instead
            // of appending duplicates.
            testTypeList = new ArrayList<TestList>();
            TestList obj;

            // Rows are added only for the types whose flag is set, in the order practice, previous
            // exam, subjective. Positions therefore shift, which is why the click handler matches
            // on shortName.
            if(_testExists.isPracticeTestExists) {
                obj = new TestList();
                obj.testHeaderId = 1;
                obj.title = "Practice Test" ;
                obj.shortName = "PT" ;

                // When a name was passed, the title gains it; for example, chapter "Algebra" gives
                // "Practice Test of Algebra".
                if (_chapterName != null){
                    obj.title = obj.title + " of " + _chapterName;
                }

                obj.discription = "Practice testing is one of the most effective study techniques, study says. Here you will find good question chapter wise to improve yourself.";
                testTypeList.add(obj);
            }

            if(_testExists.isPrevExamExists) {
                obj = new TestList();
                obj.testHeaderId = 2;
                obj.title = "Previous Exam Questions" ;
                obj.shortName = "PE" ;

                if (_chapterName != null){
                    obj.title = obj.title + " of " + _chapterName;
                }

                obj.discription = "Here you will get previous years' questions with solution. Improve your sills with the help of previous years questions.";
                obj.imagPath = R.drawable.prev_exam_question;
                testTypeList.add(obj);
            }

            if(_testExists.isSubjectiveTestExists) {
                obj = new TestList();
                obj.testHeaderId = 4;
                obj.title = "Subjective Question" ;
                obj.shortName = "SQ" ;

                if (_chapterName != null){
                    obj.title = obj.title + " of " + _chapterName;
                }


                obj.discription = "You will find questions with solution for all chapters. It contains atleast 15 question per chapter which covers complete chapter.";
                obj.imagPath = R.drawable.create_test;
                testTypeList.add(obj);
            }



            _ProgressDialog.dismiss();
            // A new adapter is set on each build. The click handler reads the testTypeList field,
            // which at that point holds the same list this adapter shows.
            final TestTypeAdapter adapter = new TestTypeAdapter(context, testTypeList, "ChapterWithTopicAdapter", new ICallbackItemClickListener() {
                @Override
                public void onItemClick(View view, int position, ImageView imageView) {

                }

                @Override
                public void onItemClick(View view, int position, TextView textView) {

                }

                @Override
                public void onItemClick(View view, int position, CardView cardView, TestList testList) {

                    // shortName is compared ignoring case against the codes assigned above.
                    if(testTypeList.get(position).shortName.equalsIgnoreCase("PT")) {

                        Intent intent = new Intent(context, TestListActivity.class);
                        intent.putExtra("chapterId",_chapterId);
                        intent.putExtra("chapterName",_chapterName);
                        intent.putExtra("subCourseId",_subCourseId);
                        // Only the practice-test route forwards the "activity" extra received by
                        // this screen.
                        intent.putExtra("activity",_activity);
                        startActivity(intent);
                    }else if (testTypeList.get(position).shortName.equalsIgnoreCase("PE")) {
                        Intent intent = new Intent(context, PrevExamQuestChapterWiseActivity.class);
                        intent.putExtra("chapterId",_chapterId);
                        intent.putExtra("chapterName",_chapterName);
                        intent.putExtra("subCourseId",_subCourseId);
                        startActivity(intent);

                    }else if (testTypeList.get(position).shortName.equalsIgnoreCase("SQ")) {
                        Intent intent = new Intent(context, SubjectiveQuestActivity.class);
                        intent.putExtra("chapterId",_chapterId);
                        intent.putExtra("chapterName",_chapterName);
                        intent.putExtra("subCourseId",_subCourseId);
                        // Tells SubjectiveQuestActivity that it was opened from inside a chapter.
                        intent.putExtra("type","insideChapter");
                        startActivity(intent);

                    }else if (position == 3) {
                        Intent intent = new Intent(context, NCERT_SolutionActivity.class);
                        intent.putExtra("chapterId",_chapterId);
                        intent.putExtra("chapterName",_chapterName);
                        intent.putExtra("subCourseId",_subCourseId);
                        startActivity(intent);

                    }

                }

                @Override
                public void onItemClick(View view, int position, boolean isChecked) {

                }
            });
            lv_chooseSet.setAdapter(adapter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so on first display the screen name is sent from both
        // methods.
        EventCreator.screenName(TestType2Activity.this, ((AnalyticsApplication) getApplication()).getDefaultTracker());
    }
}
