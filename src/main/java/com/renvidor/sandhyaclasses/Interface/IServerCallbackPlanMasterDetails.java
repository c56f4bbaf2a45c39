/*
 * Callback with two outcomes: one PlanMasterDetails on success, a VolleyError on failure.
 */
package com.renvidor.sandhyaclasses.Interface;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Models.PlanMasterDetails;

public interface IServerCallbackPlanMasterDetails {
    void onSuccess(PlanMasterDetails details);
    void onError(VolleyError volleyError);
}
