/*
 * Callback with two outcomes: an ArrayList of Course on success, a VolleyError on failure.
 */
package com.renvidor.sandhyaclasses.Interface;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Models.Course;

import java.util.ArrayList;

public interface IServerCallbackListCourse {
    void onSuccess(ArrayList<Course> courseList);
    void onError(VolleyError volleyError);
}
