/*
 * Callback with two outcomes: a User on success, a VolleyError on failure.
 */
package com.renvidor.sandhyaclasses.Interface;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Models.User;

public interface IServerCallbackUser {
    void onSucess(User user);
    void onError(VolleyError volleyError);
}
