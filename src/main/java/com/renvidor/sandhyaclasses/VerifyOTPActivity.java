/*
 * Confirms a phone number by one-time code, then logs in for an access token and opens class
 * selection. onCreate reads the mobile number and password from the launching intent and requests
 * a code at once. It also builds a local broadcast receiver that writes an incoming code into the
 * input field; the receiver is registered only between onResume and onPause. Tapping the verify
 * card sends the typed code, and an "s" reply saves the user details to shared preferences and
 * chains into getToken. getToken saves the returned token and starts ChooseClassActivity;
 * ResendOTP requests a fresh code and reports the reply in a toast.
 */
package com.renvidor.sandhyaclasses;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Common.MySharedPref;
import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Interface.IServerCalback_String_1_String_2;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackUser;
import com.renvidor.sandhyaclasses.Models.User;
import com.renvidor.sandhyaclasses.Retrofit_API.Services.IAccountApi;
import com.renvidor.sandhyaclasses.Retrofit_Model.loginPOJO;
import com.renvidor.sandhyaclasses.Services.AccountService;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class VerifyOTPActivity extends AppCompatActivity {

    /**
     * Holds the activity itself, used for service constructors, toasts, preferences and intents.
     */
    private Context context = VerifyOTPActivity.this;

    private AppCompatEditText _et_reg_otp;
    private BroadcastReceiver receiver;

    /**
     * Set to false when a code broadcast arrives and to true once the delayed write has put the
     * code into the field.
     */
    private boolean success = false;


    //external var
    String _mobileNo = null;
    String _pwd = null;
    /**
     * Stays 0 until verification succeeds, then carries the server's user id into the
     * ChooseClassActivity intent.
     */
    int _userId = 0;

    private ProgressDialog _progressDialog;

    //_______________ Permision Function ___________//

    protected boolean succeessPermission = false;
    protected String[] Permissions = {"android.permission.RECEIVE_SMS", "android.permission.SEND_SMS",
            "android.permission.READ_SMS"};

    //_______________ Permision Function End ___________//

    CardView cvVerifyOTP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);


        // One dialog is reused by the verify, resend and token requests; non-cancelable so the
        // user cannot dismiss it while a request runs.
        _progressDialog = new ProgressDialog(context);
        _progressDialog.setTitle("");
        _progressDialog.setMessage("Please wait....");
        _progressDialog.setCancelable(false);

         _et_reg_otp=(AppCompatEditText)findViewById(R.id.et_reg_otp);


        // getStringExtra returns null when an extra is absent, and both values are passed
        // unchecked to the code and token requests.
        _mobileNo = getIntent().getStringExtra("mobileNo");
        _pwd = getIntent().getStringExtra("pwd");

        // Runs on every creation of the activity, including recreation after a configuration
        // change, so each one sends another code request.
        sendOTP_byMobNo(_mobileNo);

        cvVerifyOTP = (CardView) findViewById(R.id.cvVerifyOTP);
        cvVerifyOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnVerifyOTP();
            }
        });

        //_______________ On GET OTP Function___________//
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // The same action string is the receiver's filter in onResume.
                if (intent.getAction().equalsIgnoreCase("otp")) {
                    final String message = intent.getStringExtra("otpCode");
                    success = false;
                    // onReceive runs on the main thread, so this Handler posts to the main looper
                    // and the runnable may update the view; the code appears 2000 ms after the
                    // broadcast.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            _et_reg_otp.setText(message);
                            success = true;
                        }
                    }, 2000);
                }

            }
        };
    }




    @Override
    protected void onPause() {
        super.onPause();
        // Paired with registration in onResume so the receiver is never registered twice and a
        // paused activity gets no broadcasts.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("otp"));


    }


    //_______________ Local Function___________//

    //otp
    private void sendOTP_byMobNo(String mobileNo) {

        // Both callbacks are empty, so the reply and any error of this first request are ignored;
        // ResendOTP is the path that reports results.
        AccountService accountService = new AccountService(context);
        accountService.resendOTP_byMobNo(mobileNo, new IServerCalback_String_1_String_2() {
            @Override
            public void onSucess(String data1, String data2) {
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    private void btnVerifyOTP() {

        // The request is sent only when this helper returns true; otherwise no dialog is shown and
        // nothing is sent.
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)){

            AccountService service = new AccountService(context);
            _progressDialog.show();
            service.verifyOTP_byMobileNo(_mobileNo, _et_reg_otp.getText().toString(), new IServerCallbackUser() {
                @Override
                public void onSucess(User data) {
                    _progressDialog.hide();
                    // Only a msg of "s" counts as success; any other value is treated as a wrong
                    // code. Preferences are written before the token is fetched, with role fixed
                    // to "user".
                    if (data.msg.equalsIgnoreCase("s")) {
                        MySharedPref.setUsername(context, data.username);
                        MySharedPref.setMobileNo(context, data.mobile);
                        MySharedPref.setReferCode(context, data.userCode);
                        MySharedPref.setUserId(context, data.userId);
                        MySharedPref.set_sch_clg(context, "s");
                        MySharedPref.setRole(context, "user");

                        _userId = data.userId;

                        // Login runs only after the code is verified, reusing the password from
                        // the launching intent.
                        getToken(_mobileNo, _pwd);
                    } else {
                        _et_reg_otp.setError("Wrong OTP Entered");
                    }

                }


                @Override
                public void onError(VolleyError error) {
                    // A network error only hides the dialog; no message is shown and the user may
                    // tap again.
                    _progressDialog.hide();
                }

            });
        }
    }

    //OnCick function
    public void ResendOTP(View v) {
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)){
            _progressDialog.show();
            AccountService accountService = new AccountService(context);
            accountService.resendOTP_byMobNo(_mobileNo, new IServerCalback_String_1_String_2() {
                @Override
                public void onSucess(String data1, String data2) {
                    _progressDialog.dismiss();
                    // "f" means the number is unknown and "s" that a code was sent; null or any
                    // other value shows nothing.
                    if (data1 != null) {
                        if (data1.equals("f")) {
                            Toast.makeText(context, "Mobile No does not exits", Toast.LENGTH_SHORT).show();
                        } else if (data1.equals("s")) {
                            Toast.makeText(context, "OTP has been sent. ", Toast.LENGTH_SHORT).show();
                        }
                    }
                }


                @Override
                public void onError(VolleyError error) {
                    // getMessage can be null, so an empty string keeps the log line well formed.
                    String errMsg = error.getMessage() == null ? "" : error.getMessage();
                    Log.d(StaticClass.tag_data, "Error (ResendOTP) : " + errMsg);
                    _progressDialog.dismiss();
                    Toast.makeText(context, R.string.errorTag, Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    private void getToken(final String mobileNO, final String pwd) {
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)){

            _progressDialog.show();
            // Retrofit build
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(IAccountApi.WebAPI)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            IAccountApi myInterface = retrofit.create(IAccountApi.class);

            // Device manufacturer, model, OS release, SDK level and ANDROID_ID go along with the
            // login request.
            String Manufacturer = Build.MANUFACTURER;
            String Model = Build.MODEL;
            String ver = Build.VERSION.RELEASE;
            int intVer = Build.VERSION.SDK_INT;
            String verSDK = Integer.toString(intVer);
            String android_id = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            // The content type, device fields, the literals "app" and "password" and the
            // credentials are passed by position, so their order must follow the loginWithToken
            // parameter list.
            Call<loginPOJO> call = myInterface.loginWithToken("application/x-www-form-urlencoded", android_id, Manufacturer, Model, ver, verSDK, "app", "password", mobileNO, pwd);


            call.enqueue(new retrofit2.Callback<loginPOJO>() {

                @Override
                public void onResponse(Call<loginPOJO> call, Response<loginPOJO> response) {

                    // A 2xx reply stores the token from the body and the mobile number; this
                    // activity is not finished, so it remains on the back stack under
                    // ChooseClassActivity.
                    if (response != null && response.isSuccessful()) {
                        _progressDialog.dismiss();
                        MySharedPref.setToken(context, response.body().access_token);
                        MySharedPref.setMobileNo(context, mobileNO);

                        Intent intent = new Intent(context, ChooseClassActivity.class);
                        intent.putExtra("userId", _userId);
                        startActivity(intent);

                    } else {
                        JSONObject jsonObjectError;
                        try {
                            _progressDialog.dismiss();
                            // On a non-2xx reply the error body is parsed as JSON and its
                            // "error_description" is shown; the dialog is dismissed first so a
                            // parse or read failure, which is only printed, does not leave it on
                            // screen.
                            jsonObjectError = new JSONObject(response.errorBody().string());

                            Toast.makeText(context, jsonObjectError.getString("error_description"), Toast.LENGTH_LONG).show();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }


                @Override
                public void onFailure(Call<loginPOJO> call, Throwable t) {
                    // Reached on transport failures such as no connection, as opposed to server
                    // error replies handled above.
                    _progressDialog.dismiss();
                    Toast.makeText(context, R.string.errorTag, Toast.LENGTH_SHORT).show();
                }
            });

        }

    }

}
