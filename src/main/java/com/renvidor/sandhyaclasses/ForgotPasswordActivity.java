/*
 * Walks a user through resetting a four-digit PIN in three on-screen stages: mobile number entry,
 * OTP entry, and new PIN entry. Each button handler calls AccountService with a callback that
 * dismisses the progress dialog and, on an "s" result, hides the current stage's layout and shows
 * the next. A local broadcast with action "otp" can fill the OTP field, but it is received only
 * between onResume and onPause. After the PIN change succeeds, loginFunction gets a token with
 * mobileNo and the new PIN, and getUserDetails uses that token to open the home or registration
 * screen. The fields mobileNo and pass carry values from one stage to the next.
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
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Common.MySharedPref;
import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Firebase.AnalyticsApplication;
import com.renvidor.sandhyaclasses.Firebase.EventCreator;
import com.renvidor.sandhyaclasses.Interface.IServerCalback_String_1_String_2;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackString;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackUser;
import com.renvidor.sandhyaclasses.Models.User;
import com.renvidor.sandhyaclasses.Retrofit_API.Services.IAccountApi;
import com.renvidor.sandhyaclasses.Retrofit_Model.loginPOJO;
import com.renvidor.sandhyaclasses.Services.AccountService;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ForgotPasswordActivity extends AppCompatActivity {
    //region Variables
    String OTP = null;

    /**
     * Set only after forgotPwd answers "s"; OTP verification and the login calls use this saved
     * number rather than re-reading the input field.
     */
    String mobileNo;
    /**
     * Set only after the PIN change answers "s"; loginFunction sends it and getUserDetails stores
     * it and forwards it to registration.
     */
    String pass;

    AppCompatEditText _et_forgetpass_mobile,_et_forgetpass_ConfirmPass,_et_forgetpass_pass,_et_forgetPass_otp;
    TextView _tv_forgetPass_cardView, _tv_forgetPass_cardView2, _tv_forgetPass_cardView3, _tv_forgetPass_ResendOTP;
    CardView _btn_forgetPass_OtpVerify, _btn_forgetPass_OtpSubmit, _btn_forgetPass_resetPass;

    //endregion

    Toolbar _tbforgotPass;
    /**
     * Non-cancelable, so the user cannot interact while a request is in flight; every callback
     * path that ends the flow dismisses or hides it.
     */
    ProgressDialog progressDialog;
    /**
     * Stage containers; the flow moves forward by setting one to GONE and the next to VISIBLE.
     */
    LinearLayout ll_forgetPass_stage1, ll_forgetPass_stage2, ll_forgetPass_stage3;
    /**
     * Created in onCreate, registered in onResume and unregistered in onPause, so broadcasts reach
     * it only while the screen is in the foreground.
     */
    private BroadcastReceiver receiver;
    AccountService service;
    Context context =this;
    /**
     * Reset to false when an OTP broadcast arrives and set to true by the delayed runnable once
     * the field has been filled.
     */
    protected boolean success = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        //region Setup Toolbar
        _tbforgotPass = (Toolbar) findViewById(R.id.tb_forgotPass);
        setSupportActionBar(_tbforgotPass);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Forgot Password");
        //endregion

        //region progressDialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("");
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);

        //endregion

        //region Setup stages
        ll_forgetPass_stage1 = findViewById(R.id.ll_forgetPass_stage1);
        ll_forgetPass_stage2 = findViewById(R.id.ll_forgetPass_stage2);
        ll_forgetPass_stage3 = findViewById(R.id.ll_forgetPass_stage3);
        // Only the mobile-number stage is visible at start; later stages appear only through the
        // server callbacks.
        ll_forgetPass_stage1.setVisibility(View.VISIBLE);
        ll_forgetPass_stage2.setVisibility(View.GONE);
        ll_forgetPass_stage3.setVisibility(View.GONE);
        //endregion

        //region Analytics
        EventCreator.screenName(this,((AnalyticsApplication) getApplication()).getDefaultTracker());
        //endregion

        //region Init Variables
        _et_forgetpass_mobile=findViewById(R.id.et_forgetpass_mobile);
        _et_forgetPass_otp=(AppCompatEditText)findViewById(R.id.et_forgetPass_otp);
        _et_forgetpass_pass=(AppCompatEditText)findViewById(R.id.et_forgetpass_pass);
        _et_forgetpass_ConfirmPass=(AppCompatEditText)findViewById(R.id.et_forgetpass_ConfirmPass);
        _tv_forgetPass_cardView= (TextView)findViewById(R.id.tv_forgetPass_cardView);
        _tv_forgetPass_cardView2= (TextView)findViewById(R.id.tv_forgetPass_cardView2);
        _tv_forgetPass_cardView3= (TextView)findViewById(R.id.tv_forgetPass_cardView3);
        _tv_forgetPass_ResendOTP=(TextView)findViewById(R.id.tv_forgetPass_ResendOTP);

        _btn_forgetPass_OtpVerify=(CardView)findViewById(R.id.btn_forgetPass_OtpVerify);
        _btn_forgetPass_OtpSubmit=(CardView)findViewById(R.id.btn_forgetPass_OtpSubmit);
        _btn_forgetPass_resetPass=(CardView)findViewById(R.id.btn_forgetPass_resetPass);

        //endregion

        // AutoReading OTP

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Matches the action of the IntentFilter registered in onResume.
                if (intent.getAction().equalsIgnoreCase("otp")) {
                    // The received code arrives in the "otpCode" extra; it is written into the
                    // field after a delay rather than at once.
                    final String message = intent.getStringExtra("otpCode");
                    OTP = MySharedPref.getOTP(context);
                    success = false;
                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {

                        @Override
                        public void run() {
                            _et_forgetPass_otp.setText(message);
                            success = true;
                        }

                    };

                    // The runnable runs about 2000 ms later on the thread that created the
                    // Handler, and only then is the OTP field filled and success set to true.
                    handler.postDelayed(runnable, 2000);

                    if (success && message.equals(MySharedPref.getOTP(context))) {
                        ll_forgetPass_stage2.setVisibility(View.GONE);
                        ll_forgetPass_stage3.setVisibility(View.VISIBLE);
                    }

                }
            }
        };


    }


    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; without it the receiver would stay registered
        // after the screen leaves the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // onBackPressed is overridden below, so the toolbar up arrow also leads to LoginActivity.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Stage 1 handler: runs only when the internet check returns true, validates the number, then
     * asks the server to send an OTP.
     */
    public void Btn_forgotpass_otpVerifyClicked(View view) {

        if(StaticClass.showToastwhenNoInternetAvailableBoolean(context)){
            boolean valid=true;
            Editable mobile = _et_forgetpass_mobile.getText();
            // The number must be exactly 10 characters; for example "98765" has length 5, so the
            // field shows an error and no request is sent.
            if (mobile == null || mobile.toString().isEmpty() || mobile.toString().length() !=10){
                _et_forgetpass_mobile.setError("Enter Valid Mobile No");
                valid=false;
            }


            if(valid){
                progressDialog.show();
                // Stored in the field because btn_forgetPass_OtpSubmitClicked reuses this instance
                // rather than creating its own.
                service= new AccountService(this);
                service.forgotPwd(_et_forgetpass_mobile.getText().toString(), new IServerCalback_String_1_String_2() {
                    @Override
                    public void onSucess(String returnResult, String otp) {
                        progressDialog.dismiss();
                        if (returnResult != null) {
                            // "s" advances to the OTP stage, "NE" means the number is not
                            // registered, and any other code or a null result shows the generic
                            // error.
                            if (returnResult.equals("s")) {
                                // Saved now, so later stages use the number the OTP was actually
                                // sent to.
                                mobileNo =_et_forgetpass_mobile.getText().toString();
                                ll_forgetPass_stage1.setVisibility(View.GONE);
                                ll_forgetPass_stage2.setVisibility(View.VISIBLE);
                            }
                            else  if (returnResult.equals("NE"))
                                Toast.makeText(ForgotPasswordActivity.this,"Mobile No not Registered.", Toast.LENGTH_LONG).show();
                            else{
                                Toast.makeText(ForgotPasswordActivity.this,R.string.errorTag, Toast.LENGTH_LONG).show();
                            }
                        } else{
                            Toast.makeText(ForgotPasswordActivity.this,R.string.errorTag, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        progressDialog.dismiss();
                        Toast.makeText(ForgotPasswordActivity.this,R.string.errorTag, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }

    }

    /**
     * Stage 2 handler: sends mobileNo and the typed OTP for checking, with no internet check, and
     * depends on service having been set in stage 1.
     */
    public void btn_forgetPass_OtpSubmitClicked(View view) {

        progressDialog.show();
        service.verifyOTP_byMobileNo(mobileNo, _et_forgetPass_otp.getText().toString(), new IServerCallbackUser() {
            @Override
            public void onSucess(User user) {
                // hide keeps the dialog object reusable for the next show call.
                progressDialog.hide();
                // Case-insensitive, so "S" also counts as success; any other msg marks the OTP
                // field as wrong.
                if (user.msg.equalsIgnoreCase("s")) {
                    ll_forgetPass_stage2.setVisibility(View.GONE);
                    ll_forgetPass_stage3.setVisibility(View.VISIBLE);
                }else
                {
                    _et_forgetPass_otp.setError("Wrong OTP");
                }
            }

            @Override
            public void onError(VolleyError error) {
                progressDialog.hide();
                // Errors are only logged here, and no toast is shown to the user.
                String errorMessage = (error.getMessage() != null) ? error.getMessage() : "";
                Log.d(StaticClass.tag_data, "Error : btn_forgetPass_OtpSubmitClicked on forgotpwd activity : " + errorMessage);

            }
        });

    }

    /**
     * Stage 3 handler: the PIN must be exactly 4 characters and the confirmation must match
     * exactly; for example "123" or "1234" against "1243" stops here with a field error.
     */
    public void btn_forgetPass_resetPassClicked(View view) {
        if (_et_forgetpass_pass.getText().toString().length() != 4) {
            _et_forgetpass_pass.setError("Please enter 4 digit pin");
            return;
        }
        if (!_et_forgetpass_pass.getText().toString().equals(_et_forgetpass_ConfirmPass.getText().toString())) {
            _et_forgetpass_ConfirmPass.setError("Pin doesn't matched");
            return;
        }

        if(StaticClass.showToastwhenNoInternetAvailableBoolean(context)){
            progressDialog.show();
            service=new AccountService(this);
            // Sends the mobile field's current text and the confirmation text, which equals the
            // PIN once the checks above pass.
            service.changePwd_byMobNo(_et_forgetpass_mobile.getText().toString(), _et_forgetpass_ConfirmPass.getText()
                    .toString(), new IServerCallbackString() {
                @Override
                public void onSucess(String returnResult) {
                    // Constant-first comparison, so a null result falls through to the generic
                    // error branch.
                    if ("s".equals(returnResult)) {
                        // Captured before login because loginFunction and getUserDetails read pass
                        // rather than the input field.
                        pass = _et_forgetpass_ConfirmPass.getText().toString();

                        Toast.makeText(ForgotPasswordActivity.this,"You have successfully changed your Password",Toast.LENGTH_LONG).show();
                        // The dialog is not dismissed on this path; it stays up until a callback
                        // of loginFunction or getUserDetails dismisses it.
                        ll_forgetPass_stage3.setVisibility(View.GONE);
                        loginFunction();
                    } else if ("f".equals(returnResult)) {
                        progressDialog.dismiss();
                        Toast.makeText(ForgotPasswordActivity.this,"You have entered wrong Mobile No", Toast.LENGTH_LONG).show();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(ForgotPasswordActivity.this,R.string.errorTag, Toast.LENGTH_LONG).show();
                    }


                }

                @Override
                public void onError(VolleyError error) {
                    progressDialog.dismiss();
                    String errorMessage = (error.getMessage() != null) ? error.getMessage() : "";
                    Log.d(StaticClass.tag_error, errorMessage);
                    Toast.makeText(ForgotPasswordActivity.this,R.string.errorTag, Toast.LENGTH_LONG).show();
                }
            });
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registered for the same "otp" action that onReceive checks, and undone in onPause.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                new IntentFilter("otp"));

        EventCreator.screenName(this,((AnalyticsApplication) getApplication()).getDefaultTracker());
    }

    /**
     * Asks the server to resend the OTP to the number currently in the mobile field; "f" shows a
     * not-found toast and "s" stores the returned OTP.
     */
    public void btn_forgetPass_resendOTPClicked(View view) {

        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {
            progressDialog.show();
            service=new AccountService(this);
            service.resendOTP_byMobNo(_et_forgetpass_mobile.getText().toString(), new IServerCalback_String_1_String_2() {
                @Override
                public void onSucess(String returnResult, String otp) {

                    progressDialog.dismiss();
                    if (returnResult != null) {
                        if (returnResult.equals("f"))
                            Toast.makeText(ForgotPasswordActivity.this, "Mobile No does not exits", Toast.LENGTH_SHORT).show();
                        else if (returnResult.equals("s")) {
                            OTP = otp;
                            Toast.makeText(ForgotPasswordActivity.this, "OTP has been sent. ", Toast.LENGTH_SHORT).show();
                        }
                    }

                }

                @Override
                public void onError(VolleyError error) {
                    progressDialog.dismiss();
                    Toast.makeText(ForgotPasswordActivity.this,R.string.errorTag, Toast.LENGTH_SHORT).show();

                }
            });
        }

    }

    @Override
    public void onBackPressed() {
        // Opens LoginActivity explicitly and finishes this screen, so leaving from any stage lands
        // on the login screen.
        startActivity(new Intent(ForgotPasswordActivity.this,LoginActivity.class));
        this.finish();
        super.onBackPressed();
    }



    /**
     * Signs in with the new PIN: builds a Retrofit client on IAccountApi.WebAPI with a Gson
     * converter and sends device details with mobileNo and pass.
     */
    protected void loginFunction() {
        if(StaticClass.showToastwhenNoInternetAvailableBoolean(context)){
            Retrofit builder = new Retrofit.Builder()
                    .baseUrl(IAccountApi.WebAPI)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            IAccountApi service = builder.create(IAccountApi.class);
            String brandName=Build.MANUFACTURER;
            String modelName=Build.MODEL;
            // Device identifier and the version values below are sent with the token request.
            String android_uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String os_version= Build.VERSION.RELEASE;
            String sdk_version=Integer.toString(Build.VERSION.SDK_INT);
            // Form-encoded token request; "app" and "password" are passed as fixed values next to
            // the credentials.
            Call<loginPOJO> Tokencall = service.loginWithToken("application/x-www-form-urlencoded",android_uuid,brandName,modelName,os_version,sdk_version,"app","password", mobileNo, pass);
            Tokencall.enqueue(new Callback<loginPOJO>() {
                @Override
                public void onResponse(Call<loginPOJO> Tokencall, Response<loginPOJO> response) {
                    // On success the dialog stays shown, because getUserDetails dismisses it in
                    // its own callbacks.
                    if(response!=null && response.isSuccessful()){
                        MySharedPref.setToken(context,response.body().access_token);
                        MySharedPref.setPwd(context,pass);
                        MySharedPref.setMobileNo(context,mobileNo);
                        // The stored token is read back and prefixed with StaticClass.BEARER for
                        // the authorization argument.
                        String bearer_token=StaticClass.BEARER+ MySharedPref.getToken(context);
                        getUserDetails(bearer_token);
                    }else{
                        try { progressDialog.dismiss();
                            // On failure the error body is parsed as JSON and its
                            // "error_description" is shown; parse or read errors are only printed.
                            JSONObject jObjError=new JSONObject(response.errorBody().string());
                            Toast.makeText(context, jObjError.getString("error_description"), Toast.LENGTH_LONG).show();
                        } catch (JSONException e) { e.printStackTrace();
                        } catch (IOException e) { e.printStackTrace(); }
                    }
                }
                @Override
                public void onFailure(Call<loginPOJO> Tokencall, Throwable t) { progressDialog.dismiss();
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();

                }});
        }
    }


    /**
     * Fetches the profile from IAccountApi.AccountAPI_URL with the bearer token and decides where
     * the user goes next based on userID and isVerified.
     */
    private void getUserDetails(String bearer_token) {
        if(StaticClass.showToastwhenNoInternetAvailableBoolean(context)){
            Retrofit builder = new Retrofit.Builder()
                    .baseUrl(IAccountApi.AccountAPI_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            IAccountApi service = builder.create(IAccountApi.class);
            Call<User> user = service.getUserDetail(bearer_token);
            user.enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> user, Response<User> response) {
                    progressDialog.dismiss();
                    if(response!=null && response.isSuccessful()) {
                        User objUser= response.body();
                        // A non-zero userID with isVerified true saves the profile, marks the user
                        // logged in and opens HomeActivity.
                        if(objUser.userID!=0 && objUser.isVerified){
                                MySharedPref.setUserId(context,objUser.userID);
                                MySharedPref.setUsername(context,objUser.username);
                                MySharedPref.setEmail(context,objUser.email);
                                MySharedPref.setCourseId(context,objUser.courseId);
                                MySharedPref.setLogin(context,true);
                            ForgotPasswordActivity.this.finish();
                                startActivity(new Intent(context, HomeActivity.class));
                        }
                        else if(objUser.isVerified==false && objUser.userID!=0) {
                           Intent userIntent=new Intent(context,RegisterActivity.class);
                            Bundle bundle=new Bundle();
                            bundle.putInt("userId",objUser.userID);
                            bundle.putString("mobile",mobileNo);
                            bundle.putString("pwd", pass);
                            bundle.putString("username",objUser.username);
                            bundle.putString("role",objUser.role);
                            bundle.putString("sch_clg",objUser.sch_clg);
                            bundle.putString("email",objUser.email);
                            bundle.putString("profilePic",objUser.profilePic);
                            bundle.putInt("courseId",objUser.courseId);
                            bundle.putBoolean("isVerified",objUser.isVerified);
                            ForgotPasswordActivity.this.finish();
                             userIntent.putExtras(bundle);
                           startActivity(userIntent);


                        }else if(objUser.userID==0 && objUser.isVerified==false){
                            Toast.makeText(context, "Wrong Mobile No or Password ", Toast.LENGTH_LONG).show();
                        }
                    }else{
                        try {
                            // This error body is read for the "Message" key, unlike the
                            // "error_description" key used in loginFunction.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(context, jObjError.getString("Message"), Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {e.printStackTrace();
                        } catch (IOException e) {e.printStackTrace();}
                    }


                }

                @Override
                public void onFailure(Call<User> user, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });
        }
    }
}
