/*
 * Loads the NCERT questions and solutions for one chapter from the server and returns them as a
 * list of NCERT models. The constructor creates a Volley request queue for this instance, and
 * getNCRTNotes_byChapterId builds the endpoint URL in the url field, enqueues a GET with the
 * bearer token and device headers, and parses the reply asynchronously. The result, or the
 * VolleyError on failure, reaches the caller through the IServerCallbackListNCERT callback.
 */
package com.renvidor.sandhyaclasses.Services;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.renvidor.sandhyaclasses.Common.MySharedPref;
import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackListNCERT;
import com.renvidor.sandhyaclasses.Models.NCERT;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NCERTService {
    private Context _context;
    private RequestQueue _requesetQueue;
    private String url = "";
    private String API = StaticClass.API_PATH;

    public NCERTService(Context c) {
        _context = c;
        // Each service instance owns its queue, which Volley starts immediately.
        _requesetQueue = Volley.newRequestQueue(_context);
    }

    /**
     * chapterId goes into the query string, e.g. chapterId 7 gives API +
     * "NCRTSol/getNCRTNotes_byChapterId?chapterId=7".
     */
    public void getNCRTNotes_byChapterId(int chapterId,final IServerCallbackListNCERT callbackNCERTList) {
        url = API + "NCRTSol/getNCRTNotes_byChapterId?chapterId=" + chapterId;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ArrayList<NCERT> ncertList=new ArrayList<>();
                        try {
                            // The reply must be an object with a listNCRTSol array; every element
                            // needs all eleven fields, or getInt or getString throws and ends the
                            // loop.
                            JSONArray array = new JSONObject(response).getJSONArray("listNCRTSol");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject json = array.getJSONObject(i);
                                NCERT ncert = new NCERT();
                                ncert.NCRTSolId=json.getInt("NCRTSolId");
                                ncert.userId=json.getInt("userId");
                                ncert.courseId=json.getInt("courseId");
                                ncert.subCourseId=json.getInt("subCourseId");
                                ncert.chapterId=json.getInt("chapterId");
                                ncert.topicId=json.getInt("topicId");
                                ncert.subTopicId=json.getInt("subTopicId");
                                ncert.quest=json.getString("quest");
                                ncert.questPic=json.getString("questPic");
                                ncert.sol=json.getString("sol");
                                ncert.solPic=json.getString("solPic");
                                // Each item starts with visibility false, so callers begin with
                                // every entry in the collapsed or hidden state.
                                ncert.visibility=false;
                                ncertList.add(ncert);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("Error", "Error in getNCRTNotes_byChapterId in catch block : " + e.getMessage());
                        }
                        // After a parse error the list holds only the items read before the
                        // failing element, possibly none, and onSuccess still receives it.
                        callbackNCERTList.onSuccess(ncertList);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error", "in getNCRTNotes_byChapterId in ResponseModel.ErrorListener " + error.getMessage());
                callbackNCERTList.onError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The token is read when Volley builds the headers at dispatch, so a token saved
                // after this call but before sending is used.
                String auth = StaticClass.BEARER +  MySharedPref.getToken(_context);
                headers.put("Authorization", auth);
                headers.put("devicename",  android.os.Build.MANUFACTURER);
                headers.put("devicemodel",  android.os.Build.MODEL);
                headers.put("apilevel", Integer.toString(android.os.Build.VERSION.SDK_INT));
                headers.put("uuid", Settings.Secure.getString(_context.getContentResolver(),
                        Settings.Secure.ANDROID_ID));
                return headers;
            }

        };
        _requesetQueue.add(stringRequest);
    }
}
