/*
 * Callback with two outcomes: an ArrayList of NCERT on success, a VolleyError on failure.
 */
package com.renvidor.sandhyaclasses.Interface;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Models.NCERT;

import java.util.ArrayList;

public interface IServerCallbackListNCERT {
    void onSuccess(ArrayList<NCERT> ncertList);
    void onError(VolleyError volleyError);
}
