/*
 * Shows the installed version, starts an install-referrer connection and asks Firebase Dynamic
 * Links to resolve a link from the launch intent, then after a fixed delay picks the next screen
 * and finishes. The deepLink field is the shared state: the dynamic-link success listener writes
 * it and the delayed runnable reads it, so a link resolved after the delay is not seen. The
 * runnable routes in order: notification extras first, then a resolved link, then home or login by
 * the saved login flag. On a first run it also posts device details to the server and keeps or
 * clears the first-run flag from the reply. The referrer callback saves the referrer URL and both
 * timestamps to shared preferences.
 */
package com.renvidor.sandhyaclasses;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.android.volley.VolleyError;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.renvidor.sandhyaclasses.Common.MySharedPref;
import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackString;
import com.renvidor.sandhyaclasses.Models.PhoneInfo;
import com.renvidor.sandhyaclasses.Services.CommonService;

public class SplashScreenActivity extends AppCompatActivity implements InstallReferrerStateListener {

    /**
     * Milliseconds before the routing runnable runs; this is the whole window the dynamic-link
     * lookup has to fill deepLink.
     */
    private static int SPLASH_TIME_OUT = 1500;
    private Intent deepLinkIntent;
    /**
     * Both the success listener (registered with this activity) and the Handler runnable run on
     * the main thread, so this field is read and written on one thread.
     */
    private Uri deepLink = null;
    private Context context = this;
    private InstallReferrerClient mReferrerClient;
    private String _referCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        final TextView versionTextView = findViewById(R.id.tvVersionSplash);

        // Everything below, including the delayed routing and finish(), runs only when this
        // returns true; otherwise no next screen is opened from here.
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {
            deepLinkIntent = getIntent();

            // The connection is asynchronous; its result arrives later in
            // onInstallReferrerSetupFinished on this activity.
            mReferrerClient = InstallReferrerClient.newBuilder(SplashScreenActivity.this).build();
            mReferrerClient.startConnection(SplashScreenActivity.this);
            // show the installed version name
            try {
                // Flags 0 ask only for basic package info, which is enough for versionName.
                PackageInfo pinfo = context.getPackageManager().getPackageInfo(getPackageName(), 0);
                String versionNumber = pinfo.versionName;
                versionTextView.setText("Version : " + versionNumber);
            } catch (PackageManager.NameNotFoundException exception) {
                exception.printStackTrace();
            }


            // Resolution is asynchronous; a success with null data means the intent carried no
            // dynamic link.
            FirebaseDynamicLinks.getInstance()
                    .getDynamicLink(getIntent())
                    .addOnSuccessListener(SplashScreenActivity.this, new OnSuccessListener<PendingDynamicLinkData>() {
                        @Override
                        public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                            if (pendingDynamicLinkData != null) {
                                deepLink = pendingDynamicLinkData.getLink();
                                Log.d(StaticClass.tag_data, "deep link : " + String.valueOf(deepLink));

                            }


                        }
                    })
                    .addOnFailureListener(SplashScreenActivity.this, new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {


                            // This branch opens home or login on its own, apart from the delayed
                            // runnable, which skips its link, login and home route when the intent
                            // has a data URI and no link was resolved.
                            if (MySharedPref.getLogin(SplashScreenActivity.this)) {

                                Intent i = new Intent(SplashScreenActivity.this, HomeActivity.class);
                                startActivity(i);
                            } else {
                                Intent i = new Intent(SplashScreenActivity.this, LoginActivity.class);
                                startActivity(i);
                            }


                        }
                    });

            // The Handler is created on the main thread, so run() executes there once, after
            // SPLASH_TIME_OUT.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // The server call is not awaited: routing and finish() follow at once, so the
                    // callback may arrive after this activity has finished.
                    if (MySharedPref.getFirst(SplashScreenActivity.this)) {

                        CommonService commonService = new CommonService(SplashScreenActivity.this);
                        PhoneInfo phoneInfo = new PhoneInfo();
                        phoneInfo.deviceName = Build.MANUFACTURER;
                        phoneInfo.deviceModel = Build.MODEL;
                        phoneInfo.OS = "Android";
                        phoneInfo.OSVersion = Build.VERSION.RELEASE;
                        phoneInfo.apiLevel = Integer.toString(Build.VERSION.SDK_INT);
                        phoneInfo.uuid = Settings.Secure.getString(getContentResolver(),
                                Settings.Secure.ANDROID_ID);

                        commonService.saveInstalledAppUser(phoneInfo, new IServerCallbackString() {
                            @Override
                            public void onSucess(String result) {

                                // Strips the first and last character, e.g. a reply of "s" in
                                // quotes becomes s. Only that value clears the flag, so any other
                                // reply makes the next launch send again. A reply shorter than two
                                // characters throws StringIndexOutOfBoundsException.
                                String response = result.substring(1, result.length() - 1);
                                if (response.equals("s")) {
                                    MySharedPref.setFirst(SplashScreenActivity.this, false);
                                } else {
                                    MySharedPref.setFirst(SplashScreenActivity.this, true);
                                }

                            }

                            @Override
                            public void onError(VolleyError error) {

                                // A network error keeps the flag set so the next launch retries.
                                MySharedPref.setFirst(SplashScreenActivity.this, true);
                            }
                        });
                    }
                    // set when a push notification already opened its target screen or the login
                    boolean openedFromPush = false;
                    // Any extras with no resolved link take this path. When the user is logged in
                    // and callFrom is not "ask" (in any letter case), nothing opens here and the
                    // route below still runs.
                    if (getIntent().getExtras() != null && deepLink == null) {

                        if (!MySharedPref.getLogin(SplashScreenActivity.this)) {
                            openedFromPush = true;
                            Intent intent = new Intent(SplashScreenActivity.this, LoginActivity.class);
                            startActivity(intent);

                        } else if (getIntent().getExtras().getString("callFrom") != null
                                && getIntent().getExtras().getString("callFrom").toLowerCase().equals("ask")) {
                            openedFromPush = true;
                            // The id extra is passed on as askId and may be null if the extra is
                            // absent.
                            String solutionID = getIntent().getExtras().getString("id");
                            Intent intent = new Intent(SplashScreenActivity.this, AskSolutionActivity.class);
                            intent.putExtra("askId", solutionID);
                            startActivity(intent);
                        }
                    }

                    // The link, login or home route runs only when nothing above opened a screen,
                    // and, for an intent with a data URI, when its link was resolved (the failure
                    // listener routes the others).
                    if (!openedFromPush && (deepLink != null || getIntent().getDataString() == null)) {
                        if (MySharedPref.getLogin(SplashScreenActivity.this)) {
                            if (deepLink != null) {
                                try {
                                    handleIntent();
                                } catch (RuntimeException e) {
                                    // a link this version cannot read opens nothing
                                    Toast.makeText(context, R.string.errorTag, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Intent i = new Intent(SplashScreenActivity.this, HomeActivity.class);
                                startActivity(i);
                            }
                        } else {
                            Intent intent = new Intent(SplashScreenActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }

                    }
                    // Runs on every path, so the splash leaves the back stack even when no screen
                    // was opened.
                    finish();
                }
            }, SPLASH_TIME_OUT);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent() calls in onResume and in the routing runnable then see this newest
        // intent.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        deepLinkIntent = getIntent();

    }

    private void handleIntent() {

        if (deepLink != null) {

            handleInsideFunction(deepLink);
        }
    }

    private void handleInsideFunction(Uri deepLink) {
        Log.d(StaticClass.tag_data, "deepliking : " + deepLink.toString());
        // Drops the first 30 characters. A link shorter than that throws
        // StringIndexOutOfBoundsException to the caller. For example, a remainder of "vid/12/abc" gives module
        // "vid", topicSubId "12", dataValue "abc" and courseId "".
        String fun = deepLink.toString().substring(30);
        // split drops trailing empty strings; segments after the fourth are ignored and missing
        // ones stay "".
        String[] res = fun.split("/");
        String module = "", topicSubId = "", dataValue = "", courseId = "";
        for (int i = 0; i < res.length; i++) {
            if (i == 0) {
                module = res[i];
            } else if (i == 1) {
                topicSubId = res[i];
            } else if (i == 2) {
                dataValue = res[i];
            } else if (i == 3) {
                courseId = res[i];
            }

        }

        // A logged-in user gets the target screen directly; otherwise SharedActivity is opened
        // with a type extra.
        if (MySharedPref.getLogin(this)) {
            // A module other than "vid" or "notes" opens nothing.
            if (module.equals("vid")) {
                Intent intent = new Intent(this, VideoPlayerActivity.class);
                // topicSubId must be numeric. A NumberFormatException here is caught by the caller.
                intent.putExtra("topicId", Integer.parseInt(topicSubId));
                intent.putExtra("key", dataValue);
                startActivity(intent);
            } else if (module.equals("notes")) {
                Intent intent = new Intent(this, NotesActivity.class);
                // Parsed outside the try, so a non-numeric segment throws out of this method to the caller.
                int chapId = Integer.parseInt(topicSubId);
                // If courseId fails to parse, the catch swallows it and the intent is still
                // started with whatever extras were added before the failure.
                try {
                    if (dataValue.equals("multiple")) {
                        // With "multiple", both ids go as ints. For example, "notes/5/multiple/7"
                        // gives selectedChapterId 5 and selectedSubjectId 7.
                        intent.putExtra("selectedChapterId", chapId);
                        intent.putExtra("selectedSubjectId", Integer.parseInt(courseId));
                    } else {
                        intent.putExtra("chapterId", chapId);
                        // courseId goes as the raw string in this branch.
                        intent.putExtra("courseId", courseId);

                    }

                } catch (Exception ex) {

                }
                startActivity(intent);
            }

        } else {

            // A logged-out user gets SharedActivity with the raw dataValue and type "vid";
            // topicSubId is not parsed here.
            if (module.equals("vid")) {
                Intent intent = new Intent(this, com.renvidor.sandhyaclasses.SharedActivity.class);
                intent.putExtra("dataValue", dataValue);
                intent.putExtra("type", "vid");
                startActivity(intent);
            } else if (module.equals("notes")) {
                Intent intent = new Intent(this, com.renvidor.sandhyaclasses.SharedActivity.class);
                // As in the logged-in branch, this parse sits outside the try, so a non-numeric
                // segment throws to the caller.
                int chapId = Integer.parseInt(topicSubId);
                // startActivity is inside this try, so a failing courseId parse opens nothing. For
                // example, "notes/5/abc/x" starts no activity.
                try {

                    if (dataValue.equals("multiple")) {

                        intent.putExtra("dataValue", dataValue);
                        intent.putExtra("type", "notes");

                        intent.putExtra("dataValue", dataValue);
                        intent.putExtra("selectedChapterId", chapId);
                        intent.putExtra("selectedSubjectId", Integer.parseInt(courseId));
                        startActivity(intent);
                    } else {
                        intent.putExtra("type", "notes");
                        intent.putExtra("chapterId", chapId);
                        intent.putExtra("dataValue", dataValue);
                        // In this branch courseId goes as an int, so a missing or non-numeric
                        // fourth segment lands in the catch.
                        intent.putExtra("courseId", Integer.parseInt(courseId));

                        startActivity(intent);
                    }

                } catch (Exception e) {

                }
            }


        }
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        // The referrer is read only when this check passes; otherwise nothing is stored and the
        // connection stays open.
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {
            // Other codes store nothing and leave the connection open.
            if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                ReferrerDetails response = null;
                try {
                    response = mReferrerClient.getInstallReferrer();
                } catch (RemoteException e) {
                    e.printStackTrace();
                    // Returns with nothing stored and the connection still open.
                    return;
                }
                String referrerUrl = response.getInstallReferrer();
                // Both timestamps are seconds, stored as decimal strings.
                String referrerClickTime = String.valueOf(response.getReferrerClickTimestampSeconds());
                String appInstallTime = String.valueOf(response.getInstallBeginTimestampSeconds());

                MySharedPref.setInstallReferrer(context, referrerUrl);
                MySharedPref.setReferrerClickTimestamp(context, referrerClickTime);
                MySharedPref.setInstallBeginTimestamp(context, appInstallTime);

                // The connection is ended only after a successful read and store.
                mReferrerClient.endConnection();
            }

        }
    }

    /**
     * Nothing reconnects after a disconnect, so the referrer is read at most once per connection.
     */
    @Override
    public void onInstallReferrerServiceDisconnected() {

    }


}
