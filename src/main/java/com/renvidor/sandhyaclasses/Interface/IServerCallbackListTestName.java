/*
 * Callback with two outcomes: an ArrayList of TestList on success, a VolleyError on failure.
 */
package com.renvidor.sandhyaclasses.Interface;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Models.TestList;

import java.util.ArrayList;

public interface IServerCallbackListTestName {
    void onSuccess(ArrayList<TestList> testList);
    void onError(VolleyError volleyError);
}
