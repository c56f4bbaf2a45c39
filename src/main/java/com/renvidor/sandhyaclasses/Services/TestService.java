/*
 * Sends the app's test-related HTTP calls through Volley and turns the JSON replies into model
 * objects for caller-supplied callbacks. Each public method writes an endpoint URL into the shared
 * url field, builds a StringRequest with a success listener, an error listener and a getHeaders
 * override, and adds it to the one RequestQueue made in the constructor. JSON parse failures are
 * caught and logged, and the success callback is still called with whatever was parsed before the
 * failure. Network or HTTP failures reach the callback's onError. The two submit methods hand back
 * an id read from the reply under the same name as the id parameter taken by the matching result
 * methods.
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
import com.renvidor.sandhyaclasses.Interface.IServerCallbackListTestName;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackListTestQuest;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackListTestResult;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackStringInt;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackSubjectiveQuest;
import com.renvidor.sandhyaclasses.Models.SubjectiveQuest;
import com.renvidor.sandhyaclasses.Models.TestList;
import com.renvidor.sandhyaclasses.Models.TestQuest;
import com.renvidor.sandhyaclasses.Models.TestResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance owns one Volley queue. Every method here is asynchronous: it returns as soon as the
 * request is queued, and results arrive later through the callback passed in.
 */
public class TestService {

    /**
     * Kept past construction because getHeaders reads the stored token and the content resolver
     * from it each time Volley builds a request's headers, not when the method was called.
     */
    private Context _context;
    /**
     * Shared by every method. Volley runs the queued requests on its own threads and, by default,
     * delivers the listener callbacks on the main thread, so the callbacks below run on the UI
     * thread.
     */
    private RequestQueue _requesetQueue;
    /**
     * Overwritten by every call. StringRequest receives the string value when it is constructed,
     * so a later call that reassigns this field does not change the target of a request that is
     * already queued.
     */
    private String url="";

    /**
     * The context supplies the request queue and, later, the token and device id for the headers.
     * It has to stay valid for as long as requests may still be running.
     */
    public TestService(Context context)
    {
        this._context = context;
        _requesetQueue = Volley.newRequestQueue(this._context);
    }

    /**
     * Fetches the test headers for a course, sub-course and chapter. The level and type arguments
     * do not go into the URL built here. Unlike most endpoints in this class, the reply is parsed
     * as a bare JSON array, not an object that wraps a list.
     */
    public void getAllTestNameList(int courseId, int subCourseId, int chapterId, int level, int type,
                                       final IServerCallbackListTestName callback)
    {
        // The ids are appended as plain decimal text. For example, courseId 3, subCourseId 7 and
        // chapterId 12 give
        // "...getSchTestHeader_byMultiParam?userID=0&courseId=3&subCourseId=7&chapterId=12".
        url = StaticClass.API_PATH+"test/getSchTestHeader_byMultiParam?userID=0&courseId="+courseId+"&subCourseId="+subCourseId+"&chapterId="+chapterId;

        StringRequest request=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // Writes the full raw reply to the debug log before any parsing, so the body can
                // be compared with the fields read below.
                Log.d(StaticClass.tag_data,  "ResponseModel Value1:  " + response);

                // Starts empty and is handed to the callback whatever happens. If element 3 of the
                // array fails to parse, the callback gets elements 0 to 2 and nothing after them.
                ArrayList<TestList> listTest=new ArrayList<>();
                TestList test;
                JSONObject jobj;

                try {
                    // The top level must be a JSON array. If the server replies with an object,
                    // for example an error message, this throws at once and the callback gets an
                    // empty list.
                    JSONArray jarry = new JSONArray(response);
                    for (int i = 0; i < jarry.length(); i++) {
                        jobj = jarry.getJSONObject(i);

                        test = new TestList();
                        // getInt throws JSONException when a key is absent or its value cannot be
                        // read as a number. Android's org.json does accept numeric strings, so "5"
                        // is read as 5. A single missing key ends the whole loop.
                        test.testSubCourseId = jobj.getInt("testSubCourseId");
                        test.testHeaderId = jobj.getInt("testHeaderId");
                        test.courseId = jobj.getInt("courseId");
                        // getBoolean accepts a JSON boolean or the strings "true" and "false" in
                        // any case. Any other value throws and ends parsing.
                        test.isLocked = jobj.getBoolean("isLocked");
                        test.courseName = jobj.getString("courseName");
                        test.subCourseId = jobj.getInt("subCourseId");
                        test.subCourseName = jobj.getString("subCourseName");
                        test.mstChapterId = jobj.getInt("mstChapterId");
                        test.title = jobj.getString("title");
                        test.activeSubCourse = jobj.getBoolean("activeSubCourse");
                        test.mstTestLevelId = jobj.getInt("mstTestLevelId");
                        test.crtUserId = jobj.getInt("crtUserId");
                        // Dates and totalTime are kept as the server's text. getString turns a
                        // JSON null into the four-letter string "null", not a Java null.
                        test.crtDT = jobj.getString("crtDT");
                        test.totalTime = jobj.getString("totalTime");
                        test.totalQuest = jobj.getInt("totalQuest");

                        // Added only after every field has been read, so the list never holds an
                        // item that is half filled.
                        listTest.add(test);

                    }
                }
                catch (JSONException e) {
                    // The exception is swallowed here. Control falls through to onSuccess, so the
                    // caller cannot tell a malformed reply from an empty one.
                    e.printStackTrace();
                    Log.d(StaticClass.tag_data,  "Error in getAllTest in catch block : "+ e.getMessage());
                }

                // Runs on the main thread via Volley's delivery. The list passed on may be empty
                // on a parse failure or when the server returned no tests.
                callback.onSuccess(listTest);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // error.getMessage() is often null for HTTP status errors. The concatenation then
                // logs the word "null" instead of throwing.
                Log.e(StaticClass.tag_error,  "in getAllTest in ResponseModel.ErrorListener "+error.getMessage());
                // Volley calls this for timeouts, connection failures and non-2xx statuses, none
                // of which reach onSuccess. Any retries configured on the request happen before
                // this point.
                callback.onError(error);

            }
        }){
            // Volley calls this when it executes the request, not when the request is queued. The
            // token read below is therefore whatever is stored at send time.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                HashMap<String,String> headers=new  HashMap<String,String>();
                // The stored token is appended directly to the BEARER prefix. Whatever
                // MySharedPref returns, including a missing value, is sent as is.
                headers.put("Authorization",StaticClass.BEARER+ MySharedPref.getToken(_context));
                // Device manufacturer, model and SDK level are sent on every call so the server
                // can tell clients apart. They are read from android.os.Build each time.
                headers.put("devicename", Build.MANUFACTURER);
                headers.put("devicemodel", Build.MODEL);
                headers.put("apilevel", Integer.toString(Build.VERSION.SDK_INT));
                // Set even though this GET carries no body. Some HTTP stacks drop or ignore a
                // content type on bodiless requests, so the server should not depend on it.
                headers.put("Content-Type", "application/json");
                // ANDROID_ID is the per-device (and, on newer Android versions, per-signing-key)
                // identifier from Settings.Secure. It is read through the same context as the
                // token.
                headers.put("uuid", Settings.Secure.getString(_context.getContentResolver(),
                        Settings.Secure.ANDROID_ID));
                return headers;
            }
        };
        // Once added, the request is in flight independently of this object. Calling this method
        // again queues a second request and does not cancel the first.
        _requesetQueue.add(request);
    }

    /**
     * Fetches one page of questions for a test header. pageNo and pageSize are passed through
     * unchanged, so the server's numbering (whether the first page is 0 or 1) decides which page
     * comes back.
     */
    public void getTestQuest_byTestHeaderId(int schTestHeaderId, int schTestSubCourseId, int pageNo, int pageSize, final IServerCallbackListTestQuest callback)
    {
        // For example, schTestHeaderId 40, schTestSubCourseId 2, pageNo 1 and pageSize 10 give
        // "...getQuestAns_byTestHeaderId?schTestHeaderId=40&schTestSubCourseId=2&pageNo=1&pageSize=10".
        url = StaticClass.API_PATH +"test/getQuestAns_byTestHeaderId?schTestHeaderId="+schTestHeaderId+"&schTestSubCourseId="+schTestSubCourseId+"&pageNo="+pageNo +"&pageSize="+pageSize;

        StringRequest request=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                Log.d(StaticClass.tag_data,  "ResponseModel Value in getTest:  " + response);

                ArrayList<TestQuest> listTestQuest=new ArrayList<>();
                TestQuest testQuest;
                JSONArray jarry;
                JSONObject jobj=null;

                try {
                    // The reply is an object whose listQuest array holds the questions. The single
                    // jobj variable is reused: first for the wrapper, then for each element.
                    jobj = new JSONObject(response);
                    jarry = jobj.getJSONArray("listQuest");
                    for (int i = 0; i < jarry.length(); i++) {
                         // Replaces the wrapper reference. After the first iteration, the outer
                         // object is no longer reachable through jobj.
                         jobj = jarry.getJSONObject(i);

                         testQuest = new TestQuest();

                        testQuest.testQuestId = jobj.getInt("testQuestId");
                        testQuest.testHeaderId = jobj.getInt("testHeaderId");
                        testQuest.courseId = jobj.getInt("courseId");
                        testQuest.subCourseId = jobj.getInt("subCourseId");
                        testQuest.testSubCourseId = jobj.getInt("testSubCourseId");
                        testQuest.quest = jobj.getString("quest");
                        testQuest.questPic = jobj.getString("questPic");
                        testQuest.questNo = jobj.getInt("questNo");
                        testQuest.ans = jobj.getString("ans");
                        // Not read from the reply. Every question parsed here starts with the
                        // client-side flag "black", which later code can change.
                        testQuest.flag = "black";

                        // getString returns "null" for a JSON null, so this compare turns an
                        // unanswered question back into a Java null. An answer whose text is
                        // literally "null" is treated the same way.
                        if (jobj.getString("userAns").equals("null"))
                            testQuest.userAns = null;
                        else
                            testQuest.userAns = jobj.getString("userAns");

                        // Plain questions read isTrueFalseQues together with four option texts and
                        // four option images. The option fields are read whatever the question
                        // type, so all of them must exist in each element.
                        testQuest.isTrueFalseQues = jobj.getBoolean("isTrueFalseQues");
                        testQuest.trueFalseAns = jobj.getBoolean("trueFalseAns");
                        testQuest.ans1 = jobj.getString("ans1");
                        testQuest.ans2 = jobj.getString("ans2");
                        testQuest.ans3 = jobj.getString("ans3");
                        testQuest.ans4 = jobj.getString("ans4");
                        testQuest.imgAns1 = jobj.getString("imgAns1");
                        testQuest.imgAns2 = jobj.getString("imgAns2");
                        testQuest.imgAns3 = jobj.getString("imgAns3");
                        testQuest.imgAns4 = jobj.getString("imgAns4");

                        // viewCount and isViewed are both ints. isViewed is not parsed as a
                        // boolean, so the server's 0/1 style value is kept as given.
                        testQuest.viewCount = jobj.getInt("viewCount");
                        testQuest.isViewed = jobj.getInt("isViewed");
                        testQuest.ansType = jobj.getString("ansType");
                        testQuest.crtUserId = jobj.getInt("crtUserId");
                        testQuest.crtDT = jobj.getString("crtDT");

                        listTestQuest.add(testQuest);

                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    Log.d(StaticClass.tag_data,   "Error in getTest in catch block : "+ e.getMessage());
                }

                // Always reached after the try block. A parse failure mid-list delivers the
                // questions read up to that point.
                callback.onSuccess(listTestQuest);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(StaticClass.tag_error,  "in getTest in ResponseModel.ErrorListener "+error.getMessage());
                callback.onError(error);

            }
        }){
            // Unlike the first method, this GET sends no Content-Type header. The other headers
            // match.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                HashMap<String,String> headers=new  HashMap<String,String>();
                headers.put("Authorization",StaticClass.BEARER+ MySharedPref.getToken(_context));
                headers.put("devicename", Build.MANUFACTURER);
                headers.put("devicemodel", Build.MODEL);
                headers.put("apilevel", Integer.toString(Build.VERSION.SDK_INT));
                headers.put("uuid", Settings.Secure.getString(_context.getContentResolver(),
                        Settings.Secure.ANDROID_ID));
                return headers;
            }
        };
        _requesetQueue.add(request);
    }

    /**
     * Posts every answer in the list as one JSON array. The body is built right away on the
     * calling thread, so later changes to the TestQuest objects do not alter what is sent.
     */
    public void submitTest(ArrayList<TestQuest> userAnswer,
                                      final IServerCallbackStringInt callback)
    {
         url = StaticClass.API_PATH +"test/submitTest";

        JSONArray jarry = new JSONArray();

        try {
            // Read once before the loop, so every element in the body carries the same userId.
            int userId= MySharedPref.getUserId(_context);

            for (int i=0;i<userAnswer.size();i++)
            {
                // Each element becomes an object such as
                // {"testQuestId":5,"userId":17,"testHeaderId":40,"userAns":"B"}. Two answered
                // questions produce a two-element array.
                TestQuest ans=userAnswer.get(i);

                JSONObject jobj=new JSONObject();
                jobj.put("testQuestId",ans.testQuestId);
                jobj.put("userId",userId);
                jobj.put("testHeaderId",ans.testHeaderId);
                // With org.json, putting a null value removes the key. A question whose userAns is
                // null is therefore sent without a userAns field at all, not with a JSON null.
                jobj.put("userAns",ans.userAns);

                jarry.put(jobj);
            }
        }
        catch (JSONException e)
        {
            // If a put fails, the array keeps the entries added before it, and that shorter array
            // is still posted below.
            e.printStackTrace();
            Log.d(StaticClass.tag_error,e.getMessage());
        }

        // POST whose body comes from getBody. The URL carries no query parameters, so the server
        // gets everything it needs from the body and the headers.
        StringRequest request=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                JSONObject jobj;
                // These defaults reach the callback if parsing fails: msg stays null and the id
                // stays 0.
                String  msg = null;
                int userTestMainId=0;

                try {
                    jobj=new JSONObject(response);
                    msg=jobj.getString("msg");
                    // Read after msg. If msg is missing, the exception skips this line and 0 is
                    // reported even when the reply does contain an id.
                    userTestMainId=jobj.getInt("userTestMainId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Called whether or not parsing succeeded. A caller should treat an id of 0
                // together with a null msg as a failed parse.
                callback.onSucess(msg,userTestMainId);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The callback runs before the log line, so an exception thrown from the callback
                // skips the log. String.valueOf keeps a null message from causing trouble.
                callback.onError(error);
                Log.d(StaticClass.tag_error,String.valueOf(error.getMessage()));
            }
        }){
            @Override
            public byte[] getBody() throws AuthFailureError {
                // Serialises the array built above each time Volley asks for the body. On Android,
                // String.getBytes() uses the platform default charset, which is UTF-8.
                return jarry.toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                // Overrides StringRequest's default form-encoded content type. Without it, the
                // JSON body would be labelled as form data.
                return "application/json";
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                HashMap<String,String> headers=new  HashMap<String,String>();
                headers.put("Authorization",StaticClass.BEARER+ MySharedPref.getToken(_context));
                headers.put("devicename", Build.MANUFACTURER);
                headers.put("devicemodel", Build.MODEL);
                headers.put("apilevel", Integer.toString(Build.VERSION.SDK_INT));
                // Repeats the content type as a header as well as through getBodyContentType. The
                // two values agree, so whichever one the HTTP stack uses gives the same result.
                headers.put("Content-Type", "application/json");
                headers.put("uuid", Settings.Secure.getString(_context.getContentResolver(),
                        Settings.Secure.ANDROID_ID));
                return headers;
            }
        };
        _requesetQueue.add(request);
    }

    /**
     * Fetches the summary counts for one submitted regular test. The reply is an object with a msg
     * and a listResultCounts array, one entry per test header.
     */
    public void getTestResult_count_byTestUserMainId(int userTestMainId,
                                                            final IServerCallbackListTestResult callback)
    {
                // The id is appended as plain decimal. For example, 250 gives
                // "...getUserTestResult_counts_byUserTestMainId?userTestMainId=250".
                url = StaticClass.API_PATH +"test/getUserTestResult_counts_byUserTestMainId?userTestMainId="+userTestMainId;

                StringRequest request=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        ArrayList<TestResult> listTestResult =new ArrayList<>();
                        TestResult testResult;
                        JSONArray jarry;
                        JSONObject jobj;
                        String  msg = null;

                        try {
                            jobj = new JSONObject(response);
                            // msg is read before the array. If the msg key is missing, the list is
                            // never read, and the callback gets a null msg and an empty list.
                            msg=jobj.getString("msg");
                            // A reply that has msg but no listResultCounts delivers the msg with
                            // an empty list, which the caller sees as no results.
                            jarry = jobj.getJSONArray("listResultCounts");

                            for (int i = 0; i < jarry.length(); i++) {
                                testResult = new TestResult();

                                jobj = jarry.getJSONObject(i);
                                // Each entry holds the question total split into unanswered, right
                                // and wrong counts. For example, 20 questions might arrive as 3
                                // unanswered, 12 right and 5 wrong. The three counts are stored as
                                // sent and are not checked against the total.
                                testResult.testHeaderId=jobj.getInt("testHeaderId");
                                testResult.testName = jobj.getString("testName");
                                testResult.subCourseName= jobj.getString("subCourseName");
                                testResult.totalQuest= jobj.getInt("totalQuest");
                                testResult.unAnsweredCount= jobj.getInt("unAnsweredCount");
                                testResult.rightAnsCount= jobj.getInt("rightAnsCount");
                                testResult.wrongAnsCount= jobj.getInt("wrongAnsCount");

                                listTestResult.add(testResult);

                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                            Log.d(StaticClass.tag_data,   "Error in getTest in catch block : "+ e.getMessage());
                        }

                        // The msg and the list are passed together even after a parse failure, so
                        // a non-null msg with a short list means parsing stopped partway.
                        callback.onSuccess(msg,listTestResult);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors from this endpoint go to the callback without being logged here.
                        callback.onError(error);
                    }
                }){
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError
                    {
                        HashMap<String,String> headers=new  HashMap<String,String>();
                        headers.put("Authorization",StaticClass.BEARER+ MySharedPref.getToken(_context));
                        headers.put("devicename", Build.MANUFACTURER);
                        headers.put("devicemodel", Build.MODEL);
                        headers.put("apilevel", Integer.toString(Build.VERSION.SDK_INT));
                        headers.put("Content-Type", "application/json");
                        headers.put("uuid", Settings.Secure.getString(_context.getContentResolver(),
                                Settings.Secure.ANDROID_ID));
                        return headers;
                    }
                };
                _requesetQueue.add(request);
    }

    /**
     * Fetches the per-question breakdown of one submitted regular test. It uses the same callback
     * type as the count method, but the reply list is named listResultDetail.
     */
    public void getListTestResult_detail_byTestUserMainId(int userTestMainId,
                                                                 final IServerCallbackListTestResult callback)
    {
                url = StaticClass.API_PATH +"test/getUserTestResult_ansDetail_byUserTestMainId?userTestMainId="+ userTestMainId;

                StringRequest request=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        ArrayList<TestResult> listTestResult =new ArrayList<>();
                        TestResult testResult;
                        JSONArray jarry;
                        JSONObject jobj;
                        String  msg = null;

                        try {
                            jobj = new JSONObject(response);
                            msg=jobj.getString("msg");
                            // A reply without this array ends parsing here. The msg already read
                            // is still delivered.
                            jarry = jobj.getJSONArray("listResultDetail");

                            for (int i = 0; i < jarry.length(); i++) {
                                jobj = jarry.getJSONObject(i);

                                testResult = new TestResult();
                                testResult.testHeaderId = jobj.getInt("testHeaderId");
                                testResult.testQuestId = jobj.getInt("testQuestId");
                                testResult.questNo = jobj.getInt("questNo");
                                testResult.quest = jobj.getString("quest");
                                testResult.questPic = jobj.getString("questPic");
                                // The key here is isTrueFalseQuest, with a final "t", while the
                                // question endpoints read isTrueFalseQues. Each key has to match
                                // its own endpoint.
                                testResult.isTrueFalseQuest = jobj.getBoolean("isTrueFalseQuest");
                                testResult.rightAns = jobj.getString("rightAns");
                                // Read with getString and no null conversion, so a question the
                                // user skipped is stored as the string "null" here.
                                testResult.userAns = jobj.getString("userAns");
                                testResult.ansType = jobj.getString("ansType");
                                testResult.subCourseId = jobj.getInt("subCourseId");
                                testResult.subCourseName = jobj.getString("subCourseName");

                                listTestResult.add(testResult);
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                            Log.d(StaticClass.tag_data,   "Error in getTest in catch block : "+ e.getMessage());
                        }
                        // Delivered on the main thread with the msg, even when the list is empty
                        // or cut short.
                        callback.onSuccess(msg,listTestResult);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onError(error);

                    }
                }){
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError
                    {
                        HashMap<String,String> headers=new  HashMap<String,String>();
                        headers.put("Authorization",StaticClass.BEARER+ MySharedPref.getToken(_context));
                        headers.put("devicename", Build.MANUFACTURER);
                        headers.put("devicemodel", Build.MODEL);
                        headers.put("apilevel", Integer.toString(Build.VERSION.SDK_INT));
                        headers.put("uuid", Settings.Secure.getString(_context.getContentResolver(),
                                Settings.Secure.ANDROID_ID));
                        return headers;
                    }
                };
                _requesetQueue.add(request);

    }

    /**
     * Fetches one page of questions drawn from several chapters. chapterIds goes into the URL as
     * the caller wrote it, without URL encoding.
     */
    public void getQuest_byChapterIDs(String chapterIds, int pageNo, int pageSize, final IServerCallbackListTestQuest callback)
    {
        // For example, chapterIds "4,9,15", pageNo 1 and pageSize 20 give
        // "...getQuest_byChapterIDs?chapterIDs=4,9,15&pageNo=1&pageSize=20". Characters such as
        // spaces or '&' in chapterIds would change the query.
        url = StaticClass.API_PATH +"test/getQuest_byChapterIDs?chapterIDs="+chapterIds+"&pageNo="+pageNo +"&pageSize="+pageSize;
        StringRequest request=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                ArrayList<TestQuest> listTestQuest=new ArrayList<>();
                TestQuest testQuest;
                JSONArray jarry;
                JSONObject jobj=null;

                try {
                    // Same reply shape and field list as getTestQuest_byTestHeaderId. Both methods
                    // fill TestQuest the same way, so a change to one parser may need to be made
                    // in the other.
                    jobj = new JSONObject(response);
                    jarry = jobj.getJSONArray("listQuest");
                    for (int i = 0; i < jarry.length(); i++) {
                        jobj = jarry.getJSONObject(i);

                        testQuest = new TestQuest();

                        testQuest.testQuestId = jobj.getInt("testQuestId");
                        testQuest.testHeaderId = jobj.getInt("testHeaderId");
                        testQuest.courseId = jobj.getInt("courseId");
                        testQuest.subCourseId = jobj.getInt("subCourseId");
                        testQuest.testSubCourseId = jobj.getInt("testSubCourseId");
                        testQuest.quest = jobj.getString("quest");
                        testQuest.questPic = jobj.getString("questPic");
                        testQuest.questNo = jobj.getInt("questNo");
                        testQuest.ans = jobj.getString("ans");
                        // Every question fetched by chapter starts with the same client-side
                        // "black" flag as the ones fetched by test header.
                        testQuest.flag = "black";

                        // Turns a JSON null, which getString renders as "null", back into a Java
                        // null, matching the header-based fetch.
                        if (jobj.getString("userAns").equals("null"))
                            testQuest.userAns = null;
                        else
                            testQuest.userAns = jobj.getString("userAns");

                        testQuest.isTrueFalseQues = jobj.getBoolean("isTrueFalseQues");
                        testQuest.trueFalseAns = jobj.getBoolean("trueFalseAns");
                        testQuest.ans1 = jobj.getString("ans1");
                        testQuest.ans2 = jobj.getString("ans2");
                        testQuest.ans3 = jobj.getString("ans3");
                        testQuest.ans4 = jobj.getString("ans4");
                        testQuest.imgAns1 = jobj.getString("imgAns1");
                        testQuest.imgAns2 = jobj.getString("imgAns2");
                        testQuest.imgAns3 = jobj.getString("imgAns3");
                        testQuest.imgAns4 = jobj.getString("imgAns4");

                        testQuest.viewCount = jobj.getInt("viewCount");
                        testQuest.isViewed = jobj.getInt("isViewed");
                        testQuest.ansType = jobj.getString("ansType");
                        testQuest.crtUserId = jobj.getInt("crtUserId");
                        testQuest.crtDT = jobj.getString("crtDT");

                        listTestQuest.add(testQuest);

                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    Log.d(StaticClass.tag_data,   "Error in getQuest_byChapterIDs in catch block : "+ e.getMessage());
                }

                // The callback type is the same one used for paged questions, so callers can
                // handle both sources with one listener.
                callback.onSuccess(listTestQuest);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(StaticClass.tag_error,  "in getQuest_byChapterIDs in ResponseModel.ErrorListener "+error.getMessage());
                // Logged at error level before the callback is told, unlike the result methods,
                // which pass errors on silently.
                callback.onError(error);

            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                HashMap<String,String> headers=new  HashMap<String,String>();
                headers.put("Authorization",StaticClass.BEARER+ MySharedPref.getToken(_context));
                headers.put("devicename", Build.MANUFACTURER);
                headers.put("devicemodel", Build.MODEL);
                headers.put("apilevel", Integer.toString(Build.VERSION.SDK_INT));
                headers.put("Content-Type", "application/json");
                headers.put("uuid", Settings.Secure.getString(_context.getContentResolver(),
                        Settings.Secure.ANDROID_ID));
                return headers;
            }
        };
        _requesetQueue.add(request);
    }

    /**
     * Fetches subjective questions for one chapter. The reply is an object whose listTest array is
     * parsed into SubjectiveQuest items, each with topic, sub-topic, level and an answer picture.
     */
    public void getTestSubjective_byChapterId(int chapterId, final IServerCallbackSubjectiveQuest callback)
    {

        // Only chapterId is sent. For example, 12 gives
        // "...getTestSubjective_byChapterId?chapterId=12". The overload below uses the same path
        // with topic filters added.
        url = StaticClass.API_PATH +"test/getTestSubjective_byChapterId?chapterId="+chapterId;

                StringRequest request=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        ArrayList<SubjectiveQuest> listTest=new ArrayList<>();
                        SubjectiveQuest test;
                        JSONArray jarry;
                        JSONObject jobj=null;

                        try {
                            // On a malformed reply, no element is read and the callback gets an
                            // empty list.
                            jobj = new JSONObject(response);
                            jarry = jobj.getJSONArray("listTest");
                            for (int i = 0; i < jarry.length(); i++) {
                                jobj = jarry.getJSONObject(i);

                                test = new SubjectiveQuest();
                                test.testQuestId = jobj.getInt("testQuestId");
                                test.testHeaderId = jobj.getInt("testHeaderId");
                                test.testSubjectiveId = jobj.getInt("testSubjectiveId");
                                test.courseId = jobj.getInt("courseId");
                                test.subCourseId = jobj.getInt("subCourseId");
                                test.chapterId = jobj.getInt("chapterId");
                                test.topicId = jobj.getInt("topicId");
                                test.subTopicId = jobj.getInt("subTopicId");
                                test.testSubCourseId = jobj.getInt("testSubCourseId");
                                test.quest = jobj.getString("quest");
                                test.questPic = jobj.getString("questPic");
                                test.questNo = jobj.getInt("questNo");
                                test.questLevel = jobj.getString("questLevel");
                                test.ans = jobj.getString("ans");
                                test.ansPic = jobj.getString("ansPic");
                                // Read with getString and no conversion, so a JSON null is kept as
                                // the string "null".
                                test.userAns = jobj.getString("userAns");
                                test.viewCount = jobj.getInt("viewCount");
                                test.isViewed = jobj.getInt("isViewed");
                                test.isTrueFalseQues = jobj.getBoolean("isTrueFalseQues");
                                test.trueFalseAns = jobj.getBoolean("trueFalseAns");
                                test.ansType = jobj.getString("ansType");
                                test.ans1 = jobj.getString("ans1");
                                test.ans2 = jobj.getString("ans2");
                                test.ans3 = jobj.getString("ans3");
                                test.ans4 = jobj.getString("ans4");
                                test.imgAns1 = jobj.getString("imgAns1");
                                test.imgAns2 = jobj.getString("imgAns2");
                                test.imgAns3 = jobj.getString("imgAns3");
                                test.imgAns4 = jobj.getString("imgAns4");
                                test.crtUserId = jobj.getInt("crtUserId");
                                test.crtDT = jobj.getString("crtDT");

                                listTest.add(test);
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                            Log.d(StaticClass.tag_data,   "Error in getTestSubjective_byChapterId in catch block : "+ e.getMessage());
                        }

                        // The list reaches the callback in server order. No sorting by questNo is
                        // done here.
                        callback.onSuccess(listTest);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors are passed on without logging.
                        callback.onError(error);

                    }
                }){
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError
                    {
                        HashMap<String,String> headers=new  HashMap<String,String>();
                        headers.put("Authorization",StaticClass.BEARER+ MySharedPref.getToken(_context));
                        headers.put("devicename", Build.MANUFACTURER);
                        headers.put("devicemodel", Build.MODEL);
                        headers.put("apilevel", Integer.toString(Build.VERSION.SDK_INT));
                        headers.put("Content-Type", "application/json");
                        headers.put("uuid", Settings.Secure.getString(_context.getContentResolver(),
                                Settings.Secure.ANDROID_ID));
                        return headers;
                    }

                    @Override
                    public String getBodyContentType() {
                        return "application/json";
                    }
                };
                _requesetQueue.add(request);

    }

    /**
     * Same endpoint as the single-argument overload, with topicId and subTopicId added as query
     * parameters. Parsing and headers are identical, so a change to one overload's parsing should
     * be copied to the other.
     */
    public void getTestSubjective_byChapterId(int chapterId, int topicId, int subTopicId, final IServerCallbackSubjectiveQuest callback)
    {

        // For example, chapterId 12, topicId 3 and subTopicId 0 give
        // "...getTestSubjective_byChapterId?chapterId=12&topicId=3&subTopicId=0". How the server
        // treats 0 is not decided here.
        url = StaticClass.API_PATH +"test/getTestSubjective_byChapterId?chapterId="+chapterId+"&topicId="+topicId+"&subTopicId="+subTopicId;

        StringRequest request=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                ArrayList<SubjectiveQuest> listTest=new ArrayList<>();
                SubjectiveQuest test;
                JSONArray jarry;
                JSONObject jobj;

                try {
                    // The reply must be an object with a listTest array, the same shape the
                    // single-argument overload expects.
                    jobj = new JSONObject(response);
                    jarry = jobj.getJSONArray("listTest");
                    for (int i = 0; i < jarry.length(); i++) {
                        jobj = jarry.getJSONObject(i);

                        test = new SubjectiveQuest();
                        test.testQuestId = jobj.getInt("testQuestId");
                        test.testHeaderId = jobj.getInt("testHeaderId");
                        test.testSubjectiveId = jobj.getInt("testSubjectiveId");
                        test.courseId = jobj.getInt("courseId");
                        test.subCourseId = jobj.getInt("subCourseId");
                        test.chapterId = jobj.getInt("chapterId");
                        test.topicId = jobj.getInt("topicId");
                        test.subTopicId = jobj.getInt("subTopicId");
                        test.testSubCourseId = jobj.getInt("testSubCourseId");
                        test.quest = jobj.getString("quest");
                        test.questPic = jobj.getString("questPic");
                        test.questNo = jobj.getInt("questNo");
                        test.questLevel = jobj.getString("questLevel");
                        test.ans = jobj.getString("ans");
                        test.ansPic = jobj.getString("ansPic");
                        test.userAns = jobj.getString("userAns");
                        test.viewCount = jobj.getInt("viewCount");
                        test.isViewed = jobj.getInt("isViewed");
                        test.isTrueFalseQues = jobj.getBoolean("isTrueFalseQues");
                        test.trueFalseAns = jobj.getBoolean("trueFalseAns");
                        test.ansType = jobj.getString("ansType");
                        test.ans1 = jobj.getString("ans1");
                        test.ans2 = jobj.getString("ans2");
                        test.ans3 = jobj.getString("ans3");
                        test.ans4 = jobj.getString("ans4");
                        test.imgAns1 = jobj.getString("imgAns1");
                        test.imgAns2 = jobj.getString("imgAns2");
                        test.imgAns3 = jobj.getString("imgAns3");
                        test.imgAns4 = jobj.getString("imgAns4");
                        test.crtUserId = jobj.getInt("crtUserId");
                        test.crtDT = jobj.getString("crtDT");

                        listTest.add(test);
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    Log.d(StaticClass.tag_data,   "Error in getTestSubjective_byChapterId in catch block : "+ e.getMessage());
                }

                // The callback gets whatever was parsed, as in the other overload.
                callback.onSuccess(listTest);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);

            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                HashMap<String,String> headers=new  HashMap<String,String>();
                headers.put("Authorization",StaticClass.BEARER+ MySharedPref.getToken(_context));
                headers.put("devicename", Build.MANUFACTURER);
                headers.put("devicemodel", Build.MODEL);
                headers.put("apilevel", Integer.toString(Build.VERSION.SDK_INT));
                headers.put("Content-Type", "application/json");
                headers.put("uuid", Settings.Secure.getString(_context.getContentResolver(),
                        Settings.Secure.ANDROID_ID));
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        _requesetQueue.add(request);

    }

    /**
     * Asks the server to build a custom test from the given chapters and returns its questions.
     * Each question carries the testCustomHeaderId and testCustomDetailId that the custom submit
     * and result calls use.
     */
    public void generateCustomTest_byChapterIDs(String chapterIds, final IServerCallbackListTestQuest callback)
    {

                // chapterIds is appended without encoding. For example, "4,9" gives
                // "...generateCustomTest_byChapterIDs?chapterIDs=4,9".
                url = StaticClass.API_PATH +"test/generateCustomTest_byChapterIDs?chapterIDs="+chapterIds;

                StringRequest request=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        ArrayList<TestQuest> listTestQuest=new ArrayList<>();
                        TestQuest testQuest;
                        JSONObject jobj;
                        JSONArray jarry;


                        try {
                            jobj = new JSONObject(response);
                            jarry = jobj.getJSONArray("listQuest");
                            for (int i = 0; i < jarry.length(); i++) {
                                jobj = jarry.getJSONObject(i);

                                testQuest = new TestQuest();

                                // These two ids tie each question to the generated test.
                                // submitCustomTest sends back testCustomDetailId for each answer.
                                testQuest.testCustomHeaderId = jobj.getInt("testCustomHeaderId");
                                testQuest.testCustomDetailId = jobj.getInt("testCustomDetailId");
                                testQuest.testQuestId = jobj.getInt("testQuestId");
                                testQuest.testHeaderId = jobj.getInt("testHeaderId");
                                testQuest.courseId = jobj.getInt("courseId");
                                testQuest.subCourseId = jobj.getInt("subCourseId");
                                // Unlike the header-based question fetch, this one also reads
                                // chapter, topic, sub-topic, level and answer-picture fields. All
                                // of them must exist in every element.
                                testQuest.chapterId = jobj.getInt("chapterId");
                                testQuest.topicId = jobj.getInt("topicId");
                                testQuest.subTopicId = jobj.getInt("subTopicId");
                                testQuest.testSubCourseId = jobj.getInt("testSubCourseId");
                                testQuest.quest = jobj.getString("quest");
                                testQuest.questPic = jobj.getString("questPic");
                                testQuest.questNo = jobj.getInt("questNo");
                                testQuest.questLevel = jobj.getString("questLevel");
                                testQuest.ans = jobj.getString("ans");
                                testQuest.ansPic = jobj.getString("ansPic");
                                // Custom-test questions get the same initial "black" flag as
                                // regular ones.
                                testQuest.flag = "black";

                                // A JSON null, which getString returns as "null", becomes a Java
                                // null. The custom submit turns it back into "null" when sending.
                                if (jobj.getString("userAns").equals("null"))
                                    testQuest.userAns = null;
                                else
                                    testQuest.userAns = jobj.getString("userAns");

                                testQuest.isTrueFalseQues = jobj.getBoolean("isTrueFalseQues");
                                testQuest.trueFalseAns = jobj.getBoolean("trueFalseAns");
                                testQuest.ans1 = jobj.getString("ans1");
                                testQuest.ans2 = jobj.getString("ans2");
                                testQuest.ans3 = jobj.getString("ans3");
                                testQuest.ans4 = jobj.getString("ans4");
                                testQuest.imgAns1 = jobj.getString("imgAns1");
                                testQuest.imgAns2 = jobj.getString("imgAns2");
                                testQuest.imgAns3 = jobj.getString("imgAns3");
                                testQuest.imgAns4 = jobj.getString("imgAns4");

                                testQuest.viewCount = jobj.getInt("viewCount");
                                testQuest.isViewed = jobj.getInt("isViewed");
                                testQuest.ansType = jobj.getString("ansType");
                                testQuest.crtUserId = jobj.getInt("crtUserId");
                                testQuest.crtDT = jobj.getString("crtDT");

                                listTestQuest.add(testQuest);

                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                            Log.d(StaticClass.tag_data,   "Error in getQuest_byChapterIDs in catch block : "+ e.getMessage());
                        }

                        // Delivered even after a parse error, with the questions read up to the
                        // failing one.
                        callback.onSuccess(listTestQuest);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(StaticClass.tag_error,  "in getQuest_byChapterIDs in ResponseModel.ErrorListener "+error.getMessage());
                        callback.onError(error);

                    }
                }){
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError
                    {
                        HashMap<String,String> headers=new  HashMap<String,String>();
                        headers.put("Authorization",StaticClass.BEARER+ MySharedPref.getToken(_context));
                        headers.put("devicename", Build.MANUFACTURER);
                        headers.put("devicemodel", Build.MODEL);
                        headers.put("apilevel", Integer.toString(Build.VERSION.SDK_INT));
                        headers.put("Content-Type", "application/json");
                        headers.put("uuid", Settings.Secure.getString(_context.getContentResolver(),
                                Settings.Secure.ANDROID_ID));
                        return headers;
                    }
                };
                _requesetQueue.add(request);
    }

    /**
     * Posts the answers for a generated custom test as one JSON array of {testCustomDetailId,
     * userAns}. Unlike submitTest, no userId is added to the body, and the body is built right
     * away on the calling thread.
     */
    public void submitCustomTest(ArrayList<TestQuest> userAnswer,
                               final IServerCallbackStringInt callback)
    {
                url = StaticClass.API_PATH +"test/customTestSubmit";

                JSONArray jarry = new JSONArray();

                // The loop stops at the first failing put. The array keeps the earlier entries and
                // is still posted.
                try {
                    for (int i=0;i<userAnswer.size();i++)
                    {
                        TestQuest ans=userAnswer.get(i);

                        JSONObject jobj=new JSONObject();
                        // Each element is keyed only by the detail id received from
                        // generateCustomTest. A TestQuest that never had that id set sends the
                        // field's default value.
                        jobj.put("testCustomDetailId",ans.testCustomDetailId);
                        // A Java null or any casing of "null", such as "NULL", is sent as the
                        // string "null". The userAns key is therefore present in every element,
                        // unlike submitTest where a null removes it. Example:
                        // {"testCustomDetailId":51,"userAns":"null"}.
                        if (ans.userAns==null || ans.userAns.equalsIgnoreCase("null"))
                            jobj.put("userAns","null");
                        else
                            jobj.put("userAns",ans.userAns);


                        jarry.put(jobj);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    Log.d(StaticClass.tag_error,e.getMessage());
                }

                // POST with the array as its body. The reply is expected to carry msg and the
                // testCustomHeaderId of the saved attempt.
                StringRequest request=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        JSONObject jobj;
                        // These defaults reach the callback when the reply cannot be parsed: a
                        // null msg and an id of 0.
                        String  msg = null;
                        int testCustomHeaderId=0;

                        try {
                            jobj=new JSONObject(response);
                            msg=jobj.getString("msg");
                            // If msg was missing, this line is skipped and 0 is passed on.
                            testCustomHeaderId=jobj.getInt("testCustomHeaderId");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Reached after any parse outcome. Callers should check for an id of 0
                        // before asking for results.
                        callback.onSucess(msg,testCustomHeaderId);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The callback runs first, then the log line, as in submitTest.
                        callback.onError(error);
                        Log.d(StaticClass.tag_error,String.valueOf(error.getMessage()));
                    }
                }){
                    @Override
                    public byte[] getBody() throws AuthFailureError {
                        // Re-serialises the array each time Volley asks for the body. It is
                        // encoded with the platform default charset, UTF-8 on Android.
                        return jarry.toString().getBytes();
                    }

                    @Override
                    public String getBodyContentType() {
                        // Marks the body as JSON instead of Volley's form-encoded default.
                        return "application/json";
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError
                    {
                        HashMap<String,String> headers=new  HashMap<String,String>();
                        headers.put("Authorization",StaticClass.BEARER+ MySharedPref.getToken(_context));
                        headers.put("devicename", Build.MANUFACTURER);
                        headers.put("devicemodel", Build.MODEL);
                        headers.put("apilevel", Integer.toString(Build.VERSION.SDK_INT));
                        headers.put("Content-Type", "application/json");
                        headers.put("uuid", Settings.Secure.getString(_context.getContentResolver(),
                                Settings.Secure.ANDROID_ID));
                        return headers;
                    }
                };
        _requesetQueue.add(request);
    }

    /**
     * Fetches the score summary of one custom test. The reply holds a msg and a single
     * testCustomHeader object, not an array, and it is wrapped in a one-element list so the
     * regular result callback type can carry it.
     */
    public void getCustomTestResultCount_byTestCustomHeaderId(int testCustomHeaderId,
                                                             final IServerCallbackListTestResult callback)
    {
        // For example, testCustomHeaderId 51 gives
        // "...getCustomTestResultCount_byTestCustomHeaderId?testCustomHeaderId=51".
        url = StaticClass.API_PATH+"test/getCustomTestResultCount_byTestCustomHeaderId?testCustomHeaderId="+testCustomHeaderId;

        StringRequest request=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                ArrayList<TestResult> listTestResult =new ArrayList<>();
                TestResult testResult;
                JSONObject jobj,jobj1;
                String  msg = null;

                try {
                    jobj = new JSONObject(response);
                    // msg is read first. If it is missing, the header object is never read and the
                    // list stays empty.
                    msg=jobj.getString("msg");
                        // A missing or non-object testCustomHeader throws, leaving the list empty
                        // while the msg read above is still delivered.
                        jobj1=jobj.getJSONObject("testCustomHeader");

                        testResult = new TestResult();
                        testResult.testCustomHeaderId=jobj1.getInt("testCustomHeaderId");
                        testResult.testCustomDetailId = jobj1.getInt("testCustomDetailId");
                        testResult.userId= jobj1.getInt("userId");
                        testResult.testName= jobj1.getString("testName");
                        testResult.crtDT= jobj1.getString("crtDT");
                        testResult.totalQuest= jobj1.getInt("totalQuest");
                        // The server's totalSkipped, totalRight and totalWrong go into the fields
                        // the regular count endpoint fills from unAnsweredCount, rightAnsCount and
                        // wrongAnsCount, so one display path can read either kind of result.
                        testResult.unAnsweredCount= jobj1.getInt("totalSkipped");
                        testResult.rightAnsCount= jobj1.getInt("totalRight");
                        testResult.wrongAnsCount= jobj1.getInt("totalWrong");
                        // Both the raw submitDT and the server-formatted strSubmitDT are kept as
                        // text. No date parsing happens here.
                        testResult.submitDT= jobj1.getString("submitDT");
                        testResult.strSubmitDT= jobj1.getString("strSubmitDT");

                        // The list ends up with one entry, or none if any field read above failed.
                        listTestResult.add(testResult);

                }
                catch (JSONException e) {
                    e.printStackTrace();
                    Log.d(StaticClass.tag_data,   "Error in getTest in catch block : "+ e.getMessage());
                }

                // Called with the msg and the one-element list, or an empty list after a parse
                // failure.
                callback.onSuccess(msg,listTestResult);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                HashMap<String,String> headers=new  HashMap<String,String>();
                headers.put("Authorization",StaticClass.BEARER+ MySharedPref.getToken(_context));
                headers.put("devicename", Build.MANUFACTURER);
                headers.put("devicemodel", Build.MODEL);
                headers.put("apilevel", Integer.toString(Build.VERSION.SDK_INT));
                headers.put("Content-Type", "application/json");
                headers.put("uuid", Settings.Secure.getString(_context.getContentResolver(),
                        Settings.Secure.ANDROID_ID));
                return headers;
            }
        };
        _requesetQueue.add(request);
    }

    /**
     * Fetches the per-question breakdown of one custom test from the listTestCustomDetail array.
     * Each entry mixes question content, options and the user's answer.
     */
    public void customTestGetResultDetail_byTestCustomHeaderId(int testCustomHeaderId,
                                                                  final IServerCallbackListTestResult callback)
    {
                // For example, testCustomHeaderId 51 gives
                // "...customTestGetResultDetail_byTestCustomHeaderId?testCustomHeaderId=51".
                url = StaticClass.API_PATH +"test/customTestGetResultDetail_byTestCustomHeaderId?testCustomHeaderId="+ testCustomHeaderId;

                StringRequest request=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        ArrayList<TestResult> testList =new ArrayList<>();
                        TestResult test;
                        JSONArray jarry;
                        JSONObject jobj;
                        String  msg = null;

                        try {
                            jobj = new JSONObject(response);
                            msg=jobj.getString("msg");
                            // A reply that has msg but no listTestCustomDetail yields an empty
                            // list with that msg.
                            jarry = jobj.getJSONArray("listTestCustomDetail");

                            for (int i = 0; i < jarry.length(); i++) {

                                jobj = jarry.getJSONObject(i);
                                test = new TestResult();
                                test.testCustomHeaderId = jobj.getInt("testCustomHeaderId");
                                test.testCustomDetailId = jobj.getInt("testCustomDetailId");
                                test.testQuestId = jobj.getInt("testQuestId");
                                test.testHeaderId = jobj.getInt("testHeaderId");
                                test.testSubjectiveId = jobj.getInt("testSubjectiveId");
                                test.courseId = jobj.getInt("courseId");
                                test.subCourseId = jobj.getInt("subCourseId");
                                test.chapterId = jobj.getInt("chapterId");
                                test.topicId = jobj.getInt("topicId");
                                test.subTopicId = jobj.getInt("subTopicId");
                                test.testSubCourseId = jobj.getInt("testSubCourseId");
                                test.quest = jobj.getString("quest");
                                test.questPic = jobj.getString("questPic");
                                test.questNo = jobj.getInt("questNo");
                                test.questLevel = jobj.getString("questLevel");
                                test.ans = jobj.getString("ans");
                                test.ansPic = jobj.getString("ansPic");
                                // No null conversion here: an unanswered question keeps the string
                                // "null", which is the value submitCustomTest sends for one.
                                test.userAns = jobj.getString("userAns");
                                test.viewCount = jobj.getInt("viewCount");
                                test.isViewed = jobj.getInt("isViewed");
                                test.isTrueFalseQues = jobj.getBoolean("isTrueFalseQues");
                                test.trueFalseAns = jobj.getBoolean("trueFalseAns");
                                test.ansType = jobj.getString("ansType");
                                test.ans1 = jobj.getString("ans1");
                                test.ans2 = jobj.getString("ans2");
                                test.ans3 = jobj.getString("ans3");
                                test.ans4 = jobj.getString("ans4");
                                test.imgAns1 = jobj.getString("imgAns1");
                                test.imgAns2 = jobj.getString("imgAns2");
                                test.imgAns3 = jobj.getString("imgAns3");
                                test.imgAns4 = jobj.getString("imgAns4");
                                test.crtUserId = jobj.getInt("crtUserId");
                                test.crtDT = jobj.getString("crtDT");
                                // mode is read last. A reply element without it ends parsing, and
                                // that element is not added.
                                test.mode = jobj.getString("mode");

                                testList.add(test);

                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                            Log.d(StaticClass.tag_data,   "Error in customTestGetResultDetail_byTestCustomHeaderId in catch block : "+ e.getMessage());
                        }
                        // Always called after the try block, with the msg and the entries parsed
                        // so far.
                        callback.onSuccess(msg,testList);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors reach the callback without being logged here.
                        callback.onError(error);

                    }
                }){
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError
                    {
                        HashMap<String,String> headers=new  HashMap<String,String>();
                        headers.put("Authorization",StaticClass.BEARER+ MySharedPref.getToken(_context));
                        headers.put("devicename", Build.MANUFACTURER);
                        headers.put("devicemodel", Build.MODEL);
                        headers.put("apilevel", Integer.toString(Build.VERSION.SDK_INT));
                        headers.put("uuid", Settings.Secure.getString(_context.getContentResolver(),
                                Settings.Secure.ANDROID_ID));
                        return headers;
                    }
                };
                _requesetQueue.add(request);
    }

    /**
     * Lists the custom tests for the current session. The URL has no parameters, so the server can
     * only tell users apart through the Authorization and device headers.
     */
    public void getListCustomTestHeader(final IServerCallbackListTestName callback)
    {
                url = StaticClass.API_PATH +"test/getListCustomTestHeader";

                StringRequest request=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        ArrayList<TestList> listTest=new ArrayList<>();
                        TestList test;
                        JSONArray jarry;
                        JSONObject jobj = null;


                        try {
                            jobj = new JSONObject(response);
                            // The reply is an object whose listTestCustomHeader array is parsed
                            // into TestList items, the same type getAllTestNameList returns.
                            jarry = jobj.getJSONArray("listTestCustomHeader");


                            for (int i=0;i<jarry.length();i++)
                            {
                                jobj=jarry.getJSONObject(i);

                                test=new TestList();
                                test.testCustomHeaderId = jobj.getInt("testCustomHeaderId");
                                test.testCustomDetailId = jobj.getInt("testCustomDetailId");
                                test.userId = jobj.getInt("userId");
                                // The per-attempt tallies (attempted, skipped, wrong, right and
                                // total) are read as sent. They are not checked for consistency.
                                test.totalAttempted = jobj.getInt("totalAttempted");
                                test.totalSkipped = jobj.getInt("totalSkipped");
                                test.totalWrong = jobj.getInt("totalWrong");
                                test.totalRight = jobj.getInt("totalRight");
                                test.totalQuest = jobj.getInt("totalQuest");
                                // The server's testName is stored in title, the field
                                // getAllTestNameList fills from title, so both kinds of list
                                // expose their name the same way.
                                test.title = jobj.getString("testName");
                                test.crtDT = jobj.getString("crtDT");
                                // submitDT is read with getString, so a test that was never
                                // submitted may hold the string "null" if the server sends a JSON
                                // null.
                                test.submitDT=jobj.getString("submitDT");

                                listTest.add(test);

                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                            Log.d(StaticClass.tag_data,   "Error in getListCustomTestHeader in catch block : "+ e.getMessage());
                        }

                        // Delivered even when parsing stopped early. An empty list can mean no
                        // custom tests or a malformed reply.
                        callback.onSuccess(listTest);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(StaticClass.tag_error,  "in getListCustomTestHeader in ResponseModel.ErrorListener "+error.getMessage());
                        callback.onError(error);

                    }
                }){
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError
                    {
                        HashMap<String,String> headers=new  HashMap<String,String>();
                        headers.put("Authorization",StaticClass.BEARER+ MySharedPref.getToken(_context));
                        headers.put("devicename", Build.MANUFACTURER);
                        headers.put("devicemodel", Build.MODEL);
                        headers.put("apilevel", Integer.toString(Build.VERSION.SDK_INT));
                        headers.put("Content-Type", "application/json");
                        headers.put("uuid", Settings.Secure.getString(_context.getContentResolver(),
                                Settings.Secure.ANDROID_ID));
                        return headers;
                    }
                };
                // Like every method here, it returns right after queuing. The callback fires later
                // on the main thread.
                _requesetQueue.add(request);
    }
}
