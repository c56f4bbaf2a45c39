/*
 * Plays a topic video in an embedded YouTube player fragment and lists the topic's sub-topic
 * videos below it. The player starts asynchronously while the list loads through TopicService. The
 * player callback plays the key from the intent if there is one; when there is none, the list
 * callback picks the video at the given position through subtopic_click. Picking a video updates
 * _key, _topicSubId, _topicName and _position, which the title, the bookmark button and the
 * feedback screen all read. Each call to playVideo also records a watch through VideoService. Back
 * from a shared link goes to the home screen instead of the previous one.
 */
package com.renvidor.sandhyaclasses;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.renvidor.sandhyaclasses.Adapters.SubTopicAdapterNew;
import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Firebase.AnalyticsApplication;
import com.renvidor.sandhyaclasses.Firebase.EventCreator;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackListSubTopic;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackString;
import com.renvidor.sandhyaclasses.Models.SubTopic;
import com.renvidor.sandhyaclasses.Services.BookmarkService;
import com.renvidor.sandhyaclasses.Services.TopicService;
import com.renvidor.sandhyaclasses.Services.VideoService;

import java.util.ArrayList;

/**
 * Plays a topic's video and lists the topic's other videos. Started with the extras key, topicName, topicId,
 * topicSubId, position and callFrom; a shared link passes only topicId and position.
 */
public class VideoPlayerActivity extends AppCompatActivity {

    private Context context = this;
    private String _key, _topicName, _callFrom;
    private int _topicId, _topicSubId, _position;
    /**
     * Empty until the server list arrives, then replaced by it; subtopic_click indexes into it.
     */
    private ArrayList<SubTopic> _listSubTopic = new ArrayList<>();
    /**
     * Null until the player fragment finishes initializing; playVideo checks it before loading.
     */
    private YouTubePlayer _player;
    private TextView _tvTitle;
    private RecyclerView _rvSubTopic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_video_player);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Video");
        EventCreator.screenName(this, ((AnalyticsApplication) getApplication()).getDefaultTracker());

        Intent intent = getIntent();
        _key = intent.getStringExtra("key");
        _topicName = intent.getStringExtra("topicName");
        _topicId = intent.getIntExtra("topicId", 0);
        _topicSubId = intent.getIntExtra("topicSubId", 0);
        // -1 means no position was given. The list callback auto-selects only a position inside
        // the list.
        _position = intent.getIntExtra("position", -1);
        _callFrom = intent.getStringExtra("callFrom");

        _tvTitle = (TextView) findViewById(R.id.tv_video_player_title);
        _rvSubTopic = (RecyclerView) findViewById(R.id.rv_video_player_subtopics);
        _rvSubTopic.setLayoutManager(new LinearLayoutManager(this));
        ImageView ivBookmark = (ImageView) findViewById(R.id.iv_video_player_bookmark);
        ImageView ivFeedback = (ImageView) findViewById(R.id.iv_video_player_feedback);

        YouTubePlayerSupportFragment playerFragment = new YouTubePlayerSupportFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_video_player, playerFragment).commit();
        // Initialization is asynchronous and may finish before or after the sub-topic list
        // arrives.
        playerFragment.initialize("", new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                _player = player;
                // With no key yet, as from a shared link, playback waits for the list to choose a
                // video. playVideo still updates the title when the list chose first and the
                // player was not ready.
                if (_key != null) {
                    playVideo();
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                Toast.makeText(context, "Video player could not start", Toast.LENGTH_SHORT).show();
            }
        });

        ivBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBookmark();
            }
        });
        ivFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the currently selected video, which may differ from the one the screen
                // was opened with.
                Intent feedback = new Intent(context, FeedbackVideoPlayerActivity.class);
                feedback.putExtra("topicName", _topicName);
                feedback.putExtra("topicId", _topicId);
                feedback.putExtra("topicSubId", _topicSubId);
                startActivity(feedback);
            }
        });

        getSubTopics();
    }

    private void getSubTopics() {
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {
            new TopicService(context).getTopicSub_byTopicId(_topicId, new IServerCallbackListSubTopic() {
                @Override
                public void onSuccess(ArrayList<SubTopic> subTopicList) {
                    _listSubTopic = subTopicList;
                    // The adapter also receives the current position.
                    _rvSubTopic.setAdapter(new SubTopicAdapterNew(context, _listSubTopic, _position));
                    // A shared link names only the topic and the position of its video
                    if (_key == null && _position >= 0 && _position < _listSubTopic.size()) {
                        // Only the shared-link case, with no key and a position inside the list,
                        // starts a video from here.
                        subtopic_click(_position);
                    }
                }

                @Override
                public void onError(VolleyError volleyError) {
                    Toast.makeText(context, R.string.errorTag, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /** Switches to the video at this position of the list; a locked one offers the plans instead. */
    public void subtopic_click(int position) {
        // position must lie inside the list, since get throws otherwise.
        SubTopic subTopic = _listSubTopic.get(position);
        // A locked video offers the plans dialog and leaves the current selection and playback
        // unchanged.
        if (subTopic.isLocked) {
            StaticClass.openPremiumSuscribeDialod(context);
            return;
        }
        _position = position;
        _topicSubId = subTopic.topicSubId;
        _topicName = subTopic.topicSubName;
        // The video id is whatever follows the last "=" of the URL, so ...watch?v=abc123 gives
        // abc123. A URL with no "=" gives the whole string, because lastIndexOf returns -1.
        _key = subTopic.topicVideoUrl.substring(subTopic.topicVideoUrl.lastIndexOf("=") + 1);
        playVideo();
    }

    /**
     * Sets the title even when the player is not ready, and records a watch on every call.
     */
    private void playVideo() {
        _tvTitle.setText(_topicName);
        if (_player != null) {
            _player.loadVideo(_key);
        }
        new VideoService(context).saveVideoWatch(_topicSubId);
    }

    /**
     * The reply says whether the bookmark for the current _topicSubId was added ("saved") or taken
     * off ("removed"), so one button does both.
     */
    private void saveBookmark() {
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {
            new BookmarkService(context).saveBookmark(_topicSubId, "video", new IServerCallbackString() {
                @Override
                public void onSucess(String result) {
                    if (result.equals("saved")) {
                        Toast.makeText(context, "Bookmark Successfully !", Toast.LENGTH_SHORT).show();
                    } else if (result.equals("removed")) {
                        Toast.makeText(context, "Bookmark Removed", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, R.string.errorTag, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    Toast.makeText(context, R.string.errorTag, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Only a screen opened with callFrom "shared", compared ignoring case, sends back to home
        // and closes itself.
        if ("shared".equalsIgnoreCase(_callFrom)) {
            startActivity(new Intent(context, HomeActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
