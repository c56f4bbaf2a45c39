/*
 * Callback with two outcomes: a string plus an ArrayList of TestResult on success, a VolleyError
 * otherwise.
 */
package com.renvidor.sandhyaclasses.Interface;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Models.TestResult;

import java.util.ArrayList;

public interface IServerCallbackListTestResult {
    void onSuccess(String res,ArrayList<TestResult> testResultList);
    void onError(VolleyError volleyError);
}
