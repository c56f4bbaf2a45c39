/*
 * Fetches app settings for the installed version; Retrofit omits the query parameter when
 * installedVersion is null.
 */
package com.renvidor.sandhyaclasses.Retrofit_API.Services;

import com.renvidor.sandhyaclasses.Models.SettingsWithMsg;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ISettingService {
    @GET("settings/getSettings")
    Call<SettingsWithMsg> getSettings(@Query("installedVersion") String installedVersion);
}
