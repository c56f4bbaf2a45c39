/*
 * Fetches the app settings for the installed version with one GET request and turns the "cDetail"
 * object into a SettingsModel. Any failure, whether in the network or in parsing, reaches the
 * callback's onError; otherwise onSuccess receives the filled model.
 */
package com.renvidor.sandhyaclasses.Services;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.renvidor.sandhyaclasses.Common.MySharedPref;
import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Interface.IS_SettingObj;
import com.renvidor.sandhyaclasses.Models.SettingsModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SettingsService {
    /**
     * Holds the base path for the settings endpoints; it is set once in the constructor and only
     * read afterwards.
     */
    private String url = "";

    private Context context;
    private RequestQueue requestQueue;

    /**
     * The base URL is fixed here, and a new request queue is started for this instance.
     */
    public SettingsService(Context context) {
        this.context = context;
        url = StaticClass.API_PATH + "settings/";
        requestQueue = Volley.newRequestQueue(this.context);
    }

    /**
     * The installed version is sent so the server can answer with update information.
     */
    public void getSettings(String appVersion, final IS_SettingObj _callback) {

        // built locally so repeated calls do not keep appending to the base url
        String requestUrl = url + "getSettings?installedVersion=" + appVersion;
        StringRequest request = new StringRequest(Request.Method.GET, requestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The raw reply is logged before parsing, under StaticClass.tag_data.
                        Log.d(StaticClass.tag_data, response);
                        SettingsModel settingDetail = new SettingsModel();

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // All settings are read from the nested "cDetail" object, not from the
                            // top level.
                            JSONObject root = jsonObject.getJSONObject("cDetail");

                            settingDetail.updateMsg = root.getString("updateMsg");
                            settingDetail.settingId = root.getInt("settingId");
                            settingDetail.contactNo = root.getString("contactNo");
                            settingDetail.minVUpdate = root.getInt("minVUpdate");
                            settingDetail.appCurrentVersion = root.getInt("appCurrentVersion");
                            settingDetail.news = root.getString("news");
                            // getBoolean throws if the value is missing or not boolean-like, which
                            // sends control to the catch.
                            settingDetail.logoutWhenOpen = root.getBoolean("logoutWhenOpen");

                        } catch (Exception e) {
                            // Catching Exception, not only JSONException, routes every parse
                            // problem to the same error path.
                            e.getMessage();
                            e.printStackTrace();
                            // a reply that cannot be read is an error, not default settings
                            _callback.onError(new VolleyError(e));
                            return;
                        }

                        // Reached only when every field above was read.
                        _callback.onSuccess(settingDetail);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                _callback.onError(error);
            }
        }) {
            // Suppresses the lint warning for reading ANDROID_ID in the headers below.
            @SuppressLint("HardwareIds")
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Authorization", StaticClass.BEARER + MySharedPref.getToken(context));
                params.put("devicename", android.os.Build.MANUFACTURER);
                params.put("devicemodel", android.os.Build.MODEL);
                params.put("apilevel", Integer.toString(android.os.Build.VERSION.SDK_INT));
                params.put("uuid", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
                return params;
            }
        };

        // Each attempt has a 10 s timeout, and the 1.0 backoff multiplier doubles it on a retry,
        // so 10 s becomes 20 s. The retry count is Volley's default.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        requestQueue.add(request);

    }

}
