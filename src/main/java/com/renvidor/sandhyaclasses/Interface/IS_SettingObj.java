/*
 * Callback with two outcomes: a SettingsModel on success, a VolleyError on failure.
 */
package com.renvidor.sandhyaclasses.Interface;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Models.SettingsModel;

public interface IS_SettingObj {
    void onSuccess(SettingsModel settings);
    void onError(VolleyError volleyError);
}
