/*
 * Tells the API that this device watched a subtopic's video. saveVideoWatch builds a JSON body
 * with the subtopic id and device details, then enqueues a POST. The request's overridden getBody,
 * getHeaders and getBodyContentType send that JSON with a bearer token from shared preferences.
 * The reply and any error are only logged, and nothing reaches the caller.
 */
package com.renvidor.sandhyaclasses.Services;

import android.content.Context;
import android.os.Build;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoService {
    private Context _context;
    private RequestQueue _requesetQueue;
    private String url = "";
    String API;

    public VideoService(Context c) {
        _context = c;
        API = StaticClass.API_PATH;
        _requesetQueue = Volley.newRequestQueue(_context);
    }

    public void saveVideoWatch(int subTopicId)
    {
        url = API + "videoWatch/saveVideoWatch";
        // Declared final so the anonymous request subclass can read it in getBody.
        final JSONObject jsonAdd = new JSONObject();
        try {
            jsonAdd.put("subTopicId", subTopicId);
            jsonAdd.put("deviceModel", Build.MODEL);
            jsonAdd.put("deviceName", Build.MANUFACTURER);
            jsonAdd.put("uuid", Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID));
        }catch (JSONException e)
        {
            e.printStackTrace();
            Log.d(StaticClass.tag_error,e.getMessage());
        }
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("errorrrrr: ", response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // VolleyError messages may be null (e.g. on timeout); Log rejects a null message
                Log.d(StaticClass.tag_error, String.valueOf(error.getMessage()));
            }
        }){
            @Override
            public byte[] getBody() throws AuthFailureError {
                // String.getBytes() uses the platform default charset, which is UTF-8 on Android.
                return jsonAdd.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> header = new HashMap<String, String>();
                // Read at send time, like the other service's headers, so the current saved token
                // is used.
                header.put("Authorization", StaticClass.BEARER + MySharedPref.getToken(_context));
                header.put("Content-Type", "application/json");
                return header;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        _requesetQueue.add(request);
    }
}
