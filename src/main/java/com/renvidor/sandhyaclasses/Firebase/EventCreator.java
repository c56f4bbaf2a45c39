/*
 * Sends one screen-view hit to the given tracker, naming the screen by the activity's simple class
 * name, e.g. VideoPlayerActivity.
 */
package com.renvidor.sandhyaclasses.Firebase;

import android.app.Activity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Reports screen views to Google Analytics.
 */
public class EventCreator {

    public static void screenName(Activity activity, Tracker tracker) {
        tracker.setScreenName(activity.getClass().getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
