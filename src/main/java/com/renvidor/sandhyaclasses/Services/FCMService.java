/*
 * Sends the device's messaging token to the backend's account/updateFCMToken endpoint with a
 * Volley GET that carries the same auth and device headers as CourseService, and passes the raw
 * reply string or the Volley error to the caller's callback.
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
import com.renvidor.sandhyaclasses.Interface.IServerCallbackString;

import java.util.HashMap;
import java.util.Map;

public class FCMService {

    /**
     * Rebuilt by updateMessagingToken on every call.
     */
    private String url = "";
    private String API = StaticClass.API_PATH;

    private Context _context;
    private RequestQueue _requesetQueue;

    public FCMService(Context context){

        _context = context;
        _requesetQueue = Volley.newRequestQueue(_context);
    }


    /**
     * There is no connectivity check here, unlike the CourseService methods, so the request is
     * always queued and a missing connection comes back as an onError call.
     */
    public void updateMessagingToken(String fcmToken, IServerCallbackString callbackString){
        // The token goes into the query string unencoded, e.g. token abc gives
        // account/updateFCMToken?fcmToken=abc.
        url = API +"account/updateFCMToken?fcmToken="+fcmToken;
        StringRequest strRequest = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String res) {
                        // The body is handed over unparsed; interpreting it is left to the
                        // callback.
                        callbackString.onSucess(res);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Error", "in getNCRTNotes_byChapterId in Response.ErrorListener " +error.getMessage());
                        callbackString.onError(error);

                    }
                }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", StaticClass.BEARER+ MySharedPref.getToken(_context));
                headers.put("devicename", Build.MANUFACTURER);
                headers.put("devicemodel", Build.MODEL);
                headers.put("apilevel", Integer.toString(Build.VERSION.SDK_INT));
                // Same header set as CourseService: bearer token from MySharedPref plus
                // manufacturer, model, SDK level and ANDROID_ID.
                headers.put("uuid", Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID));
                return headers;
            }
        };
        _requesetQueue.add(strRequest);

    }

}
