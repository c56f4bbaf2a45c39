/*
 * Callback with two outcomes: an ArrayList of PlanMaster on success, a VolleyError on failure.
 */
package com.renvidor.sandhyaclasses.Interface;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Models.PlanMaster;

import java.util.ArrayList;

public interface IServerCallbackPlanMaster {
    void onSuccess(ArrayList<PlanMaster> planMasterList);
    void onError(VolleyError volleyError);
}
