/*
 * Callback delivering a string and a boolean on success, or a VolleyError.
 */
package com.renvidor.sandhyaclasses.Interface;

import com.android.volley.VolleyError;

public interface IServerCalback_String_1_bool_2 {
    void onSucess(String s1,boolean b2);
    void onError(VolleyError volleyError);
}
