/*
 * Callback delivering one result string on success, or a VolleyError.
 */
package com.renvidor.sandhyaclasses.Interface;

import com.android.volley.VolleyError;

public interface IServerCallbackString {
    void onSucess(String result);
    void onError(VolleyError volleyError);
}
