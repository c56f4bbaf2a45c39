/*
 * Callback with two outcomes: an ArrayList of FeedbackTemplate on success, a VolleyError on
 * failure, for templates.
 */
package com.renvidor.sandhyaclasses.Interface;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Models.FeedbackTemplate;

import java.util.ArrayList;

public interface IServerCallbackFeedbackTemplate {
    void onSuccess(ArrayList<FeedbackTemplate> feedbackTemplateList);
    void onError(VolleyError volleyError);
}
