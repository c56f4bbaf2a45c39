/*
 * Callback with two outcomes: a UserDetails on success, a VolleyError on failure.
 */
package com.renvidor.sandhyaclasses.Interface;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Models.UserDetails;

public interface ISercalBackUpdatePic {
    void onSucess(UserDetails ud);
    void onError(VolleyError volleyError);
}
