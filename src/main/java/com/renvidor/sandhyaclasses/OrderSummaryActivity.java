/*
 * Shows the order summary for a plan passed in the launching intent, lets the user apply a coupon,
 * and then takes payment or records a free order. onCreate fills the price rows and wires two
 * buttons. The coupon dialog asks PlanMasterService for the discounted amount, then updates the
 * payable text and cupconCode. The billing button either builds a zero-amount Payment directly or
 * starts an Instamojo payment whose listener parses the result into a Payment. Both paths end in
 * savepaidUser, which posts the record with the stored coupon and opens PaymentDetailsActivity on
 * success. The payable amount is read back from tv_payableAmount, so that text view is the shared
 * price state.
 */
package com.renvidor.sandhyaclasses;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Common.MySharedPref;
import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackPlanMasterDetails;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackString;
import com.renvidor.sandhyaclasses.Models.Payment;
import com.renvidor.sandhyaclasses.Models.PlanMasterDetails;
import com.renvidor.sandhyaclasses.Services.PaidUserService;
import com.renvidor.sandhyaclasses.Services.PlanMasterService;

import instamojo.library.InstamojoPay;
import instamojo.library.InstapayListener;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSummaryActivity extends AppCompatActivity {

    private TextView
            tv_planName,
            tv_totalMonth,
            tv_price,
            tv_totalPrice,
            tv_vaildUpto,
            tv_couponDiscount,
            tv_applyCoupon,
            tv_payableAmount,
            tv_appliedCoupon,
            netPrice,
            btn_enterBillingDetails;
    private LinearLayout monthLayout;
    private Bundle bundle;
    private Context context = this;
    private PlanMasterDetails planMasterDetails;
    private ProgressDialog progressDialog;
    /**
     * Rebuilt by initListener right before each payment start, so every payment attempt gets a
     * fresh callback.
     */
    private InstapayListener listener;
    /**
     * Coupon code the server accepted, or null when none applies; it is sent with the paid-user
     * record in savepaidUser.
     */
    private String cupconCode = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_summary);
        //Progress Dialog
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("");
        progressDialog.setMessage("Please wait....");
        // Not cancelable, so the back key cannot hide the dialog while a request is in flight;
        // every callback dismisses it itself.
        progressDialog.setCancelable(false);

       monthLayout =  findViewById(R.id.ll_order_summery_monthLayout);

        //Get Extra
        planMasterDetails = (PlanMasterDetails) getIntent().getExtras().getSerializable("planMasterDetails");
        //Toolbar
        Toolbar _tbPreviousExam = findViewById(R.id.tb_OrderSummaryActivity);
        setSupportActionBar(_tbPreviousExam);
        _tbPreviousExam.setTitleTextColor(getResources().getColor(R.color.white));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Order Summary");

        tv_planName = findViewById(R.id.tv_order_summary_planDetailName);
        tv_totalMonth = findViewById(R.id.tv_order_summary_totalMonth);
        tv_price = findViewById(R.id.tv_order_summary_price);
        tv_totalPrice = findViewById(R.id.tv_order_summary_totalPrice);
        tv_vaildUpto = findViewById(R.id.tv_order_summary_vaildupto);
        tv_couponDiscount = findViewById(R.id.tv_order_summary_couponDiscount);
        tv_applyCoupon = findViewById(R.id.tv_order_summary_apply_coupen_code);
        tv_payableAmount = findViewById(R.id.tv_order_summary_payablePrice);
        btn_enterBillingDetails = findViewById(R.id.tv_order_summary_enterBillingDetails);
        tv_appliedCoupon = findViewById(R.id.tv_order_summary_couponCodeApplied);
        netPrice = findViewById(R.id.tv_order_summary_netPrice);

        //set value
        tv_planName.setText(planMasterDetails.planDetailName);
        // The month row appears only for a positive month count; zero or negative hides the whole
        // row.
        if (planMasterDetails.totalMonth>0){
            monthLayout.setVisibility(View.VISIBLE);
            tv_totalMonth.setText(Integer.toString(planMasterDetails.totalMonth));
        }else {
            monthLayout.setVisibility(View.GONE);
        }

        // Prices are ints shown with a fixed ".00" suffix, e.g. 500 becomes "500.00".
        tv_price.setText(Integer.toString(planMasterDetails.price)+".00");

        // With a discount the list price is struck through and netPrice becomes the total and
        // payable amount; e.g. price 500, netPrice 400 shows "500.00" struck, then "400.00" twice.
        if (planMasterDetails.discAmt>0){
            netPrice.setVisibility(View.VISIBLE);
            netPrice.setText(Integer.toString(planMasterDetails.netPrice)+".00");
            tv_price.setPaintFlags(tv_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tv_price.setTextColor(context.getResources().getColor(R.color.black));
            tv_price.setTextSize(15);
            tv_totalPrice.setText(Integer.toString(planMasterDetails.netPrice)+".00");
            tv_payableAmount.setText(Integer.toString(planMasterDetails.netPrice)+".00");
        }else {
            netPrice.setVisibility(View.GONE);
            tv_price.setText(Integer.toString(planMasterDetails.price)+".00");
            tv_totalPrice.setText(Integer.toString(planMasterDetails.price)+".00");
            tv_payableAmount.setText(Integer.toString(planMasterDetails.price)+".00");
        }

        tv_vaildUpto.setText(planMasterDetails.strValidUptoDT);
        // The coupon discount row starts at 0.00 until the server accepts a coupon.
        tv_couponDiscount.setText(Integer.toString(0)+".00");

        tv_applyCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialogCouponCodeAppy();
            }
        });

        btn_enterBillingDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The displayed payable text decides the path: "0.00", reached when a coupon
                // brings netPrice to 0, records a free order without the payment gateway.
                if (tv_payableAmount.getText().equals("0.00")){
                  Payment payment = new Payment();
                  payment.amount = "0";
                  // Order and payment ids carry the applied-coupon label so the free order can be
                  // traced to its coupon.
                  payment.orderId = "free by using "+tv_appliedCoupon.getText();
                  payment.paymentId = "free by using "+tv_appliedCoupon.getText();
                  payment.payStatus = "success";
                  payment.txnId = "";
                  savepaidUser(payment);
                }else {
                    // Otherwise the amount sent to Instamojo is exactly the payable text, e.g.
                    // "400.00", and the purpose is "planName-planDetailName".
                    callInstamojoPay(
                            StaticClass.email,
                            MySharedPref.getMobileNo(context),
                            tv_payableAmount.getText().toString(),
                            planMasterDetails.planName + "-" + planMasterDetails.planDetailName,
                            MySharedPref.getUsername(context));

                }

            }
        });

    }

    /**
     * Opens a dialog with a coupon field; pressing apply asks the server for the discounted price
     * of this plan detail and updates the discount, payable amount and cupconCode from the reply.
     */
    private void openDialogCouponCodeAppy() {
        // Runs only when StaticClass.showToastwhenNoInternetAvailableBoolean returns true;
        // otherwise nothing opens.
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            LayoutInflater inflater1 = LayoutInflater.from(context);
            View dialogView = inflater1.inflate(R.layout.custom_dialog_with_edittext, null);
            builder.setView(dialogView);

            final EditText et_coupenCode = dialogView
                    .findViewById(R.id.et_custom_dialog_coupenCode);

            Button btn_ApplyCode = dialogView.findViewById(R.id.btn_custom_dialog_ApplycoupenCode);

            final AlertDialog alertDialog = builder.create();
            alertDialog.show();
            btn_ApplyCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressDialog.show();
                    final int id = planMasterDetails.planDetailId;
                    final String couponCode = et_coupenCode.getText().toString();

                    PlanMasterService service = new PlanMasterService(context);
                    // The server computes the discount from the plan detail id and the typed code;
                    // the screen does no arithmetic of its own.
                    service.getPayableAmt_byPlanDetailIdCouponCode(id, couponCode, new IServerCallbackPlanMasterDetails() {
                        @Override
                        public void onSuccess(PlanMasterDetails details) {
                            progressDialog.dismiss();
                            // A msg of "s" means the code was accepted: discAmt and netPrice from
                            // the reply replace the displayed values and the dialog closes at
                            // once.
                            if (details.msg.equals("s")) {
                                tv_couponDiscount.setText( Integer.toString(details.discAmt)+".00");
                                tv_payableAmount.setText( Integer.toString(details.netPrice)+".00");
                                cupconCode = couponCode;
                                alertDialog.dismiss();

                            } else {
                                // Any other msg is shown as the field error, and the payable
                                // amount returns to the total price row, e.g. back to "400.00".
                                et_coupenCode.setError(details.msg);
                                tv_couponDiscount.setText(Integer.toString(0)+".00");
                                // without a coupon the plan's own price is payable again
                                tv_payableAmount.setText(tv_totalPrice.getText());
                                cupconCode = null;
                                // The dialog stays open 3000 ms so the error text can be read
                                // before it closes.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        alertDialog.dismiss();
                                    }
                                },3000);

                            }

                            // The reply's discAmt then sets the stored code regardless of msg:
                            // below 1 clears it, above 0 keeps the typed code.
                            if (details.discAmt<1){
                                cupconCode = null;
                            }else if (details.discAmt>0){
                                cupconCode = couponCode;
                            }

                            // The label changes only when a code is stored, so a rejected code
                            // leaves the previous label text in place.
                            if (cupconCode !=null)
                                tv_appliedCoupon.setText(cupconCode);
                        }

                        @Override
                        public void onError(VolleyError error) {
                            // On a network error the prices and stored coupon keep their current
                            // values.
                            progressDialog.dismiss();
                            Toast.makeText(context, R.string.errorTag, Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            });
        }
    }

    /**
     * Posts the payment with the plan detail id and current cupconCode; a reply of "s" opens the
     * receipt screen, "f" shows a dialog with support contact and ids, and any other reply only
     * closes the progress dialog.
     */
    private void savepaidUser(final Payment payment){
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)){
            //Save paiduser
            progressDialog.dismiss();
            PaidUserService service = new PaidUserService(context);
            service.savePaidUser(payment, planMasterDetails.planDetailId, cupconCode, new IServerCallbackString() {
                @Override
                public void onSucess(String response) {
                    progressDialog.dismiss();
                    Log.d(StaticClass.tag_data, "savePaidUser response - " + response);
                    String message;
                    if (response.equals("s")) {
                        Intent intent = new Intent(context, PaymentDetailsActivity.class);
                        intent.putExtra("payment", payment);
                        // NO_HISTORY keeps the receipt screen off the back stack once the user
                        // leaves it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivity(intent);

                    } else if (response.equals("f")) {
                        // The payment and order ids are repeated in the message so the user can
                        // quote them to support after a failed save.
                        message = "Something went wrong, please call: "
                                + MySharedPref.getContactSuuportNo(context)
                                + ".\n"
                                + "Please note down these details which is given below"
                                + "\n"
                                + "Payment ID: " + payment.paymentId
                                + "\n"
                                + "Order ID  : " + payment.orderId
                                + "\n"
                                + "           Thanku              ";
                        openDialodForViewPlan("Alert", message);
                    }

                }

                @Override
                public void onError(VolleyError error) {
                    // VolleyError may carry no message, so an empty string is logged instead.
                    String msg = error.getMessage();
                    if (msg == null){
                        msg = "";
                    }
                    Log.d(StaticClass.tag_data, "savePaidUser error response - "+msg);
                    progressDialog.dismiss();
                    Toast.makeText(context, R.string.errorTag, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves the same as the back key.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    //payment Methods

    private void callInstamojoPay(String email, final String phone, final String amount, final String purpose, final String buyername) {
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)){
            try {
                InstamojoPay pay = new InstamojoPay();
                // The InstamojoPay receiver is registered for this intent filter before start so
                // it can receive the payment result.
                IntentFilter filter = new IntentFilter("ai.devsupport.instamojo");
                registerReceiver(pay, filter);
                JSONObject pay_object = new JSONObject();
                pay_object.put("email",email);
                pay_object.put("phone", phone);
                pay_object.put("purpose", purpose); //purpose
                pay_object.put("amount", amount);
                pay_object.put("name", buyername);
                // Asks the gateway to send both an SMS and an email to the buyer.
                pay_object.put("send_sms", true);
                pay_object.put("send_email", true);

                initListener();
                pay.start(this,pay_object,listener);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the callback: success parses the gateway reply into a Payment and saves it, failure
     * shows the reason in a dialog.
     */
    private void initListener() {
        listener = new InstapayListener() {
            @Override
            public void onSuccess(String response) {
                Log.d(StaticClass.tag_data, "instamojo success response - "+response);
                // Response is a ':'-separated list of key=value parts
                String[] res = response.split(":");
                Payment payment = new Payment();
                // A part without "=" makes indexOf return -1, so substring(0) keeps the whole
                // part.
                payment.payStatus = res[0].substring(res[0].indexOf("=")+1);
                payment.orderId = res[1].substring(res[1].indexOf("=")+1);
                payment.txnId = res[2].substring(res[2].indexOf("=")+1);
                payment.paymentId = res[3].substring(res[3].indexOf("=")+1);
                payment.token = res[4].substring(res[4].indexOf("=")+1);
                // The amount comes from the screen, not the gateway reply.
                payment.amount = tv_payableAmount.getText().toString();
                savepaidUser(payment);

            }

            @Override
            public void onFailure(int code, String reason) {
                Log.d(StaticClass.tag_data, "instamojo failure - code  - "+Integer.toString(code)+ " reson - "+reason);


            // The gateway's reason text is shown to the user with a retry hint.
            openDialodForViewPlan("Payment Failed", reason + "!\n Please try again.");

            }
        };
    }

    //Open dialog
    private void openDialodForViewPlan(final String title, final String planDetails) {
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            LayoutInflater inflater1 = LayoutInflater.from(context);
            View dialogView = inflater1.inflate(R.layout.custom_dialog_textview, null);
            TextView tv_planName = dialogView.findViewById(R.id.tv_custom_dialog_planName);
            TextView tv_planDetails = dialogView.findViewById(R.id.tv_custom_dialog_planDetails);
            TextView tv_cancelButton = dialogView.findViewById(R.id.tv_custom_dialog_okButton);


            tv_planDetails.setText(planDetails);
            tv_planName.setText(title);
            final AlertDialog alertDialog = builder.create();
            // The transparent window background lets the custom layout's own shape show.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.setView(dialogView);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

            alertDialog.show();
            tv_cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
        }

    }



}
