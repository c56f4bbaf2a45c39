/*
 * Shows the subjects (sub-courses) of the course id kept in MySharedPref and sends a tapped
 * subject to another screen chosen by the "type" extra. onCreate prepares a non-cancelable
 * progress dialog and the token-carrying Retrofit service, reads the type, and only for "syllabus"
 * calls getSyllabusSubcourse. That method enqueues the syllabus request. Its callback copies each
 * Syllabus into a SubCourse, binds the list with a slide-in animation and installs a click
 * listener that reads the type field at tap time. A shimmer placeholder runs from onResume until a
 * response or failure hides it, and onPause stops it.
 */
package com.renvidor.sandhyaclasses;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.renvidor.sandhyaclasses.Adapters.TextWithImageAdapter;
import com.renvidor.sandhyaclasses.Common.MySharedPref;
import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Firebase.AnalyticsApplication;
import com.renvidor.sandhyaclasses.Firebase.EventCreator;
import com.renvidor.sandhyaclasses.Models.Chapter;
import com.renvidor.sandhyaclasses.Models.SubCourse;
import com.renvidor.sandhyaclasses.Models.SubCourseWithChapters;
import com.renvidor.sandhyaclasses.Models.Syllabus;
import com.renvidor.sandhyaclasses.Retrofit_API.ApiClient;
import com.renvidor.sandhyaclasses.Retrofit_API.Services.ISyllabus;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectSubjectByModeActivity extends AppCompatActivity {

    protected Context context = this;
    protected ProgressDialog _ProgressDialog;

    protected ArrayList<Chapter> chpaterList = new ArrayList<Chapter>();

    /**
     * Starts as "appcourse"; onCreate switches it to "all" when the type extra is "syllabus" in
     * any letter case.
     */
    protected String subCourseMode = "appcourse";
    protected ArrayList<Integer> mSelected = new ArrayList<Integer>();
    protected ArrayList<Integer> chapterIdsArray;
    protected ArrayList<Integer> idsSelected ;
    protected ArrayList<String> items;
    protected String itemsSelected = "";
    protected int size = 0;
    protected int deleteSize = 0;

    protected AlertDialog alertDialog;
    protected boolean[] checkedItems;
    protected CharSequence[] listChapter_charSeq;

    /**
     * Value of the "type" extra; it decides both whether the list loads and which screen a tap
     * opens.
     */
    protected String type;
    ISyllabus _ISyllabus;
    ShimmerFrameLayout shimmer_view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_subject_by_mode);
        // Not cancelable, so the user cannot close it while the request is pending; both callbacks
        // of getSyllabusSubcourse dismiss it.
        _ProgressDialog = new ProgressDialog(context);
        _ProgressDialog.setTitle("");
        _ProgressDialog.setMessage("Please wait....");
        _ProgressDialog.setCancelable(false);
        _ISyllabus = ApiClient.getApiClientWithToken(context).create(ISyllabus.class);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Select Subject");

        EventCreator.screenName(SelectSubjectByModeActivity.this, ((AnalyticsApplication) getApplication()).getDefaultTracker());
        shimmer_view=(ShimmerFrameLayout) findViewById(R.id.shimmer_view);
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            type =extras.getString("type");
            if (type.equalsIgnoreCase("syllabus")) { subCourseMode = "all"; }
        }

        // Only the "syllabus" type starts a load; for any other type the list stays empty and the
        // shimmer keeps running until onPause.
        if (type.equalsIgnoreCase("syllabus")) {
            getSyllabusSubcourse();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        shimmer_view.stopShimmer();
    }
    @Override
    public boolean onSupportNavigateUp() {
        // "Up" behaves like Back, finishing this activity.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    protected void getSyllabusSubcourse() {
        // When this check returns false nothing is requested, the dialog is never shown and the
        // shimmer stays visible.
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {
            _ProgressDialog.show();
            // enqueue runs the request off the main thread, and Retrofit on Android delivers both
            // callbacks back on the main thread, so they may touch views.
            _ISyllabus.getSyllabus_byCourseId(MySharedPref.getCourseId(context)).enqueue(new Callback<ArrayList<Syllabus>>() {
                @Override
                public void onResponse(Call<ArrayList<Syllabus>> call, Response<ArrayList<Syllabus>> response) {
                    _ProgressDialog.dismiss();
                    shimmer_view.stopShimmer();
                    shimmer_view.setVisibility(View.GONE);
                    // Retrofit leaves the body null for non-2xx responses, which is what the check
                    // below catches.
                    ArrayList<Syllabus> list = response.body();
                    // an error status (e.g. an expired token) has no body
                    if (list == null) {
                        Toast.makeText(context, R.string.errorTag, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    final ArrayList<SubCourse> finalListSubCourse = new ArrayList<>();
                    // One SubCourse per Syllabus, in the same order, so a list position is also an
                    // index into finalListSubCourse in the click listener.
                    for (Syllabus s : list){
                        SubCourse sc = new SubCourse();
                        sc.subCourseId = s.subCourseId;
                        sc.subCourseName = s.subCourseName;
                        sc.shortname = s.shortname;
                        // A null short name becomes "" so the adapter always gets a string.
                        if (sc.shortname == null){
                            sc.shortname = "";
                        }
                        finalListSubCourse.add(sc);
                    }
                    // An empty result binds nothing: the shimmer is already hidden and no message
                    // is shown.
                    if (finalListSubCourse.size() > 0) {
                        ListView lv_select_subjects_subjects = (ListView) findViewById(R.id.lv_select_subjects_subjects);
                        items = new ArrayList<String>();
                        // This local shadows the context field; it is the list view's context and
                        // is captured by the click listener for its Intents.
                        Context context = lv_select_subjects_subjects.getContext();
                        LayoutAnimationController controller =
                                AnimationUtils.loadLayoutAnimation(context, R.anim.layout_slide_from_right);
                        lv_select_subjects_subjects.setAdapter(new TextWithImageAdapter(context,finalListSubCourse,0));
                        lv_select_subjects_subjects.setLayoutAnimation(controller);
                        // Plays the slide-in animation on the next layout pass of the new rows.
                        lv_select_subjects_subjects.scheduleLayoutAnimation();
                        lv_select_subjects_subjects.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, android.view.View view, final int position, long id) {

                                // Syllabus taps open WebviewActivity with the sub-course id and
                                // name and an empty url. Any other type except exactly
                                // "CustomText" (matched case-sensitively) opens
                                // SelectChapterActivity, and "CustomText" does nothing.
                                if (type.equalsIgnoreCase("syllabus")) {
                                    int subjectId = finalListSubCourse.get(position).subCourseId;
                                    Intent i = new Intent(context, WebviewActivity.class);
                                    i.putExtra("subCourseId", subjectId);
                                    i.putExtra("title", finalListSubCourse.get(position).subCourseName);
                                    i.putExtra("url", "");
                                    i.putExtra("type", type);
                                    startActivity(i);
                                }else if (!type.equals("CustomText")) {
                                    int subjectId = finalListSubCourse.get(position).subCourseId;
                                    Intent i = new Intent(context, SelectChapterActivity.class);
                                    i.putExtra("selectedSubjectId", subjectId);
                                    i.putExtra("type", type);
                                    startActivity(i);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<Syllabus>> call, Throwable t) {
                    // A transport failure hides the placeholder and shows the generic error toast;
                    // there is no retry.
                    shimmer_view.stopShimmer();
                    shimmer_view.setVisibility(View.GONE);
                    _ProgressDialog.dismiss();
                    Toast.makeText(context, R.string.errorTag, Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    private ArrayList<SubCourseWithChapters> listSubCourseWithChaptersArray = new ArrayList<>();
    public ArrayList<SubCourseWithChapters> listSelected = new ArrayList<>();

    boolean isExits = false;
    int posSubSelect = 0, index = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the placeholder animation stopped in onPause and reports the screen name to
        // analytics each time the activity returns to the foreground.
        shimmer_view.startShimmer();
        EventCreator.screenName(SelectSubjectByModeActivity.this, ((AnalyticsApplication) getApplication()).getDefaultTracker());
    }
}
