/*
 * Builds the home dashboard: on creation it checks connectivity, wires the toolbar, navigation
 * drawer and floating button, then asks the settings API about the installed version, the news
 * line and forced logout, and pushes the current Firebase messaging token to the server. Subject
 * tiles come from a cached list in MySharedPref or from CourseService. Fresh results get seven
 * fixed shortcut entries appended and are written back to the cache. The grid adapter and
 * subject_click share _listSubCourse, so a tapped position indexes the same list that was bound.
 * The shared progress dialog is shown before each network call and dismissed in both its success
 * and error callbacks.
 */
package com.renvidor.sandhyaclasses;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.renvidor.sandhyaclasses.Adapters.SubCourseAdapter;
import com.renvidor.sandhyaclasses.Adapters.SubCourseHomeAdapter;
import com.renvidor.sandhyaclasses.Common.MySharedPref;
import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Firebase.AnalyticsApplication;
import com.renvidor.sandhyaclasses.Interface.ISercalBackUpdatePic;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackListSubCourse;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackString;
import com.renvidor.sandhyaclasses.Models.SettingsWithMsg;
import com.renvidor.sandhyaclasses.Models.SubCourse;
import com.renvidor.sandhyaclasses.Models.UserDetails;
import com.renvidor.sandhyaclasses.Retrofit_API.ApiClient;
import com.renvidor.sandhyaclasses.Retrofit_API.Services.ISettingService;
import com.renvidor.sandhyaclasses.Services.AccountService;
import com.renvidor.sandhyaclasses.Services.CommonService;
import com.renvidor.sandhyaclasses.Services.CourseService;
import com.renvidor.sandhyaclasses.Services.FCMService;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also serves as the drawer's item listener, so drawer taps arrive in onNavigationItemSelected.
 */
public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    Toolbar myToolbar;
    private static String TAG = "mydata";
    private TextView tv_navigation_username, tv_nav_email;
    private FloatingActionButton fab1;
    private RecyclerView _rvSubjects;
    private ActionBarDrawerToggle toggle;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private Context context = this;
    private TextView tv_message;
    /**
     * True only in the two seconds after a first Back press; a second press inside that window
     * leaves the app.
     */
    private boolean doubleBackToExitPressedOnce = false;
    private Menu menu;
    private BroadcastReceiver receiver1;
    private Intent shareIntent;
    private String shareBody;
    private NestedScrollView nestedScrollView;
    private ImageView profilePic;
    private CoordinatorLayout activityHome;
    /**
     * Result of the connectivity check at creation; onRestart repeats the check itself and does
     * not read this field.
     */
    private boolean networkAvailable;
    /**
     * Non-cancelable overlay with a transparent window, shared by the subject fetch, profile pic
     * update and logout calls; only their callbacks can close it.
     */
    private Dialog _ProgressDialog;
    private ISettingService _ISettingService;
    private CardView notes;
    private CardView test;
    /**
     * Backing list for both the subject grid and subject_click, holding fetched or cached subjects
     * followed by the fixed shortcut entries.
     */
    private ArrayList<SubCourse> _listSubCourse;
    private CourseService course;
    private SubCourseAdapter subCourseAdapter;
    ShimmerFrameLayout shimmer_subject;
    /**
     * Request code that onActivityResult checks for; a result under any other code is ignored
     * there.
     */
    static private int REQ_CODE_INVITE = 2522;

    @SuppressLint("CutPasteId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // When offline at creation the root layout is hidden until a restart finds the network.
        networkAvailable = StaticClass.showToastwhenNoInternetAvailableBoolean(HomeActivity.this);
        activityHome = findViewById(R.id.activityHome);

        if (networkAvailable)
            activityHome.setVisibility(View.VISIBLE);
        else
            activityHome.setVisibility(View.INVISIBLE);

        tv_nav_email = findViewById(R.id.tv_nav_mobile);
        tv_navigation_username = findViewById(R.id.tv_navigation_username);
        fab1 = findViewById(R.id.fab1);
        fab1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));
        fab1.setRippleColor(getResources().getColor(R.color.white));

        tv_message = findViewById(R.id.tv_home_message);
        // Stays hidden until checkAppVersion receives a non-empty news string from the settings
        // response.
        tv_message.setVisibility(View.GONE);
        tv_message.setSelected(true);
        //*********************************** Bind home subject Item *************************************
        _rvSubjects = findViewById(R.id.rvSubjects);
        //************************************
        //Navigation Drawer
        drawerLayout = findViewById(R.id.Navigationdrawer);
        // The toggle listens to the drawer so the toolbar's menu icon follows the drawer's open
        // and closed state.
        toggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open, R.string.close);
        drawerLayout.addDrawerListener(toggle);
        // Sets the indicator to match the drawer's current state, which may already be open after
        // a recreation.
        toggle.syncState();

        // shimmer anim
        shimmer_subject = findViewById(R.id.shimmer_view_subject);
        // Placeholder animation shown until bindSubcourse or one of the fetch callbacks hides it.
        shimmer_subject.setVisibility(View.VISIBLE);

        //Toolbar
        myToolbar = findViewById(R.id.myToolbar);
        myToolbar.setNavigationIcon(R.drawable.ic_menu_black_24dp);
        setSupportActionBar(myToolbar);
        // The up button this enables is the toggle's hamburger; onOptionsItemSelected passes it to
        // the toggle so it opens the drawer instead of going up.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Dashboard");


        nestedScrollView = findViewById(R.id.nestedScrollView);

        // ProgressDialog
        _ProgressDialog = new Dialog(this);
        _ProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        _ProgressDialog.setContentView(R.layout.progressbar);
        _ProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back cannot close the dialog, so every show must be matched by a dismiss on every
        // callback path or the screen stays blocked.
        _ProgressDialog.setCancelable(false);

        // Must be built before checkAppVersion below, which sends its request through this
        // token-bearing client.
        _ISettingService = ApiClient.getApiClientWithToken(context).create(ISettingService.class);


        AnalyticsApplication application = (AnalyticsApplication) getApplication();

        // Runs asynchronously; its callback may sign the user out or show a forced-update dialog
        // after the rest of onCreate has finished.
        checkAppVersion();

        sendScreenRecord();

        // A course id of 0 means no class has been chosen yet. The chooser opens on top, but this
        // method keeps running and bindSubjects below is still called with course id 0.
        if (MySharedPref.getCourseId(this) == 0) {
            Intent intent2 = new Intent(context, ChooseClassActivity.class);
            intent2.putExtra("userId", MySharedPref.getUserId(context));
            startActivity(intent2);
        }
        // Fills the grid from the cache or the server; see bindSubjects for when each source is
        // used.
        bindSubjects();


        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        }, new IntentFilter("token_messaging_broadcast:"));

        // Sends the current messaging token to the server each time this screen is created.
        updateFCMToken_toServer();


        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, AskQuestionActivity.class));
            }
        });


        //Navigation View
        navigationView = findViewById(R.id.navigationView);
        navigationView.setNavigationItemSelectedListener(this);
        // Header views are looked up from header index 0, not the activity layout, so the name and
        // mobile number are set on the drawer header.
        View header = navigationView.getHeaderView(0);
        TextView tv_username = header.findViewById(R.id.tv_navigation_username);
        profilePic = header.findViewById(R.id.iv_navigation_profilepic);
        TextView tv_mob = header.findViewById(R.id.tv_nav_mobile);

        navigationView.getMenu().findItem(R.id.nav_version).setTitle("Version: 2.0.1");

        // Both values are read from MySharedPref at creation and are not refreshed while the
        // activity stays alive.
        tv_username.setText(MySharedPref.getUsername(HomeActivity.this));
        tv_mob.setText(MySharedPref.getMobileNo(HomeActivity.this));
    }

    protected void sendScreenRecord() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarted on every resume because onPause stops it; if the shimmer is already hidden
        // this has no visible effect.
        shimmer_subject.startShimmer();


        sendScreenRecord();
    }


    @Override
    protected void onPause() {
        // Stopped before super.onPause so the animation does not keep running while the screen is
        // in the background.
        shimmer_subject.stopShimmer();
        super.onPause();
    }

    /**
     * Chooses between the cached subject list and a server fetch, then hands _listSubCourse to
     * bindSubcourse.
     */
    private void bindSubjects() {
        ArrayList<SubCourse> listSubCourse = MySharedPref.getListSubjects(context);
        // The cache is used only when it holds exactly 12 entries. A fetch of 5 subjects plus the
        // 7 shortcuts stores 12 and is reused next time, while a fetch of 4 subjects stores 11 and
        // every later call fetches from the server again.
        boolean subCoursebindFlag = listSubCourse != null && listSubCourse.size() == 12;
        if (subCoursebindFlag) {
            this._listSubCourse = listSubCourse;
            bindSubcourse();

        } else {
            // When offline and the cache size is not 12, nothing is bound and the shimmer keeps
            // showing.
            if (StaticClass.showToastwhenNoInternetAvailableBoolean(HomeActivity.this)) {
                this._ProgressDialog.show();
                course = new CourseService(getApplicationContext());

                // Fetches the subjects for the stored course id; the results arrive on the
                // callbacks below, which dismiss the progress dialog.
                course.getAllSubCourse(MySharedPref.getCourseId(this), null, new IServerCallbackListSubCourse() {
                    @Override
                    public void onSuccess(ArrayList<SubCourse> listSubCourse) {
                        _listSubCourse = listSubCourse;
                        _ProgressDialog.dismiss();
                        // A null result is treated like an empty list so the size test below
                        // cannot throw.
                        if (_listSubCourse == null) {
                            _listSubCourse = new ArrayList<>();
                        }
                        // With zero subjects no shortcuts are added, nothing is cached and no
                        // adapter is set; only the shimmer is hidden.
                        if (_listSubCourse.size() != 0) {
                            // Fixed home shortcuts appended after the fetched subjects

                            SubCourse prevExamCourse = new SubCourse();
                            prevExamCourse.subCourseId = 0;
                            prevExamCourse.shortname = "PE";
                            prevExamCourse.subCourseName = "Prev. Exams";
                            _listSubCourse.add(prevExamCourse);

                            SubCourse testCourse = new SubCourse();
                            testCourse.subCourseId = 0;
                            testCourse.shortname = "TEST";
                            testCourse.subCourseName = "Start Test";
                            _listSubCourse.add(testCourse);

                            SubCourse notoesNotes = new SubCourse();
                            notoesNotes.subCourseId = 0;
                            notoesNotes.shortname = "NOTES";
                            notoesNotes.subCourseName = "Notes";
                            _listSubCourse.add(notoesNotes);

                            SubCourse notoesBookMarks = new SubCourse();
                            notoesBookMarks.subCourseId = 0;
                            notoesBookMarks.shortname = "bookmark";
                            notoesBookMarks.subCourseName = "Bookmarks";
                            _listSubCourse.add(notoesBookMarks);

                            SubCourse notoesSyllabus = new SubCourse();
                            notoesSyllabus.subCourseId = 0;
                            notoesSyllabus.shortname = "syllabus";
                            notoesSyllabus.subCourseName = "Syllabus";
                            _listSubCourse.add(notoesSyllabus);

                            SubCourse notoesNcertSol = new SubCourse();
                            notoesNcertSol.subCourseId = 0;
                            notoesNcertSol.shortname = "ncertSol";
                            notoesNcertSol.subCourseName = "Ncert Solution";
                            _listSubCourse.add(notoesNcertSol);


                            SubCourse notoesNcertBook = new SubCourse();
                            notoesNcertBook.subCourseId = 0;
                            notoesNcertBook.shortname = "ncertBook";
                            notoesNcertBook.subCourseName = "Ncert Book";
                            _listSubCourse.add(notoesNcertBook);

                            // Writes subjects plus shortcuts to the cache, which is how a later
                            // bindSubjects call can skip the network when the total is 12.
                            MySharedPref.setListSubjects(context, _listSubCourse);
                            bindSubcourse();
                        }
                        // Runs whether or not anything was bound, so an empty result leaves a
                        // blank grid instead of the placeholder.
                        shimmer_subject.stopShimmer();
                        shimmer_subject.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(VolleyError volleyError) {
                        // On failure the dialog and shimmer are cleared and a toast is shown; the
                        // list is left as it was and no retry is made.
                        _ProgressDialog.dismiss();
                        shimmer_subject.stopShimmer();
                        shimmer_subject.setVisibility(View.GONE);
                        Toast.makeText(HomeActivity.this, R.string.errorTag, Toast.LENGTH_SHORT).show();
                    }
                });

            }

        }


    }

    /**
     * Builds a new adapter on every call, so a rebind from onRestart replaces the grid contents
     * with the current _listSubCourse.
     */
    private void bindSubcourse() {

        SubCourseHomeAdapter subCourseAdapter = new SubCourseHomeAdapter(HomeActivity.this, _listSubCourse);
        // Three columns, so the 12-entry cached case lays out as four rows.
        _rvSubjects.setLayoutManager(new GridLayoutManager(context, 3));
        _rvSubjects.setAdapter(subCourseAdapter);
        //Stop Animation
        shimmer_subject.stopShimmer();
        shimmer_subject.setVisibility(View.GONE);
    }

    /**
     * Routes a grid tap by the entry's shortname, falling back to TopicActivity for real subjects;
     * position must be a valid index into _listSubCourse.
     */
    public void subject_click(int position) {

        String shortname;
        String subCourseName = _listSubCourse.get(position).subCourseName;
        int subCourseId = _listSubCourse.get(position).subCourseId;


        shortname = _listSubCourse.get(position).shortname;

        // A null shortname becomes empty, matches none of the shortcuts and falls through to the
        // topic screen.
        if (shortname == null) shortname = "";
        // Matching ignores case, so the "TEST" entry matches "test" below. A server subject whose
        // shortname equals a shortcut name, such as "notes", opens that shortcut's screen rather
        // than its topics.
        if (shortname.equalsIgnoreCase("PE")) {
            startActivity(new Intent(this, PrevExamActivity.class));

        } else if (shortname.equalsIgnoreCase("notes")) {
            Intent intentsky = new Intent(HomeActivity.this, SelectSubjectActivity.class);
            intentsky.putExtra("type", "NotesActivity");
            startActivity(intentsky);
        } else if (shortname.equalsIgnoreCase("bookmark")) {
            Intent intentsky = new Intent(HomeActivity.this, BookmarkActivity.class);
            intentsky.putExtra("type", "BookmarkActivity");
            startActivity(intentsky);
        } else if (shortname.equalsIgnoreCase("test")) {
            Intent intentsky = new Intent(HomeActivity.this, TestTypeActivity.class);
            intentsky.putExtra("type", "TestTypeActivity");
            startActivity(intentsky);

        } else if (shortname.equalsIgnoreCase("ncertsol")) {
            Intent intentsky = new Intent(this, SelectSubjectActivity.class);
            intentsky.putExtra("type", "ncertsol");
            startActivity(intentsky);
        } else if (shortname.equalsIgnoreCase("ncertbook")) {
            Intent intentsky = new Intent(this, SelectSubjectActivity.class);
            intentsky.putExtra("type", "ncertbook");
            startActivity(intentsky);
        } else if (shortname.equalsIgnoreCase("syllabus")) {
            Intent intentsky = new Intent(this, SelectSubjectByModeActivity.class);
            intentsky.putExtra("type", "syllabus");
            startActivity(intentsky);
        } else {
            // Default branch for fetched subjects: passes name, id and shortname to TopicActivity
            // under the keys it reads.
            Bundle bundle = new Bundle();
            bundle.putString("_subCourseName", subCourseName);
            bundle.putInt("_subCourseId", subCourseId);
            // Reads the shortname from the list again, so a null shortname is passed on as null,
            // not as the empty string used for matching.
            bundle.putString("shortname", _listSubCourse.get(position).shortname);
            Intent intent12 = new Intent(this, TopicActivity.class);
            intent12.putExtras(bundle);
            startActivity(intent12);

        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        // The toggle consumes the hamburger tap and opens or closes the drawer; other items fall
        // through to the switch.
        if (toggle.onOptionsItemSelected(item)) {
            return true;
        }

        switch (item.getItemId()) {
            case R.id.home_appbar_setting:
                startActivity(new Intent(this, ProfileActivity.class));
                break;

            case R.id.home_appbar_logout:
                openDialodForViewPlan("Logout Alert !!!", "Are you sure want to logout ?");
                break;

            default:
                break;
        }
        // Returns the superclass result even for handled items, so the profile and logout items
        // still reach the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestart() {
        // Returning from another screen rebinds subjects, which picks up a newly filled cache or
        // tries the fetch again.
        super.onRestart();
        bindSubjects();
        // Shows the root layout once the network is back; this path never hides it again.
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(HomeActivity.this))
            activityHome.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {


        // Back first closes an open drawer, then needs a second press within two seconds to leave.
        DrawerLayout drawer = findViewById(R.id.Navigationdrawer);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (doubleBackToExitPressedOnce) {
            {
                // Sends the user to the launcher home screen and finishes this activity rather
                // than only popping it.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        } else {
            // First press: arms the flag and warns the user.
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

            // Clears the flag after 2000 ms, so a second press 2.5 seconds later just arms it
            // again.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    HomeActivity.this.doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Each branch starts the matching screen or action; ids not listed just close the drawer.
        int id = menuItem.getItemId();

        // Handle navigation view item clicks here.
        if (id == R.id.nav_menu_solutionActivity) {
            startActivity(new Intent(HomeActivity.this, AskedQuestActivity.class));
        } else if (id == R.id.nav_prevExamPaper) {
            startActivity(new Intent(HomeActivity.this, PrevExamActivity.class ));
        } else if (id == R.id.nav_setting) {
            startActivity(new Intent(HomeActivity.this, ProfileActivity.class));
        } else if (id == R.id.nav_update) {
            // Opens the Play Store listing for this app's own package id.
            String packgName = getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packgName));
            startActivity(intent);
        } else if (id == R.id.nav_share) {
            shareApp();
        } else if (id == R.id.nav_feedback) {
            startActivity(new Intent(HomeActivity.this, FeedbackActivity.class));
        } else if (id == R.id.nav_bookmark) {
            startActivity(new Intent(HomeActivity.this, BookmarkActivity.class));
        } else if (id == R.id.nav_myPlan) {
            startActivity(new Intent(HomeActivity.this, MyPlanActivity.class));
        } else if (id == R.id.nav_logout) {
            // Only opens the confirmation dialog; the actual logout runs after the user taps Yes.
            openDialodForViewPlan("Logout Alert !!!", "Are you sure want to logout ?");
        }

        // Closes the drawer after every item, including unhandled ones.
        DrawerLayout drawer = findViewById(R.id.Navigationdrawer);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the tapped item as handled and selected in the drawer.
        return true;
    }


    private void shareApp() {
        // Adds the user's stored refer code as the referrer parameter, so installs from the shared
        // link can be credited to that user.
        String url = "https://play.google.com/store/apps/details?id=" + getPackageName() + "&referrer=" + MySharedPref.getReferCode(context);

        shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, R.string.app_name);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "\nTuition Next - The Learning App, where you can watch your complete syllabus videos, notes, tests etc. Download now free.\n" + url);
        // The chooser lets the user pick the target app each time instead of using a remembered
        // default.
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    /**
     * Has the public single-View signature that Android layout onClick bindings call; it only
     * forwards to shareApp.
     */
    public void btnShare_click(View view) {
        shareApp();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the invite request, any result other than RESULT_OK, including a cancel, shows the
        // failure toast.
        if (requestCode == REQ_CODE_INVITE) {
            if (resultCode != RESULT_OK) {
                Toast.makeText(this, "Invitation Failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private AlertDialog QuitOption() {

        return new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Exit")
                .setMessage("Are you sure?")
                .setNegativeButton("yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();

                    }
                })
                .setPositiveButton("No", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                })
                .create();
    }

    // call upddate profile pic service
    private void UpdateProfilePic(int userId, final ImageView ivUserPic) {
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {
            this._ProgressDialog.show();
            AccountService accountService = new AccountService(HomeActivity.this);
            accountService.UpdateUserProfilePic(userId, new ISercalBackUpdatePic() {
                @Override
                public void onSucess(UserDetails userDetails) {
                    String ProfilePic = userDetails.userPic;
                    if (ProfilePic != null && !ProfilePic.equals("null")) {
                        Picasso.with(HomeActivity.this).load(ProfilePic).into(ivUserPic);
                        _ProgressDialog.dismiss();
                        return;
                    }
                    _ProgressDialog.dismiss();
                }

                @Override
                public void onError(VolleyError error) {
                    _ProgressDialog.dismiss();
                }
            });
        }

    }

    /**
     * Looks up the Firebase instance id token and sends it to the server through FCMService if it
     * is not empty.
     */
    private void updateFCMToken_toServer() {
        try {

            // The token arrives asynchronously, so the catch below covers only the synchronous
            // setup, not the listener body.
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                        @Override
                        public void onSuccess(InstanceIdResult instanceIdResult) {
                            String newToken = instanceIdResult.getToken();
                            // Falls back to the token stored in MySharedPref when Firebase returns
                            // none.
                            if (newToken == null)
                                newToken = MySharedPref.getFirebaseMessageToken(HomeActivity.this);


                            FCMService fcmService = new FCMService(HomeActivity.this);
                            // If both sources are null the token becomes empty and no request is
                            // sent.
                            if (newToken == null) newToken = "";

                            if (!newToken.equalsIgnoreCase("")) {
                                fcmService.updateMessagingToken(newToken, new IServerCallbackString() {
                                    @Override
                                    public void onSucess(String msg) {
                                        msg.substring(1, msg.length() - 1);
                                    }

                                    @Override
                                    public void onError(VolleyError error) {
                                    }
                                });
                            }
                        }
                    });

        } catch (NullPointerException e) {
        }
    }

    private void messageDisplay() {
        boolean isInternetConnected = StaticClass.showToastwhenNoInternetAvailableBoolean(context);
        if (isInternetConnected) {
            tv_message.setVisibility(View.GONE);
            tv_message.setSelected(true);
            CommonService service = new CommonService(context);
            service.getActiveNews("home", new IServerCallbackString() {
                @Override
                public void onSucess(String news) {
                    if (news.length() > 5) {
                        tv_message.setText(news);
                        tv_message.setSingleLine(true);
                        tv_message.setFocusable(true);
                        tv_message.setFocusableInTouchMode(true);
                        tv_message.setClickable(true);
                        tv_message.setAutoLinkMask(Linkify.WEB_URLS);
                        tv_message.setVisibility(View.VISIBLE);
                    } else
                        tv_message.setVisibility(View.GONE);
                }

                @Override
                public void onError(VolleyError error) {
                    tv_message.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Shows a two-button dialog with the given title and message. Its Yes button always runs the
     * server logout, whatever text is passed in.
     */
    private void openDialodForViewPlan(String title, String message) {
        android.app.AlertDialog.Builder alertDialog1 = new android.app.AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.custom_dialog_textview_with_2_button, null);
        TextView tvPlanName = (TextView) dialogView.findViewById(R.id.tv_custom_dialog_textview_with_2_button_planName);
        final TextView tvDetails = (TextView) dialogView.findViewById(R.id.tv_custom_dialog_textview_with_2_button_planDetails);
        TextView okBtn = (TextView) dialogView.findViewById(R.id.tv_custom_dialog_textview_with_2_button_okButton);
        TextView cancleBtn = (TextView) dialogView.findViewById(R.id.tv_custom_dialog_textview_with_2_button_cancleBtn);

        // Full width with centred text so the message reads as a single centred block in the
        // custom layout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvDetails.setLayoutParams(params);
        tvDetails.setGravity(Gravity.CENTER);
        tvDetails.setTextSize(19);

        tvPlanName.setText(title);

        tvDetails.setText(message);


        final android.app.AlertDialog alertDialog = alertDialog1.create();
        // Transparent window background so only the custom layout's own drawables show around the
        // content.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setView(dialogView);
        alertDialog.show();

        okBtn.setText("Yes");
        cancleBtn.setText("No");

        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the connectivity check fails, Yes does nothing and the dialog stays open.
                if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {

                    alertDialog.dismiss();
                    _ProgressDialog.show();
                    // The local session is cleared only after the server confirms the logout.
                    new AccountService(context).logout(new IServerCallbackString() {
                        @Override
                        public void onSucess(String msg) {
                            _ProgressDialog.dismiss();
                            // Server logout succeeded; local data is cleared and the login screen
                            // opens.
                            logout_and_clearSharedPref();
                        }

                        @Override
                        public void onError(VolleyError error) {
                            _ProgressDialog.dismiss();
                            // On failure the user stays signed in and only the error toast is
                            // shown.
                            Toast.makeText(context, R.string.errorTag, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

    }

    /**
     * Sends the installed version to the settings endpoint and applies the reply: contact number,
     * news line, forced update or forced logout.
     */
    private void checkAppVersion() {

        // The value sent is the one StaticClass reports, while the comparison below uses
        // BuildConfig.VERSION_CODE.
        String version = StaticClass.getAppVersion(context);
        Call<SettingsWithMsg> call = _ISettingService.getSettings(version);

        call.enqueue(new Callback<SettingsWithMsg>() {
            @Override
            public void onResponse(Call<SettingsWithMsg> call, Response<SettingsWithMsg> response) {

                // A 401 from the settings call signs the user out at once, and the rest of the
                // settings are not applied. Other errors carry no settings and change nothing.
                if (response.code() == 401) {
                    logout_and_clearSharedPref();
                } else if (response.isSuccessful()) {
                    // Only a successful response carries settings; everything below reads fields
                    // of its cDetail.
                    SettingsWithMsg settings = response.body();
                    // For contact Support
                    MySharedPref.setContactSuuportNo(context, settings.cDetail.contactNo);

                    // A null news value becomes empty so the comparison below cannot throw.
                    if (settings.cDetail.news == null) settings.cDetail.news = "";

                    // Non-empty news replaces the hidden message line and shows it as a
                    // single-line, link-aware text.
                    if (!settings.cDetail.news.equalsIgnoreCase("")) {
                        tv_message.setText(settings.cDetail.news);
                        tv_message.setSingleLine(true);
                        tv_message.setFocusable(true);
                        tv_message.setFocusableInTouchMode(true);
                        tv_message.setClickable(true);
                        tv_message.setAutoLinkMask(Linkify.WEB_URLS);
                        tv_message.setVisibility(View.VISIBLE);
                    }

                    // The update prompt appears when the installed code is below the server
                    // minimum; with VERSION_CODE 20, a minVUpdate of 21 shows it and 20 does not.
                    if (BuildConfig.VERSION_CODE < settings.cDetail.minVUpdate) {
                        // force update: mark menu item and show a non-cancelable dialog
                        SpannableString s = new SpannableString("Update Available");
                        s.setSpan(new ForegroundColorSpan(Color.RED), 0, s.length(), 0);
                        navigationView.getMenu().findItem(R.id.nav_update).setTitle(s);
                        navigationView.getMenu().findItem(R.id.nav_update).setVisible(true);

                        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                        alertDialog.setTitle("Alert");
                        // Not cancelable, so Back and outside taps cannot close the update prompt.
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage(settings.cDetail.updateMsg);
                        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Update",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Opens this package's store listing so the user can
                                        // install the required version.
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                                    }
                                });
                        alertDialog.show();
                    } else if (settings.cDetail.logoutWhenOpen) {
                        logout_and_clearSharedPref();
                    }
                }


            }

            @Override
            public void onFailure(Call<SettingsWithMsg> call, Throwable t) {
                // Network or parse failures are only logged; the screen runs on with no settings
                // applied.
                String errorString = t.getMessage();
                Log.d(StaticClass.tag_error, "Error : getSetting " + errorString);

            }
        });

    }

    /**
     * Ends the local session: resets login state, wipes stored values and opens LoginActivity in
     * place of this screen.
     */
    private void logout_and_clearSharedPref() {

        MySharedPref.setLogin(this, false);
        // Clears every stored value, including the cached subject list and course id that
        // bindSubjects reads.
        MySharedPref.clearAllValues(this);
        // Set after the clear, so this flag survives it.
        MySharedPref.setFirst(this, false);
        Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
        // With NO_HISTORY the login screen is not kept in the back stack once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // Finishing before starting the login screen still works, because the start request is
        // queued while the activity is finishing.
        finish();
        startActivity(intent);  //goto Login activity
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    private void getAllSubjects() {
    }
}
