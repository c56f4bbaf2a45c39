/*
 * Signs a user in with mobile number and password, then loads the user's profile and sends them on
 * to the home screen, the OTP screen or an error toast. LoginFunction posts the credentials with
 * device details to the token endpoint. On success it stores the token, password and mobile number
 * in MySharedPref, then getUserDetails sends the stored token with the bearer prefix to fetch the
 * profile. Both requests run asynchronously through Retrofit and share one progress dialog, which
 * is shown before each request and closed in its callbacks. onCreate jumps straight to
 * HomeActivity when the saved login flag is set, and also loads a notice line and wires
 * forgot-password to an SMS permission request.
 */
package com.renvidor.sandhyaclasses;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Common.ButtonStyler;
import com.renvidor.sandhyaclasses.Common.MySharedPref;
import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Firebase.AnalyticsApplication;
import com.renvidor.sandhyaclasses.Firebase.EventCreator;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackString;
import com.renvidor.sandhyaclasses.Models.User;
import com.renvidor.sandhyaclasses.Retrofit_API.Services.IAccountApi;
import com.renvidor.sandhyaclasses.Retrofit_Model.loginPOJO;
import com.renvidor.sandhyaclasses.Services.CommonService;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoginActivity extends AppCompatActivity {

    private AppCompatEditText _mobileNo, _password;

    private CardView _LoginBtn;
    private TextView _tv_login_forgotPass;
    private TextView _RegisterBtn;

    /**
     * Captured at construction so the anonymous callbacks and the static helpers below can use the
     * activity as a Context.
     */
    private Context context = this;

    /**
     * One dialog serves both the token request and the profile request; it is built in onCreate,
     * so neither request can be sent before onCreate has run.
     */
    Dialog progressBar; // progress bar

    private TextView tv_message;
    private LinearLayout mainLayout;
    private BroadcastReceiver receiver;

    /**
     * These three permissions are requested together under request code 1, which
     * onRequestPermissionsResult checks before opening the forgot-password screen.
     */
    private String[] Permissions = {Manifest.permission.RECEIVE_SMS,
            Manifest.permission.SEND_SMS,
            Manifest.permission.READ_SMS};
    /**
     * Set true by the forgot-password tap when the permissions are already held, or one second
     * after they were requested; nothing sets it back to false, so later taps open the screen at
     * once.
     */
    private boolean succeess = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);


        //Binding LoginActivity Properties
        _mobileNo = findViewById(R.id.et_login_mobileNo);
        _password = (AppCompatEditText) findViewById(R.id.et_login_password);
        _LoginBtn = (CardView) findViewById(R.id.cardView);
        _tv_login_forgotPass = (TextView) findViewById(R.id.tv_login_forgotPass);



        //instantiating progress bar
        progressBar = new Dialog(this);
        // No title and a transparent window background leave only the progressbar layout visible;
        // making it non-cancellable keeps it up until a callback closes it.
        progressBar.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressBar.setContentView(R.layout.progressbar);
        progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        progressBar.setCancelable(false);




        mainLayout = findViewById(R.id.ll_login_message_parent);
        tv_message = findViewById(R.id.tv_login_message);



        StaticClass.showToastwhenNoInternetAvailable(this);

        // Show Screen on Goggle Analytics
        EventCreator.screenName(this, ((AnalyticsApplication) this.getApplication()).getDefaultTracker());


        //shared Preferences
        String uname = MySharedPref.getMobileNo(this);
        String password = MySharedPref.getPwd(this);

        //if shared preferences are stored locally then it will not ask for login information
        if (MySharedPref.getLogin(this)) {
            _mobileNo.setText(uname);
            _password.setText(password);
            startActivity(new Intent(this,HomeActivity.class));
        }


        _tv_login_forgotPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hasPermissions reports true below API 23, so older devices always take this
                // branch.
                if (hasPermissions(LoginActivity.this, Permissions)) {
                    succeess = true;
                } else {
                    ActivityCompat.requestPermissions(LoginActivity.this,
                            Permissions, 1);
                    // On the asking path the check at the end of this click runs before this
                    // delayed flag is set, so the screen opens from onRequestPermissionsResult
                    // instead.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            succeess = true;
                        }
                    }, 1000);

                }


                if (succeess) {
                    startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
                }

            }
        });


        //add text watcher on Password Edittext to automatically login once 4 characters are entered

        _password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String pwd = _password.getText().toString();

                // Fires only when the length becomes exactly 4: typing a fifth character sends
                // nothing, while deleting back from 5 to 4 sends the login again.
                if (pwd.length() == 4) {

                    LoginFunction();
                }

            }
        });

        //To Hide keyboard on Every Activity
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        messageDisplay();


    }

    //Method Triggered on Login Button
    public void Login(View view) {
        // Restyles the card as a pressed button, then takes the same path as the automatic login
        // from the password watcher.
        ButtonStyler.buttonStyle(LoginActivity.this, _LoginBtn, R.color.loginBtnColor, getResources().getColor(R.color.loginBtnColor));

        LoginFunction();
    }

    public void Register(View view) {

        Intent intent = new Intent(this, RegisterActivity.class);
        Bundle bundle = new Bundle();
        // RegisterActivity receives isVerified true and the mobile number "0".
        bundle.putBoolean("isVerified", true);
        bundle.putString("mobile", "0");
        intent.putExtras(bundle);

        startActivity(intent);
    }


    /**
     * The token argument is the full authorization value with the bearer prefix already applied,
     * as LoginFunction builds it; the request is sent only when the connectivity check returns
     * true.
     */
    private void getUserDetails(String token) {

        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {

            progressBar.show();
            //getting the authorize apis
            String baseURl = IAccountApi.AccountAPI_URL;

            // A new Retrofit instance is built against AccountAPI_URL, a different base address
            // from the WebAPI base used for the token request.
            Retrofit retrofit = new Retrofit.Builder().baseUrl(baseURl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            IAccountApi api = retrofit.create(IAccountApi.class);

            Call<User> user = api.getUserDetail(token);

            //sending the request asynchronously to the apis.
            user.enqueue(new Callback<User>() {


                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    progressBar.dismiss();

                    if (response != null && response.isSuccessful()) {


                        User user_body = response.body();

                        // userID non-zero and verified saves the profile and opens home; non-zero
                        // and unverified opens OTP verification; zero and unverified shows the
                        // wrong-credentials toast; zero with isVerified true shows nothing.
                        if (user_body.userID != 0 && user_body.isVerified) {

                            MySharedPref.setUserId(LoginActivity.this, user_body.userID);
                            MySharedPref.setUsername(LoginActivity.this, user_body.username);
                            MySharedPref.setEmail(LoginActivity.this, user_body.email);
                            MySharedPref.setCourseId(LoginActivity.this, user_body.courseId);
                            MySharedPref.setReferCode(LoginActivity.this, user_body.userCode);
                            // This flag is what onCreate reads on the next launch to skip the
                            // login form.
                            MySharedPref.setLogin(LoginActivity.this, true);
                            MySharedPref.setRole(LoginActivity.this, user_body.role);

                            startActivity(new Intent(LoginActivity.this,HomeActivity.class));

                        } else {

                            if (!user_body.isVerified && user_body.userID != 0) {

                                // The OTP screen gets the mobile number and password as currently
                                // typed in the fields, not the copies saved in preferences.
                                Intent intent = new Intent(context, VerifyOTPActivity.class);
                                intent.putExtra("mobileNo", _mobileNo.getText().toString());
                                intent.putExtra("pwd", _password.getText().toString());
                                startActivity(intent);

                            } else {
                                if (user_body.userID == 0 && !user_body.isVerified) {
                                    Toast.makeText(LoginActivity.this, "Wrong Mobile No or Password ", Toast.LENGTH_LONG).show();
                                }

                            }
                        }

                    } else {


                        try {
                            // An unsuccessful profile response is expected to carry a JSON body
                            // with a "Message" key; an unparseable or unreadable body is only
                            // printed, with no toast.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(LoginActivity.this, jObjError.getString("Message"),Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }




                    }
                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    progressBar.dismiss();

                    Toast.makeText(LoginActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        }
    }


    //login function
    protected void LoginFunction() {
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {


            final String mobileNo = _mobileNo.getText().toString();

            final String password = _password.getText().toString();

            // When either field is empty the error is set on that field and no request is sent or
            // dialog shown.
            if (mobileNo.equals("") || mobileNo.equals(null)) {
                _mobileNo.setError("Enter Username");

            }else {

                if (password.equals("") || password.equals(null)) {
                    _password.setError("Enter Password");

                }else {


                    progressBar.show();

                    //getting the authorize apis
                    String baseURl = IAccountApi.WebAPI;

                    Retrofit retrofit = new Retrofit.Builder().baseUrl(baseURl)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();

                    IAccountApi api = retrofit.create(IAccountApi.class);

                    // Device maker, model, OS release, ANDROID_ID and SDK level travel with the
                    // credentials in the token request.
                    String manufacturer = Build.MANUFACTURER;

                    String model = Build.MODEL;
                    String version_release = Build.VERSION.RELEASE;
                    String deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                    String sdkInt = Integer.toString(Build.VERSION.SDK_INT);

                    Call<loginPOJO> user = api.loginWithToken("application/x-www-form-urlencoded", deviceID, manufacturer, model, version_release, sdkInt, "app", "password", mobileNo, password);

                    //sending the loginUser asynchronously to the apis.
                    user.enqueue(new Callback<loginPOJO>() {


                        @Override
                        public void onResponse(Call<loginPOJO> call, Response<loginPOJO> response) {
                            progressBar.hide();

                            if (response != null && response.isSuccessful()) {


                                loginPOJO loginResponse_POJO = response.body();

                                // The token, password and mobile number are saved before the
                                // profile call; the token is then read back from preferences and
                                // prefixed with StaticClass.BEARER.
                                MySharedPref.setToken(LoginActivity.this, loginResponse_POJO.access_token);
                                MySharedPref.setPwd(LoginActivity.this, password);
                                MySharedPref.setMobileNo(LoginActivity.this, mobileNo);

                                getUserDetails(StaticClass.BEARER + MySharedPref.getToken(LoginActivity.this));


                            } else {


                                try {
                                    // A rejected token request is expected to carry an
                                    // "error_description" key; a body that is not valid JSON gives
                                    // the generic toast, and a read failure is only printed.
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                                    Toast.makeText(LoginActivity.this,jObjError.getString("error_description"), Toast.LENGTH_LONG).show();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(LoginActivity.this,"Someting went Wrong. Please try after sometime.",Toast.LENGTH_SHORT).show();

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }


                            }
                        }

                        @Override
                        public void onFailure(Call<loginPOJO> call, Throwable t) {
                            progressBar.hide();
                            // A network failure shows the generic errorTag message rather than the
                            // throwable's text.
                            Toast.makeText(LoginActivity.this, R.string.errorTag, Toast.LENGTH_SHORT).show();


                        }
                    });

                }

            }

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        EventCreator.screenName(this, ((AnalyticsApplication) this.getApplication()).getDefaultTracker());

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation goes through onBackPressed, so it also leads to the device home screen.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        // Back launches the device home screen as a new task instead of finishing this activity,
        // so back from login never returns to a screen behind it.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    // The forgot-PIN tap that asked for the SMS permissions goes on to its screen once they are
    // answered; the OTP can be typed there when they are denied.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
        }
    }

    // Method used to check Permission of Application
    public static boolean hasPermissions(Context context, String... permissions) {
        // Returns true below API 23 or when context or permissions is null; otherwise it stops at
        // the first permission not granted, e.g. RECEIVE_SMS granted but SEND_SMS denied returns
        // false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }



    private void messageDisplay() {
     // The notice stays hidden until a long enough text arrives; selecting the view lets a
     // marquee-style TextView scroll.
     if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {
            tv_message.setVisibility(View.GONE);
            tv_message.setSelected(true);

            new CommonService(this).getActiveNews("login", new IServerCallbackString() {
                @Override
                public void onSucess(String data) {
                    // Texts of five characters or fewer, such as an empty string or "abc", leave
                    // the notice hidden.
                    if (data.length() > 5) {
                        tv_message.setText(data);
                        tv_message.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onError(VolleyError error) {
                    tv_message.setVisibility(View.GONE);
                }
            });
        }
    }
}
