/*
 * Callback with two outcomes: an ArrayList of SubjectiveQuest on success, a VolleyError on
 * failure.
 */
package com.renvidor.sandhyaclasses.Interface;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Models.SubjectiveQuest;

import java.util.ArrayList;

public interface IServerCallbackSubjectiveQuest {
    void onSuccess(ArrayList<SubjectiveQuest> subjectiveQuestList);
    void onError(VolleyError volleyError);
}
