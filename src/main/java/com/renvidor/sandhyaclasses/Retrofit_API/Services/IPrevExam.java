/*
 * Declares one GET call for a course's previous exams, wrapped with a message in PrevExam2.
 */
package com.renvidor.sandhyaclasses.Retrofit_API.Services;

import com.renvidor.sandhyaclasses.Retrofit_Model.PrevExam2;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IPrevExam {
    @GET("prevExam/getListPrevExam_byCourseId")
    Call<PrevExam2> getListPrevExamByCourseId(@Query("courseId") int courseId);
}
