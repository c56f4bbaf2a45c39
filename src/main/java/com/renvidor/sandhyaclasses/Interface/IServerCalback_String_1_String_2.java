/*
 * Callback delivering two strings on success, or a VolleyError.
 */
package com.renvidor.sandhyaclasses.Interface;

import com.android.volley.VolleyError;

public interface IServerCalback_String_1_String_2 {
    void onSucess(String s1,String s2);
    void onError(VolleyError volleyError);
}
