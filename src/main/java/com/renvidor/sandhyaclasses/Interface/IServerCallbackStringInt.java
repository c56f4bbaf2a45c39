/*
 * Callback delivering a result string and an int code, or a VolleyError.
 */
package com.renvidor.sandhyaclasses.Interface;

import com.android.volley.VolleyError;

public interface IServerCallbackStringInt {
    void onSucess(String result, int code);
    void onError(VolleyError volleyError);
}
