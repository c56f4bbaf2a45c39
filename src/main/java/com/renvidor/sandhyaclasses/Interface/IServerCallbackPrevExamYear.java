/*
 * Callback with two outcomes: an ArrayList of PrevExamYear on success, a VolleyError on failure.
 */
package com.renvidor.sandhyaclasses.Interface;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Models.PrevExamYear;

import java.util.ArrayList;

public interface IServerCallbackPrevExamYear {
    void onSuccess(ArrayList<PrevExamYear> prevExamYearList);
    void onError(VolleyError volleyError);
}
