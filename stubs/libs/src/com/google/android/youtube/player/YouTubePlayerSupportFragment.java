// Stand-in for the YouTube Android Player API: a fragment that shows which video it was given. Not the real library.
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

// The fragment is its own player: no video is played, its view names the video instead.
public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider, YouTubePlayer {
    private String videoId;
    private TextView textView;

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, this, false);
    }

    @Override
    public void loadVideo(String videoId) {
        this.videoId = videoId;
        showVideoId();
    }

    @Override
    public void cueVideo(String videoId) {
        loadVideo(videoId);
    }

    public String getVideoId() {
        return videoId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        textView = new TextView(getContext());
        // light text on the player's black area
        textView.setTextColor(Color.WHITE);
        showVideoId();
        return textView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        textView = null;
    }

    private void showVideoId() {
        if (textView != null && videoId != null) textView.setText("Video: " + videoId);
    }
}
