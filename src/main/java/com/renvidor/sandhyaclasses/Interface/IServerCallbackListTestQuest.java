/*
 * Callback with two outcomes: an ArrayList of TestQuest on success, a VolleyError on failure.
 */
package com.renvidor.sandhyaclasses.Interface;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Models.TestQuest;

import java.util.ArrayList;

public interface IServerCallbackListTestQuest {
    void onSuccess(ArrayList<TestQuest> testQuestList);
    void onError(VolleyError volleyError);
}
