/*
 * Callback with two outcomes: an ArrayList of SubTopic on success, a VolleyError on failure.
 */
package com.renvidor.sandhyaclasses.Interface;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Models.SubTopic;

import java.util.ArrayList;

public interface IServerCallbackListSubTopic {
    void onSuccess(ArrayList<SubTopic> subTopicList);
    void onError(VolleyError volleyError);
}
