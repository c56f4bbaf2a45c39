/*
 * Declares the Retrofit calls for logging in, fetching the user's details and uploading a profile
 * picture.
 */
package com.renvidor.sandhyaclasses.Retrofit_API.Services;

import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Models.User;
import com.renvidor.sandhyaclasses.Retrofit_Model.ResponseModel;
import com.renvidor.sandhyaclasses.Retrofit_Model.loginPOJO;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface IAccountApi {
    public static final String WebAPI = StaticClass.API_PATH;
    public static final String AccountAPI_URL = WebAPI + "account/";

    /**
     * The leading slash makes this path absolute, so it resolves to /token at the host root rather
     * than under the base URL's path; the three fields are sent as a form-encoded body.
     */
    @FormUrlEncoded
    @POST("/token")
    Call<loginPOJO> loginWithToken(@Header("Content-Type") String contentType, @Header("uuid") String uuid, @Header("deviceName") String deviceName, @Header("deviceModel") String deviceModel, @Header("OSVersion") String OSVersion, @Header("apiLevel") String apiLevel, @Header("callFrom") String callFrom, @Field("grant_type") String grant_type, @Field("username") String username, @Field("password") String password);

    @GET("getUserDetail")
    Call<User> getUserDetail(@Header("Authorization") String Authorization);

    /**
     * A MultipartBody.Part parameter carries its own part name and headers, so the caller must
     * build it with a form-data name.
     */
    @Multipart
    @POST("uploadUserPic")
    Call<ResponseModel> uploadImageJSON(@Header("Authorization") String Authorization, @Part MultipartBody.Part file);

}
