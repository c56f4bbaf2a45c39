/*
 * Callback with two outcomes: an ArrayList of Topic on success, a VolleyError on failure.
 */
package com.renvidor.sandhyaclasses.Interface;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Models.Topic;

import java.util.ArrayList;

public interface IServerCallbackListTopic {
    void onSuccess(ArrayList<Topic> topicList);
    void onError(VolleyError volleyError);
}
