/*
 * Runs a sign-up screen split into three LinearLayout stages, of which most paths show only one at
 * a time: the first at start, the second around OTP entry, and the third once the course grid is
 * filled. The launching intent's extras choose the start: a mobile number other than "0" requests
 * an OTP for that number and jumps straight to stage two. An OTP typed by hand or delivered by a
 * local "otp" broadcast is checked against the stored registration OTP and the Otp field, then
 * verified with the server through AccountService. On success, user details go into MySharedPref,
 * courses are fetched through CourseService and shown through Course_GridviewAdapter. The receiver
 * is registered in onResume and unregistered in onPause, so broadcast codes are only picked up
 * while the screen is in front.
 */
package com.renvidor.sandhyaclasses;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Adapters.Course_GridviewAdapter;
import com.renvidor.sandhyaclasses.Common.MySharedPref;
import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Firebase.AnalyticsApplication;
import com.renvidor.sandhyaclasses.Firebase.EventCreator;
import com.renvidor.sandhyaclasses.Interface.IServerCalback_String_1_String_2;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackListCourse;
import com.renvidor.sandhyaclasses.Models.Course;
import com.renvidor.sandhyaclasses.Models.User;
import com.renvidor.sandhyaclasses.Retrofit_API.Services.IAccountApi;
import com.renvidor.sandhyaclasses.Retrofit_Model.loginPOJO;
import com.renvidor.sandhyaclasses.Services.AccountService;
import com.renvidor.sandhyaclasses.Services.CourseService;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Dump_activity extends AppCompatActivity {

    /**
     * The three sign-up stages, switched by visibility in onCreate, afterIntent and the verify
     * callbacks.
     */
    private LinearLayout Stage_2, Stage_3,Stage_1;
    private AppCompatEditText _et_reg_name, _et_reg_pass, _et_reg_mobile, _et_reg_otp, _et_reg_Confpass;
    private GridView _gv_reg_course;
    private Toolbar _tbRegister;
    /**
     * Last OTP returned by the server's resend call, set by afterIntent or ResendOTP; it stays
     * null until a response arrives, so any equals(Otp) check fails before that.
     */
    private String Otp=null;
    /**
     * Read from the intent's "isVerified" extra, defaulting to true, and used to pick the branch
     * in btn_reg_verifyAndLaunchClickedFunction.
     */
    private Boolean _isVerified;
    /**
     * Mobile number from the intent's "mobile" extra; afterIntent calls equals on it, so the
     * launching intent must carry this extra.
     */
    private String _mobileNo ;
    private ProgressDialog _progressDialog;
    private Context context = this;
    private boolean success = false;
    /**
     * Set true either at once when the SMS permissions are already held, or by a task posted one
     * second after the permission request.
     */
    protected boolean succeessPermission = false;
    /**
     * SMS permissions checked with LoginActivity.hasPermissions and requested with request code 1
     * in onCreate and both button handlers.
     */
    protected String[] Permissions = new String[]{
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.SEND_SMS,
            Manifest.permission.READ_SMS,
    };
    private AccountService accountService;
    /**
     * Replaced by the list from getAllCourse in verifyUserByMobileNo before it is handed to the
     * grid adapter.
     */
    private ArrayList<Course> _CourseArrayList = new ArrayList<>();
    private User user;
    /**
     * Extras of the launching intent, read for "isVerified" and "mobile" here and for "username",
     * "mobile", "pwd" and "userCode" in the unverified branch.
     */
    private Bundle userBundle;
    /**
     * Built in onCreate but only registered between onResume and onPause.
     */
    private BroadcastReceiver receiver1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dump_activity);

        // The toolbar's home button is enabled as up navigation, which onSupportNavigateUp turns
        // into a back press.
        _tbRegister = (Toolbar) findViewById(R.id.tb_register);
        setSupportActionBar(_tbRegister);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("SignUp");

        if (LoginActivity.hasPermissions(context, Permissions)) {
            succeessPermission = true;
        } else {
            ActivityCompat.requestPermissions(this, Permissions, 1);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    succeessPermission = true;
                }
            }, 1000);
        }

        // The empty Bundle is replaced at once by getExtras, which gives null when the intent has
        // no extras, so the launching intent must carry extras for the reads below.
        userBundle = new Bundle();
        userBundle= getIntent().getExtras();

        EventCreator.screenName(Dump_activity.this, ((AnalyticsApplication) getApplication()).getDefaultTracker());
        _isVerified=userBundle.getBoolean("isVerified",true);
        _mobileNo=userBundle.getString("mobile",null);

        Stage_1 = (LinearLayout) findViewById(R.id.llReg_1);
        Stage_2 = (LinearLayout) findViewById(R.id.llReg_2);
        Stage_3 = (LinearLayout) findViewById(R.id.llReg_3);
        _et_reg_name = (AppCompatEditText) findViewById(R.id.et_reg_name);
        _et_reg_mobile = (AppCompatEditText) findViewById(R.id.et_reg_mobile);
        _et_reg_pass = (AppCompatEditText) findViewById(R.id.et_reg_pass);
        _et_reg_Confpass = (AppCompatEditText) findViewById(R.id.et_reg_Confpass);
        _et_reg_otp = (AppCompatEditText) findViewById(R.id.et_reg_otp);
        _gv_reg_course = (GridView) findViewById(R.id.gv_reg_course);

        // Starts empty and is filled only by Btn_reg_otpVerifyClicked once validation passes.
        user = new User();
        // Stage one is shown first; afterIntent below may switch straight to stage two.
        Stage_1.setVisibility(View.VISIBLE);
        Stage_2.setVisibility(View.GONE);
        Stage_3.setVisibility(View.GONE);

        // Not cancelable, so the user cannot dismiss it; each server callback dismisses it itself.
        _progressDialog = new ProgressDialog(context);
        _progressDialog.setTitle("");
        _progressDialog.setMessage("Please wait....");
        _progressDialog.setCancelable(false);

        // Runs after the stage views are looked up, because it changes their visibility.
        afterIntent(_mobileNo);

        // On an "otp" broadcast the code from the "otpCode" extra is put in the OTP field; if it
        // equals the stored registration OTP, the verify flow runs after two seconds, as if the
        // verify button had been pressed.
        receiver1 = new BroadcastReceiver()
        {
            public void onReceive(final Context context, final Intent intent)
            {
                // The action is compared ignoring case, while onResume registers the filter with
                // "otp".
                if (intent.getAction().equalsIgnoreCase("otp")) {
                    String otp=intent.getStringExtra("otpCode");
                    success = false;
                    _et_reg_otp.setText(otp);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                        }

                    }, 1000);

                    // Only the stored registration OTP is checked here;
                    // btn_reg_verifyAndLaunchClickedFunction then compares the field with Otp as
                    // well.
                    if (otp.equals(MySharedPref.getRegOTP(context))) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                btn_reg_verifyAndLaunchClickedFunction();
                            }

                        }, 2000);
                    }
                }
            }
        };
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Repeats the permission check, then, if validationCheck passes, shows the progress dialog and
     * fills user with the form's name, mobile and pin plus fixed values "s" and "user".
     */
    @SuppressLint("HardwareIds")
    public void Btn_reg_otpVerifyClicked(View view) {

        if (LoginActivity.hasPermissions(context, Permissions)) {
            succeessPermission = true;
        } else {
            ActivityCompat.requestPermissions(this, Permissions, 1);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    succeessPermission = true;
                }
            }, 1000);
        }

        if(vaildationCheck()) {
            _progressDialog.show();
            accountService = new AccountService(context);
            user.sch_clg ="s";
            user.username = _et_reg_name.getText().toString();
            user.mobile = _et_reg_mobile.getText().toString();
            user.pwd = _et_reg_pass.getText().toString();
            user.role = "user";
            // ANDROID_ID serves as the device identifier, which is why the method carries the
            // HardwareIds suppression.
            user.uuid = Settings.Secure.getString(this.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
    }

    /**
     * Two checks stand between the user and verification: the field must match the stored
     * registration OTP here, and the called function then compares it with Otp too.
     */
    public void btn_reg_verifyAndLaunchClicked(View view) {

        if (LoginActivity.hasPermissions(context, Permissions)) {
            succeessPermission = true;
        } else {
            ActivityCompat.requestPermissions(this, Permissions, 1);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    succeessPermission = true;
                }
            }, 1000);
        }

        if (_et_reg_otp.getText().toString().equals(MySharedPref.getRegOTP(context))){
            btn_reg_verifyAndLaunchClickedFunction();
        }
        else{
            _et_reg_otp.setError("Wrong OTP entered");
        }
    }
    /**
     * Both branches need the OTP field to equal Otp. For example, with _isVerified true, Otp
     * "4821" and field "4821", verifyUserByMobileNo runs; with field "4812" a toast is shown. With
     * _isVerified false the screen first moves to stage two and verifies against _mobileNo from
     * the intent.
     */
    private void btn_reg_verifyAndLaunchClickedFunction(){
        // A new AccountService is made on each call, and verifyUserByMobileNo uses this instance.
        accountService = new AccountService(context);
        if (_isVerified) {
            if (_et_reg_otp.getText().toString().equals(Otp)) {
                verifyUserByMobileNo();
            } else if (!_et_reg_otp.getText().toString().equals(Otp)) {
                Toast.makeText(context, "Wrong OTP entered", Toast.LENGTH_SHORT).show();
            }
        } else if (!_isVerified) {
            // The dialog is shown before the OTP comparison; the else branch below dismisses it
            // when the codes differ.
            _progressDialog.show();
            Stage_1.setVisibility(View.GONE);
            Stage_2.setVisibility(View.VISIBLE);
            if (_et_reg_otp.getText().toString().equals(Otp)) {
                accountService.verifyUser_byMobNo(_mobileNo, _et_reg_otp.getText().toString(), new IServerCalback_String_1_String_2() {
                    @Override
                    public void onSucess(String s,String s1) {
                        _progressDialog.dismiss();
                        // s1 is parsed before the status is checked, so every response must carry
                        // a numeric second value, including an "f" response.
                        int userId = Integer.parseInt(s1);
                        // "s" means verified, "f" means the mobile number is unknown, and anything
                        // else gets the generic error message.
                        if (s.equals("s")) {
                            CourseService courseService = new CourseService(context);
                            courseService.getAllCourse(new IServerCallbackListCourse() {
                                @Override
                                public void onSuccess(ArrayList<Course> list) {
                                    _progressDialog.dismiss();
                                    // Stored details come from the intent extras, not from the
                                    // form fields, since this branch starts without the form being
                                    // filled.
                                    MySharedPref.setUsername(context, userBundle.getString("username"));
                                    MySharedPref.setMobileNo(context, userBundle.getString("mobile"));
                                    MySharedPref.setPwd(context, userBundle.getString("pwd"));
                                    MySharedPref.setReferCode(context, userBundle.getString("userCode"));
                                    MySharedPref.set_sch_clg(context, "s");
                                    MySharedPref.setUserId(context, userId);
                                    // The adapter gets the user id along with the course list.
                                    Course_GridviewAdapter adapter = new Course_GridviewAdapter(context, list,userId);
                                    _gv_reg_course.setAdapter(adapter);
                                    Stage_2.setVisibility(View.GONE);
                                    Stage_3.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onError(VolleyError error) {
                                    Log.e(StaticClass.tag_error, String.valueOf(error.getMessage()));
                                    Toast.makeText(context, R.string.errorTag, Toast.LENGTH_SHORT).show();
                                }
                            });

                        } else if (s.equals("f")) {
                            Toast.makeText(context, "Mobile No does not exits", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, R.string.errorTag, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        _progressDialog.dismiss();
                        Toast.makeText(context, R.string.errorTag, Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                _progressDialog.dismiss();
                Toast.makeText(context, "Wrong OTP entered", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Verifies the mobile number and OTP from the fields; on "s" it stores name, school/college
     * flag and user id, logs in through Retrofit to obtain a token, and only then loads courses
     * into stage three.
     */
    private void verifyUserByMobileNo(){
        _progressDialog.show();
        accountService.verifyUser_byMobNo(_et_reg_mobile.getText().toString(), _et_reg_otp.getText().toString(), new IServerCalback_String_1_String_2() {
            @Override
            public void onSucess(String s,String s1) {
                _progressDialog.dismiss();
                final int userId = Integer.parseInt(s1);
                if (s.equals("s")) {
                    final CourseService service=new CourseService(context);
                    MySharedPref.setUsername(context,_et_reg_name.getText().toString());
                    MySharedPref.set_sch_clg(context,"s");
                    MySharedPref.setUserId(context,userId);

                    // A Retrofit client with a Gson converter is built on each call, against the
                    // base URL in IAccountApi.WebAPI.
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(IAccountApi.WebAPI)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();

                    IAccountApi iAccountApi = retrofit.create(IAccountApi.class);

                    String manufacturer = android.os.Build.MANUFACTURER;
                    String deviceName = Build.MODEL;

                    // The form-encoded login sends ANDROID_ID, device model, manufacturer, OS
                    // release, SDK level as text, the literals "app" and "password", then the
                    // mobile number and pin from the fields.
                    iAccountApi.loginWithToken("application/x-www-form-urlencoded",
                            Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID),
                            deviceName,
                            manufacturer,
                            Build.VERSION.RELEASE,
                            Integer.toString(Build.VERSION.SDK_INT),
                            "app",
                            "password",
                            _et_reg_mobile.getText().toString(),
                            _et_reg_pass.getText().toString())
                            .enqueue(new retrofit2.Callback<loginPOJO>() {
                                @Override
                                public void onResponse(Call<loginPOJO> call, Response<loginPOJO> response) {
                                    // isSuccessful covers only HTTP 2xx responses; the body's
                                    // access_token is stored before the mobile number and pin.
                                    if (response!=null && response.isSuccessful()){
                                        //login success
                                        MySharedPref.setToken(context,response.body().access_token);
                                        MySharedPref.setMobileNo(context,_et_reg_mobile.getText().toString());
                                        MySharedPref.setPwd(context,_et_reg_pass.getText().toString());

                                        service.getAllCourse(new IServerCallbackListCourse() {
                                            @Override
                                            public void onSuccess(ArrayList<Course> list) {
                                                _progressDialog.dismiss();
                                                if (StaticClass.API_PATH == StaticClass.DEV_API){
                                                    _CourseArrayList=list;
                                                }else {
                                                    _CourseArrayList=list;
                                                }
                                                Course_GridviewAdapter adapter = new Course_GridviewAdapter(context, _CourseArrayList,userId);
                                                _gv_reg_course.setAdapter(adapter);
                                                Stage_2.setVisibility(View.GONE);
                                                Stage_3.setVisibility(View.VISIBLE);
                                            }

                                            @Override
                                            public void onError(VolleyError error) {
                                                Log.e(StaticClass.tag_error, String.valueOf(error.getMessage()));
                                                Toast.makeText(context, R.string.errorTag, Toast.LENGTH_SHORT).show();
                                            }
                                        });

                                    }else {
                                        //login not success
                                        try {
                                            _progressDialog.dismiss();
                                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                            Toast.makeText(context, jsonObject.getString("error_description"), Toast.LENGTH_LONG).show();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<loginPOJO> call, Throwable t) {
                                    // Called for network or conversion failures, when no HTTP
                                    // response is available.
                                    _progressDialog.dismiss();
                                    Toast.makeText(context, R.string.errorTag, Toast.LENGTH_SHORT).show();
                                }
                            });

                } else if (s.equals("f")) {
                    Toast.makeText(context, "Mobile No does not exits", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, R.string.errorTag, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(VolleyError error) {
                _progressDialog.dismiss();
                Toast.makeText(context, R.string.errorTag, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Asks the server to resend an OTP to the number typed in the field; on "s" the returned code
     * goes into both Otp and the stored registration OTP, so both checks in the verify flow
     * compare against it.
     */
    public void ResendOTP(View view) {
        _progressDialog.show();
        accountService = new AccountService(context);
        accountService.resendOTP_byMobNo(_et_reg_mobile.getText().toString(), new IServerCalback_String_1_String_2() {
            @Override
            public void onSucess(String s, String s1) {
                _progressDialog.dismiss();
                // A null status is ignored, and so is any value other than "s" or "f", apart from
                // closing the dialog.
                if (s != null) {
                    if (s.equals("f")) {
                        Toast.makeText(context, "Mobile No does not exits", Toast.LENGTH_SHORT).show();
                    } else if (s.equals("s")) {
                        Otp = s1;
                        MySharedPref.setRegOTP(context, s1);
                        Toast.makeText(context, "OTP has been sent. ", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                _progressDialog.dismiss();
                Toast.makeText(context, R.string.errorTag, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * "0" means no number was passed; any other value requests an OTP for it and opens stage two.
     * The value must be non-null since equals is called on it.
     */
    public void afterIntent(String mobileNO){
        if (!mobileNO.equals("0")){
            accountService = new AccountService(context);
            accountService.resendOTP_byMobNo(mobileNO, new IServerCalback_String_1_String_2() {
                @Override
                public void onSucess(String sucess, String s1) {
                    // Only Otp is updated here; the stored registration OTP is left as it was.
                    if (sucess.equals("s")) {
                        Otp=s1;
                    }
                }

                @Override
                public void onError(VolleyError error) {
                }
            });
            // The stage switch happens at once, without waiting for the OTP response.
            Stage_2.setVisibility(View.VISIBLE);
            Stage_1.setVisibility(View.GONE);
        }
        else {
            Stage_1.setVisibility(View.VISIBLE);
            Stage_2.setVisibility(View.GONE);
            Stage_3.setVisibility(View.GONE);
        }
    }

    /**
     * Pairs with the registration in onResume, so the receiver is active only while the activity
     * is resumed.
     */
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver1);
    }

    protected void onResume() {
        super.onResume();

        LocalBroadcastManager.getInstance(this).registerReceiver(receiver1, new IntentFilter("otp"));

        // The screen-name event is sent on each resume as well as once in onCreate.
        EventCreator.screenName(Dump_activity.this, ((AnalyticsApplication) getApplication()).getDefaultTracker());
    }

    /**
     * Every check runs without stopping early, so each bad field shows its own error. For example,
     * name "Ann", mobile "98765", pins "12345" and "1234" mark name, mobile and both pins, and the
     * method returns false.
     */
    private boolean vaildationCheck(){
        boolean valid = true;

        if (_et_reg_name.getText().toString().length()<4){
            _et_reg_name.setError("Please enter a Name");
            valid = false;
        }
        // Only a minimum length of 10 is enforced; digits and upper length are not checked.
        if (_et_reg_mobile.getText().toString().length()<10){
            _et_reg_mobile.setError("Please enter correct Mobile No");
            valid = false;
        }
        if (_et_reg_pass.getText().toString().length()<4){
            _et_reg_pass.setError("Please enter 4 Digit pin");
            valid = false;
        }
        if (_et_reg_Confpass.getText().toString().length()<4){
            _et_reg_Confpass.setError("Please enter 4 Digit pin");
            valid = false;
        }
        // This runs after the length checks, so a mismatch message replaces any earlier length
        // error on the pin fields.
        if (!_et_reg_pass.getText().toString().equals(_et_reg_Confpass.getText().toString())){
            _et_reg_pass.setError("Pin doesn't matched");
            _et_reg_Confpass.setError("Pin doesn't matched");
            valid=false;
        }

        return valid;
    }
}
