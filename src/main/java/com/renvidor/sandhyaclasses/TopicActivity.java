/*
 * Shows one sub-course: its subject banner, counts of topics, videos and tests, and a list of
 * chapters with their topics. onCreate reads the sub-course id, name and short code from the
 * intent extras and picks the banner. It then starts two requests, getVideoCount and
 * getChapterWithTopic, which share one progress dialog. A shimmer placeholder runs while the
 * activity is resumed and is hidden once a non-empty chapter list is bound. btnTest_click turns a
 * chapter's list position into a launch of TestType2Activity carrying that chapter's ids.
 */
package com.renvidor.sandhyaclasses;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.renvidor.sandhyaclasses.Adapters.ChapterWithTopicsAdapter;
import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Firebase.AnalyticsApplication;
import com.renvidor.sandhyaclasses.Firebase.EventCreator;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackListChapterWithTopic;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackSubCourse;
import com.renvidor.sandhyaclasses.Models.ChapterWithTopics;
import com.renvidor.sandhyaclasses.Models.SubCourse;
import com.renvidor.sandhyaclasses.Services.ChapterService;
import com.renvidor.sandhyaclasses.Services.CourseService;

import java.util.ArrayList;

public class TopicActivity extends AppCompatActivity {

    /**
     * Activity reference used for services, toasts and intents.
     */
    private Context context = this;

    private Toolbar _toolBar;
    private RecyclerView my_recycler_view;
    private int _subCourseId;
    private ProgressDialog _ProgressDialog;
    private ChapterService _chapterService;
    protected String shortname, subCourseName;
    protected ImageView wallpaper;
    protected TextView valueLeftTopic, valueRightVideo, valueCenterTest;
    protected LinearLayout bgColor_left, bgColor_right, bgColor_center;
    protected RelativeLayout heightLayout;

    ShimmerFrameLayout shimmer_view;
    /**
     * Chapters from the last successful reply; btnTest_click indexes into it, so it starts empty
     * rather than null.
     */
    ArrayList<ChapterWithTopics> _listChapterWithTopic=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        heightLayout=findViewById(R.id.heightLayout);
        wallpaper =  findViewById(R.id.iv_custom_image);
        bgColor_left = findViewById(R.id.bgColor_left);
        bgColor_right = findViewById(R.id.bgColor_right);
        bgColor_center = findViewById(R.id.bgColor_centre);
        valueLeftTopic = findViewById(R.id.tv_custom_nameLeft_value_topic);
        valueRightVideo = findViewById(R.id.tv_custom_nameRight_value_video);
        valueCenterTest = findViewById(R.id.tv_custom_nameCentre_value_test);

        Bundle bundle=getIntent().getExtras();
        // The launching intent must carry extras, since bundle is used without a null check;
        // getInt gives 0 for a missing id.
        _subCourseId=bundle.getInt("_subCourseId");
        subCourseName=bundle.getString("_subCourseName");
        shortname=bundle.getString("shortname");
        // Runs after wallpaper is found, because pictureReturn draws into it.
        pictureReturn(shortname);
        my_recycler_view =  findViewById(R.id.my_recycler_view);
        shimmer_view=findViewById(R.id.shimmer_view);
        _toolBar=findViewById(R.id.toolbar_topic);
        _toolBar.setTitle(subCourseName);
        setSupportActionBar(_toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        EventCreator.screenName(this, ((AnalyticsApplication) getApplication()).getDefaultTracker());

        _ProgressDialog=new ProgressDialog(this);
        _ProgressDialog.setTitle("");
        _ProgressDialog.setMessage("Loading Chapters....");


        // Both requests share _ProgressDialog, so whichever reply comes first dismisses it while
        // the other may still be loading. An exception thrown while starting getVideoCount is
        // swallowed and also skips getChapterWithTopic.
        try {
            getVideoCount(_subCourseId);
            getChapterWithTopic(_subCourseId);
        } catch (Exception ex) {

        }
    }

    public void btnTest_click(int position)
    {
        // position indexes _listChapterWithTopic; the extras carry that chapter's name and ids,
        // plus "TopicActivity" under the key "activity".
        Intent intent = new Intent(context, TestType2Activity.class);
        intent.putExtra("chapterName",_listChapterWithTopic.get(position).chapter.chapterName);
        intent.putExtra("chapterId",_listChapterWithTopic.get(position).chapter.chapterId);
        intent.putExtra("courseId",_listChapterWithTopic.get(position).chapter.courseId);
        intent.putExtra("subCourseId",_listChapterWithTopic.get(position).chapter.subCourseId);
        intent.putExtra("activity","TopicActivity");
        startActivity(intent);
    }

    public void getChapterWithTopic(int subCourseId)
    {
        if(StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {
            _ProgressDialog.show();
            _chapterService = new ChapterService(this);
            _chapterService.getListChapterWithTopics_bySubCourseId(subCourseId, new IServerCallbackListChapterWithTopic() {
                @Override
                public void onSuccess(ArrayList<ChapterWithTopics> _list) {
                    _ProgressDialog.dismiss();
                    // The reply replaces the list even when it is empty, so btnTest_click reads
                    // the latest data.
                    _listChapterWithTopic = _list;

                    // For an empty list no adapter is set and the shimmer keeps running in place
                    // of the list.
                    if (_list.size() > 0) {
                        my_recycler_view = (RecyclerView) findViewById(R.id.my_recycler_view);
                        my_recycler_view.setHasFixedSize(true);

                        ChapterWithTopicsAdapter adapter = new ChapterWithTopicsAdapter(TopicActivity.this, _list, shortname);
                        my_recycler_view.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false));
                        my_recycler_view.setItemAnimator(new DefaultItemAnimator());
                        // A divider decoration is added on each successful non-empty reply; the
                        // request runs once from onCreate.
                        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(TopicActivity.this, DividerItemDecoration.VERTICAL);
                        my_recycler_view.addItemDecoration(dividerItemDecoration);

                        my_recycler_view.setAdapter(adapter);

                        // The shimmer stops and hides only here, after real rows exist.
                        shimmer_view.stopShimmer();
                        shimmer_view.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    // On failure the shimmer stays visible and no message is shown, unlike in
                    // getVideoCount.
                    _ProgressDialog.dismiss();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // a reply still on its way must not leave the dialog's window behind
        _ProgressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarted on every resume because onPause stops it.
        shimmer_view.startShimmer();
        EventCreator.screenName(this, ((AnalyticsApplication) getApplication()).getDefaultTracker());
    }

    @Override
    protected void onPause() {
        super.onPause();

        shimmer_view.stopShimmer();

    }
    private void pictureReturn(String shortName) {

        // Maps short subject codes to banners, e.g. "CS" picks the computer image; any other code
        // falls back to the physics picture. shortName must not be null, since equals is called on
        // it.
        if (shortName.equals("B")) {
            wallpaper.setImageResource(R.drawable.bio_banner_2);
        } else if (shortName.equals("C")){
            wallpaper.setImageResource(R.drawable.chemistry_banner);
        } else if (shortName.equals("CS")){
            wallpaper.setImageResource(R.drawable.computer);
        } else if(shortName.equals("E")){
            wallpaper.setImageResource(R.drawable.english);
        } else if(shortName.equals("H")){
            wallpaper.setImageResource(R.drawable.hindi);
        } else if(shortName.equals("M")){
            wallpaper.setImageResource(R.drawable.math);
        } else if(shortName.equals("P")){
            wallpaper.setImageResource(R.drawable.physics_banner);
        } else{
            wallpaper.setImageResource(R.drawable.physics);
        }
    }

    /**
     * <p>This functions get the number of tests, videos and topics of a sub course.</p>
     */
    protected void getVideoCount(int _subCourseId) {

        if(StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {
            _ProgressDialog.show();
            CourseService _courseService = new CourseService(context);
            _courseService.getCounts_bySubCourseId(_subCourseId, new IServerCallbackSubCourse() {
                @Override
                public void onSuccess(SubCourse subCourse) {

                    _ProgressDialog.dismiss();
                    // Each count is an int shown as text, e.g. testCount 12 shows "12".
                    valueCenterTest.setText(Integer.toString(subCourse.testCount));
                    valueRightVideo.setText(Integer.toString(subCourse.videoCount));
                    valueLeftTopic.setText(Integer.toString(subCourse.topicCount));
                }

                @Override
                public void onError(VolleyError error) {
                    _ProgressDialog.dismiss();
                    // Shows the shared error string; the three count views keep whatever text the
                    // layout gave them.
                    Toast.makeText(context, R.string.errorTag, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
