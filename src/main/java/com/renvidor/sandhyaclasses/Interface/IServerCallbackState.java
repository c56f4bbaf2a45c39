/*
 * Callback with two outcomes: an ArrayList of State on success, a VolleyError on failure.
 */
package com.renvidor.sandhyaclasses.Interface;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Models.State;

import java.util.ArrayList;

public interface IServerCallbackState {
    void onSuccess(ArrayList<State> stateList);
    void onError(VolleyError volleyError);
}
