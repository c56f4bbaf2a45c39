/*
 * Declares multipart uploads of an image for a question or for an answer, each tied to its record
 * by an id.
 */
package com.renvidor.sandhyaclasses.Retrofit_API.Services;

import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Retrofit_Model.SaveImage;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface IAskApi {
    /**
     * Both constants hold the same URL.
     */
    public static final String QUESTION_IMG_UPLOAD_URL = StaticClass.API_PATH + "ask/";
    public static final String ANSWER_IMG_UPLOAD_URL = StaticClass.API_PATH + "ask/";

    /**
     * The id travels as a URL query parameter while the image goes in the multipart body.
     */
    @Multipart
    @POST("uploadPicAsk")
    Call<SaveImage> uploadQuestionImage(@Header("Authorization") String Authorization, @Query("askId") int askId, @Part MultipartBody.Part file);

    @Multipart
    @POST("uploadPicAskAns")
    Call<SaveImage> uploadAnswerImage(@Header("Authorization") String Authorization, @Query("askAnsId") int askAnsId, @Part MultipartBody.Part file);

}
