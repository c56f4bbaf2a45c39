/*
 * Builds the test-kind menu once in onCreate and hands it to TestTypeAdapter, whose card clicks
 * open the next screen. The "type" extra received here is forwarded only by the practice-test row.
 * The subjective and custom rows replace it with their own fixed strings, and the previous-exam
 * row opens PrevExamActivity with no extras. All four rows that need a subject choice go to
 * SelectSubjectActivity.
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
import com.renvidor.sandhyaclasses.Interface.ICallbackItemClickListener;
import com.renvidor.sandhyaclasses.Models.SubCourse;
import com.renvidor.sandhyaclasses.Models.TestList;

import java.util.ArrayList;

/**
 * Offers four fixed test kinds. A click is routed purely by list position.
 */
public class TestTypeActivity extends AppCompatActivity {

    Context context = this;
    ListView stage0_list_test_type;
    ArrayList<String> items;
    String selectedItem;
    int selectedItemId;
    int selectedSubjectId;
    int selectedChapterId;

    ProgressDialog _ProgressDialog;
    ArrayList<SubCourse> _listSubCourse;
    ArrayList<TestList> testTypeList;
    Toolbar _tbcreateTest;
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test_type);

        stage0_list_test_type = (ListView) findViewById(R.id.stage0_list_test_type);

        _tbcreateTest =  findViewById(R.id._tbcreateTest);

        _ProgressDialog = new ProgressDialog(this);
        _ProgressDialog.setTitle("");
        _ProgressDialog.setMessage("Please wait....");
        _ProgressDialog.setCancelable(false);

        setSupportActionBar(_tbcreateTest);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        _tbcreateTest.setTitleTextColor(Color.WHITE);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Select Test ");

        Bundle extras = getIntent().getExtras();
        // The incoming value passes through StaticClass.NullChecker before it is stored for the
        // practice-test row to forward.
        type = StaticClass.NullChecker(extras.getString("type"));
        getAllTestType();
    }

    private void getAllTestType() {
        // Offline, as reported by StaticClass.showToastwhenNoInternetAvailableBoolean, no list or
        // adapter is created and the screen stays empty.
        if(StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {

            // The list is built synchronously, so the dialog is shown and dismissed within this
            // one pass.
            _ProgressDialog.show();
            testTypeList = new ArrayList<TestList>();
            TestList obj;

            obj = new TestList();
            obj.testHeaderId = 1;
            obj.title = "Practice Test" ;
            obj.discription = "Practice testing is one of the most effective study techniques, study says. Here you will find good question chapter wise to improve yourself.";
            obj.imagPath = R.drawable.subject_test;
            // The explicit indexes 0 to 3 fix the order that the click handler's position
            // checks rely on.
            testTypeList.add(0,obj);


            obj = new TestList();
            obj.testHeaderId = 2;
            obj.title = "Previous Exam Questions" ;
            obj.discription = "Here you will get previous years' questions with solution. Improve your sills with the help of previous years questions.";
            obj.imagPath = R.drawable.competative;
            testTypeList.add(1,obj);

            obj = new TestList();
            obj.testHeaderId = 4;
            obj.title = "Subjective Question" ;
            obj.discription = "You will find questions with solution for all chapters. It contains atleast 15 question per chapter which covers complete chapter.";
            obj.imagPath = R.drawable.subjective_test;
            testTypeList.add(2,obj);

            obj = new TestList();
            obj.testHeaderId = 5;
            obj.title = "Custom Test" ;
            obj.discription = "Make your own test from the chapters you choose, across subjects, and see your report at the end.";
            obj.imagPath = R.drawable.create_test;
            testTypeList.add(3,obj);


            _ProgressDialog.dismiss();
            // The click listener is the only one of the four adapter callbacks with a body; the
            // others ignore their events.
            final TestTypeAdapter adapter = new TestTypeAdapter(context, testTypeList, "HomeActivity", new ICallbackItemClickListener() {
                @Override
                public void onItemClick(View view, int position, ImageView imageView) {

                }

                @Override
                public void onItemClick(View view, int position, TextView textView) {

                }

                @Override
                public void onItemClick(View view, int position, CardView cardView, TestList testList) {

                    AnalyticsApplication application = (AnalyticsApplication) getApplication();

                    if(position == 0) {

                        Intent intent = new Intent(context, SelectSubjectActivity.class);
                        // Row 0 passes on the type this screen received.
                        intent.putExtra("type",type);
                        startActivity(intent);
                    }else if (position == 1) {
                        // Previous exams open directly, with no subject selection and no extras.
                        startActivity(new Intent(TestTypeActivity.this, PrevExamActivity.class));
                    }else if (position == 2) {
                        Intent intent = new Intent(context, SelectSubjectActivity.class);
                        // Rows 2 and 3 reuse SelectSubjectActivity and distinguish themselves only
                        // by this fixed type string.
                        intent.putExtra("type","subjectiveQuestion");
                        startActivity(intent);
                    }else if (position == 3) {
                        Intent intent = new Intent(context, SelectSubjectActivity.class);
                        intent.putExtra("type","CustomText");
                        startActivity(intent);
                    }

                }

                @Override
                public void onItemClick(View view, int position, boolean isChecked) {

                }
            });
            stage0_list_test_type.setAdapter(adapter);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // onBackPressed is not overridden here, so Up simply finishes this screen.
        onBackPressed();
        return super.onSupportNavigateUp();
    }



    @Override
    protected void onResume() {
        // Only the base behaviour runs; no screen-name event is sent from this activity.
        super.onResume();

    }
}
