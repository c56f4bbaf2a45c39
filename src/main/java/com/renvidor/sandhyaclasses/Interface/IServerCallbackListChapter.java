/*
 * Callback with two outcomes: an ArrayList of Chapter on success, a VolleyError on failure.
 */
package com.renvidor.sandhyaclasses.Interface;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Models.Chapter;

import java.util.ArrayList;

public interface IServerCallbackListChapter {
    void onSuccess(ArrayList<Chapter> chapterList);
    void onError(VolleyError volleyError);
}
