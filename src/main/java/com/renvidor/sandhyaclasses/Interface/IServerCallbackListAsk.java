/*
 * Callback with two outcomes: an ArrayList of Ask on success, a VolleyError on failure.
 */
package com.renvidor.sandhyaclasses.Interface;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Models.Ask;

import java.util.ArrayList;

public interface IServerCallbackListAsk {
    void onSuccess(ArrayList<Ask> askList);
    void onError(VolleyError volleyError);
}
