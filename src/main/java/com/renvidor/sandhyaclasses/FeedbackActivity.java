/*
 * Sends typed feedback to the server through FeedbackService and offers a support phone number the
 * user can call. onCreate shows the number stored in preferences, or when that is missing or
 * short, fetches it from the server and stores it with a "+91" prefix. On API 23 and above,
 * calling first asks for CALL_PHONE; callFunction then dials the stored number with ACTION_CALL.
 * The screen name goes to analytics through EventCreator on create and on resume.
 */
package com.renvidor.sandhyaclasses;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Common.MySharedPref;
import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Firebase.AnalyticsApplication;
import com.renvidor.sandhyaclasses.Firebase.EventCreator;
import com.renvidor.sandhyaclasses.Interface.IServerCalbackFeedback;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackString;
import com.renvidor.sandhyaclasses.Models.Feedback;
import com.renvidor.sandhyaclasses.Services.FeedbackService;

public class FeedbackActivity extends AppCompatActivity {

    private Toolbar tb_Feedback;
    private Context context = this;
    private ProgressDialog _ProgressDialog;
    private TextView tv_mobileNo;
    /**
     * Request code passed with the CALL_PHONE request in callCustomerSupport.
     */
    private int CALL_PHONE_CODE=1;
    private int CALL_PRIVILEGED_CODE=2;
    /**
     * callFunction replaces this from preferences before any dial; in this class no call is placed
     * with the starting value.
     */
    private String mobileNO="9000000000";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        tb_Feedback=(Toolbar)findViewById(R.id.tb_feedback);
        tv_mobileNo=(TextView)findViewById(R.id.tv_feedback_mobileNo);
        // default Toolbar
        setSupportActionBar(tb_Feedback);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Feedback");


        _ProgressDialog = new ProgressDialog(this);
        _ProgressDialog.setTitle("");
        _ProgressDialog.setMessage("Please wait....");
        _ProgressDialog.setCancelable(false);
        // A stored number of at least 9 characters is shown without contacting the server;
        // otherwise featchCallingNo fetches it.
        if(MySharedPref.getContactSuuportNo(context)!=null && MySharedPref.getContactSuuportNo(context).length()>=9){
            tv_mobileNo.setText(MySharedPref.getContactSuuportNo(context));
        }
        else {
            featchCallingNo();
        }

        //Google Analytics
        EventCreator.screenName(this, ((AnalyticsApplication) getApplication()).getDefaultTracker());
    }


    public void submitFeedback(View view) {
        EditText et = (EditText) findViewById(R.id.et_feedback_feedback);
        String feedBack = et.getText().toString();
        // Feedback needs more than 4 characters: "good" is rejected and "great" is sent.
        if (feedBack.length() > 4) {
            saveFeedback(feedBack);
        } else {
            Toast.makeText(context, "Please enter some feedback", Toast.LENGTH_LONG).show();
        }
        // The box is cleared whether or not the feedback was sent.
        et.setText("");
    }

    private void saveFeedback(String feedback) {
        // Nothing is sent and no dialog is shown when the connectivity check returns false.
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {
            FeedbackService service = new FeedbackService(context);
            Feedback f = new Feedback();
            f.feedback = feedback;
            if (feedback.length() > 3) {
                _ProgressDialog.show();
                service.saveFeedback(f, new IServerCallbackString() {
                    @Override
                    public void onSucess(String message) {
                        _ProgressDialog.dismiss();
                        // Only an exact lowercase "s" counts as success; any other reply shows the
                        // not-submitted toast.
                        if (message.equals("s")) {
                            Toast.makeText(context, "Feedback Submitted  Successfully", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, "Feedback not Submitted", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(VolleyError e) {
                        _ProgressDialog.dismiss();
                        Toast.makeText(context, R.string.errorTag, Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Toast.makeText(context, "Please enter some feedback", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }


    /**
     * From API 23, CALL_PHONE is requested first. A request here does not place the call; the
     * call happens on a later tap once it is granted.
     */
    public void callCustomerSupport(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                        CALL_PHONE_CODE);
            }
            else
            {
                callFunction();
            }
        }
        else{
            callFunction();
        }
    }

    /**
     * The missing-permission lint warning is silenced; the CALL_PHONE grant is checked at runtime
     * inside.
     */
    @SuppressLint("MissingPermission")
    protected void callFunction() {
        // A call is placed only when the stored number is longer than 9 characters; a shorter or
        // absent value makes the tap do nothing.
        if(MySharedPref.getContactSuuportNo(context)!=null && MySharedPref.getContactSuuportNo(context).length()>9){
            mobileNO=MySharedPref.getContactSuuportNo(context);
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            String uri = "tel:" + mobileNO;
            callIntent.setData(Uri.parse(uri));

            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA},
                            18979);
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(callIntent);
                    }
                } else {
                    startActivity(callIntent);
                }
                return;
            }
            // Reached only when CALL_PHONE is already granted.
            startActivity(callIntent);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The screen name is sent on every resume as well as on create.
        EventCreator.screenName(this, ((AnalyticsApplication) getApplication()).getDefaultTracker());
    }

    private void featchCallingNo(){
        if(StaticClass.showToastwhenNoInternetAvailableBoolean(context)){
            _ProgressDialog.show();
            FeedbackService feedbackService=new FeedbackService(context);
            feedbackService.getContactDetails(new IServerCalbackFeedback() {
                @Override
                public void onSucces(Feedback feedback) {
                    _ProgressDialog.dismiss();
                    // The server number must be longer than 9 characters. It is stored and shown
                    // with "+91" in front, so a ten-digit number becomes 13 characters and passes
                    // both length checks in this class.
                    if(feedback.contactNo.length()>9){
                        // Kept without the prefix; callFunction reads the prefixed copy from
                        // preferences instead.
                        mobileNO=feedback.contactNo;
                        MySharedPref.setContactSuuportNo(context,"+91"+feedback.contactNo);
                        tv_mobileNo.setText("+91"+feedback.contactNo);
                    }
                    else {
                        Toast.makeText(context,"Sorry our Customer Support server is down, Please try later",Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(VolleyError e) {
                    _ProgressDialog.dismiss();
                    Toast.makeText(context,R.string.errorTag,Toast.LENGTH_SHORT).show();

                }
            });
        }
    }

}
