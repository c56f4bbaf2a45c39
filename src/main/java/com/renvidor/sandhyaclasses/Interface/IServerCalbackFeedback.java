/*
 * Callback with two outcomes: a Feedback on success, a VolleyError on failure.
 */
package com.renvidor.sandhyaclasses.Interface;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Models.Feedback;

public interface IServerCalbackFeedback {
    void onSucces(Feedback feedback);
    void onError(VolleyError volleyError);
}
