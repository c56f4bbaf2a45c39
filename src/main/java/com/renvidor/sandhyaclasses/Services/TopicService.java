/*
 * Fetches the subtopics of one topic from the REST API through Volley and hands them to a
 * caller-supplied callback. The constructor captures the API base path and creates a request
 * queue. getTopicSub_byTopicId then builds a GET URL and attaches a bearer token plus device
 * headers. On success it parses the "listTopicSub" array into SubTopic objects; network failures
 * go to the callback's error path. Results arrive asynchronously, so callers must act inside the
 * callback.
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
import com.renvidor.sandhyaclasses.Interface.IServerCallbackListSubTopic;
import com.renvidor.sandhyaclasses.Models.SubTopic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance owns its own Volley queue, built from the context given to the constructor.
 */
public class TopicService {
    private Context _context;
    private RequestQueue _requesetQueue;
    /**
     * Overwritten on every call, so it only holds the most recently requested URL.
     */
    private String url = "";
    String API;

    public TopicService(Context c) {
        _context = c;
        API = StaticClass.API_PATH;
        _requesetQueue = Volley.newRequestQueue(_context);
    }

    /**
     * Returns as soon as the request is enqueued; the callback runs later, when Volley delivers
     * the response.
     */
    public void getTopicSub_byTopicId(int topicId, final IServerCallbackListSubTopic callback)
    {
        // For topicId 12 this yields API + "topic/getTopicSub_byTopicId?topicId=12".
        url = API + "topic/getTopicSub_byTopicId?topicId=" + topicId;
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(StaticClass.tag_data,response);
                // Created before parsing so the callback always gets a list, which is empty if the
                // array is empty or parsing fails on the first element.
                ArrayList<SubTopic> data = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("listTopicSub");
                    for (int i = 0 ; i < jsonArray.length() ; i++){
                        jsonObject = jsonArray.getJSONObject(i);
                        SubTopic s = new SubTopic();
                        s.chapterId = jsonObject.getInt("chapterId");
                        s.topicSubId = jsonObject.getInt("topicSubId");
                        s.subCourseId = jsonObject.getInt("subCourseId");
                        s.topicId = jsonObject.getInt("topicId");
                        s.topicSubName = jsonObject.getString("topicSubName");
                        s.topicVideoUrl = jsonObject.getString("topicVideoUrl");
                        s.userId = jsonObject.getInt("userId");
                        s.subtopicIcon = "null";
                        // Each typed getter throws JSONException on a missing or mistyped key,
                        // which aborts the rest of the loop.
                        s.isLocked = jsonObject.getBoolean("isLocked");
                        s.isBookmarked = jsonObject.getBoolean("isBookmarked");
                        s.videoTime = jsonObject.getString("videoTime");
                        s.detail = jsonObject.getString("detail");
                        data.add(s);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d(StaticClass.tag_data, "Error in getTopicSub_byTopicId in catch block : " + e.getMessage());
                }
                // Also reached after a parse failure, so the caller receives the subtopics parsed
                // before the bad element instead of an error.
                callback.onSuccess(data);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(StaticClass.tag_error, "in getTopicSub_byTopicId in ResponseModel.ErrorListener " + error.getMessage());
                callback.onError(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> header = new HashMap<String, String>();
                header.put("Authorization", StaticClass.BEARER + MySharedPref.getToken(_context));
                header.put("devicename", Build.MANUFACTURER);
                header.put("devicemodel", Build.MODEL);
                header.put("apilevel", Integer.toString(Build.VERSION.SDK_INT));
                header.put("uuid", Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID));
                return header;
            }
        };
        _requesetQueue.add(request);
    }
}
