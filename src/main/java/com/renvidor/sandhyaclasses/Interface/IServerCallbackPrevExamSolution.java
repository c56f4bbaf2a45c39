/*
 * Callback with two outcomes: one PrevExamSolution on success, a VolleyError on failure.
 */
package com.renvidor.sandhyaclasses.Interface;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Models.PrevExamSolution;

public interface IServerCallbackPrevExamSolution {
    void onSuccess(PrevExamSolution prevExamSolution);
    void onError(VolleyError volleyError);
}
