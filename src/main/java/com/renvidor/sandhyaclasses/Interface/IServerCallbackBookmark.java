/*
 * Callback with two outcomes: a Bookmark on success, a VolleyError on failure.
 */
package com.renvidor.sandhyaclasses.Interface;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Models.Bookmark;

public interface IServerCallbackBookmark {
    void onSuccess(Bookmark bookmark);
    void onError(VolleyError volleyError);
}
