/*
 * Callback with two outcomes: an ArrayList of SubCourse on success, a VolleyError on failure.
 */
package com.renvidor.sandhyaclasses.Interface;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Models.SubCourse;

import java.util.ArrayList;

public interface IServerCallbackListSubCourse {
    void onSuccess(ArrayList<SubCourse> subCourseList);
    void onError(VolleyError volleyError);
}
