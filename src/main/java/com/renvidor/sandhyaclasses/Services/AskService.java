/*
 * Sends the app's question-and-answer calls to a REST API through one Volley queue, and turns each
 * JSON reply into model objects or a message for a caller-supplied callback. Every method builds
 * its URL from StaticClass.API_PATH, attaches the same bearer-token and device headers, enqueues
 * the request and returns at once. The result arrives later through onSucess/onSuccess or onError.
 * Posting methods copy fields of an Ask or AskAns into a JSON body, and fetching methods parse
 * named arrays or objects back into Ask and AskAns instances. The url and id fields are shared by
 * every call made on one instance.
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
import com.renvidor.sandhyaclasses.Interface.IServerCallbackAsk;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackAskAns;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackListAsk;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackString;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackStringInt;
import com.renvidor.sandhyaclasses.Models.Ask;
import com.renvidor.sandhyaclasses.Models.AskAns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is tied to one Context, which is used to build the queue and, when each request is
 * sent, to read the token and the device id.
 */
public class AskService {
    private Context _context;
    /**
     * Each method rewrites url before building its request. The string is handed to the
     * StringRequest constructor at that moment, so a later call overwriting it does not redirect a
     * request already queued.
     */
    private String url = "";
    private RequestQueue _requestQueue;
    String msg="";
    /**
     * Holds the last askId or askAnsId parsed by saveQuest or saveUserAns and is never reset
     * between calls. If a reply cannot be parsed, the callback receives whatever an earlier reply
     * left here, or 0 on a fresh instance.
     */
    int id=0;

    public AskService(Context context)
    {
        this._context=context;
        // Volley.newRequestQueue creates and starts a queue with its own worker threads, so each
        // AskService instance owns a separate queue. Replies and errors from it are delivered back
        // on the main thread.
        this._requestQueue = Volley.newRequestQueue(_context);
    }

    /**
     * Posts a new question whose body holds userId, courseId, subCourseId and quest from askData.
     * On a readable reply the callback receives the server's msg and the new askId.
     */
    public void saveQuest(final Ask askData, final IServerCallbackStringInt callbackAsk)
    {
        url = StaticClass.API_PATH + "ask" + "/saveAsk";

        final JSONObject jsonAdd = new JSONObject();
        // If a put fails, the request is still sent with whatever keys were added before the
        // failure.
        try {
            jsonAdd.put("userId",askData.userId);
            jsonAdd.put("courseId",askData.courseId);
            jsonAdd.put("subCourseId",askData.subCourseId);
            jsonAdd.put("quest",askData.quest);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(StaticClass.tag_data , "in saveQuest" + e.getMessage());
        }

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(StaticClass.tag_data , "saveQuest response : " + response);
                String responseMsg;
                try {
                    // The reply is expected as an object with askId and msg; for example
                    // {"askId":42,"msg":"Saved"} gives onSucess("Saved", 42). If askId is missing
                    // or the reply is not JSON, responseMsg becomes null and id keeps its earlier
                    // value. If askId parses but msg is missing, id already holds the new value
                    // while the message is null.
                    JSONObject jsonObject = new JSONObject(response);
                    id =jsonObject.getInt("askId");
                    responseMsg = jsonObject.getString("msg");

                } catch (JSONException e) {
                    e.printStackTrace();
                    responseMsg = null;
                }
                // onSucess runs for unreadable replies too, so a null message is how a caller
                // tells them apart. onError is reached only through Volley's error listener, for
                // network failures, timeouts or non-2xx statuses.
                callbackAsk.onSucess(responseMsg,id);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(StaticClass.tag_data , "saevQuest_Response.ErrorListener" + error.getMessage());
                callbackAsk.onError(error);
            }
        })
        {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // The JSON built before enqueueing is sent as the raw body, and getBodyContentType
                // below labels it application/json.
                return jsonAdd.toString().getBytes();

            }
            // Volley calls getHeaders when it performs the request, so the token is read from
            // MySharedPref at send time rather than when the method was called. apilevel carries
            // SDK_INT as text, for example "30", and uuid carries Settings.Secure.ANDROID_ID.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // below line we have passed method getToken in which we are passing token stored in in our SharedPreferences
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", StaticClass.BEARER + MySharedPref.getToken(_context));
                // Only this request also sets Content-Type in the header map; the other posting
                // methods declare it through getBodyContentType alone.
                headers.put("Content-Type","application/json");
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
     * Fetches one page of question summaries for a course, passing every filter as a query
     * parameter.
     */
    public void getListQuestOnly_byCourseId(int courseId, int pageNo, int pageSize, int userId, int subCourseId, String mode , final IServerCallbackListAsk callbackAsk)
    {
        // Values are joined by plain string concatenation. For example courseId 3, pageNo 1,
        // pageSize 10, userId 7, subCourseId 2 and mode "all" give
        // ...?courseId=3&pageNo=1&pageSize=10&userId=7&subCourseId=2&mode=all.
        url = StaticClass.API_PATH + "ask" + "/getQuestTitleOnly_byCourseId?courseId=" + courseId
                + "&pageNo=" + pageNo
                + "&pageSize=" + pageSize
                + "&userId=" + userId
                + "&subCourseId=" + subCourseId
                + "&mode=" + mode;

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(StaticClass.tag_data , response);
                ArrayList<Ask> listAsk = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Rows come from the listQuestTitle array, and each row must carry every key
                    // read below, because getInt and getString throw on a missing key.
                    JSONArray jsonArray = jsonObject.getJSONArray("listQuestTitle");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject row = jsonArray.getJSONObject(i);
                        Ask askListModel = new Ask();
                        askListModel.askId = row.getInt("askId");
                        askListModel.userId = row.getInt("userId");
                        askListModel.username = row.getString("username");
                        askListModel.courseId = row.getInt("courseId");
                        askListModel.courseName = row.getString("courseName");
                        askListModel.subCourseId = row.getInt("subCourseId");
                        askListModel.subCourseName = row.getString("subCourseName");
                        // getString turns a JSON null into the text "null", so this test maps both
                        // a null title and the literal string "null" to an empty string. imgPath
                        // and userPic get no such mapping and can arrive as "null".
                        if(row.getString("title").equals("null"))
                            askListModel.title = "";
                        else
                        askListModel.title = row.getString("title");
                        if(row.getString("quest").equals("null"))
                            askListModel.quest = "";
                        else
                        askListModel.quest = row.getString("quest");
                        askListModel.imgPath = row.getString("imgPath");
                        askListModel.qLike = row.getInt("qLike");
                        // The server key qUnlike maps to the model field qDisLike;
                        // questLike_DisLike_byUserId_AskId uses the same pairing when sending.
                        askListModel.qDisLike = row.getInt("qUnlike");
                        askListModel.crtDT =  row.getString("crtDT");
                        askListModel.modDT = row.getString("modDT");
                        askListModel.totalAns =  row.getInt("totalAns");
                        askListModel.userPic =  row.getString("userPic");

                        listAsk.add(askListModel);
                    }
                } catch (JSONException e) {
                    // A bad row stops the loop, but rows already added stay in listAsk. For
                    // example, if row 3 of 5 lacks totalAns, the callback receives rows 1 and 2
                    // only.
                    e.printStackTrace();
                    Log.d(StaticClass.tag_error , "Error in solutionList in catch block : " + e.getMessage());
                }

                // onSuccess is called even when parsing failed, so an empty list can mean either
                // no questions or an unreadable reply.
                callbackAsk.onSuccess(listAsk);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(StaticClass.tag_error , "in solutionList in ResponseModel.ErrorListener " + error.getMessage() );
                callbackAsk.onError(error);
            }
        }) {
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

    /**
     * Loads one question from the ask object of the reply. Unlike the list call, title and quest
     * are copied as given, so a JSON null arrives as "null", and courseName, totalAns and userPic
     * are never filled here.
     */
    public void getAsk_byAskId(int askId, final IServerCallbackAsk callbackAsk)
    {
        url= StaticClass.API_PATH + "ask/getAsk_byAskId?askId=" + askId;

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Ask ask = new Ask();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jObj = jsonObject.getJSONObject("ask");

                    ask.askId = jObj.getInt("askId");
                    ask.userId = jObj.getInt("userId");
                    ask.username = jObj.getString("username");
                    ask.courseId = jObj.getInt("courseId");
                    ask.subCourseId = jObj.getInt("subCourseId");
                    ask.subCourseName = jObj.getString("subCourseName");
                    ask.title = jObj.getString("title");
                    ask.quest = jObj.getString("quest");
                    ask.qLike = jObj.getInt("qLike");
                    ask.qDisLike = jObj.getInt("qUnlike");
                    ask.imgPath = jObj.getString("imgPath");
                    ask.crtDT = jObj.getString("crtDT");
                    ask.modDT = jObj.getString("modDT");

                } catch (JSONException e) {
                    // On a parse failure the Ask keeps the fields set before the failing key,
                    // keeps defaults for the rest, and is still passed to onSucess.
                    e.printStackTrace();
                    Log.d(StaticClass.tag_error, "Error in solutionList in catch block : " + e.getMessage());
                }
                callbackAsk.onSucess(ask);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(StaticClass.tag_error, "in solutionList in ResponseModel.ErrorListener " + error.getMessage());
                callbackAsk.onError(error);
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

    /**
     * Posts an answer to a question. The model's ansImg is sent under the key imgPath, while
     * getUserAnsList_byAskId reads it back from ansImg. Reply handling mirrors saveQuest, reading
     * askAnsId instead of askId into the same shared id field.
     */
    public void saveUserAns(final AskAns askAnsData, final IServerCallbackStringInt callback)
    {
        url = StaticClass.API_PATH + "ask" + "/saveAskAns";

        final JSONObject jsonAdd = new JSONObject();
        try {
            jsonAdd.put("askId",askAnsData.askId);
            jsonAdd.put("userId",askAnsData.userId);
            jsonAdd.put("ans",askAnsData.ans);
            jsonAdd.put("imgPath",askAnsData.ansImg);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(StaticClass.tag_data , "in saveUserAns" + e.getMessage());
        }

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Test4" , "saveUserAns response : " + response);
                String responseMsg;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    id =jsonObject.getInt("askAnsId");
                    responseMsg = jsonObject.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                    responseMsg = null;
                }
                // A null message means the reply could not be parsed. id then keeps whatever the
                // last successful parse on this instance stored, from either save method.
                callback.onSucess(responseMsg,id);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(StaticClass.tag_data , "saveUserAns_Response.ErrorListener" + error.getMessage());
                callback.onError(error);
            }
        })
        {
            @Override
            public byte[] getBody() throws AuthFailureError {
                return jsonAdd.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // below line we have passed method getToken in which we are passing token stored in in our SharedPreferences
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
     * Lists the answers to one question from the listAskAns array. If a row is bad, the rows
     * parsed before it are still delivered; if the reply is unreadable, the list is empty.
     */
    public void getUserAnsList_byAskId(int askId, final IServerCallbackAskAns callback)
    {
        url=StaticClass.API_PATH + "ask" +  "/getAskUserAns_byAskId?askId=" + askId;
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            ArrayList<AskAns> listAskAns = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject.getJSONArray("listAskAns");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject row = jsonArray.getJSONObject(i);
                    AskAns askAnsModel = new AskAns();
                    askAnsModel.askId = row.getInt("askId");
                    askAnsModel.userId = row.getInt("userId");
                    askAnsModel.username = row.getString("username");
                    askAnsModel.askAnsId = row.getInt("askAnsId");
                    askAnsModel.ans = row.getString("ans");
                    askAnsModel.ansImg = row.getString("ansImg");
                    askAnsModel.crtDT = row.getString("crtDT");

                    listAskAns.add(askAnsModel);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.d("testingLog", "Error in getUserAnsList_byAskId in catch block : " + e.getMessage());
            }

            // As with the question list, success is reported after every reply Volley delivers,
            // including ones that failed to parse.
            callback.onSuccess(listAskAns);
        }
    }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e("testingLog", "in getUserAnsList_byAskId in ResponseModel.ErrorListener " + error.getMessage());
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


    /**
     * Sends the like and dislike values held in ask for ask.userId and ask.askId, with qDisLike
     * placed under the key qUnlike. The callback gets the server's msg, or an empty string when
     * the reply lacks msg or is not JSON.
     */
    public void questLike_DisLike_byUserId_AskId(final Ask ask ,final IServerCallbackString callback)
    {
        url = StaticClass.API_PATH + "ask" + "/saveLike";

        final JSONObject jsonAdd = new JSONObject();
        try {
            jsonAdd.put("userId",ask.userId);
            jsonAdd.put("askId",ask.askId);
            jsonAdd.put("qLike",ask.qLike);
            jsonAdd.put("qUnlike",ask.qDisLike);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(StaticClass.tag_data , "in QuestLike_DisLike_byUserId_AskId" + e.getMessage());
        }

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(StaticClass.tag_data , "QuestLike_DisLike_byUserId_AskId response : " + response);
                // This local msg hides the field of the same name, which stays untouched by this
                // method.
                String msg="";
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    msg = jsonObject.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onSucess(msg);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(StaticClass.tag_data , "QuestLike_DisLike_byUserId_AskId.ErrorListener" + error.getMessage());
                callback.onError(error);
            }
        })
        {
            @Override
            public byte[] getBody() throws AuthFailureError {
                return jsonAdd.toString().getBytes();

            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // below line we have passed method getToken in which we are passing token stored in in our SharedPreferences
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


}
