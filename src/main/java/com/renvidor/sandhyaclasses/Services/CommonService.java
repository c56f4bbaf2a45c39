/*
 * Wraps several small server calls: state and city lists, a device registration POST, and the
 * current news text. Each method first checks connectivity through StaticClass, then builds its
 * URL, queues a Volley StringRequest with device headers and returns. The listener later parses
 * the reply and passes the result to the caller's callback. The state and city calls also send a
 * bearer token, while the registration and news calls do not. All methods share the queue, context
 * and base path set up by the constructor.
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
import com.renvidor.sandhyaclasses.Interface.IServerCallbackCity;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackState;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackString;
import com.renvidor.sandhyaclasses.Models.City;
import com.renvidor.sandhyaclasses.Models.PhoneInfo;
import com.renvidor.sandhyaclasses.Models.State;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonService {
    /**
     * Set in the constructor to API_PATH followed by common/; getActiveNews builds its URL from
     * API_PATH directly and does not use this field.
     */
    private String API = null;

    private Context _context;
    /**
     * A queue owned by this instance and created in the constructor, shared by all four methods.
     */
    private RequestQueue _requestQueue;
    /**
     * Overwritten by each call; a queued request keeps the URL it was created with.
     */
    private String url = "";
    public CommonService(Context context)
    {
        API = StaticClass.API_PATH+"common/";
        this._context = context;
        _requestQueue = Volley.newRequestQueue(this._context);
    }

    public void getAllStates(final IServerCallbackState _callbackList)
    {
        // Every method is gated by this check: when it returns false nothing is sent and neither
        // callback runs, so a caller gets no result at all in that case.
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(_context)) {

            url = API + "getAllState";
            StringRequest request = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Logs the raw response before it is parsed.
                            Log.d(StaticClass.tag_data, response);
                            ArrayList<State> stateArrayList = new ArrayList<>();
                            try {
                                JSONObject stateObj = new JSONObject(response);
                                // The states sit under listState in a JSON object; a missing key
                                // throws here and leaves the list empty.
                                JSONArray stateArray = stateObj.getJSONArray("listState");

                                for (int i = 0; i < stateArray.length(); i++) {
                                    JSONObject state = stateArray.getJSONObject(i);

                                    State c = new State();
                                    c.stateId = state.getInt("stateId");
                                    c.stateName = state.getString("stateName");
                                    stateArrayList.add(c);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // getMessage can return null, so it is replaced by an empty string
                                // before logging.
                                String msg = (e.getMessage() == null) ? "" : e.getMessage();
                                Log.d(StaticClass.tag_error, "Error in getAllStates in catch block : " + msg);
                            }
                            // Reached after the catch too, so a response that fails to parse is
                            // reported as success with the states read so far, e.g. none if
                            // listState is absent.
                            _callbackList.onSuccess(stateArrayList);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    String msg = (volleyError.getMessage() == null) ? "" : volleyError.getMessage();
                    Log.e(StaticClass.tag_error, "in getAllStates in ResponseModel.ErrorListener " + msg);
                    _callbackList.onError(volleyError);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    // The token is read when Volley asks for headers, at send time.
                    params.put("Authorization", StaticClass.BEARER + MySharedPref.getToken(_context));
                    params.put("devicename", Build.MANUFACTURER);
                    params.put("devicemodel", Build.MODEL);
                    params.put("apilevel", Integer.toString(android.os.Build.VERSION.SDK_INT));
                    params.put("uuid", Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID));
                    return params;
                }
            };
            _requestQueue.add(request);
        }
    }

    /**
     * Requests the cities of one state; stateId is appended to the query unchanged.
     */
    public void getAllCity_By_stateId(final int stateId, final IServerCallbackCity _callbackList)
    {
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(_context)) {

            url = API + "getCity_byStateId?stateId=" + stateId;
            StringRequest request = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d(StaticClass.tag_data, response);
                            ArrayList<City> listCity = new ArrayList<City>();
                            try {
                                JSONObject stateObj = new JSONObject(response);
                                JSONArray stateArray = stateObj.getJSONArray("listCity");

                                for (int i = 0; i < stateArray.length(); i++) {
                                    JSONObject city = stateArray.getJSONObject(i);

                                    City c = new City();
                                    // stateId comes from each city object in the response, not
                                    // from the argument, so it reflects what the server returned.
                                    c.stateId = city.getInt("stateId");
                                    c.cityId = city.getInt("cityId");
                                    c.cityName = city.getString("cityName");
                                    listCity.add(c);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                String msg = (e.getMessage() == null) ? "" : e.getMessage();
                                Log.d(StaticClass.tag_error, "Error in getAllStates in catch block : " + msg);
                            }
                            // Gives a partial or empty list on parse failure, as in getAllStates.
                            _callbackList.onSuccess(listCity);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    String msg = (volleyError.getMessage() == null) ? "" : volleyError.getMessage();
                    Log.e(StaticClass.tag_error, "in getAllStates in ResponseModel.ErrorListener " + msg);
                    _callbackList.onError(volleyError);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("Authorization", StaticClass.BEARER + MySharedPref.getToken(_context));
                    params.put("devicename", Build.MANUFACTURER);
                    params.put("devicemodel", Build.MODEL);
                    params.put("apilevel", Integer.toString(android.os.Build.VERSION.SDK_INT));
                    params.put("uuid", Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID));
                    return params;
                }
            };
            _requestQueue.add(request);
        }
    }

    /**
     * Registers this device with the server by POSTing a JSON body, and passes the server's raw
     * reply text to the callback without parsing it.
     */
    public void saveInstalledAppUser(final PhoneInfo Obj, final IServerCallbackString callbackList)
    {
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(_context)) {

            url = API + "saveInstalledAppUser";

            final JSONObject object = new JSONObject();
            try {
                object.put("deviceName", Obj.deviceName);
                object.put("deviceModel", Obj.deviceModel);
                object.put("uuid", Obj.uuid);
                object.put("OS", Obj.OS);
                object.put("OSVersion", Obj.OSVersion);
                // JSONObject.put replaces an existing key, so this overwrites the OS value from
                // two lines above and the body always carries android.
                object.put("OS", "android");
                object.put("apiLevel", Obj.apiLevel);
            } catch (JSONException e) {
                e.printStackTrace();
                String msg = (e.getMessage() == null) ? "" : e.getMessage();
                Log.d(StaticClass.tag_data, "in saveInstalledAppUser" + msg);
            }

            StringRequest request = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            callbackList.onSucess(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    String msg = (volleyError.getMessage() == null) ? "" : volleyError.getMessage();
                    Log.d(StaticClass.tag_data, "saveInstalledAppUser_Response.ErrorListener" + msg);
                    callbackList.onError(volleyError);
                }
            }) {
                @Override
                public String getBodyContentType() {
                    return "application/json";
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    // Serialized when Volley asks for the body; getBytes uses the platform default
                    // charset, which is UTF-8 on Android.
                    return object.toString().getBytes();
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("devicename", Build.MANUFACTURER);
                    params.put("devicemodel", Build.MODEL);
                    params.put("apilevel", Integer.toString(android.os.Build.VERSION.SDK_INT));
                    params.put("uuid", Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID));
                    return params;
                }
            };
            _requestQueue.add(request);
        }
    }

    /**
     * Fetches the active news text for the given mode. newsType is concatenated into the query
     * without URL encoding, so characters such as spaces or & reach the URL unchanged.
     */
    public void getActiveNews(final String newsType, final IServerCallbackString callback)
    {
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(_context)) {

            url = StaticClass.API_PATH + "news/getActiveNews?mode="+newsType;
            StringRequest request = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d(StaticClass.tag_data, response);
                            String news = null;
                            try {
                                JSONObject newsObj = new JSONObject(response);
                                // Only the newsBody string is read; if it is missing or the body
                                // is not an object, news stays null.
                                news = newsObj.getString("newsBody");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                String msg = (e.getMessage() == null)?"":e.getMessage();
                                Log.d(StaticClass.tag_error, "Error in getActiveNews in catch block : "+ msg);
                            }
                            // Called in both the success and the parse-error case, so the callback
                            // can receive null as the news text.
                            callback.onSucess(news);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    String msg = (volleyError.getMessage() == null)?"":volleyError.getMessage();
                    Log.e(StaticClass.tag_error, "in getActiveNews in ResponseModel.ErrorListener " + msg);
                    callback.onError(volleyError);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Sent without an Authorization header, like saveInstalledAppUser.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("devicename", Build.MANUFACTURER);
                    params.put("devicemodel", Build.MODEL);
                    params.put("apilevel", Integer.toString(android.os.Build.VERSION.SDK_INT));
                    params.put("uuid", Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID));
                    return params;
                }
            };
            _requestQueue.add(request);
        }

    }
}
