/*
 * Declares one GET call returning the syllabus entries for a course, keyed by the courseId query
 * parameter.
 */
package com.renvidor.sandhyaclasses.Retrofit_API.Services;

import com.renvidor.sandhyaclasses.Models.Syllabus;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ISyllabus {

    @GET("syllabus/getSyllabus_byCourseId")
    Call<ArrayList<Syllabus>> getSyllabus_byCourseId(@Query("courseId") int courseId);

}
