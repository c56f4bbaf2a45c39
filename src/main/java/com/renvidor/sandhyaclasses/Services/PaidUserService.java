/*
 * Reports a finished payment to the server's paidUser endpoint so that the purchase of a plan
 * detail is recorded. savePaidUser copies the Payment fields, the plan detail id and the coupon
 * code into a JSON body. It POSTs that body through this instance's Volley queue with the bearer
 * token and device headers, and passes the server's msg string to the callback asynchronously.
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
import com.renvidor.sandhyaclasses.Interface.IServerCallbackString;
import com.renvidor.sandhyaclasses.Models.Payment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaidUserService {
    private Context context;
    private RequestQueue _requesetQueue;
    private String url="";
    /**
     * Fixed when the object is created; url is overwritten per call and read only while a request
     * is built.
     */
    private String API= StaticClass.API_PATH+ "paidUser/";
    public PaidUserService(Context  context)
    {
        this.context=context;
        // Each instance starts its own Volley queue.
        this._requesetQueue= Volley.newRequestQueue(context);
    }


    /**
     * objPayment is dereferenced at once, so it must not be null. A null couponCode leaves the
     * couponCode key out of the body, because Android's JSONObject.put removes the mapping when
     * the value is null.
     */
    public void savePaidUser(final Payment objPayment, int planDetailId, String couponCode, final IServerCallbackString iServerCallbackString)
    {
        url=API+ "savePaidUser";

        //build parameters
        JSONObject jsonObjSend = new JSONObject();

        // A failed put is logged and the request is still sent with the keys added before the
        // failure.
        try {

            jsonObjSend.put("couponCode", couponCode);
            jsonObjSend.put("planDetailId", planDetailId);
            jsonObjSend.put("payStatus", objPayment.payStatus);
            jsonObjSend.put("orderId", objPayment.orderId);
            jsonObjSend.put("txnId",objPayment.txnId);
            jsonObjSend.put("paymentId", objPayment.paymentId);
            jsonObjSend.put("token",objPayment.token);
            jsonObjSend.put("amount",objPayment.amount);

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(StaticClass.tag_error, "in savePaidUser"+ e.getMessage());
        }

        //request to get data from Server
        StringRequest serverRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The whole response body is logged under tag_data before it is parsed.
                Log.d(StaticClass.tag_data, response);
                // Unlike the notes feedback call, msg is not checked here: the callback gets the
                // raw msg, or "" when the body is not JSON or has no msg key.
                String serverResponse="";
                try {
                    JSONObject jsonObj =  new JSONObject(response);

                    //Fatch data
                    serverResponse= jsonObj.getString("msg");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                //Return - Response of success
                iServerCallbackString.onSucess(serverResponse);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures go to onError; parse failures still reach onSucess.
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
                // Read when Volley sends the request, so the token stored at that time is used.
                params.put("Authorization", StaticClass.BEARER + MySharedPref.getToken(context));
                params.put("devicename", Build.MANUFACTURER);
                params.put("devicemodel", Build.MODEL);
                params.put("apilevel", Integer.toString(Build.VERSION.SDK_INT));
                params.put("uuid", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
                return params;
            }

            @Override
            public String getBodyContentType()
            {
                // Declares the body as JSON; StringRequest would otherwise declare form encoding.
                return "application/json";
            }
        };
        _requesetQueue.add(serverRequest);
    }

}
