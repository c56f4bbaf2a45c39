/*
 * Shows the tests for one chapter and opens a chosen test. onCreate reads the chapter from the
 * intent and calls getAllTestList, while a shimmer placeholder shows until the response arrives. A
 * successful response fills the list with a slide-in animation. Tapping an unlocked test starts
 * TestQuestActivity with its id, title, chapter, question count and time, while tapping a locked
 * one opens the premium subscription dialog. The back button's behaviour depends on the "activity"
 * extra that names the calling screen.
 */
package com.renvidor.sandhyaclasses;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.renvidor.sandhyaclasses.Adapters.TestListAdapter;
import com.renvidor.sandhyaclasses.Common.MySharedPref;
import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Firebase.AnalyticsApplication;
import com.renvidor.sandhyaclasses.Firebase.EventCreator;
import com.renvidor.sandhyaclasses.Models.TestList;
import com.renvidor.sandhyaclasses.Retrofit_API.ApiClient;
import com.renvidor.sandhyaclasses.Retrofit_API.Services.ITestService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TestListActivity extends AppCompatActivity {
    Context context = this;
    Toolbar toolbar;
    ListView listView_testList;
    /**
     * _courseId is read from shared preferences, but the request below passes 0 for the course and
     * sub-course filters.
     */
    int _courseId, _subCourseId, _chapterId, _userID;

    String activity;
    ShimmerFrameLayout shimmer_view;

    ITestService _ITestService;
    private ProgressDialog _ProgressDialog;
    /**
     * Holds the list from the latest successful response; the item click handler indexes into it
     * by row position.
     */
    ArrayList<TestList> _testlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_list);

        shimmer_view = (ShimmerFrameLayout) findViewById(R.id.shimmer_view);

        // Created but not shown in this file; the shimmer view acts as the loading indicator
        // instead.
        _ProgressDialog = new ProgressDialog(this);
        _ProgressDialog.setTitle("");
        _ProgressDialog.setMessage("Loading Test....");

        /* Obtain the shared Tracker instance.  */
        AnalyticsApplication application = (AnalyticsApplication) getApplication();

        //add Event for Screen
        EventCreator.screenName(TestListActivity.this, application.getDefaultTracker());

        toolbar = (Toolbar) findViewById(R.id.tb_testlistActivity);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Select Test");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        listView_testList = (ListView) findViewById(R.id.testList_listView);

        _ITestService = ApiClient.getApiClientWithToken(TestListActivity.this).create(ITestService.class);
        _courseId = MySharedPref.getCourseId(context);

        // The intent must carry extras; getExtras() returning null would throw here, in onCreate.
        _subCourseId = getIntent().getExtras().getInt("subCourseId");
        _chapterId = getIntent().getExtras().getInt("chapterId");
        activity = getIntent().getExtras().getString("activity");
        // Filters by chapter only; course, sub-course, level and type are all passed as 0.
        getAllTestList(_chapterId, 0, 0, 0, 0);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onPause() {
        super.onPause();
        shimmer_view.startShimmer();
    }

    @Override
    public void onBackPressed() {
        if (getIntent().getExtras().getString("activity") != null) {
            if (getIntent().getExtras().getString("activity").equals("TestReportActivity")) {
                Intent homeAct = new Intent(TestListActivity.this, HomeActivity.class);
                startActivity(homeAct);
            } else if (getIntent().getExtras().getString("activity").equals("TopicActivity")) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the shimmer on every resume, but after a response it stays hidden, since it was
        // set to GONE.
        shimmer_view.startShimmer();
         /*  Obtain the shared Tracker instance.*/
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        /*add Event for Screen*/
        EventCreator.screenName(TestListActivity.this, application.getDefaultTracker());
    }

    /**
     * The parameters arrive in chapter-first order, but the service takes them as course,
     * sub-course, chapter, level and type.
     */
    public void getAllTestList(int chapterId, int courseId, int subCourseId, int level, int type) {

        if(StaticClass.showToastwhenNoInternetAvailableBoolean(context)){
            Call<ArrayList<TestList>> call1 = _ITestService.getAllTestNameList(courseId, subCourseId, chapterId, level, type);
            call1.enqueue(new Callback<ArrayList<TestList>>() {
                @Override
                public void onResponse(Call<ArrayList<TestList>> call, Response<ArrayList<TestList>> response) {
                    String header = response.headers().get("msg");
                    // The shimmer is stopped and hidden before the header check, so the
                    // placeholder goes away on both the message path and the list path.
                    shimmer_view.stopShimmer();
                    shimmer_view.setVisibility(View.GONE);
                    header = header == null ? "" : header;
                    if (!header.equals("")) {
                        Toast.makeText(context, header, Toast.LENGTH_SHORT).show();

                    } else {
                        // A null body, as for an unsuccessful response, becomes an empty list and
                        // ends in the "No Data Found" toast.
                        ArrayList<TestList> list = response.body();
                        list = list == null ? new ArrayList<>() : list;
                        if (list.size() > 0) {
                            _testlist = list;
                            TestListAdapter adapter = new TestListAdapter(context, list);
                            Context context1 = listView_testList.getContext();
                            // The animation is loaded from the list's own context and scheduled
                            // right after the adapter is set, so the rows slide in on first
                            // layout.
                            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context1, R.anim.layout_slide_from_right);
                            listView_testList.setAdapter(adapter);
                            listView_testList.setLayoutAnimation(controller);
                            listView_testList.scheduleLayoutAnimation();

                            final ArrayList<TestList> finalList = list;
                            listView_testList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                                    TestList testList = new TestList();
                                    // Position indexes _testlist directly, which assumes the
                                    // adapter shows items in list order; a locked test never
                                    // starts a test screen.
                                    testList = _testlist.get(position);
                                    if (!testList.isLocked) {
                                        int testHeaderId = testList.testHeaderId;

                                        Intent intent = new Intent(TestListActivity.this,
                                                TestQuestActivity.class);
                                        intent.putExtra("testHeaderId", testHeaderId);
                                        intent.putExtra("testHeaderName", testList.title);
                                        intent.putExtra("chapterId", _chapterId);
                                        intent.putExtra("chapterId", _chapterId);
                                        // finalList and _testlist refer to the same list object
                                        // here, so the counts and the id come from the same test.
                                        intent.putExtra("totalQuest", finalList.get(position).totalQuest);
                                        intent.putExtra("totalTime", finalList.get(position).totalTime);

                                        startActivity(intent);
                                    } else {
                                        openDialodForViewPlan();
                                    }
                                }
                            });
                        } else {
                            Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<TestList>> call, Throwable t) {
                    // Hides the shimmer and toasts and logs the error message; the list stays
                    // empty and there is no retry.
                    shimmer_view.stopShimmer();
                    shimmer_view.setVisibility(View.GONE);
                    Toast.makeText(context, "Error : " + t.getMessage(), Toast.LENGTH_SHORT).show();
                    Log.d("okhttp_my", "Error : " + t.getMessage());
                }
            });
        }
    }

    /**
     * Delegates to the shared premium subscription dialog, using this activity as its host.
     */
    private void openDialodForViewPlan() {
        StaticClass.openPremiumSuscribeDialod(TestListActivity.this);
    }

}
