/*
 * Collects a student's registration details, sends them to the server and then opens OTP
 * verification. onCreate reads the launching intent's extras, binds the form fields and starts
 * loading the list of states. Tapping the city field opens a state picker, and the chosen state's
 * cities are loaded into a second picker. The shared user object picks up the state and city as
 * each picker closes, and btnRegister_click adds the typed fields before sending it.
 * vaildationCheck reads user.cityId, so a city must be picked through the pickers before
 * registration can pass.
 */
package com.renvidor.sandhyaclasses;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Adapters.CityAdapter2;
import com.renvidor.sandhyaclasses.Adapters.StatesAdapter2;
import com.renvidor.sandhyaclasses.Common.MySharedPref;
import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Firebase.AnalyticsApplication;
import com.renvidor.sandhyaclasses.Firebase.EventCreator;
import com.renvidor.sandhyaclasses.Interface.IServerCalback_String_1_bool_2;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackCity;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackState;
import com.renvidor.sandhyaclasses.Models.City;
import com.renvidor.sandhyaclasses.Models.Course;
import com.renvidor.sandhyaclasses.Models.State;
import com.renvidor.sandhyaclasses.Models.User;
import com.renvidor.sandhyaclasses.Services.AccountService;
import com.renvidor.sandhyaclasses.Services.CommonService;

import java.util.ArrayList;

public class RegisterActivity extends AppCompatActivity {


    /**
     * Filled in stages by the state picker, the city picker and the register button. A cityId of 0
     * is what validation treats as no city chosen.
     */
    private User user;

    private BroadcastReceiver receiver1;
    private Boolean _isVerified;
    private LinearLayout Stage_1;
    private String Otp1 = null;
    private AppCompatEditText _et_reg_name, _et_reg_mobile, _et_reg_pass, _et_reg_Confpass, _et_schoolName, _et_city;
    private GridView _gv_reg_course;
    private Context context = this;
    private Bundle userBundle;
    private AccountService accountService;
    private String _mobileNo;
    private boolean success = false;
    protected boolean succeessPermission = false;
    private ProgressDialog _progressDialog;
    private ArrayList<Course> _CourseArrayList = new ArrayList<>();
    /**
     * State names in the same order as _listState, so an index chosen in the picker finds the
     * matching State object.
     */
    ArrayList<String> _listStateName = new ArrayList<>();
    /**
     * City names in the same order as _listCity; the list is cleared before each new state's
     * cities are added.
     */
    ArrayList<String> _listCityName = new ArrayList<>();

    ArrayList<State> _listState = new ArrayList<>();
    ArrayList<City> _listCity = new ArrayList<>();

    private CityAdapter2 cityAdapter;
    private StatesAdapter2 statesAdapter;

    /**
     * SMS permissions that are checked, and requested with request code 1, both in onCreate and in
     * btnRegister_click.
     */
    protected String[] Permissions = new String[]{
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.SEND_SMS,
            Manifest.permission.READ_SMS
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setSupportActionBar((Toolbar) findViewById(R.id.tb_register));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Register");

        // If all permissions are already granted, the flag is set at once. Otherwise the request
        // is made, and a Runnable posted on this thread's Handler sets the flag after 1000 ms.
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
        userBundle = new Bundle();


        // The extras replace the empty Bundle made just above. getBoolean and getString are then
        // called on them, so this activity expects to be started with extras.
        userBundle = getIntent().getExtras();
        //event creator for firebase app intent
        EventCreator.screenName(RegisterActivity.this, ((AnalyticsApplication) getApplication()).getDefaultTracker());
        // When the keys are missing, isVerified defaults to true and mobile defaults to null.
        _isVerified = userBundle.getBoolean("isVerified", true);
        _mobileNo = userBundle.getString("mobile", null);
        Stage_1 = findViewById(R.id.llReg_1);
        _et_reg_name = findViewById(R.id.et_reg_name);
        _et_reg_mobile = findViewById(R.id.et_reg_mobile);
        _et_reg_pass = findViewById(R.id.et_reg_pass);
        _et_schoolName = findViewById(R.id.et_schoolName);
        _et_city = findViewById(R.id.et_city);
        _gv_reg_course = findViewById(R.id.gv_reg_course);
        Stage_1.setVisibility(View.VISIBLE);
        _progressDialog = new ProgressDialog(context);
        _progressDialog.setTitle("");
        _progressDialog.setMessage("Please wait....");
        _progressDialog.setCancelable(false);
        // Loaded up front so the names are ready when the city field is tapped. Until the request
        // succeeds, the state picker has no items.
        loadStateSpinnerData();

        user = new User();
        // The city field opens a state picker first. The city picker follows only after that
        // state's cities have loaded.
        _et_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Select State");
                // which indexes _listStateName, which was filled in the same order as _listState,
                // so the same index gives the chosen State.
                builder.setItems(_listStateName.toArray(new CharSequence[_listStateName.size()]), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        user.stateId = _listState.get(which).stateId;
                        user.state = _listState.get(which).stateName;
                        // the city of another state no longer holds
                        user.cityId = 0;
                        _et_city.setText("");
                        // A successful load opens the city picker itself, so the two dialogs chain
                        // together.
                        loadCitySpinnerData(_listState.get(which).stateId);

                    }
                });
                builder.create().show();
            }
        });


    }

    /**
     * Runs only when StaticClass's connectivity check returns true. The progress dialog is
     * dismissed on both success and error. A null list is treated as empty, and each state's name
     * is added in list order.
     */
    private void loadStateSpinnerData() {
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {
            _progressDialog.show();
            CommonService commonService = new CommonService(context);
            commonService.getAllStates(new IServerCallbackState() {
                @Override
                public void onSuccess(ArrayList<State> listStates) {
                    _progressDialog.dismiss();
                    if (listStates == null)
                        listStates = new ArrayList<>();
                    _listState = listStates;
                    for (State c : listStates) {
                        _listStateName.add(c.stateName);
                    }
                }

                @Override
                public void onError(VolleyError volleyError) {
                    _progressDialog.dismiss();
                    Toast.makeText(context, R.string.errorTag, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * The progress dialog is dismissed on both success and error. The city picker opens only after
     * a successful load, so an error or no connection leaves the state set and no city picked.
     */
    private void loadCitySpinnerData(int stateId) {

        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {
            _progressDialog.show();
            CommonService commonService = new CommonService(context);
            commonService.getAllCity_By_stateId(stateId, new IServerCallbackCity() {
                @Override
                public void onSuccess(ArrayList<City> listCity) {
                    _progressDialog.dismiss();
                    if (listCity == null)
                        listCity = new ArrayList<>();
                    _listCity = listCity;
                    _listCityName.clear();
                    for (City c : listCity) {
                        _listCityName.add(c.cityName);
                    }
                    showCityPopup();
                }

                @Override
                public void onError(VolleyError volleyError) {
                    _progressDialog.dismiss();
                    Toast.makeText(context, R.string.errorTag, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Choosing a city writes its name to the field and its id and name to user; the cityId set
     * here is what lets validation pass. Any exception from the lookup is caught and ignored, and
     * the earlier values stay.
     */
    private void showCityPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select City");
        builder.setItems(_listCityName.toArray(new CharSequence[_listCityName.size()]), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    _et_city.setText(_listCity.get(which).cityName);
                    user.cityId = _listCity.get(which).cityId;
                    user.city = _listCity.get(which).cityName;
                } catch (Exception e) {

                }
            }
        });
        builder.create().show();
    }


    /**
     * Treats the toolbar's up arrow the same as the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void btnLogin_click(View view) {
        Intent intLogin = new Intent(context, LoginActivity.class);
        startActivity(intLogin);
    }

    /**
     * Runs only when online and when vaildationCheck passes. The permission check repeats the one
     * in onCreate, but its flag is not read before the request is sent.
     */
    public void btnRegister_click(View view) {
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {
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
            if (vaildationCheck()) {
                _progressDialog.show();
                accountService = new AccountService(context);

                // sch_clg and role are fixed values. The device's ANDROID_ID and the stored
                // install referrer are sent along with the user's entries. The state and city were
                // already set by the pickers.
                user.sch_clg = "s";
                user.username = _et_reg_name.getText().toString();
                user.mobile = _et_reg_mobile.getText().toString();
                user.pwd = _et_reg_pass.getText().toString();
                user.schoolName = _et_schoolName.getText().toString();
                user.role = "user";
                user.uuid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                user.referCode = MySharedPref.getInstallReferrer(context);

                // Status is compared without regard to case. Status "s", or "AE" with val false,
                // opens VerifyOTPActivity with the mobile number and PIN. "AE" with val true shows
                // the already-registered toast, and any other status shows the generic error.
                accountService.RegisterUser(user, new IServerCalback_String_1_bool_2() {
                    @Override
                    public void onSucess(String status, boolean val) {
                        _progressDialog.dismiss();
                        if (status.equalsIgnoreCase("s")) {
                            Intent intVerify = new Intent(context, VerifyOTPActivity.class);
                            intVerify.putExtra("mobileNo", user.mobile);
                            intVerify.putExtra("pwd", user.pwd);
                            startActivity(intVerify);

                        } else if (status.equalsIgnoreCase("AE")) {
                            // Within "AE", only val false goes on to OTP verification, exactly as
                            // the "s" branch does.
                            if (val == false) {
                                Intent intVerify = new Intent(context, VerifyOTPActivity.class);
                                intVerify.putExtra("mobileNo", user.mobile);
                                intVerify.putExtra("pwd", user.pwd);
                                startActivity(intVerify);
                            } else {
                                Toast.makeText(context, "This Mobile No Already Registered.", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(context, R.string.errorTag, Toast.LENGTH_SHORT).show();
                        }


                    }

                    @Override
                    public void onError(VolleyError volleyError) {
                        _progressDialog.dismiss();
                        Toast.makeText(context, R.string.errorTag, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventCreator.screenName(RegisterActivity.this, ((AnalyticsApplication) getApplication()).getDefaultTracker());
    }

    /**
     * Checks every field instead of stopping at the first failure, so all invalid fields show
     * their errors at once, and fields that pass have their errors cleared. Only length is tested:
     * a mobile of "98765" gets the 10-digit error, and a PIN of "12345" gets the 4-digit error.
     */
    private boolean vaildationCheck() {
        boolean isValid = true;
        if (_et_reg_name.getText() == null || _et_reg_name.getText().toString().isEmpty()) {
            _et_reg_name.setError("Please enter a name");
            isValid = false;
        } else {
            _et_reg_name.setError(null);
        }

        if (_et_reg_mobile.getText() == null || _et_reg_mobile.getText().toString().isEmpty()) {
            _et_reg_mobile.setError("Please enter correct mobile no");
            isValid = false;
        } else {
            if (_et_reg_mobile.getText().toString().length() == 10) {
                _et_reg_mobile.setError(null);
            } else {
                _et_reg_mobile.setError("Please enter 10 digit mobile no");
                isValid = false;
            }
        }
        if (_et_reg_pass.getText() == null || _et_reg_pass.getText().toString().isEmpty()) {
            _et_reg_pass.setError("Please enter 4 digit pin");
            isValid = false;
        }
        else{
            if (_et_reg_pass.getText().toString().length() == 4) {
                _et_reg_pass.setError(null);
            } else {
                _et_reg_pass.setError("Please enter 4 digit pin");
                isValid = false;
            }
        }
        // City is judged by user.cityId and not by the text field. Choosing a new state resets the
        // id to 0, so a city must be picked again after a state change.
        if (user.cityId == 0) {
            _et_city.setError("Select Your City");
            isValid = false;
        } else {
            _et_city.setError(null);
        }
        return isValid;
    }
}
