/*
 * Callback with two outcomes: an ArrayList of Notes on success, a VolleyError on failure.
 */
package com.renvidor.sandhyaclasses.Interface;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Models.Notes;

import java.util.ArrayList;

public interface IServerCallbackNotes {
    void onSuccess(ArrayList<Notes> notesList);
    void onError(VolleyError volleyError);
}
