/*
 * Wraps the server's account endpoints (login, registration, profile update, course change,
 * verification codes, password change, user detail lookup, logout) as asynchronous Volley
 * requests. Each public method builds its endpoint URL from the shared API prefix, chooses GET or
 * POST, attaches device headers and sometimes an Authorization header, and adds the request to the
 * instance's queue. Volley then calls the anonymous listener, which parses the JSON reply into
 * strings, a User or a UserDetails and passes them to the caller's callback interface, or forwards
 * the VolleyError to onError. A JSON parse failure is only printed; the success callback still
 * runs with whatever values were filled in before the failure.
 */
package com.renvidor.sandhyaclasses.Services;

import android.content.Context;
import android.os.Build;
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
import com.renvidor.sandhyaclasses.Interface.ISercalBackUpdatePic;
import com.renvidor.sandhyaclasses.Interface.IServerCalback_String_1_String_2;
import com.renvidor.sandhyaclasses.Interface.IServerCalback_String_1_bool_2;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackString;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackUser;
import com.renvidor.sandhyaclasses.Models.User;
import com.renvidor.sandhyaclasses.Models.UserDetails;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountService {
    /**
     * Log tag used only by the update-user response log; the other methods log under
     * StaticClass.tag_error.
     */
    private static String TAG_AccountService = "In_AccountService";
    /**
     * Prefix for every endpoint here; each method appends a path such as "logout" or
     * "registerUser?..." to it.
     */
    private String API = StaticClass.API_PATH + "account/";
    /**
     * Kept for reading the stored token through MySharedPref and for the ContentResolver that
     * supplies ANDROID_ID when headers are built.
     */
    private Context _context;
    /**
     * One queue per AccountService instance, created in the constructor and fed by every method.
     */
    private RequestQueue _requestQueue;
    /**
     * Overwritten by each method before its request is built; each StringRequest keeps the URL it
     * was constructed with, so a later call changing this field does not alter a request already
     * queued.
     */
    private String url = "";

    /**
     * The queue is started here, so requests can be added as soon as the constructor returns.
     */
    public AccountService(Context context) {
        this._context = context;
        _requestQueue = Volley.newRequestQueue(_context);
    }

    // Encodes a value for use in a query string; null is passed through unchanged.
    private static String encodeParam(String value) {
        // With a null value the caller's concatenation writes the four letters null into the query
        // string.
        if (value == null) {
            return null;
        }
        try {
            // Spaces become '+' and reserved characters are percent-escaped, so a mobile number
            // "+91 98" is sent as "%2B91+98".
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always present on Android, so this fallback of the raw value is not reached
            // in practice.
            return value;
        }
    }

    /**
     * Sends the login id in the query string and the password as a form field, and reports the
     * parsed User to the callback.
     */
    public void login(String mobNo, String pwd, final IServerCallbackUser callback) {
        url = API + "authenticatUser?loginId=" + encodeParam(mobNo);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The User is created inside the try before any parsing can throw, so the
                        // callback never receives null here, only a User that may be partly empty.
                        User user = null;
                        try {
                            user = new User();
                            JSONObject jsObj = new JSONObject(response);
                            // Keys are read in this order; a missing or mistyped key throws and
                            // leaves every later field at its default, for example a missing
                            // "role" leaves role, mobile, courseId, isVerified, sch_clg and email
                            // unset.
                            user.username = jsObj.getString("username");
                            user.userId = jsObj.getInt("userID");
                            user.role = jsObj.getString("role");
                            user.mobile = jsObj.getString("mobile");
                            user.courseId = jsObj.getInt("courseId");
                            user.isVerified = jsObj.getBoolean("isVerified");
                            user.sch_clg = jsObj.getString("sch_clg");
                            user.email = jsObj.getString("email");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback.onSucess(user);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(StaticClass.tag_error, "in loginPOJO in ResponseModel.ErrorListener " + error.getMessage());
                // Non-2xx status codes, timeouts and connection failures all arrive here as a
                // VolleyError rather than in onResponse.
                callback.onError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("Authorization", StaticClass.BEARER + MySharedPref.getToken(_context));
                params.put("devicename", Build.MANUFACTURER);
                params.put("devicemodel", Build.MODEL);
                params.put("apilevel", Integer.toString(android.os.Build.VERSION.SDK_INT));
                // ANDROID_ID is sent as "uuid" on every request in this class, alongside
                // manufacturer, model and SDK level.
                params.put("uuid", Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID));
                return params;
            }

            // the PIN goes in the form body, not in the URL
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("pwd", pwd);
                return params;
            }
        };
        // Volley delivers the listener callbacks on the main thread once the request completes.
        _requestQueue.add(stringRequest);
    }


    /**
     * Posts the new user's fields as a JSON body without an Authorization header and reports the
     * server message and its isVerified flag.
     */
    public void RegisterUser(User user, final IServerCalback_String_1_bool_2 callback) {
        url = API + "registerUser";
        // JSONObject.put removes a key when given null, so any null field of the User is left out
        // of the body instead of being sent as null.
        final JSONObject jsAdd = new JSONObject();
        try {
            jsAdd.put("sch_clg", user.sch_clg);
            jsAdd.put("pwd", user.pwd);
            jsAdd.put("username", user.username);
            jsAdd.put("mobile", user.mobile);
            jsAdd.put("role", user.role);
            jsAdd.put("uuid", user.uuid);
            jsAdd.put("referCode", user.referCode);
            jsAdd.put("stateId", user.stateId);
            jsAdd.put("cityId", user.cityId);
            jsAdd.put("schoolName", user.schoolName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        boolean suc = false;
                        String msg = null;
                        JSONObject jsObj = null;
                        String vCode = null;
                        try {
                            // Keys are read msg, vCode, isVerified in turn; if "vCode" is missing,
                            // parsing stops before isVerified and suc stays false while msg is
                            // already set.
                            jsObj = new JSONObject(response);

                            msg = jsObj.getString("msg");
                            vCode = jsObj.getString("vCode");
                            suc = jsObj.getBoolean("isVerified");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs even after a parse failure, in which case msg may be null and suc
                        // is false.
                        callback.onSucess(msg, suc);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // Overriding getBody means Volley does not use getParams for this request; the
                // JSON text is encoded with the platform default charset, which is UTF-8 on
                // Android.
                return jsAdd.toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                // Declared explicitly because the default content type for a StringRequest body is
                // form-urlencoded, which would not match the JSON bytes.
                return "application/json";
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("devicename", Build.MANUFACTURER);
                params.put("devicemodel", Build.MODEL);
                params.put("apilevel", Integer.toString(android.os.Build.VERSION.SDK_INT));
                params.put("uuid", Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID));
                return params;
            }

        };
        _requestQueue.add(request);
    }

    /**
     * Posts the editable profile fields with the bearer token and passes the server's "msg" value
     * to the callback.
     */
    public void updateUser(User user, final IServerCallbackString callback) {
        url = API + "updateUser";
        // userID is sent so the server can tell which record to change; as in RegisterUser, null
        // fields are omitted from the body.
        final JSONObject jsonAdd = new JSONObject();
        try {
            jsonAdd.put("userID", user.userId);
            jsonAdd.put("username", user.username);
            jsonAdd.put("email", user.email);
            jsonAdd.put("courseId", user.courseId);
            jsonAdd.put("cityId", user.cityId);
            jsonAdd.put("stateId", user.stateId);
            jsonAdd.put("schoolName", user.schoolName);

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(StaticClass.tag_error, "in update user" + e.getMessage());
        }
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG_AccountService, "update user response : " + response);
                        // Starts as an empty string rather than null, so a reply without "msg"
                        // reaches the callback as "".
                        String msg = "";
                        JSONObject jsObj = null;
                        try {
                            jsObj = new JSONObject(response);
                            msg = jsObj.getString("msg");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback.onSucess(msg);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onError(error);
                    }
                }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // Same JSON body mechanism as RegisterUser, paired with the application/json
                // content type declared below.
                return jsonAdd.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();

                // The token is read from shared preferences when the request is sent.
                params.put("Authorization", StaticClass.BEARER + MySharedPref.getToken(_context));
                params.put("devicename", Build.MANUFACTURER);
                params.put("devicemodel", Build.MODEL);
                params.put("apilevel", Integer.toString(android.os.Build.VERSION.SDK_INT));
                params.put("uuid", Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID));

                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        _requestQueue.add(request);
    }

    /**
     * Requests a verification code for the mobile number and passes the server message and the
     * code, as a string, to the callback.
     */
    public void forgotPwd(String mobNo, final IServerCalback_String_1_String_2 callback) {
        url = API + "forgotPwd?mobNo=" + encodeParam(mobNo);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String otp = null;
                        JSONObject jsObj = null;
                        String msg = null;
                        try {
                            jsObj = new JSONObject(response);
                            // vCode is read as an int and turned into text, so 4821 becomes
                            // "4821"; because it is read before "msg", a missing or non-numeric
                            // vCode leaves both otp and msg null.
                            otp = Integer.toString(jsObj.getInt("vCode"));
                            msg = jsObj.getString("msg");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback.onSucess(msg, otp);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(StaticClass.tag_error, "in forgotPwd in ResponseModel.ErrorListener " + error.getMessage());
                callback.onError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("devicename", Build.MANUFACTURER);
                params.put("devicemodel", Build.MODEL);
                params.put("apilevel", Integer.toString(android.os.Build.VERSION.SDK_INT));
                params.put("uuid", Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID));
                return params;
            }
        };
        // Volley's DefaultRetryPolicy allows one retry with a 60000 ms first timeout; a backoff
        // multiplier of 1 adds the current timeout to itself, so the retry may wait up to 120000
        // ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1f));
        _requestQueue.add(stringRequest);
    }

    /**
     * This overload sends no extra headers at all, neither the token nor the device headers the
     * other methods add.
     */
    public void updateCourseId_byUserId(int userId, int courseId, final IServerCallbackString callback) {

        // Both ids are ints, so no encoding is needed; userId 12 and courseId 3 give
        // "...updateCourseId_byUserId?userid=12&courseId=3".
        url = API + "updateCourseId_byUserId?userid=" + userId + "&courseId=" + courseId;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String msg = null;
                        JSONObject jsObj = null;
                        try {
                            jsObj = new JSONObject(response);
                            msg = jsObj.getString("msg");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // msg is null if the reply is not JSON or has no "msg" key.
                        callback.onSucess(msg);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(StaticClass.tag_error, "in updateCourseId_byUserId in ResponseModel.ErrorListener " + error.getMessage());
                callback.onError(error);
            }
        });
        _requestQueue.add(stringRequest);
    }

    /**
     * Same request as the overload above, but with the bearer token supplied by the caller instead
     * of read from shared preferences, plus the device headers.
     */
    public void updateCourseId_byUserId(int userId, int courseId, String token, final IServerCallbackString callback) {

        url = API + "updateCourseId_byUserId?userid=" + userId + "&courseId=" + courseId;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String msg = null;
                        JSONObject jsObj = null;
                        try {
                            jsObj = new JSONObject(response);
                            msg = jsObj.getString("msg");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback.onSucess(msg);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(StaticClass.tag_error, "in updateCourseId_byUserId in ResponseModel.ErrorListener " + error.getMessage());
                callback.onError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();

                // Uses the token passed in, which lets a caller authenticate before that token has
                // been stored.
                params.put("Authorization", StaticClass.BEARER + token);
                params.put("devicename", Build.MANUFACTURER);
                params.put("devicemodel", Build.MODEL);
                params.put("apilevel", Integer.toString(android.os.Build.VERSION.SDK_INT));
                params.put("uuid", Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID));
                return params;
            }
        };
        _requestQueue.add(stringRequest);
    }

    /**
     * Sends the mobile number and code as query parameters and reports the message and the
     * server's userId as text.
     */
    public void verifyUser_byMobNo(String mobNo, String otp, final IServerCalback_String_1_String_2 callback) {

        url = API + "verifyUser_byMobNo?mobNo=" + encodeParam(mobNo) + "&otp=" + encodeParam(otp);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String msg = null;
                        JSONObject jsObj = null;
                        // Defaults to 0, so a failed parse or a missing "userId" reaches the
                        // callback as "0", and a reply {"msg":"ok","userId":57} gives "ok" and
                        // "57".
                        int userId = 0;
                        try {
                            jsObj = new JSONObject(response);
                            msg = jsObj.getString("msg");
                            userId = jsObj.getInt("userId");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback.onSucess(msg, Integer.toString(userId));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(StaticClass.tag_error, "in verifyUser_byMobNo in ResponseModel.ErrorListener " + error.getMessage());
                callback.onError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("devicename", Build.MANUFACTURER);
                params.put("devicemodel", Build.MODEL);
                params.put("apilevel", Integer.toString(android.os.Build.VERSION.SDK_INT));
                params.put("uuid", Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID));
                return params;
            }
        };
        _requestQueue.add(stringRequest);
    }

    /**
     * Checks a code for a mobile number and returns a User built from the nested "userDetail"
     * object with the top-level message copied into user.msg.
     */
    public void verifyOTP_byMobileNo(String mobNo, String otp, final IServerCallbackUser callback) {
        url = API + "checkOTP_byMobileNo?mobNo=" + encodeParam(mobNo) + "&otp=" + encodeParam(otp);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(StaticClass.tag_data, response);
                        User user = null;
                        try {
                            user = new User();
                            JSONObject jsObj = new JSONObject(response);
                            String msg = jsObj.getString("msg");
                            // Fails when "userDetail" is absent, for example on a reply carrying
                            // only "msg"; the callback then gets a User with no fields set, not
                            // even msg.
                            JSONObject jsonObject = jsObj.getJSONObject("userDetail");
                            user.userId = jsonObject.getInt("userId");
                            user.username = jsonObject.getString("username");
                            // The server's key here is "mobileNo", unlike "mobile" in the login
                            // reply.
                            user.mobile = jsonObject.getString("mobileNo");
                            // Set after userId, username and mobile, so it is lost whenever one of
                            // those keys is missing; a missing "userCode" keeps msg and the
                            // earlier fields.
                            user.msg = msg;
                            user.userCode = jsonObject.getString("userCode");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback.onSucess(user);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(StaticClass.tag_error, "in verifyOTP_byMobileNo in ResponseModel.ErrorListener " + error.getMessage());
                callback.onError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("devicename", Build.MANUFACTURER);
                params.put("devicemodel", Build.MODEL);
                params.put("apilevel", Integer.toString(android.os.Build.VERSION.SDK_INT));
                params.put("uuid", Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID));
                return params;
            }

        };
        _requestQueue.add(stringRequest);
    }


    /**
     * Asks the server to send a fresh code and passes back the message and the code text.
     */
    public void resendOTP_byMobNo(String mobNo, final IServerCalback_String_1_String_2 callback) {

        url = API + "resendOTP_byMobNo?mobNo=" + encodeParam(mobNo);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String otp = null;
                        JSONObject jsObj = null;
                        String msg = null;
                        try {
                            jsObj = new JSONObject(response);
                            // Read before "vCode", so unlike forgotPwd a reply without "vCode"
                            // still delivers msg; vCode is taken as a string here, not as an int.
                            msg = jsObj.getString("msg");
                            otp = jsObj.getString("vCode");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback.onSucess(msg, otp);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(StaticClass.tag_error, "in resendOTP_byMobNo in ResponseModel.ErrorListener " + error.getMessage());
                callback.onError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("devicename", Build.MANUFACTURER);
                params.put("devicemodel", Build.MODEL);
                params.put("apilevel", Integer.toString(android.os.Build.VERSION.SDK_INT));
                params.put("uuid", Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID));
                return params;
            }
        };
        // Same one-retry, 60000 ms policy as forgotPwd.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1f));
        _requestQueue.add(stringRequest);
    }

    /**
     * Sends the mobile number in the query string and the new password as a form field, with no
     * Authorization header, and passes the server's "msg" to the callback.
     */
    public void changePwd_byMobNo(String mobNo, String pwd, final IServerCallbackString callback) {
        url = API + "changePwd_byMobNo?mobNo=" + encodeParam(mobNo);
        // Because getBody is not overridden, Volley encodes getParams as an
        // application/x-www-form-urlencoded UTF-8 body for this POST.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String msg = null;
                        JSONObject jsObj = null;
                        try {
                            jsObj = new JSONObject(response);
                            msg = jsObj.getString("msg");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback.onSucess(msg);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(StaticClass.tag_error, "in changePwd_byMobNo in ResponseModel.ErrorListener " + error.getMessage());
                callback.onError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("devicename", Build.MANUFACTURER);
                params.put("devicemodel", Build.MODEL);
                params.put("apilevel", Integer.toString(android.os.Build.VERSION.SDK_INT));
                params.put("uuid", Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID));
                return params;
            }

            // the PIN goes in the form body, not in the URL
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("pwd", pwd);
                return params;
            }
        };
        _requestQueue.add(stringRequest);
    }


    /**
     * Fetches the user detail record for userId with the bearer token and hands a UserDetails to
     * the callback; it sends no picture data.
     */
    public void UpdateUserProfilePic(int userId, final ISercalBackUpdatePic callback) {
        url = API + "getUserDetail_byUserId?userId=" + userId;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Created before the try, so the callback always gets a non-null
                        // UserDetails, possibly with only the fields read before a parse failure.
                        UserDetails userDetails = new UserDetails();
                        JSONObject jsObj = null;
                        try {
                            jsObj = new JSONObject(response);
                            // All fields come from the nested "userDetail" object; a missing key
                            // such as "stateName" leaves it and every later field (cityId,
                            // cityName, schoolName, crtUserId) unset.
                            JSONObject jsonObject = jsObj.getJSONObject("userDetail");
                            userDetails.userDetailId = jsonObject.getInt("userDetailId");
                            userDetails.userPic = jsonObject.getString("userPic");
                            userDetails.userId = jsonObject.getInt("userId");
                            userDetails.stateId = jsonObject.getInt("stateId");
                            userDetails.stateName = jsonObject.getString("stateName");
                            userDetails.cityId = jsonObject.getInt("cityId");
                            userDetails.cityName = jsonObject.getString("cityName");
                            userDetails.schoolName = jsonObject.getString("schoolName");
                            userDetails.crtUserId = jsonObject.getInt("crtUserId");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback.onSucess(userDetails);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(StaticClass.tag_error, "in UpdateUserProfilePic in ResponseModel.ErrorListener " + error.getMessage());
                callback.onError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Authorization", StaticClass.BEARER + MySharedPref.getToken(_context));
                params.put("devicename", Build.MANUFACTURER);
                params.put("devicemodel", Build.MODEL);
                params.put("apilevel", Integer.toString(android.os.Build.VERSION.SDK_INT));
                params.put("uuid", Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID));
                return params;
            }
        };
        _requestQueue.add(stringRequest);
    }

    /**
     * Calls the logout endpoint with the current bearer token and passes the raw reply to the
     * callback without parsing it.
     */
    public void logout(final IServerCallbackString callback) {
        url = API + "logout";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The response string goes through unchanged, so the caller decides how to
                        // read it.
                        callback.onSucess(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(StaticClass.tag_error, "in logout in ResponseModel.ErrorListener " + error.getMessage());
                callback.onError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                // Sent so the server can identify which session to end; the token is not cleared
                // here.
                params.put("Authorization", StaticClass.BEARER + MySharedPref.getToken(_context));
                params.put("devicename", Build.MANUFACTURER);
                params.put("devicemodel", Build.MODEL);
                params.put("apilevel", Integer.toString(android.os.Build.VERSION.SDK_INT));
                params.put("uuid", Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID));
                return params;
            }
        };
        _requestQueue.add(stringRequest);
    }
}
