/*
 * Callback with two outcomes: a string plus one TestResult on success, a VolleyError otherwise.
 */
package com.renvidor.sandhyaclasses.Interface;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Models.TestResult;

public interface IServerCallbackTestResult {
    void onSuccess(String res,TestResult testResult);
    void onError(VolleyError volleyError);
}
