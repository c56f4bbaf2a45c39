/*
 * Declares one GET call returning the NCERT books for a sub-course, sent as the subCourseId query
 * parameter.
 */
package com.renvidor.sandhyaclasses.Retrofit_API.Services;

import com.renvidor.sandhyaclasses.Models.NCERTBook;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface INCERTBookService {
    @GET("NCERTBook/getNCERTBook_bySubCourseId")
    Call<ArrayList<NCERTBook>> getNCERTBook_bySubCourseId(@Query("subCourseId") int subCourseId);
}
