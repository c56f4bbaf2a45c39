/*
 * Callback with two outcomes: an ArrayList of ChapterWithTopics on success, a VolleyError on
 * failure.
 */
package com.renvidor.sandhyaclasses.Interface;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Models.ChapterWithTopics;

import java.util.ArrayList;

public interface IServerCallbackListChapterWithTopic {
    void onSuccess(ArrayList<ChapterWithTopics> chapterList);
    void onError(VolleyError volleyError);
}
