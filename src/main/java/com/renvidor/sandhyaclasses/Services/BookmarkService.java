/*
 * Saves and loads bookmarks over the REST API under the bookmark/ path, using a Volley queue owned
 * by the instance. saveBookmark posts an id and a type as JSON and reports the server's msg.
 * getBookmark fetches one bookmark object and fills its lists of video sub-topics and notes. Both
 * attach the bearer token and device headers, read when Volley sends the request, and both answer
 * only through the supplied callback.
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
import com.renvidor.sandhyaclasses.Interface.IServerCallbackBookmark;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackString;
import com.renvidor.sandhyaclasses.Models.Bookmark;
import com.renvidor.sandhyaclasses.Models.Notes;
import com.renvidor.sandhyaclasses.Models.SubTopic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookmarkService {
    /**
     * Fixed in the constructor as API_PATH plus "bookmark/", so each method only appends its
     * endpoint name.
     */
    private String API = null;
    private Context _context;
    /**
     * Rewritten by each call before its request is built; a queued request keeps the URL it was
     * constructed with.
     */
    private String url= "";
    private RequestQueue _requestQueue;

    public BookmarkService(Context context) {
        this.API= StaticClass.API_PATH + "bookmark/";
        _context=context;
        _requestQueue = Volley.newRequestQueue(_context);
    }

    /**
     * The body keys are "Id", with a capital I, and "bookmarkType". For example, id 15 and type
     * "video" produce a body holding Id 15 and bookmarkType "video".
     */
    public void saveBookmark(int id, String bookmarkType, final IServerCallbackString callback)
    {
        final JSONObject jsonAdd = new JSONObject();
       url=API + "saveBookmark";
        try{
            jsonAdd.put("Id", id);
            jsonAdd.put("bookmarkType", bookmarkType);

        } catch (JSONException e){
            e.printStackTrace();
            Log.d(StaticClass.tag_error , "in saveBookmark" + e.getMessage());

        }

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Starts empty, so a reply without msg, or one that is not JSON, reaches onSucess
                // as "" rather than null.
                String responseString="";
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    responseString = jsonObject.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onSucess(responseString);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are passed straight to the callback without logging.
                callback.onError(error);
            }
        }){
            @Override
            public byte[] getBody() throws AuthFailureError {
                return jsonAdd.toString().getBytes();

            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", StaticClass.BEARER + MySharedPref.getToken(_context));
                headers.put("devicename", Build.MANUFACTURER);
                headers.put("devicemodel", Build.MODEL);
                headers.put("apilevel", Integer.toString(Build.VERSION.SDK_INT));
                headers.put("uuid", Settings.Secure.getString(_context.getContentResolver(),
                        Settings.Secure.ANDROID_ID));
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        _requestQueue.add(request);
    }

    /**
     * Takes no id, and the URL has no query parameters, so the token and device headers are the
     * only caller-specific data sent. The reply must hold a bookmark object with bookmarkId,
     * userId, id and bookmarkType beside optional listVideo and listNotes arrays.
     */
    public void getBookmark( final IServerCallbackBookmark callback) {
        url = API + "getBookmark";
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Bookmark bookmark = new Bookmark();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject row = jsonObject.getJSONObject("bookmark");

                    bookmark.bookmarkId =row.getInt("bookmarkId");
                    bookmark.userId =row.getInt("userId");
                    bookmark.id=row.getInt("id");
                    bookmark.bookmarkType=row.getString("bookmarkType");
                    // listVideo is created before its try block, so a failure part-way keeps the
                    // sub-topics parsed so far; if the third video lacks videoTime, the list keeps
                    // the first two. The inner catch swallows any exception, including a missing
                    // listVideo key, without logging, and parsing goes on to the notes.
                    bookmark.listVideo = new ArrayList<SubTopic>();
                    try {

                        JSONArray videoArray = row.getJSONArray("listVideo");
                        for (int j = 0; j < videoArray.length(); j++) {
                            SubTopic topicSubModel = new SubTopic();
                            JSONObject videoObject = videoArray.getJSONObject(j);
                            topicSubModel.topicSubId = videoObject.getInt("topicSubId");
                            topicSubModel.topicId = videoObject.getInt("topicId");
                            topicSubModel.topicSubName = videoObject.getString("topicSubName");
                            topicSubModel.topicVideoUrl = videoObject.getString("topicVideoUrl");
                            topicSubModel.videoTime =  videoObject.getString("videoTime");
                            topicSubModel.detail =  videoObject.getString("detail");
                            bookmark.listVideo.add(topicSubModel);
                        }
                    } catch (Exception ex) {
                    }

                    try {
                        // Assigned first inside its try, so once this point is reached listNotes
                        // is non-null even when the reply has no listNotes array.
                        bookmark.listNotes = new ArrayList<Notes>();
                        JSONArray notesArray = row.getJSONArray("listNotes");
                        for (int j = 0; j < notesArray.length(); j++) {
                            Notes notesModel = new Notes();
                            JSONObject notesObject = notesArray.getJSONObject(j);

                            notesModel.notesId = notesObject.getInt("notesId");
                            notesModel.chapterId = notesObject.getInt("chapterId");
                            notesModel.topicId = notesObject.getInt("topicId");
                            notesModel.imgName = notesObject.getString("imgName");
                            notesModel.title = notesObject.getString("title");
                            notesModel.notesData = notesObject.getString("notesData");
                            bookmark.listNotes.add(notesModel);
                        }
                    } catch (Exception ex) {
                    }

                } catch (JSONException e) {
                    // Reached when the bookmark object or one of its four scalar keys is missing.
                    // Both lists are then left as Bookmark sets them at construction, and the
                    // partly filled object still goes to onSuccess.
                    e.printStackTrace();
                    Log.d("logcatData" , e.getMessage());
                }
                // Runs after every reply Volley delivers, so the callback alone cannot tell an
                // empty bookmark from an unreadable reply.
                callback.onSuccess(bookmark);
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        })

        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                /*  below line we have passed method getToken in which we are passing token stored in in our SharedPreferences */
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", StaticClass.BEARER + MySharedPref.getToken(_context));
                headers.put("devicename", Build.MANUFACTURER);
                headers.put("devicemodel", Build.MODEL);
                headers.put("apilevel", Integer.toString(Build.VERSION.SDK_INT));
                headers.put("uuid", Settings.Secure.getString(_context.getContentResolver(),
                        Settings.Secure.ANDROID_ID));
                return headers;
            }
        };
        _requestQueue.add(request);


    }

}
