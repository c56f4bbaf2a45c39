/*
 * Fetches previous-exam data over HTTP with Volley and turns each JSON reply into model objects:
 * exam years, full question lists, lighter question records, a single solution, sub-courses, and
 * questions by chapter. Every public method follows the same path: build a GET URL from the ids it
 * is given, send it with the same set of headers, parse the named JSON key in the listener, and
 * hand the result to the caller's callback. Results arrive later on Volley's delivery thread, so
 * each method returns before its data exists. The instance's request queue and the url field are
 * shared by all calls.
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
import com.renvidor.sandhyaclasses.Interface.IServerCallbackListSubCourse;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackPrevExamQuest;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackPrevExamSolution;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackPrevExamYear;
import com.renvidor.sandhyaclasses.Models.PrevExamQuest;
import com.renvidor.sandhyaclasses.Models.PrevExamSolution;
import com.renvidor.sandhyaclasses.Models.PrevExamYear;
import com.renvidor.sandhyaclasses.Models.SubCourse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance owns one request queue, so requests from all methods of the same instance go
 * through the same dispatchers.
 */
public class PrevExamService {
    private Context _context;
    /**
     * Created once in the constructor; every method adds its request here rather than making its
     * own queue.
     */
    private RequestQueue _requestQueue;
    /**
     * Each method overwrites this with a full URL before building its request; the request keeps
     * the string it was given, so a later call does not change a request already queued.
     */
    private String url = "prevExam/";

    /**
     * Volley.newRequestQueue creates and starts the queue. The context is kept because the headers
     * read the token and the device id through it when each request is sent.
     */
    public PrevExamService(Context context) {
        _context = context;
        _requestQueue = Volley.newRequestQueue(_context);
    }

    /**
     * Asks for the years of one previous exam; the argument goes out as the prevExamId query
     * value, and the list or the Volley error reaches the callback.
     */
    public void getPrevExamYear_byPrevExamId(int prevExamIdYearId, IServerCallbackPrevExamYear _callback) {

        // For an argument of 7 the URL is StaticClass.API_PATH followed by
        // "prevExam/getPrevExamYear_byPrevExamId?prevExamId=7"; the int is appended as plain
        // digits, so no encoding is needed.
        url = StaticClass.API_PATH + "prevExam/getPrevExamYear_byPrevExamId?prevExamId=" + prevExamIdYearId;

        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Made before the try so the callback always receives a list, even when
                        // the body cannot be parsed.
                        ArrayList<PrevExamYear> listObj = new ArrayList<PrevExamYear>();
                        try {
                            JSONObject root = new JSONObject(response);

                            // getJSONArray throws if the key is missing or is not an array;
                            // control then jumps to the catch with the list still empty.
                            JSONArray mainArray = root.getJSONArray("listPrevExamYear");
                            // One PrevExamYear per array element, kept in the order the server
                            // sent them.
                            for (int i = 0; i < mainArray.length(); i++) {
                                JSONObject jobject = mainArray.getJSONObject(i);

                                PrevExamYear obj = new PrevExamYear();
                                // Any missing or non-numeric field throws here and ends the loop,
                                // so elements before the bad one stay in the list and the rest are
                                // dropped.
                                obj.prevExamYearId = jobject.getInt("prevExamYearId");
                                obj.prevExamId = jobject.getInt("prevExamId");
                                obj.mstExamYearId = jobject.getInt("mstExamYearId");
                                obj.yearName = jobject.getString("yearName");
                                obj.crtUserId = jobject.getInt("crtUserId");

                                listObj.add(obj);
                            }

                        } catch (JSONException e) {
                            // Parse failures are only logged; control falls through to onSuccess
                            // below instead of reaching onError.
                            e.printStackTrace();
                            Log.d("testingLog1", "Error in getPrevExamYear_byPrevExamId in catch block : " + e.getMessage());
                        }

                        // Called for every reply Volley treats as a success. An unreadable body
                        // therefore shows up as an empty or shortened list, told apart only by the
                        // log.
                        _callback.onSuccess(listObj);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("testingLog1", "in getPrevExamYear_byPrevExamId in ResponseModel.ErrorListener " + error.getMessage());
                _callback.onError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                // The token is appended directly after StaticClass.BEARER, so any separator must
                // already be part of that constant.
                params.put("Authorization", StaticClass.BEARER + MySharedPref.getToken(_context));
                params.put("devicename", android.os.Build.MANUFACTURER);
                params.put("devicemodel", android.os.Build.MODEL);
                // SDK_INT is sent as decimal text; for example, level 30 becomes "30".
                params.put("apilevel", Integer.toString(android.os.Build.VERSION.SDK_INT));
                // The device's ANDROID_ID from secure settings is sent as the uuid header.
                params.put("uuid", Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID));
                return params;
            }
        };

        // Queued here; the listener or the error listener runs later, after the network call
        // completes.
        _requestQueue.add(request);
    }

    /**
     * Fetches full questions for one exam year and one sub-course, including the question text,
     * solution, the four options and the four option images.
     */
    public void getListPrevExamQuest_byPrevExamId_subCourseId(int prevExamIdYearId,int subCourseId, IServerCallbackPrevExamQuest _callback) {

        // For ids 3 and 12 the query becomes "?prevExamIdYearId=3&subCourseId=12".
        url = StaticClass.API_PATH + "prevExam/getListPrevExamQuest_byPrevExamId_subCourseId?prevExamIdYearId=" + prevExamIdYearId +"&subCourseId="+subCourseId;

        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Same rule as the other lists: created first so onSuccess always gets a
                        // list, possibly empty or cut short by a parse error.
                        ArrayList<PrevExamQuest> listObj = new ArrayList<PrevExamQuest>();
                        try {
                            JSONObject root = new JSONObject(response);

                            JSONArray mainArray = root.getJSONArray("listPrevExamQuest");
                            for (int i = 0; i < mainArray.length(); i++) {
                                JSONObject jobject = mainArray.getJSONObject(i);

                                // Fields are read in the order below; the first missing key stops
                                // the whole loop, not just this element.
                                PrevExamQuest obj = new PrevExamQuest();
                                obj.prevExamQuestId = jobject.getInt("prevExamQuestId");
                                obj.examYearId = jobject.getInt("examYearId");
                                // questNo is read as a string, not a number.
                                obj.questNo = jobject.getString("questNo");
                                obj.prevExamId = jobject.getInt("prevExamId");
                                obj.subCourseId = jobject.getInt("subCourseId");
                                obj.chapterId = jobject.getInt("chapterId");
                                obj.topicId = jobject.getInt("topicId");
                                obj.subTopicId = jobject.getInt("subTopicId");
                                obj.questMode = jobject.getString("questMode");
                                obj.quest = jobject.getString("quest");
                                obj.solution = jobject.getString("solution");
                                obj.questTypeShortName = jobject.getString("questTypeShortName");
                                // rightAns is kept as text, whatever form the server uses for it.
                                obj.rightAns = jobject.getString("rightAns");
                                obj.opt1 = jobject.getString("opt1");
                                obj.opt2 = jobject.getString("opt2");
                                obj.opt3 = jobject.getString("opt3");
                                obj.opt4 = jobject.getString("opt4");
                                // Option images are read as strings, one for each of the four
                                // options.
                                obj.imgOpt1 = jobject.getString("imgOpt1");
                                obj.imgOpt2 = jobject.getString("imgOpt2");
                                obj.imgOpt3 = jobject.getString("imgOpt3");
                                obj.imgOpt4 = jobject.getString("imgOpt4");
                                obj.crtUserId = jobject.getInt("crtUserId");

                                listObj.add(obj);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("testingLog1", "Error in getListPrevExamQuest_byPrevExamId_subCourseId in catch block : " + e.getMessage());
                        }

                        _callback.onSuccess(listObj);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("testingLog1", "in getListPrevExamQuest_byPrevExamId_subCourseId in ResponseModel.ErrorListener " + error.getMessage());
                _callback.onError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Authorization", StaticClass.BEARER + MySharedPref.getToken(_context));
                params.put("devicename", android.os.Build.MANUFACTURER);
                params.put("devicemodel", android.os.Build.MODEL);
                params.put("apilevel", Integer.toString(android.os.Build.VERSION.SDK_INT));
                params.put("uuid", Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID));
                return params;
            }
        };

        _requestQueue.add(request);
    }


    /**
     * Same ids and the same response key as the full question list, but a different endpoint. It
     * reads only a lighter record per question: no question text, solution or options, but it adds
     * yearName and maxMarks.
     */
    public void getListPrevExamQuest_IDs_byPrevExamId_subCourseId(int prevExamIdYearId,int subCourseId, IServerCallbackPrevExamQuest _callback) {

        url = StaticClass.API_PATH + "prevExam/getListPrevExamQuestIDs_byPrevExamId_subCourseId?prevExamIdYearId=" + prevExamIdYearId +"&subCourseId="+subCourseId;

        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ArrayList<PrevExamQuest> listObj = new ArrayList<PrevExamQuest>();
                        try {
                            JSONObject root = new JSONObject(response);

                            JSONArray mainArray = root.getJSONArray("listPrevExamQuest");
                            for (int i = 0; i < mainArray.length(); i++) {
                                JSONObject jobject = mainArray.getJSONObject(i);

                                // Fields not read in this loop keep whatever PrevExamQuest gives
                                // them when it is constructed.
                                PrevExamQuest obj = new PrevExamQuest();
                                obj.prevExamQuestId = jobject.getInt("prevExamQuestId");
                                obj.examYearId = jobject.getInt("examYearId");
                                obj.questNo = jobject.getString("questNo");
                                obj.prevExamId = jobject.getInt("prevExamId");
                                obj.subCourseId = jobject.getInt("subCourseId");
                                obj.chapterId = jobject.getInt("chapterId");
                                obj.yearName = jobject.getString("yearName");
                                obj.topicId = jobject.getInt("topicId");
                                obj.subTopicId = jobject.getInt("subTopicId");
                                obj.questMode = jobject.getString("questMode");
                                obj.questTypeShortName = jobject.getString("questTypeShortName");
                                obj.rightAns = jobject.getString("rightAns");
                                // maxMarks is read as a string, so callers that need a number must
                                // convert it.
                                obj.maxMarks = jobject.getString("maxMarks");

                                listObj.add(obj);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("testingLog1", "Error in getListPrevExamQuest_byPrevExamId_subCourseId in catch block : " + e.getMessage());
                        }

                        _callback.onSuccess(listObj);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("testingLog1", "in getListPrevExamQuest_byPrevExamId_subCourseId in ResponseModel.ErrorListener " + error.getMessage());
                _callback.onError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Authorization", StaticClass.BEARER + MySharedPref.getToken(_context));
                params.put("devicename", android.os.Build.MANUFACTURER);
                params.put("devicemodel", android.os.Build.MODEL);
                params.put("apilevel", Integer.toString(android.os.Build.VERSION.SDK_INT));
                params.put("uuid", Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID));
                return params;
            }
        };

        _requestQueue.add(request);
    }


    /**
     * Fetches the solution for one question id and delivers a single object rather than a list.
     */
    public void getPrevExamSolution_byPrevExamQuestId(int questId, IServerCallbackPrevExamSolution _callback) {

        url = StaticClass.API_PATH + "prevExam/getPrevExamSolution_byPrevExamQuestId?prevExamQuestId=" + questId;

        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Made before the try so the callback always gets an object. When parsing
                        // fails it holds only the fields set before the failing read.
                        PrevExamSolution obj = new PrevExamSolution();
                        try {
                            JSONObject root = new JSONObject(response);

                            // The solution is expected as one object under "prevExamSol"; if the
                            // key is missing, no field is filled.
                            JSONObject jobject = root.getJSONObject("prevExamSol");
                            obj.prevExamSolutionId = jobject.getInt("prevExamSolutionId");
                            obj.prevExamId = jobject.getInt("prevExamId");
                            obj.prevExamId = jobject.getInt("prevExamId");
                            obj.solution = jobject.getString("solution");
                            // solutionImg is read as a string next to the text solution.
                            obj.solutionImg = jobject.getString("solutionImg");
                            obj.crtUserId = jobject.getInt("crtUserId");

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("testingLog1", "Error in getPrevExamSolution_byPrevExamQuestId in catch block : " + e.getMessage());
                        }

                        _callback.onSuccess(obj);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("testingLog1", "in getPrevExamSolution_byPrevExamQuestId in ResponseModel.ErrorListener " + error.getMessage());
                _callback.onError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Authorization", StaticClass.BEARER + MySharedPref.getToken(_context));
                params.put("devicename", android.os.Build.MANUFACTURER);
                params.put("devicemodel", android.os.Build.MODEL);
                params.put("apilevel", Integer.toString(android.os.Build.VERSION.SDK_INT));
                params.put("uuid", Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID));
                return params;
            }
        };

        _requestQueue.add(request);
    }

    /**
     * Lists the sub-courses available for one exam year; each entry carries only an id and a name.
     */
    public void getSubCourse_byPrevExamId(int prevExamIdYearId, IServerCallbackListSubCourse _callback) {

        url = StaticClass.API_PATH + "prevExam/getSubCourse_byPrevExamId?prevExamIdYearId=" + prevExamIdYearId;

        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ArrayList<SubCourse> listObj = new ArrayList<SubCourse>();
                        try {
                            JSONObject root = new JSONObject(response);

                            // Elements are read in server order, giving one SubCourse per element.
                            JSONArray mainArray = root.getJSONArray("listSubCourse");
                            for (int i = 0; i < mainArray.length(); i++) {
                                JSONObject jobject = mainArray.getJSONObject(i);

                                SubCourse obj = new SubCourse();
                                obj.subCourseId = jobject.getInt("subCourseId");
                                obj.subCourseName = jobject.getString("subCourseName");

                                listObj.add(obj);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // This parse failure is logged under StaticClass.tag_error rather than
                            // the tag the other methods use.
                            Log.d(StaticClass.tag_error, "Error in getSubCourse_byPrevExamId in catch block : " + e.getMessage());
                        }

                        _callback.onSuccess(listObj);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("testingLog1", "in getPrevExamSolution_byPrevExamQuestId in ResponseModel.ErrorListener " + error.getMessage());
                _callback.onError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Authorization", StaticClass.BEARER + MySharedPref.getToken(_context));
                params.put("devicename", android.os.Build.MANUFACTURER);
                params.put("devicemodel", android.os.Build.MODEL);
                params.put("apilevel", Integer.toString(android.os.Build.VERSION.SDK_INT));
                params.put("uuid", Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID));
                return params;
            }
        };

        _requestQueue.add(request);
    }


    /**
     * Fetches questions for one chapter across exams. This record is the fullest read in this
     * class: it also has yearName, examName and maxMarks on top of the question, solution and
     * option fields.
     */
    public void getListPrevExamQuest_byChapterId(int chapterId, IServerCallbackPrevExamQuest _callback) {

        url = StaticClass.API_PATH + "prevExam/getListPrevExamQuest_byChapterId?chapterId=" + chapterId ;

        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ArrayList<PrevExamQuest> listObj = new ArrayList<PrevExamQuest>();
                        try {
                            JSONObject root = new JSONObject(response);

                            JSONArray mainArray = root.getJSONArray("listPrevExamQuest");
                            for (int i = 0; i < mainArray.length(); i++) {
                                JSONObject jobject = mainArray.getJSONObject(i);

                                PrevExamQuest obj = new PrevExamQuest();
                                obj.prevExamQuestId = jobject.getInt("prevExamQuestId");
                                obj.examYearId = jobject.getInt("examYearId");
                                // yearName and examName let a question from a chapter-wide list
                                // show which exam and year it came from.
                                obj.yearName = jobject.getString("yearName");
                                obj.questNo = jobject.getString("questNo");
                                obj.prevExamId = jobject.getInt("prevExamId");
                                // examName is read only by this method; the other question lists
                                // leave it as constructed.
                                obj.examName = jobject.getString("examName");
                                obj.subCourseId = jobject.getInt("subCourseId");
                                obj.chapterId = jobject.getInt("chapterId");
                                obj.topicId = jobject.getInt("topicId");
                                obj.subTopicId = jobject.getInt("subTopicId");
                                obj.questMode = jobject.getString("questMode");
                                obj.quest = jobject.getString("quest");
                                // maxMarks is read as text, as in the lighter question list.
                                obj.maxMarks = jobject.getString("maxMarks");
                                obj.solution = jobject.getString("solution");
                                obj.questTypeShortName = jobject.getString("questTypeShortName");
                                obj.rightAns = jobject.getString("rightAns");
                                obj.opt1 = jobject.getString("opt1");
                                obj.opt2 = jobject.getString("opt2");
                                obj.opt3 = jobject.getString("opt3");
                                obj.opt4 = jobject.getString("opt4");
                                obj.imgOpt1 = jobject.getString("imgOpt1");
                                obj.imgOpt2 = jobject.getString("imgOpt2");
                                obj.imgOpt3 = jobject.getString("imgOpt3");
                                obj.imgOpt4 = jobject.getString("imgOpt4");
                                obj.crtUserId = jobject.getInt("crtUserId");

                                listObj.add(obj);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("testingLog1", "Error in getListPrevExamQuest_byChapterId in catch block : " + e.getMessage());
                        }

                        // Delivered even when the loop stopped early, so the list may hold fewer
                        // questions than the server sent.
                        _callback.onSuccess(listObj);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("testingLog1", "in getListPrevExamQuest_byChapterId in ResponseModel.ErrorListener " + error.getMessage());
                _callback.onError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Authorization", StaticClass.BEARER + MySharedPref.getToken(_context));
                params.put("devicename", android.os.Build.MANUFACTURER);
                params.put("devicemodel", android.os.Build.MODEL);
                params.put("apilevel", Integer.toString(android.os.Build.VERSION.SDK_INT));
                params.put("uuid", Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID));
                return params;
            }
        };

        _requestQueue.add(request);
    }


}
