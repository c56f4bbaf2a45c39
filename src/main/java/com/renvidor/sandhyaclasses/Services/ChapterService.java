/*
 * Fetches chapter and topic lists from the server and turns the JSON replies into Chapter, Topic
 * and ChapterWithTopics objects. Each public method builds a GET URL from the base path and wraps
 * it in a Volley StringRequest that carries a bearer token and device headers. It then adds the
 * request to the instance's queue and returns at once. Parsing happens later in the response
 * listener, which hands the result to the caller's callback. The queue, the base path and the last
 * built URL are shared by all methods, and the context passed to the constructor is kept for token
 * and device-id lookups.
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
import com.renvidor.sandhyaclasses.Interface.IServerCallbackListChapter;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackListChapterWithTopic;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackListTopic;
import com.renvidor.sandhyaclasses.Models.Chapter;
import com.renvidor.sandhyaclasses.Models.ChapterWithTopics;
import com.renvidor.sandhyaclasses.Models.Topic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChapterService {
    private Context _context;
    /**
     * One Volley queue per ChapterService, created in the constructor; every method adds its
     * request here and returns immediately, so results arrive only through the callbacks.
     */
    private RequestQueue _requesetQueue;
    /**
     * Holds the most recently built endpoint and is overwritten by each call; a request already
     * created keeps the string it was given, so a later call does not redirect it.
     */
    private String url = "";
    /**
     * Base path copied from StaticClass.API_PATH in the constructor; every endpoint here is this
     * prefix plus a relative path and query string.
     */
    String API;

    public ChapterService(Context context) {
        this._context = context;
        API = StaticClass.API_PATH;
        // The context must stay usable for the life of this object: it builds the queue here and
        // is read again in each getHeaders for the stored token and the device id.
        _requesetQueue = Volley.newRequestQueue(_context);
    }

    /**
     * Requests the chapters of one sub-course and hands them to the callback as Chapter objects.
     * The id is appended to the query string unchanged, e.g. 12 gives subCourseId=12.
     */
    public void getAllChapter(final IServerCallbackListChapter serverCallbackListChapter, int subcourseId) {
        url = API + "chapter/getListChapter_bySubCourseId?subCourseId="+subcourseId;

        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ArrayList<Chapter> listChapter = new ArrayList<>();
                        try {
                            // The body must be a bare JSON array; an object or other text throws
                            // at this line and the list stays empty.
                            JSONArray jsonArray = new JSONArray(response);
                            for(int i=0; i<jsonArray.length(); i++) {
                                JSONObject chapter = jsonArray.getJSONObject(i);
                                Chapter c = new Chapter();
                                // Each get call throws when its key is missing or cannot be
                                // converted, which jumps to the catch and stops the loop; chapters
                                // already added stay in the list. With five entries where the
                                // third lacks authorName, the callback gets two chapters.
                                c.chapterId = chapter.getInt("chapterId");
                                c.chapterName = chapter.getString("chapterName");
                                c.chapterNo = chapter.getString("chapterNo");
                                c.courseId = chapter.getInt("courseId");
                                c.subCourseId = chapter.getInt("subCourseId");
                                c.authorName = chapter.getString("authorName");
                                listChapter.add(c);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d(StaticClass.tag_error, "Error in getAllChapter in catch block : "+ e.getMessage());
                        }
                        // This runs after the try and also after the catch, so parse failures
                        // still report success with an empty or partial list; onError is used only
                        // for Volley errors.
                        serverCallbackListChapter.onSuccess(listChapter);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(StaticClass.tag_error, "in getAllChapter in ResponseModel.ErrorListener " + error.getMessage());
                // Network failures, timeouts and HTTP error statuses reported by Volley arrive
                // here, and the callback gets the original VolleyError.
                serverCallbackListChapter.onError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", StaticClass.BEARER + MySharedPref.getToken(_context));
                params.put("devicename", Build.MANUFACTURER);
                params.put("devicemodel", Build.MODEL);
                params.put("apilevel", Integer.toString(Build.VERSION.SDK_INT));
                params.put("uuid", Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID));
                return params;
            }
        };
        _requesetQueue.add(request);
    }

    /**
     * Same request and parsing as getAllChapter, against a different endpoint that also receives
     * testType=PT in the query; the test type is fixed and cannot be passed by the caller.
     */
    public void getAllChapter_byTestType(final IServerCallbackListChapter serverCallbackListChapter, int subcourseId) {
        url = API + "chapter/getListChapter_bySubCourseIdTestType?subCourseId="+subcourseId+"&testType=PT";
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ArrayList<Chapter> listChapter = new ArrayList<>();
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            for(int i=0; i<jsonArray.length(); i++) {
                                JSONObject chapter = jsonArray.getJSONObject(i);
                                Chapter c = new Chapter();
                                c.chapterId = chapter.getInt("chapterId");
                                c.chapterName = chapter.getString("chapterName");
                                c.chapterNo = chapter.getString("chapterNo");
                                c.courseId = chapter.getInt("courseId");
                                c.subCourseId = chapter.getInt("subCourseId");
                                c.authorName = chapter.getString("authorName");
                                listChapter.add(c);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d(StaticClass.tag_error, "Error in getAllChapter in catch block : "+ e.getMessage());
                        }
                        // As in getAllChapter, a JSON error still ends in onSuccess with whatever
                        // chapters were read before it.
                        serverCallbackListChapter.onSuccess(listChapter);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(StaticClass.tag_error, "in getAllChapter_byTestType in ResponseModel.ErrorListener " + error.getMessage());
                serverCallbackListChapter.onError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", StaticClass.BEARER + MySharedPref.getToken(_context));
                params.put("devicename", Build.MANUFACTURER);
                params.put("devicemodel", Build.MODEL);
                params.put("apilevel", Integer.toString(Build.VERSION.SDK_INT));
                params.put("uuid", Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID));
                return params;
            }
        };
        _requesetQueue.add(request);
    }

    /**
     * Fetches the topics of one chapter. Unlike the chapter calls, the body is a JSON object and
     * the topics sit under the key listTopic.
     */
    public void getAllTopic(final IServerCallbackListTopic serverCallbackTopic, int chapterId) {
        url = API + "topic/getTopic_byChapterId?chapterId="+chapterId;
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Logs the whole raw response before parsing.
                        Log.d(StaticClass.tag_error, "response value from getAllTopic: " + response);
                        ArrayList<Topic> listTopic = new ArrayList<>();
                        try {
                            JSONObject jo = new JSONObject(response);

                            // A missing listTopic key throws here, so the callback gets an empty
                            // list.
                            JSONArray jsonArray = jo.getJSONArray("listTopic");

                            for(int i=0; i<jsonArray.length(); i++) {
                                JSONObject topic = jsonArray.getJSONObject(i);
                                Topic c = new Topic();
                                // Seven fields are required per topic; a topic missing any of them
                                // ends the loop, and the topics read before it are kept.
                                c.topicId = topic.getInt("topicId");
                                c.subCourseId = topic.getInt("subCourseId");
                                c.chapterId = topic.getInt("chapterId");
                                c.subCourseName = topic.getString("subCourseName");
                                c.topicName = topic.getString("topicName");
                                c.iconName = topic.getString("iconName");
                                c.userId = topic.getInt("userId");
                                listTopic.add(c);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d(StaticClass.tag_error, "Error in getAllTopic in catch block : "+ e.getMessage());
                        }
                        // Called even after a JSON error, so an empty list can mean either that
                        // there are no topics or that the response could not be read.
                        serverCallbackTopic.onSuccess(listTopic);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(StaticClass.tag_error, "in getAllTopic in ResponseModel.ErrorListener " + error.getMessage());
                serverCallbackTopic.onError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", StaticClass.BEARER + MySharedPref.getToken(_context));
                params.put("devicename", Build.MANUFACTURER);
                params.put("devicemodel", Build.MODEL);
                params.put("apilevel", Integer.toString(Build.VERSION.SDK_INT));
                params.put("uuid", Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID));
                return params;
            }
        };
        _requesetQueue.add(request);
    }

    /**
     * Fetches every chapter of a sub-course together with its topics in one request. The id comes
     * first and the callback second, the reverse of the other methods in this class.
     */
    public void getListChapterWithTopics_bySubCourseId(int subCourseId, final IServerCallbackListChapterWithTopic callback)
    {
        url = API + "topic/getListChatperWithTopic?subCourseId="+ subCourseId;
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ArrayList<ChapterWithTopics> listChapterWithTopics = new ArrayList<ChapterWithTopics>();
                try {
                    JSONObject jo = new JSONObject(response);

                    // Expected shape: an object whose listChapter array holds items of the form
                    // {chapter: {...}, listTopic: [...]}; both keys are required in each item.
                    JSONArray jsonArray = jo.getJSONArray("listChapter");

                    for(int i=0; i<jsonArray.length(); i++) {
                        ChapterWithTopics chapterWithTopics = new ChapterWithTopics();
                        JSONObject jsonTopics = jsonArray.getJSONObject(i);
                        JSONObject jsonChapter = jsonTopics.getJSONObject("chapter");
                        JSONArray jsonListTopics = jsonTopics.getJSONArray("listTopic");

                        Chapter c = new Chapter();
                        c.chapterId = jsonChapter.getInt("chapterId");
                        c.chapterName = jsonChapter.getString("chapterName");
                        c.chapterNo = jsonChapter.getString("chapterNo");
                        c.courseId = jsonChapter.getInt("courseId");
                        c.subCourseId = jsonChapter.getInt("subCourseId");
                        c.authorName = jsonChapter.getString("authorName");
                        // Only this parse reads isFree; the other chapter requests in this class
                        // do not set it.
                        c.isFree = jsonChapter.getBoolean("isFree");
                        chapterWithTopics.chapter = c;
                        ArrayList<Topic> listTopics = new ArrayList<>();
                        // Nested topics need only topicId, topicName, chapterId and iconName;
                        // their other fields are left unset.
                        for (int j=0; j<jsonListTopics.length(); j++){
                            JSONObject jsonTopic = jsonListTopics.getJSONObject(j);
                            Topic topic = new Topic();
                            topic.topicId = jsonTopic.getInt("topicId");
                            topic.topicName = jsonTopic.getString("topicName");
                            topic.chapterId = jsonTopic.getInt("chapterId");
                            topic.iconName = jsonTopic.getString("iconName");
                            listTopics.add(topic);
                        }
                        chapterWithTopics.listTopics = listTopics;
                        listChapterWithTopics.add(chapterWithTopics);
                    }
                    // This call is inside the try. On any JSONException onError runs instead.
                    callback.onSuccess(listChapterWithTopics);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d(StaticClass.tag_error, "Error in getListChapterWithTopics_bySubCourseId in catch block : "+ e.getMessage());
                    // Wrapping the JSONException gives the caller one error type from both failure
                    // paths, and no partial list is delivered.
                    callback.onError(new VolleyError(e));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(StaticClass.tag_error, "in getListChapterWithTopics_bySubCourseId in ResponseModel.ErrorListener " + error.getMessage());
                callback.onError(error);
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Same header set as the other requests in this class, read at send time.
                params.put("Authorization", StaticClass.BEARER + MySharedPref.getToken(_context));
                params.put("devicename", Build.MANUFACTURER);
                params.put("devicemodel", Build.MODEL);
                params.put("apilevel", Integer.toString(Build.VERSION.SDK_INT));
                params.put("uuid", Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID));
                return params;
            }
        };
        _requesetQueue.add(request);
    }
}
