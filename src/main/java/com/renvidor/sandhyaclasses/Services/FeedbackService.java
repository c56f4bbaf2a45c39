/*
 * Sends feedback to the server and loads feedback templates and contact details, using Volley
 * requests on a request queue owned by this instance. Each public method follows the same pattern:
 * it writes the endpoint into the shared url field, builds a StringRequest with an anonymous
 * subclass that supplies the JSON body and the device and authorization headers, and then enqueues
 * it. Results come back asynchronously through the caller's callback interface, with onError
 * receiving the VolleyError. The url and jsonArray fields are overwritten by each call, but each
 * request keeps its own copy of the values it needs, so overlapping calls do not disturb requests
 * already queued.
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
import com.renvidor.sandhyaclasses.Interface.IServerCalbackFeedback;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackFeedbackTemplate;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackString;
import com.renvidor.sandhyaclasses.Models.Feedback;
import com.renvidor.sandhyaclasses.Models.FeedbackTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackService {
    private Context _context;
    /**
     * Each FeedbackService gets its own queue, so every instance starts its own set of Volley
     * dispatch threads.
     */
    private RequestQueue _requesetQueue;
    /**
     * Holds the last endpoint any method built; a StringRequest takes the value in its
     * constructor, so later calls do not change requests already queued.
     */
    private String url = "";
    private String API = StaticClass.API_PATH;
    /**
     * Scratch array that saveFeedbackVideo fills and saveUserNotesFeedback resets; the requests
     * never read the field itself after construction.
     */
    private JSONArray jsonArray;

    public FeedbackService(Context c) {
        _context = c;
        // Volley.newRequestQueue creates and starts the queue, so requests added later are
        // dispatched right away.
        _requesetQueue = Volley.newRequestQueue(_context);
    }

    /**
     * Posts one free-text feedback as a JSON object and passes the server's reply, with its first
     * and last characters removed, to callback.onSucess.
     */
    public void saveFeedback(final Feedback feedback, final IServerCallbackString callback) {
        url = API + "feedback/saveFeedback";
        final JSONObject jsonAdd = new JSONObject();
        try {
            // If put fails, the error is only logged and the request still goes out with whatever
            // the object already holds, here an empty object.
            jsonAdd.put("feedback", feedback.feedback);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(StaticClass.tag_error,"in getNCRTNotes_byChapterId"+e.getMessage());
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // strip the first and last character (surrounding quotes) of the response
                        String res = response.substring(1, response.length() - 1);
                        // For example, a 4-character body "ok" including its quotes becomes the
                        // 2-character string ok; the body is assumed to be wrapped in one
                        // character on each side.
                        callback.onSucess(res);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error", "in getNCRTNotes_byChapterId in ResponseModel.ErrorListener " + error.getMessage());
                callback.onError(error);
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // The JSON text is encoded with the platform default charset, which on Android is
                // UTF-8.
                return jsonAdd.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The token is read from shared preferences when Volley asks for the headers at
                // dispatch time, not when saveFeedback is called.
                String auth = StaticClass.BEARER + MySharedPref.getToken(_context);
                headers.put("Authorization", auth);
                headers.put("devicename",  android.os.Build.MANUFACTURER);
                headers.put("devicemodel",  android.os.Build.MODEL);
                headers.put("Content-Type", "application/json");
                headers.put("apilevel", Integer.toString(android.os.Build.VERSION.SDK_INT));
                // ANDROID_ID identifies the device to the server; it is looked up again for every
                // request.
                headers.put("uuid", Settings.Secure.getString(_context.getContentResolver(),
                        Settings.Secure.ANDROID_ID));
                return headers;
            }

            @Override
            public String getBodyContentType() {
                // Overriding the body content type matters because Volley uses it, not the
                // Content-Type entry in the header map, when it writes the POST body.
                return "application/json";
            }
        };

        // The call returns at once; the listeners run later, and Volley delivers them on the main
        // thread.
        _requesetQueue.add(stringRequest);
    }
    /**
     * Fetches the single contact record and hands it to the callback as a Feedback object carrying
     * only contactusId and contactNo.
     */
    public void getContactDetails(final IServerCalbackFeedback callback) {
        url = API + "contactus/getContactDetail";

        StringRequest jsonRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The reply must be an object whose cDetail member holds both fields;
                            // getInt and getString throw if either is missing or has the wrong
                            // type.
                            JSONObject cDetailObj = new JSONObject(response).getJSONObject("cDetail");
                            Feedback contactDetail = new Feedback();
                            contactDetail.contactusId = cDetailObj.getInt("contactusId");
                            contactDetail.contactNo = cDetailObj.getString("contactNo");
                            callback.onSucces(contactDetail);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // When the body cannot be parsed, the error is only logged and neither
                            // onSucces nor onError runs, so the caller gets no reply at all.
                            Log.d(StaticClass.tag_error,"Error in getContactDetails in catch block : " + e.getMessage());
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error", "in getContactDetails in ResponseModel.ErrorListener " + error.getMessage());
                callback.onError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Same header set as the POST methods; a GET carries no body, so the Content-Type
                // entries only describe the expected format.
                Map<String, String> headers = new HashMap<>();
                String auth = StaticClass.BEARER +  MySharedPref.getToken(_context);
                headers.put("Authorization", auth);
                headers.put("devicename",  android.os.Build.MANUFACTURER);
                headers.put("devicemodel",  android.os.Build.MODEL);
                headers.put("Content-Type", "application/json");
                headers.put("apilevel", Integer.toString(android.os.Build.VERSION.SDK_INT));
                headers.put("uuid", Settings.Secure.getString(_context.getContentResolver(),
                        Settings.Secure.ANDROID_ID));
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };

        _requesetQueue.add(jsonRequest);
    }

    /**
     * Loads the feedback templates for one mode and always reports through onSuccess once a
     * response arrives, even if parsing fails.
     */
    public void getAllFeedbackByMode(int chapMode,final IServerCallbackFeedbackTemplate callback) {
        String mode = "";
        // Maps the numeric mode to the query code: 1 gives B, 2 gives G, 3 gives E, and any other
        // value leaves mode empty, so the query ends in "mode=".
        if(chapMode == 1){
            mode= "B";
        }else  if(chapMode == 2){
            mode= "G";
        }else  if(chapMode == 3){
            mode= "E";
        }
        // For example, chapMode 2 produces API + "feedback/getAllVideoFeedbackTemplate?mode=G".
        url = API + "feedback/getAllVideoFeedbackTemplate?mode="+mode;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ArrayList<FeedbackTemplate> feedbackList = new ArrayList<FeedbackTemplate>();
                        try {
                            // The reply must be an object with a listFeedbackTemp array; each
                            // element needs all five fields read below, or a JSONException stops
                            // the loop.
                            JSONArray array = new JSONObject(response).getJSONArray("listFeedbackTemp");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject json = array.getJSONObject(i);
                                FeedbackTemplate feedback = new FeedbackTemplate();
                                feedback.feedbackTemplateId = json.getInt("feedbackTemplateId");
                                feedback.template = json.getString("template");
                                feedback.mode = json.getString("mode");
                                feedback.userId = json.getInt("userId");
                                feedback.feedback = json.getString("feedback");
                                // Every template starts unchecked, so a list screen begins with
                                // nothing selected.
                                feedback.itemChecked = false;
                                feedbackList.add(feedback);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("testingLog", "Error in getAllFeedbackByMode in catch block : " + e.getMessage());
                        }
                        // After a parse error the list holds only the templates read before the
                        // failing element, possibly none, and is still passed to onSuccess.
                        callback.onSuccess(feedbackList);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("testingLog", "in getAllFeedbackByMode in ResponseModel.ErrorListener " + error.getMessage());
                callback.onError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // This GET sends no Content-Type entry, unlike the POST methods, since there is no
                // body.
                Map<String, String> headers = new HashMap<>();
                String auth = StaticClass.BEARER +  MySharedPref.getToken(_context);
                headers.put("Authorization", auth);
                headers.put("devicename",  android.os.Build.MANUFACTURER);
                headers.put("devicemodel",  android.os.Build.MODEL);
                headers.put("apilevel", Integer.toString(android.os.Build.VERSION.SDK_INT));
                headers.put("uuid",  Settings.Secure.getString(_context.getContentResolver(),
                        Settings.Secure.ANDROID_ID));
                return headers;
            }
        };
        _requesetQueue.add(stringRequest);
    }

    /**
     * Posts one rating entry per template as a JSON array, all tagged with the same subTopicId,
     * and reports the server's msg text.
     */
    public void saveFeedbackVideo(final ArrayList<FeedbackTemplate> feedbackTemplateList,final int subTopicId, final IServerCallbackString callback) {
        url = API + "feedback/saveUserVideoFeedback";
        // A fresh array per call keeps entries from an earlier call out of this request's body.
        jsonArray = new JSONArray();
        try {
            // An empty list sends the body [] with no entries.
            for (int i = 0; i < feedbackTemplateList.size(); i++) {
                JSONObject jsonAdd = new JSONObject();
                jsonAdd.put("feedbackTemplateId",feedbackTemplateList.get(i).feedbackTemplateId);
                jsonAdd.put("feedback",feedbackTemplateList.get(i).feedback);
                jsonAdd.put("rating",feedbackTemplateList.get(i).rating);
                jsonAdd.put("subTopicId",subTopicId);
                jsonArray.put(jsonAdd);
            }
        } catch (Exception e) {
            // If building any entry fails, the array keeps the entries added before it, and that
            // partial array is still sent.
            e.printStackTrace();
            Log.d(StaticClass.tag_error,"in saveFeedbackVideo"+e.getMessage());
        }

        // the request sends this call's array, whatever a later call puts in the field
        final JSONArray sentArray = jsonArray;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String res="";
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                             // A body that is not JSON or has no msg member leaves res as an empty
                             // string, and onSucess still runs with it.
                             res = jsonResponse.getString("msg");
                        } catch (JSONException e) { }
                        callback.onSucess(res);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error", "in saveFeedbackVideo in ResponseModel.ErrorListener " + error.getMessage());
                callback.onError(error);
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // Reads the captured array rather than the field, so the body is the one built by
                // this call.
                return sentArray.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                String auth = StaticClass.BEARER + MySharedPref.getToken(_context);
                headers.put("Authorization", auth);
                headers.put("devicename",  android.os.Build.MANUFACTURER);
                headers.put("devicemodel",  android.os.Build.MODEL);
                headers.put("Content-Type", "application/json");
                headers.put("apilevel", Integer.toString(android.os.Build.VERSION.SDK_INT));
                headers.put("uuid", Settings.Secure.getString(_context.getContentResolver(),
                        Settings.Secure.ANDROID_ID));
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };

        _requesetQueue.add(stringRequest);
    }

    /**
     * Posts one notes feedback object with the chosen template IDs, the notes ID and the free
     * text, and reports the server's msg text.
     */
    public void saveUserNotesFeedback(final FeedbackTemplate feedbackTemplateANDfeedback, final IServerCallbackString callback) {
        url = API + "feedback/saveUserNotesFeedback";
        jsonArray = new JSONArray();
        JSONObject jsonAdd = null;
        try {
            // The object is created before any put, so finalJsonAdd is never null even when a put
            // throws; only the fields set so far are sent.
            jsonAdd = new JSONObject();
            jsonAdd.put("feedbackTemplateIDs",feedbackTemplateANDfeedback.feedbackTemplateIDs);
            jsonAdd.put("notesId",feedbackTemplateANDfeedback.notesId);
            // With Android's JSONObject, putting a null value removes the key, so a null field is
            // left out of the body rather than sent as null.
            jsonAdd.put("feedback",feedbackTemplateANDfeedback.feedback);

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(StaticClass.tag_error,"in saveUserNotesFeedback"+e.getMessage());
        }
        // A final copy is needed because the anonymous request class can only capture effectively
        // final locals.
        final JSONObject finalJsonAdd = jsonAdd;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String res="";
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                             res = jsonResponse.getString("msg");
                        } catch (JSONException e) { }
                        // As in the other save methods, an unreadable reply still ends in onSucess
                        // with an empty string, not in onError.
                        callback.onSucess(res);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error", "in saveUserVideoFeedback in ResponseModel.ErrorListener " + error.getMessage());
                callback.onError(error);
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                return finalJsonAdd.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                String auth = StaticClass.BEARER + MySharedPref.getToken(_context);
                headers.put("Authorization", auth);
                headers.put("devicename",  android.os.Build.MANUFACTURER);
                headers.put("devicemodel",  android.os.Build.MODEL);
                headers.put("Content-Type", "application/json");
                headers.put("apilevel", Integer.toString(android.os.Build.VERSION.SDK_INT));
                headers.put("uuid", Settings.Secure.getString(_context.getContentResolver(),
                        Settings.Secure.ANDROID_ID));
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };

        _requesetQueue.add(stringRequest);
    }

    /**
     * Loads the templates for one feedback type, keeping only their ID and text, and always
     * reports through onSuccess once a response arrives.
     */
    public void getFeedbackTemplate_byFeedbackType(String fType,final IServerCallbackFeedbackTemplate callback) {
        // fType is appended to the query string as given, without URL encoding.
        url = API + "feedback/getFeedbackTemplate_byFtype?fType="+fType;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ArrayList<FeedbackTemplate> feedbackList = new ArrayList<FeedbackTemplate>();
                        try {
                            JSONArray array = new JSONObject(response).getJSONArray("listFeedbackTemp");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject json = array.getJSONObject(i);
                                FeedbackTemplate feedback = new FeedbackTemplate();
                                feedback.feedbackTemplateId = json.getInt("feedbackTemplateId");
                                feedback.template = json.getString("template");
                                // Only feedbackTemplateId and template are read here, so the mode,
                                // userId and feedback fields of each template stay at their
                                // defaults.
                                feedback.itemChecked = false;
                                feedbackList.add(feedback);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("testingLog", "Error in getAllNotesFeedbackTemplate in catch block : " + e.getMessage());
                        }
                        // A parse error leaves the templates read so far, possibly none, and they
                        // are still delivered through onSuccess.
                        callback.onSuccess(feedbackList);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("testingLog", "in getAllNotesFeedbackTemplate in ResponseModel.ErrorListener " + error.getMessage());
                callback.onError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                String auth = StaticClass.BEARER +  MySharedPref.getToken(_context);
                headers.put("Authorization", auth);
                headers.put("devicename",  android.os.Build.MANUFACTURER);
                headers.put("devicemodel",  android.os.Build.MODEL);
                headers.put("apilevel", Integer.toString(android.os.Build.VERSION.SDK_INT));
                headers.put("uuid",  Settings.Secure.getString(_context.getContentResolver(),
                        Settings.Secure.ANDROID_ID));
                return headers;
            }
        };
        _requesetQueue.add(stringRequest);
    }

    /**
     * Posts feedback on a subjective test, sending the Feedback's feedbackId as subjectiveTestId
     * together with the selected template IDs and the text.
     */
    public void saveUserSubjectiveTestFeedback(final Feedback feedback, final IServerCallbackString callback) {
        url = API + "feedback/saveUserTestSubjectiveFeedback";
        JSONObject jsonAdd = new JSONObject();
        try {
            jsonAdd = new JSONObject();
            // The server gets the ID under the name subjectiveTestId, while the model keeps it in
            // feedbackId.
            jsonAdd.put("subjectiveTestId",feedback.feedbackId);
            jsonAdd.put("feedbackTemplateIDs",feedback.feedbackTemplateIDs);
            jsonAdd.put("feedback",feedback.feedback);

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(StaticClass.tag_error,"in saveUserSubjectiveTestFeedback"+e.getMessage());
        }
        // Copied to a final local so the anonymous request can read it in getBody.
        final JSONObject finalJsonAdd = jsonAdd;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String res="";
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            res = jsonResponse.getString("msg");
                        } catch (JSONException e) { }
                        // A reply without a readable msg member gives onSucess an empty string.
                        callback.onSucess(res);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error", "in saveUserVideoFeedback in ResponseModel.ErrorListener " + error.getMessage());
                callback.onError(error);
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                return finalJsonAdd.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                String auth = StaticClass.BEARER + MySharedPref.getToken(_context);
                headers.put("Authorization", auth);
                headers.put("devicename",  android.os.Build.MANUFACTURER);
                headers.put("devicemodel",  android.os.Build.MODEL);
                headers.put("Content-Type", "application/json");
                headers.put("apilevel", Integer.toString(android.os.Build.VERSION.SDK_INT));
                headers.put("uuid", Settings.Secure.getString(_context.getContentResolver(),
                        Settings.Secure.ANDROID_ID));
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };

        _requesetQueue.add(stringRequest);
    }

    /**
     * Posts feedback on a previous exam question, sending feedbackId under the key prevExamQestId
     * with the template IDs and text.
     */
    public void savePrevExamQuestFeedback(final Feedback feedback, final IServerCallbackString callback) {
        url = API + "feedback/saveUserPrevExamFeedback";
        JSONObject jsonAdd = new JSONObject();
        try {
            jsonAdd = new JSONObject();
            // The key is spelled prevExamQestId, and the request uses that exact spelling.
            jsonAdd.put("prevExamQestId",feedback.feedbackId);
            jsonAdd.put("feedbackTemplateIDs",feedback.feedbackTemplateIDs);
            jsonAdd.put("feedback",feedback.feedback);

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(StaticClass.tag_error,"in saveUserSubjectiveTestFeedback"+e.getMessage());
        }
        final JSONObject finalJsonAdd = jsonAdd;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String res="";
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            res = jsonResponse.getString("msg");
                        } catch (JSONException e) { }
                        // Only a transport or HTTP failure reaches onError; any reply that arrives
                        // ends here, with res empty if msg could not be read.
                        callback.onSucess(res);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error", "in saveUserVideoFeedback in ResponseModel.ErrorListener " + error.getMessage());
                callback.onError(error);
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                return finalJsonAdd.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                String auth = StaticClass.BEARER + MySharedPref.getToken(_context);
                headers.put("Authorization", auth);
                headers.put("devicename",  android.os.Build.MANUFACTURER);
                headers.put("devicemodel",  android.os.Build.MODEL);
                headers.put("Content-Type", "application/json");
                headers.put("apilevel", Integer.toString(android.os.Build.VERSION.SDK_INT));
                headers.put("uuid", Settings.Secure.getString(_context.getContentResolver(),
                        Settings.Secure.ANDROID_ID));
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };

        // Queued like the others; the token and device headers are gathered only when the request
        // is dispatched.
        _requesetQueue.add(stringRequest);
    }
}
