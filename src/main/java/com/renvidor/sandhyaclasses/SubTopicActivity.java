/*
 * Loads the subtopics for the topicId passed in the launch intent through TopicService, showing a
 * shimmer and a blocking progress dialog while the request runs. On success the returned list
 * replaces _listSubTopic and feeds a RecyclerView adapter built with this activity. subTopic_click
 * uses a position into that same list: unlocked items open VideoPlayerActivity with a video key
 * cut from the item's URL, and locked ones open the premium subscribe dialog.
 */
package com.renvidor.sandhyaclasses;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.renvidor.sandhyaclasses.Adapters.SubTopicAdapterNew;
import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Firebase.AnalyticsApplication;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackListSubTopic;
import com.renvidor.sandhyaclasses.Models.SubTopic;
import com.renvidor.sandhyaclasses.Services.TopicService;

import java.util.ArrayList;

public class SubTopicActivity extends AppCompatActivity {

    RecyclerView _rvSubTopic;
    private ProgressDialog _ProgressDialog;
    private ArrayList<SubTopic> _listSubTopic;
    private Context context = this; // context of this activity
    private LinearLayout activitySubTopics;
    /**
     * Stays 0 when the intent has no topicId extra, and 0 is then sent to the server.
     */
    int topicId = 0;
    ShimmerFrameLayout shimmer_view;

    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_topic);
        topicId = getIntent().getIntExtra("topicId", 0);
        String topicTitile = getIntent().getStringExtra("topicName");

        activitySubTopics = findViewById(R.id.activitySubTopics);
        shimmer_view = findViewById(R.id.shimmer_view);
        shimmer_view.setVisibility(View.VISIBLE);
        Toolbar myToolbar = findViewById(R.id.tb_subTopic);
        this.setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(getResources().getColor(R.color.white));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(topicTitile);

        _listSubTopic = new ArrayList<>();
        _rvSubTopic = findViewById(R.id.rvSubTopic);
        _ProgressDialog = new ProgressDialog(this);
        _ProgressDialog.setTitle("");
        _ProgressDialog.setMessage("Loading Chapters....");
        _ProgressDialog.setCancelable(false);


        AnalyticsApplication application = (AnalyticsApplication) getApplication();


        getAllSubtopics(topicId);
    }

    /**
     * The position indexes _listSubTopic, the same list object the adapter was built with on
     * success, so positions line up.
     */
    public void subTopic_click(int position) {

        Intent i = new Intent(context, VideoPlayerActivity.class);
        SubTopic sub = _listSubTopic.get(position);
        if (!sub.isLocked) {
            SubTopic subTopic = _listSubTopic.get(position);
            String strVideoUrl = subTopic.topicVideoUrl;
            String videoTitle = subTopic.topicSubName;
            // Takes the text after the last '='. For example, "watch?v=abc123" gives "abc123";
            // with no '=' at all, lastIndexOf is -1 and the whole URL is used.
            String videoKey = strVideoUrl.substring(strVideoUrl.lastIndexOf("=") + 1);
            i.putExtra("key", videoKey);
            i.putExtra("topicName", videoTitle);
            // The parent topic id and the position are passed as well as the item's own
            // topicSubId.
            i.putExtra("topicId", topicId);
            i.putExtra("topicSubId", sub.topicSubId);
            i.putExtra("position", position);
            startActivity(i);
        } else {
            openDialodForViewPlan();
        }

    }

    public void getAllSubtopics(final int ParentTopicId) {

        // When this is false, no request is made, the dialog never shows and the shimmer keeps
        // running.
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {
            _ProgressDialog.show();
            // The list container stays hidden until a response arrives.
            activitySubTopics.setVisibility(View.GONE);
            TopicService topicService = new TopicService(SubTopicActivity.this);
            topicService.getTopicSub_byTopicId(ParentTopicId, new IServerCallbackListSubTopic() {
                @Override
                public void onSuccess(ArrayList<SubTopic> subTopicsList) {
                    shimmer_view.stopShimmer();
                    shimmer_view.setVisibility(View.GONE);
                    _ProgressDialog.dismiss();
                    // An empty list still shows the container but sets no adapter, so the screen
                    // stays blank.
                    _listSubTopic = subTopicsList;
                    activitySubTopics.setVisibility(View.VISIBLE);

                    if (subTopicsList.size() > 0) {


                        _rvSubTopic.setLayoutManager(new LinearLayoutManager(SubTopicActivity.this));
                        final LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(_rvSubTopic.getContext(), R.anim.layout_slide_from_right);
                        SubTopicAdapterNew subTopicAdapter = new SubTopicAdapterNew(SubTopicActivity.this, _listSubTopic,
                                -1);
                        _rvSubTopic.setAdapter(subTopicAdapter);
                        _rvSubTopic.setLayoutAnimation(animation);
                        _rvSubTopic.getAdapter().notifyDataSetChanged();
                        _rvSubTopic.scheduleLayoutAnimation();
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    // The container stays hidden on error, leaving only the toast.
                    _ProgressDialog.dismiss();
                    shimmer_view.stopShimmer();
                    shimmer_view.setVisibility(View.GONE);
                    Toast.makeText(context, R.string.errorTag, Toast.LENGTH_SHORT).show();
                    Log.d(StaticClass.tag_data, "Erron in getAllSubtopics Function " + error.getMessage());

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
        // The shimmer restarts on every resume, including after the list has loaded.
        shimmer_view.startShimmer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        shimmer_view.startShimmer();
    }

    private void openDialodForViewPlan() {

        StaticClass.openPremiumSuscribeDialod(this);
    }
}
