/*
 * Fetches course and sub-course data from the backend with Volley GET requests and hands parsed
 * Course or SubCourse objects back through callback interfaces. Each of the four request methods
 * first passes the StaticClass connectivity check, writes its endpoint into the shared url field
 * from the API base path, attaches the same auth and device headers, and queues the request on
 * this instance's RequestQueue. Results arrive asynchronously: the success listener parses the
 * JSON and calls onSuccess, while a Volley error goes to onError. Nothing is returned directly, so
 * callers must act inside the callbacks.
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
import com.renvidor.sandhyaclasses.Interface.IServerCallbackListCourse;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackListSubCourse;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackSubCourse;
import com.renvidor.sandhyaclasses.Models.Course;
import com.renvidor.sandhyaclasses.Models.SubCourse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseService {
    private static String TAG_CourseService = "InCourseService";
    /**
     * Overwritten by each request method before it builds its request; the StringRequest takes the
     * value at construction, so a later call changing this field does not affect a request already
     * queued.
     */
    private String url = "";
    /**
     * Base address read from StaticClass once, when the service is created; every endpoint path
     * below is appended to it.
     */
    private String API = StaticClass.API_PATH;

    private Context _context;
    /**
     * One Volley queue per service instance, created in the constructor; all four request methods
     * add to it.
     */
    private RequestQueue _requesetQueue;

    /**
     * The context is kept for the connectivity check, the stored token and the device ID lookup in
     * the headers, as well as for creating the queue.
     */
    public CourseService(Context _context) {
        this._context = _context;
        _requesetQueue = Volley.newRequestQueue(_context);
    }

    /**
     * Requests the full course list; the reply is expected to be a JSON array of objects with
     * courseId, courseName, shortName, userId and viewOrder, each mapped into one Course in array
     * order.
     */
    public void getAllCourse(final IServerCallbackListCourse callback){
        // When this check returns false no request is made and neither callback runs, so a caller
        // waiting on the callback gets no reply at all.
        if(StaticClass.showToastwhenNoInternetAvailableBoolean(_context)) {
            url = API + "course/getallcourse";
            StringRequest strRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String res) {
                            ArrayList<Course> courses = new ArrayList<>();

                            try {
                                JSONArray course_obj = new JSONArray(res);
                                for (int i = 0; i < course_obj.length(); i++) {
                                    JSONObject obj = course_obj.getJSONObject(i);

                                    Course course = new Course();
                                    course.courseId = obj.getInt("courseId");
                                    course.courseName = obj.getString("courseName");
                                    course.shortName = obj.getString("shortName");
                                    course.userId = obj.getInt("userId");
                                    course.viewOrder = obj.getInt("viewOrder");

                                    courses.add(course);
                                }
                            } catch (JSONException e) {
                                // A missing or mistyped field stops the loop, but the courses
                                // parsed so far are still delivered: if the third element lacks
                                // shortName, onSuccess gets the first two. A body that is not a
                                // JSON array yields an empty list.
                                e.printStackTrace();
                                Log.d(TAG_CourseService, "Error in getAllCourse in catch block : " + e.getMessage());
                            }
                            // onSuccess runs even after a parse error, so an empty list can mean
                            // either no courses or an unreadable reply.
                            callback.onSuccess(courses);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e(TAG_CourseService, "in getAllCourse in ResponseModel.ErrorListener " + error.getMessage());
                            // Network failures and failing HTTP statuses reported by Volley reach
                            // the caller here, and no list is delivered in that case.
                            callback.onError(error);
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    // The stored token is prefixed with StaticClass.BEARER to form the
                    // Authorization value.
                    headers.put("Authorization", StaticClass.BEARER + MySharedPref.getToken(_context));
                    headers.put("devicename", Build.MANUFACTURER);
                    headers.put("devicemodel", Build.MODEL);
                    headers.put("apilevel", Integer.toString(Build.VERSION.SDK_INT));
                    // The device's ANDROID_ID from Settings.Secure is sent as uuid, alongside the
                    // manufacturer, model and SDK level.
                    headers.put("uuid", Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID));
                    return headers;
                }
            };
            // Queuing returns at once; the listeners above run later on the main thread, where a
            // queue from Volley.newRequestQueue delivers its results.
            _requesetQueue.add(strRequest);
        }
    }

    /**
     * Lists the sub-courses of one course for a given mode; each array element is mapped field by
     * field into a SubCourse, with the same partial-list result on a parse error as getAllCourse.
     */
    public void getAllSubCourse(int courseId, String coursemode, final IServerCallbackListSubCourse callback){

        // A null mode falls back to appcourse; an empty string is passed through unchanged.
        if(coursemode == null)
            coursemode = "appcourse";

        if(StaticClass.showToastwhenNoInternetAvailableBoolean(_context)) {
            // The id and mode are concatenated into the query without encoding, e.g. courseId 5
            // and a null mode give course/getAllSubCourse_byCourseId?courseid=5&mode=appcourse.
            url = API + "course/getAllSubCourse_byCourseId?courseid=" + courseId+"&mode="+coursemode;
            StringRequest strRequest = new StringRequest(
                    Request.Method.GET,
                    url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String res) {
                            ArrayList<SubCourse> subcourses = new ArrayList<>();

                            try {
                                JSONArray subcourse_obj = new JSONArray(res);
                                for (int i = 0; i < subcourse_obj.length(); i++) {
                                    JSONObject obj = subcourse_obj.getJSONObject(i);

                                    SubCourse sub_course = new SubCourse();
                                    sub_course.courseId = obj.getInt("courseId");
                                    sub_course.subCourseId = obj.getInt("subCourseId");
                                    sub_course.subCourseName = obj.getString("subCourseName");
                                    sub_course.subCourseIconPath=obj.getString("subCourseIconPath");
                                    sub_course.shortname = obj.getString("shortname");
                                    sub_course.userId = obj.getInt("userId");
                                    subcourses.add(sub_course);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.d(TAG_CourseService, "Error in getAllSubCourse in catch block : " + e.getMessage());
                            }
                            callback.onSuccess(subcourses);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e(TAG_CourseService, "in getAllSubCourse in ResponseModel.ErrorListener " + error.getMessage());
                            callback.onError(error);
                        }
                    }){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", StaticClass.BEARER + MySharedPref.getToken(_context));
                    headers.put("devicename", Build.MANUFACTURER);
                    headers.put("devicemodel", Build.MODEL);
                    headers.put("apilevel", Integer.toString(Build.VERSION.SDK_INT));
                    headers.put("uuid", Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID));
                    return headers;
                }
            };
            _requesetQueue.add(strRequest);
        }
    }
    /**
     * Same parsing and callback flow as getAllSubCourse, but against the getSubCourse_byTestType
     * endpoint with testType fixed to PT, so callers cannot ask for another type.
     */
    public void getSubCourse_byTestType(int courseId, final IServerCallbackListSubCourse callback){
        if(StaticClass.showToastwhenNoInternetAvailableBoolean(_context)) {
            url = API + "course/getSubCourse_byTestType?courseid=" + courseId + "&testType=PT";
            StringRequest strRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String res) {
                            ArrayList<SubCourse> subcourses = new ArrayList<>();

                            try {
                                JSONArray subcourse_obj = new JSONArray(res);
                                for (int i = 0; i < subcourse_obj.length(); i++) {
                                    JSONObject obj = subcourse_obj.getJSONObject(i);

                                    SubCourse sub_course = new SubCourse();
                                    sub_course.courseId = obj.getInt("courseId");
                                    sub_course.subCourseId = obj.getInt("subCourseId");
                                    sub_course.subCourseName = obj.getString("subCourseName");
                                    sub_course.subCourseIconPath=obj.getString("subCourseIconPath");
                                    sub_course.shortname = obj.getString("shortname");

                                    sub_course.userId = obj.getInt("userId");

                                    subcourses.add(sub_course);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.d(TAG_CourseService, "Error in getSubCourse_byTestType in catch block : " + e.getMessage());
                            }
                            callback.onSuccess(subcourses);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e(TAG_CourseService, "in getSubCourse_byTestType in ResponseModel.ErrorListener " + error.getMessage());
                            callback.onError(error);
                        }
                    }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", StaticClass.BEARER + MySharedPref.getToken(_context));
                    headers.put("devicename", Build.MANUFACTURER);
                    headers.put("devicemodel", Build.MODEL);
                    headers.put("apilevel", Integer.toString(Build.VERSION.SDK_INT));
                    headers.put("uuid", Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID));
                    return headers;
                }

            };

            _requesetQueue.add(strRequest);
        }
    }

    /**
     * Fetches the video, test and topic counts of one sub-course and reports them through a single
     * SubCourse rather than a list.
     */
    public void getCounts_bySubCourseId(int subCourseId, final IServerCallbackSubCourse callbackSubCourse) {

        if (StaticClass.showToastwhenNoInternetAvailableBoolean(_context)) {
            url = API + "course/getCounts_bySubCourseId?subCourseId=" + subCourseId;
            StringRequest strRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String res) {
                            // Only videoCount, testCount and topicCount are filled in; the other
                            // SubCourse fields keep whatever the constructor gives them.
                            SubCourse subCourse=new SubCourse();

                            try {
                                // The reply must be an object wrapping the counts under
                                // subCourseCount, e.g. subCourseCount holding videoCount 4,
                                // testCount 2 and topicCount 7 yields a SubCourse with those three
                                // values.
                                JSONObject objroot = new JSONObject(res);
                                JSONObject obj = objroot.getJSONObject("subCourseCount");

                                subCourse.videoCount=obj.getInt("videoCount");
                                subCourse.testCount=obj.getInt("testCount");
                                subCourse.topicCount=obj.getInt("topicCount");
                            }
                                catch(JSONException ex){
                                // This only prints the stack trace; if topicCount is missing,
                                // videoCount and testCount are already set and still reach
                                // onSuccess.
                                ex.printStackTrace();
                            }
                            callbackSubCourse.onSuccess(subCourse);

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e(TAG_CourseService, "in getAllSubCourse in ResponseModel.ErrorListener " +error.getMessage());
                            callbackSubCourse.onError(error);
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", StaticClass.BEARER + MySharedPref.getToken(_context));
                    headers.put("devicename", Build.MANUFACTURER);
                    headers.put("devicemodel", Build.MODEL);
                    headers.put("apilevel", Integer.toString(Build.VERSION.SDK_INT));
                    headers.put("uuid", Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID));
                    return headers;
                }
            };

            _requesetQueue.add(strRequest);
        }
    }
}
