/*
 * Reads subscription plans from the server's planMaster endpoints using authenticated GET
 * requests. getPlans turns the nested listPlan response into PlanMaster objects, each holding its
 * list of PlanMasterDetails. getPayableAmt_byPlanDetailIdCouponCode asks the server what one plan
 * detail costs after a coupon is applied. Both methods queue Volley requests on this instance's
 * queue and report through callbacks. Parse failures still reach onSuccess with whatever was
 * filled in, while network failures go to onError.
 */
package com.renvidor.sandhyaclasses.Services;

import android.content.Context;
import android.net.Uri;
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
import com.renvidor.sandhyaclasses.Interface.IServerCallbackPlanMaster;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackPlanMasterDetails;
import com.renvidor.sandhyaclasses.Models.PlanMaster;
import com.renvidor.sandhyaclasses.Models.PlanMasterDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlanMasterService {
    private Context context;
    private RequestQueue _requesetQueue;
    private String url="";
    /**
     * Only the bare API root is stored, so each method appends its full "planMaster/..." path.
     */
    private String API= StaticClass.API_PATH;
    public PlanMasterService(Context  context)
    {
        this.context=context;
        // Each instance starts its own Volley queue.
        this._requesetQueue= Volley.newRequestQueue(context);
    }

    public void getPlans(final IServerCallbackPlanMaster callbackPlanMaster)
    {
        url=API+ "planMaster/getPlans";

        // A GET with no body, so only the headers are overridden below.
        StringRequest serverRequest=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                ArrayList<PlanMaster> listPlanMaster=new ArrayList<>();
                // On a JSONException the callback still gets the plans completed earlier. A plan
                // is added only after all of its details are parsed, so a failure in the second
                // plan's third detail leaves a list of one plan.
                try {
                    JSONObject jsonObj =  new JSONObject(response);
                    JSONArray jsonArrayPlanMaster= jsonObj.getJSONArray("listPlan");
                    for(int cntPlan=0;cntPlan<jsonArrayPlanMaster.length();cntPlan++){
                        JSONObject jsonObjPlanMaster= jsonArrayPlanMaster.getJSONObject(cntPlan);
                        PlanMaster objPlanMaster=new PlanMaster();
                        JSONObject jsonObjPlanHeader=jsonObjPlanMaster.getJSONObject("planHeader");
                        objPlanMaster.planHeaderId=jsonObjPlanHeader.getInt("planHeaderId");
                        objPlanMaster.userId=jsonObjPlanHeader.getInt("userId");
                        objPlanMaster.planName=jsonObjPlanHeader.getString("planName");
                        objPlanMaster.shortName=jsonObjPlanHeader.getString("shortName");

                        //--- fill PlanMastMasterDetails
                        JSONArray jsonArrayPlanDetails=jsonObjPlanMaster.getJSONArray("listPlanDetail");
                        // A fresh list for each plan, filled in the server's array order; an empty
                        // listPlanDetail array leaves it empty rather than null.
                        objPlanMaster.listPlanDetail=new ArrayList<>();
                        for(int cntPlanDet=0;cntPlanDet<jsonArrayPlanDetails.length();cntPlanDet++){
                            JSONObject jsonObjPlanDet=jsonArrayPlanDetails.getJSONObject(cntPlanDet);
                            PlanMasterDetails objPlanMasterDetail=new PlanMasterDetails();
                            objPlanMasterDetail.planDetailId=jsonObjPlanDet.getInt("planDetailId");
                            objPlanMasterDetail.planHeaderId=jsonObjPlanDet.getInt("planHeaderId");
                            objPlanMasterDetail.planDetailName=jsonObjPlanDet.getString("planDetailName");
                            objPlanMasterDetail.totalMonth=jsonObjPlanDet.getInt("totalMonth");
                            // Prices are read with getInt, which truncates a fractional JSON
                            // number, so 99.5 would become 99.
                            objPlanMasterDetail.price=jsonObjPlanDet.getInt("price");
                            objPlanMasterDetail.discAmt=jsonObjPlanDet.getInt("discAmt");
                            objPlanMasterDetail.netPrice=jsonObjPlanDet.getInt("netPrice");
                            objPlanMasterDetail.strValidUptoDT=jsonObjPlanDet.getString("strValidUptoDT");
                            objPlanMasterDetail.planDesc=jsonObjPlanDet.getString("planDesc");
                            objPlanMasterDetail.active=jsonObjPlanDet.getBoolean("active");
                            objPlanMasterDetail.userId=jsonObjPlanDet.getInt("userId");

                            //fill planDetails list
                            objPlanMaster.listPlanDetail.add(objPlanMasterDetail);
                        }

                        listPlanMaster.add(objPlanMaster);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Logged under the literal tag "Error", not StaticClass.tag_error.
                    Log.d("Error", "Error in getPlans in catch block : "+ e.getMessage());
                }

                //Return - Response of success
                callbackPlanMaster.onSuccess(listPlanMaster);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error", "in getPlans in ResponseModel.ErrorListener "+ error.getMessage());
                callbackPlanMaster.onError(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap();
                // Read when Volley sends the request, so the token stored at that moment is used.
                params.put("Authorization", StaticClass.BEARER + MySharedPref.getToken(context));
                params.put("devicename", Build.MANUFACTURER);
                params.put("devicemodel", Build.MODEL);
                params.put("apilevel", Integer.toString(android.os.Build.VERSION.SDK_INT));
                params.put("uuid", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
                return params;
            }
        };

        _requesetQueue.add(serverRequest);
    }

    /**
     * Sends the plan detail id and coupon in the query string and gives the callback a
     * PlanMasterDetails holding the server's msg and the price, discount and net price.
     */
    public void getPayableAmt_byPlanDetailIdCouponCode(int planDetailId, String couponCode, final IServerCallbackPlanMasterDetails  iServerCallbackPlanMasterDetails)
    {
        // coupon code is user input, so it is encoded before going into the query string
        url=API+ "planMaster/getPayableAmt_byPlanDetailIdCouponCode?planDetailId=" + planDetailId + "&couponCode="+ Uri.encode(couponCode);

        StringRequest serverRequest=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Always passed to onSuccess, even when parsing fails part-way.
                PlanMasterDetails planMasterDetails=new PlanMasterDetails();
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // msg is read before planDetail, so a body such as {"msg":"invalid"} with no
                    // planDetail still delivers the message, while price, discAmt and netPrice
                    // keep their defaults.
                    planMasterDetails.msg= jsonObj.getString("msg");

                    //planMaster details
                    JSONObject jsonObjPlanDet=jsonObj.getJSONObject("planDetail");
                    planMasterDetails.price=jsonObjPlanDet.getInt("price");
                    planMasterDetails.discAmt=jsonObjPlanDet.getInt("discAmt");
                    planMasterDetails.netPrice=jsonObjPlanDet.getInt("netPrice");
                } catch(JSONException e){
                    e.printStackTrace();
                }

                //Return - Response of success
                iServerCallbackPlanMasterDetails.onSuccess(planMasterDetails);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only network and HTTP failures reach onError.
                iServerCallbackPlanMasterDetails.onError(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap();
                params.put("Authorization", StaticClass.BEARER + MySharedPref.getToken(context));
                params.put("devicename", Build.MANUFACTURER);
                params.put("devicemodel", Build.MODEL);
                params.put("apilevel", Integer.toString(Build.VERSION.SDK_INT));
                params.put("uuid", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
                return params;
            }
        };

        // The request captures the url built above, so a later call that overwrites url does not
        // change it.
        _requesetQueue.add(serverRequest);
    }

}
