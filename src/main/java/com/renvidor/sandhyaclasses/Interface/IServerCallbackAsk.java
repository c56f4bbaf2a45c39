/*
 * Callback with two outcomes: one Ask on success, a VolleyError on failure.
 */
package com.renvidor.sandhyaclasses.Interface;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Models.Ask;

public interface IServerCallbackAsk {
    void onSucess(Ask ask);
    void onError(VolleyError volleyError);
}
