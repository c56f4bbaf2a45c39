/*
 * Callback with two outcomes: an ArrayList of PrevExamQuest on success, a VolleyError on failure.
 */
package com.renvidor.sandhyaclasses.Interface;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Models.PrevExamQuest;

import java.util.ArrayList;

public interface IServerCallbackPrevExamQuest {
    void onSuccess(ArrayList<PrevExamQuest> prevExamQuestList);
    void onError(VolleyError volleyError);
}
