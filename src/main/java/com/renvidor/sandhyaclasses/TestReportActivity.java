/*
 * Shows the answer breakdown of one finished test as a pie chart plus three numeric counts, and
 * decides where leaving the screen leads. onCreate reads userTestMainId, testCustomHeaderId and
 * chapterId from the extras, then requests the counts for whichever id is positive. The Retrofit
 * callback draws the chart and fills the counts from the first result returned. Back, the toolbar
 * Up arrow and the Close button all go through backKeyPressed, which opens either the chapter's
 * test list or Home and finishes this screen. The View Questions button hands userTestMainId to
 * ViewTestAnsActivity.
 */
package com.renvidor.sandhyaclasses;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Firebase.AnalyticsApplication;
import com.renvidor.sandhyaclasses.Firebase.EventCreator;
import com.renvidor.sandhyaclasses.Models.TestResult;
import com.renvidor.sandhyaclasses.Retrofit_API.ApiClient;
import com.renvidor.sandhyaclasses.Retrofit_API.Services.ITestService;
import com.renvidor.sandhyaclasses.Services.TestService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TestReportActivity extends AppCompatActivity {

    private LinearLayout activityTestReport;
    private Toolbar toolbar;

    /**
     * Stays 0 when the extra is absent, because Bundle.getInt defaults to 0. A value of 0 makes
     * getTestResult_count_userTestMainid use the custom-test endpoint with testCustomHeaderId
     * instead.
     */
    private int userTestMainId = 0;

    private int countLoaded = 0;
    private int countTotal = 0;
    private int testCustomHeaderId = 0;
    private ArrayList<TestResult> loadingList;
    private ArrayList<TestResult> _listTestResult;

    private ITestService _ITestService;

    private PieChart pieChart;
    private Button btn_viewQuest,btnClose;
    private LinearLayout ansCountLayout;
    private TextView tvCorrectAns,tvIncorrectAns,tvUnAnswered;
    /**
     * A positive value sends Back to TestListActivity for that chapter. Otherwise Back goes to
     * Home.
     */
    private int chapterId;

    private TestService _testService;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_report);


        activityTestReport = (LinearLayout)findViewById(R.id.activityTestReport);


        toolbar = findViewById(R.id.tb_test_report);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Test Report");

        tvCorrectAns = findViewById(R.id.tvCorrect);
        tvIncorrectAns = findViewById(R.id.tvInCorrect);
        tvUnAnswered = findViewById(R.id.tvUnAnswered);
        btnClose = findViewById(R.id.btnClose);
        btn_viewQuest = findViewById(R.id.btn_testReport_viewQuest);

        Bundle extras = getIntent().getExtras();

        // onResume runs right after onCreate, so on first display this call is made from both
        // methods.
        EventCreator.screenName(TestReportActivity.this, ((AnalyticsApplication) getApplication()).getDefaultTracker());


        // With no extras at all, every id stays 0, which leads to the error branch below and,
        // since chapterId is 0, to Home.
        if (extras != null) {
            userTestMainId = extras.getInt("userTestMainId");
            testCustomHeaderId = extras.getInt("testCustomHeaderId");
            chapterId = extras.getInt("chapterId");
        }


        // Must be created before the fetch below, which uses it straight away.
        _ITestService = ApiClient.getApiClientWithToken(TestReportActivity.this).create(ITestService.class);

        pieChart = (PieChart) findViewById(R.id.pc_testReport_ans);


        //Here result_count getting for userTestMainId
        if(userTestMainId > 0 || testCustomHeaderId > 0) {
            // The counts of a custom test (testCustomHeaderId) are fetched when no userTestMainId
            // came in.
            getTestResult_count_userTestMainid(userTestMainId);
        }else if(testCustomHeaderId <= 0) {
            // onBackPressed is overridden, so this opens the next screen through backKeyPressed
            // and finishes the report rather than only popping it.
            Toast.makeText(TestReportActivity.this, R.string.errorTag, Toast.LENGTH_SHORT).show();
            onBackPressed();
        }

        btn_viewQuest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only userTestMainId is forwarded; a report opened by testCustomHeaderId alone
                // passes 0 here.
                Intent intent = new Intent(TestReportActivity.this,ViewTestAnsActivity.class);
                intent.putExtra("userTestMainId",userTestMainId);
                startActivity(intent);

            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close takes the same route as Back and Up.
                onBackPressed();
            }
        });

    }


    @Override
    public boolean onSupportNavigateUp() {
        // onBackPressed has already started the next screen and finished this one before super
        // runs.
        onBackPressed();
        return super.onSupportNavigateUp();
    }



    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the default back-stack pop is replaced by the
        // explicit navigation in backKeyPressed.
        backKeyPressed();
    }

    private void getTestResult_count_userTestMainid(int testUserMainId) {
        // The request is sent only when StaticClass.showToastwhenNoInternetAvailableBoolean
        // returns true; otherwise the chart and counts keep their layout defaults.
        if(StaticClass.showToastwhenNoInternetAvailableBoolean(TestReportActivity.this)) {

            (testUserMainId > 0 ? _ITestService.getTestResult_count_byTestUserMainId(testUserMainId)
                    : _ITestService.getCustomTestResultCount_byTestCustomHeaderId(testCustomHeaderId)).enqueue(new Callback<ArrayList<TestResult>>() {
                @Override
                public void onResponse(Call<ArrayList<TestResult>> call, Response<ArrayList<TestResult>> response) {

                    // A non-empty "msg" response header is treated as a server error: the message
                    // is shown and the body is ignored.
                    String message = response.headers().get("msg");
                    if(message == null){ message = ""; }
                    if(!(message.equals(""))){
                        Toast.makeText(TestReportActivity.this, "Error" + " : " + message, Toast.LENGTH_SHORT).show();
                    }
                    else{

                        ArrayList<TestResult> list = response.body();
                        // A null body is treated as an empty list, and an empty list leaves the
                        // screen undrawn without any message.
                        if(list != null){}else{ list = new ArrayList<TestResult>(); }

                        if (list.size() > 0) {

                            // Only the first result is used. This local float hides the field of
                            // the same name.
                            float countTotal = list.get(0).totalQuest;

                            float countRightAnswered = (countTotal * list.get(0).rightAnsCount) / 100;
                            float countInCorrectedAns = (countTotal * list.get(0).wrongAnsCount) / 100;
                            // All three counts are scaled by the same factor, and the chart then
                            // shows their shares. For example, totalQuest 20 with counts 12, 5 and
                            // 3 gives values 2.4, 1.0 and 0.6, which the chart turns into 60%, 25%
                            // and 15%.
                            float UnanswerAns = (countTotal * list.get(0).unAnsweredCount) / 100;
                            pieChart.setUsePercentValues(true);

                            ArrayList<Entry> yvals = new ArrayList<Entry>();
                            // The second Entry argument is the x index, tying each value to the
                            // same position in xVals and in the color list: right is green, wrong
                            // is red, unanswered is blue.
                            yvals.add(new Entry(countRightAnswered, 0));
                            yvals.add(new Entry(countInCorrectedAns, 1));
                            yvals.add(new Entry(UnanswerAns, 2));

                            PieDataSet dataSet = new PieDataSet(yvals, "");

                            int[] colors = { Color.parseColor("#07bb07"),Color.parseColor("#FF0000"),Color.parseColor("#3535c1")};
                            ArrayList<Integer> colorList = new ArrayList<Integer>();

                            for (int c : colors) colorList.add(c);

                            dataSet.setColors(colorList);

                            ArrayList<String> xVals = new ArrayList<String>();
                            xVals.add("Right Answered");
                            xVals.add("Wrong Answered");
                            xVals.add("Unanswered");

                            PieData data = new PieData(xVals, dataSet);
                            // PercentFormatter adds the percent sign to the values that
                            // setUsePercentValues has converted to shares.
                            data.setValueFormatter(new PercentFormatter());
                            data.setValueTextSize(11f);
                            data.setValueTextColor(Color.WHITE);

                            pieChart.setDrawHoleEnabled(true);
                            pieChart.setTransparentCircleRadius(30f);
                            pieChart.setHoleRadius(30f);

                            pieChart.setData(data);
                           // Forces a redraw so the new data appears; setData alone is not
                           // guaranteed to repaint.
                           pieChart.invalidate();

                            // The text views show the raw counts from the result, not the scaled
                            // chart values.
                            tvCorrectAns.setText(Integer.toString(list.get(0).rightAnsCount));
                            tvIncorrectAns.setText(Integer.toString(list.get(0).wrongAnsCount));
                            tvUnAnswered.setText(Integer.toString(list.get(0).unAnsweredCount));

                        }
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<TestResult>> call, Throwable t) {
                    // A network failure only shows a toast. There is no retry, and the chart stays
                    // empty.
                    Toast.makeText(TestReportActivity.this, "Error : " + getResources().getString(R.string.errorTag), Toast.LENGTH_SHORT).show();

                }
            });


        }
    }

    /**
     * A positive chapterId returns to that chapter's test list and tags the source activity.
     * Otherwise it goes to Home in a new task. Both targets get NO_HISTORY, and the report finishes.
     */
    private void backKeyPressed() {

        Intent intent;
        if (chapterId > 0){
            intent = new Intent(TestReportActivity.this, TestListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.putExtra("chapterId",chapterId);
            intent.putExtra("activity","TestReportActivity");
        }else {
            intent = new Intent(TestReportActivity.this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            // NEW_TASK is added only on the Home route; the test-list route stays in the current
            // task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        startActivity(intent);
        // the report is left, so Back on the screen opened here does not come back to it
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including the first one right after onCreate.
        EventCreator.screenName(TestReportActivity.this, ((AnalyticsApplication) getApplication()).getDefaultTracker());
    }
}
