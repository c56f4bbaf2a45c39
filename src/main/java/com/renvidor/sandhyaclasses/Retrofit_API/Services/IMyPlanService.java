/*
 * Declares two parameterless GET calls for paid plan details, one returning a single plan and one
 * a list.
 */
package com.renvidor.sandhyaclasses.Retrofit_API.Services;

import com.renvidor.sandhyaclasses.Models.MyPlan;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;

public interface IMyPlanService {
    @GET("PaidUser/getPaidPlanDetail")
    Call<MyPlan> getPaidPlanDetail();

    @GET("PaidUser/getListPaidPlanDetail")
    Call<ArrayList<MyPlan>> getListPaidPlanDetail();
}
