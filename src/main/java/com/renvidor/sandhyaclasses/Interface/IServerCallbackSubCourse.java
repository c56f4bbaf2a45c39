/*
 * Callback with two outcomes: one SubCourse on success, a VolleyError on failure.
 */
package com.renvidor.sandhyaclasses.Interface;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Models.SubCourse;

public interface IServerCallbackSubCourse {
    void onSuccess(SubCourse subCourse);
    void onError(VolleyError volleyError);
}
