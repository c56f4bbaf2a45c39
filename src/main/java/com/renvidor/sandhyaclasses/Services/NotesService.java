/*
 * Wraps three POST endpoints under the server's notes path: one fetches full notes for a course,
 * sub-course, chapter and topic, one fetches the same list without note bodies and images, and one
 * saves feedback text for a note. Each method builds a JSON body and queues a Volley StringRequest
 * on this instance's own queue. The parsed result goes to a caller-supplied callback, so it
 * arrives asynchronously after the method has returned. Every request carries a bearer token from
 * MySharedPref plus device headers, and both are read when Volley sends the request.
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
import com.renvidor.sandhyaclasses.Interface.IServerCallbackNotes;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackString;
import com.renvidor.sandhyaclasses.Models.Notes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotesService {
    /**
     * Used to create the queue and again at send time to read the stored token and the ANDROID_ID.
     */
    private Context _context;

    private RequestQueue _requestQueue;
    /**
     * Set in the constructor to the API root plus "notes/"; each method appends its endpoint name
     * to it.
     */
    private String API=null;
    /**
     * Overwritten by every call but read only while a StringRequest is being built, so a request
     * already queued keeps the address it was built with.
     */
    private String url="";
    public NotesService(Context  context)
    {
        API= StaticClass.API_PATH+ "notes/";
        this._context=context;
        // Each NotesService instance starts its own Volley queue, so requests from different
        // instances are not shared or ordered together.
        this._requestQueue= Volley.newRequestQueue(_context);
    }

    /**
     * POSTs the four ids as courseId, subCourseId, chapterId and topicId, then passes every note
     * in the response's listNotes array to onSuccess, including its body text and image name.
     */
    public void getNotesByID(int courseId, int subCouId, int chapterId, int topicId, final IServerCallbackNotes iServerCallbackNotes)
    {
        url=API+"getNotes_byMultiParam";

        //build parameters
        JSONObject jsonObjSend = new JSONObject();
        // If a put fails, the error is logged and the request is still sent with only the keys
        // added before the failure.
        try {
            jsonObjSend.put("courseId", courseId);
            jsonObjSend.put("subCourseId", subCouId);
            jsonObjSend.put("chapterId", chapterId);
            jsonObjSend.put("topicId", topicId);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(StaticClass.tag_error, "in getNotesByID"+ e.getMessage());
        }

        //request to get data from Server
        StringRequest serverRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Built fresh for each response, so an empty listNotes array gives the callback an
                // empty list rather than null.
                ArrayList<Notes> listNotes=new ArrayList<>();
                // Any JSONException, such as a missing key or a wrong type, ends the loop, but
                // onSuccess below still runs with the notes parsed so far. For example, a bad
                // third element yields a list of two, and a body without listNotes yields an empty
                // list.
                try {
                    JSONObject jsonObj =  new JSONObject(response);

                    //Fatch data
                    JSONArray jsonArray= jsonObj.getJSONArray("listNotes");
                    for(int cnt=0;cnt<jsonArray.length();cnt++)
                    {
                        JSONObject jsonObj2= jsonArray.getJSONObject(cnt);

                        Notes objNotes=new Notes();
                        objNotes.notesId =jsonObj2.getInt("notesId");
                        objNotes.courseId =jsonObj2.getInt("courseId");
                        objNotes.subCourseId =jsonObj2.getInt("subCourseId");
                        objNotes.chapterId =jsonObj2.getInt("chapterId");
                        objNotes.topicId =jsonObj2.getInt("topicId");
                        objNotes.title=jsonObj2.getString("title");
                        objNotes.notesData =jsonObj2.getString("notesData");
                        // The number is not read from the server; it is the 1-based position in
                        // the server's array order, so element 0 gets 1 and element 4 gets 5.
                        objNotes.notesNo =cnt+1;
                        objNotes.imgName =jsonObj2.getString("imgName");
                        objNotes.userId =jsonObj2.getInt("userId");
                        objNotes.userId=jsonObj2.getInt("userId");
                        // The JSON key "isBookmarked" fills the field spelled isbookmarked.
                        objNotes.isbookmarked =jsonObj2.getBoolean("isBookmarked");
                        listNotes.add(objNotes);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                //Return - Response of success
                iServerCallbackNotes.onSuccess(listNotes);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures go here; parse failures never reach onError.
                iServerCallbackNotes.onError(error);
            }
        }){
            @Override
            public byte[] getBody() throws AuthFailureError {
                // Sends the JSON text built before the request, encoded with the platform default
                // charset.
                return jsonObjSend.toString().getBytes();
            };

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap();
                // Volley asks for headers when it performs the request, so the token stored at
                // that moment is the one sent.
                params.put("Authorization", StaticClass.BEARER + MySharedPref.getToken(_context));
                params.put("devicename", Build.MANUFACTURER);
                params.put("devicemodel", Build.MODEL);
                params.put("apilevel", Integer.toString(Build.VERSION.SDK_INT));
                // The device's ANDROID_ID is sent under the header name uuid.
                params.put("uuid", Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID));
                return params;
            }

            @Override
            public String getBodyContentType()
            {
                // Without this override StringRequest would declare a form-encoded body, although
                // the body is JSON text.
                return "application/json";
            }
        };
        _requestQueue.add(serverRequest);
    }

    /**
     * Sends the same body as getNotesByID to a different endpoint. Parsing skips notesData and
     * imgName, so those fields keep whatever Notes sets them to when it is constructed.
     */
    public void getNotesIDs_ByIDs(int courseId, int subCouId, int chapterId, int topicId, final IServerCallbackNotes iServerCallbackNotes)
    {
        url=API+"getNotesIDs_byMultiParam";

        //build parameters
        JSONObject jsonObjSend = new JSONObject();
        try {
            jsonObjSend.put("courseId", courseId);
            jsonObjSend.put("subCourseId", subCouId);
            jsonObjSend.put("chapterId", chapterId);
            jsonObjSend.put("topicId", topicId);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(StaticClass.tag_error, "in getNotesByID"+ e.getMessage());
        }

        //request to get data from Server
        StringRequest serverRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                ArrayList<Notes> listNotes=new ArrayList<>();
                try {
                    JSONObject jsonObj =  new JSONObject(response);

                    //Fatch data
                    JSONArray jsonArray= jsonObj.getJSONArray("listNotes");
                    for(int cnt=0;cnt<jsonArray.length();cnt++)
                    {
                        JSONObject jsonObj2= jsonArray.getJSONObject(cnt);

                        Notes objNotes=new Notes();
                        objNotes.notesId =jsonObj2.getInt("notesId");
                        objNotes.courseId =jsonObj2.getInt("courseId");
                        objNotes.subCourseId =jsonObj2.getInt("subCourseId");
                        objNotes.chapterId =jsonObj2.getInt("chapterId");
                        objNotes.topicId =jsonObj2.getInt("topicId");
                        objNotes.title=jsonObj2.getString("title");
                        // Numbered the same way as in getNotesByID: 1-based by array position.
                        objNotes.notesNo =cnt+1;
                        objNotes.userId =jsonObj2.getInt("userId");
                        objNotes.isbookmarked =jsonObj2.getBoolean("isBookmarked");
                        listNotes.add(objNotes);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                //Return - Response of success
                iServerCallbackNotes.onSuccess(listNotes);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                iServerCallbackNotes.onError(error);
            }
        }){
            @Override
            public byte[] getBody() throws AuthFailureError {
                return jsonObjSend.toString().getBytes();
            };

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap();
                params.put("Authorization", StaticClass.BEARER + MySharedPref.getToken(_context));
                params.put("devicename", Build.MANUFACTURER);
                params.put("devicemodel", Build.MODEL);
                params.put("apilevel", Integer.toString(Build.VERSION.SDK_INT));
                params.put("uuid", Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID));
                return params;
            }

            @Override
            public String getBodyContentType()
            {
                return "application/json";
            }
        };
        _requestQueue.add(serverRequest);
    }



    /**
     * POSTs the feedback text under the key notesData together with notesId. The callback receives
     * "s", "f" or the literal string "null".
     */
    public void saveNotesFeedback(int notesId, String noteFeebback, final IServerCallbackString iServerCallbackString)
    {
        url=API+ "saveNotesFeedback";

        //build parameters
        JSONObject jsonObjSend = new JSONObject();
        try {
            jsonObjSend.put("notesId", notesId);
            jsonObjSend.put("notesData", noteFeebback);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(StaticClass.tag_error, "in saveNotesFeedback"+ e.getMessage());
        }

        //request to get data from Server
        StringRequest serverRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Starts empty so that a parse failure falls through to the check below. For
                // example, a body that is not JSON leaves "", and {"msg":"ok"} leaves "ok"; both
                // are then replaced by "null".
                String serverResponse="";
                try {
                    JSONObject jsonObj =  new JSONObject(response);

                    //Fatch data
                    serverResponse= jsonObj.getString("msg");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                //Validate server response
                //if value of serverResponse is not as per excepted then add custom message to the serverResponse
                if(!serverResponse.equals("s") && !serverResponse.equals("f"))
                    serverResponse="null";

                //Return - Response of success
                iServerCallbackString.onSucess(serverResponse);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures bypass the "s"/"f" check and go straight to onError.
                iServerCallbackString.onError(error);
            }
        }){
            @Override
            public byte[] getBody() throws AuthFailureError {
                return jsonObjSend.toString().getBytes();
            };

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap();
                params.put("Authorization", StaticClass.BEARER + MySharedPref.getToken(_context));
                params.put("devicename", Build.MANUFACTURER);
                params.put("devicemodel", Build.MODEL);
                params.put("apilevel", Integer.toString(Build.VERSION.SDK_INT));
                params.put("uuid", Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID));
                return params;
            }

            @Override
            public String getBodyContentType()
            {
                return "application/json";
            }
        };
        _requestQueue.add(serverRequest);
    }
}
