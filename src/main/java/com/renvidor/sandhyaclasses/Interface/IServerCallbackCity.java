/*
 * Callback with two outcomes: an ArrayList of City on success, a VolleyError on failure.
 */
package com.renvidor.sandhyaclasses.Interface;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Models.City;

import java.util.ArrayList;

public interface IServerCallbackCity {
    void onSuccess(ArrayList<City> cityList);
    void onError(VolleyError volleyError);
}
