/*
 * Callback with two outcomes: an ArrayList of AskAns on success, a VolleyError on failure.
 */
package com.renvidor.sandhyaclasses.Interface;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Models.AskAns;

import java.util.ArrayList;

public interface IServerCallbackAskAns {
    void onSuccess(ArrayList<AskAns> askAnsList);
    void onError(VolleyError volleyError);
}
