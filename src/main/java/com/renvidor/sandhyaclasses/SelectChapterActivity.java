/*
 * Shows the chapters of one subject in a list and opens a screen for the tapped chapter, chosen by
 * the type extra. onCreate reads selectedSubjectId and type from the intent and loads chapters
 * only when the id is positive. getChapter fetches the chapters, hides the shimmer placeholder and
 * binds the list with a slide-in animation. The click handler then routes to notes, tests,
 * subjective questions or a web view, each with its own set of extras.
 */
package com.renvidor.sandhyaclasses;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.renvidor.sandhyaclasses.Adapters.TextWithImageAdapter;
import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Firebase.AnalyticsApplication;
import com.renvidor.sandhyaclasses.Firebase.EventCreator;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackListChapter;
import com.renvidor.sandhyaclasses.Models.Chapter;
import com.renvidor.sandhyaclasses.Services.ChapterService;

import java.util.ArrayList;

public class SelectChapterActivity extends AppCompatActivity {

    Context context = this;
    ArrayList<String> items;
    /**
     * selectedChapterId is reset to 0 on each successful load and then set from the tapped row.
     */
    int selectedSubjectId = 0, selectedChapterId = 0;
    Toolbar tb_selectChapter;
    Bundle bundle;
    /**
     * Chooses the target screen when a row is tapped, compared without regard to case.
     */
    String type;
    ProgressDialog _ProgressDialog;
    ShimmerFrameLayout shimmer_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_chapter);
        _ProgressDialog = new ProgressDialog(context);
        _ProgressDialog.setTitle("");
        _ProgressDialog.setMessage("Please wait....");
        _ProgressDialog.setCancelable(false);
        tb_selectChapter = findViewById(R.id.tb_selectChapter);
        setSupportActionBar(tb_selectChapter);
        tb_selectChapter.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Chapters");
        bundle = getIntent().getExtras();
        EventCreator.screenName(SelectChapterActivity.this, ((AnalyticsApplication) getApplication()).getDefaultTracker());
        shimmer_view = findViewById(R.id.shimmer_view);


        // With no extras, or a subject id of 0 or less, no request is made and the shimmer
        // placeholder stays on screen.
        if (bundle != null) {
            selectedSubjectId = bundle.getInt("selectedSubjectId");
            type = bundle.getString("type");
            if (selectedSubjectId > 0) {
                getChapter(selectedSubjectId);
            }
        }

    }

    /**
     * Treats the toolbar's up arrow the same as the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onPause() {
        super.onPause();
        shimmer_view.startShimmer();
    }

    /**
     * Skipped entirely when the connectivity check fails. On both success and error, the dialog is
     * dismissed and the shimmer is hidden. A null or empty result leaves the list unbound and the
     * title as "Chapters".
     */
    public void getChapter(int subjectId) {
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {
            _ProgressDialog.show();
            ChapterService chapterService = new ChapterService(this);
            chapterService.getAllChapter(new IServerCallbackListChapter() {
                @Override
                public void onSuccess(ArrayList<Chapter> listChapter) {
                    _ProgressDialog.dismiss();

                    shimmer_view.stopShimmer();
                    shimmer_view.setVisibility(View.GONE);
                    items = new ArrayList<>();
                    selectedChapterId = 0;
                    if (listChapter == null) {
                        listChapter = new ArrayList<>();
                    }
                    if (listChapter.size() > 0) {
                        getSupportActionBar().setTitle("Select Chapter");
                        ListView mainListView = findViewById(R.id.lv_select_chapters);
                        LayoutAnimationController controller =
                                AnimationUtils.loadLayoutAnimation(mainListView.getContext(), R.anim.layout_slide_from_right);
                        ListAdapter mArrayAdapter = new TextWithImageAdapter(context, listChapter);
                        mainListView.setAdapter(mArrayAdapter);
                        mainListView.setLayoutAnimation(controller);
                        mainListView.scheduleLayoutAnimation();
                        // Copied to a local that is never reassigned so the anonymous listener can
                        // capture it, since listChapter itself was reassigned above.
                        ArrayList<Chapter> finalListChapter = listChapter;
                        mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // position indexes the same list the adapter was built from, so
                                // the row and the chapter match.
                                selectedChapterId = finalListChapter.get(position).chapterId;
                                // A type that matches none of the branches does nothing on tap.
                                if (type.equalsIgnoreCase("NotesActivity")) {
                                    Intent intNotes = new Intent(context, NotesActivity.class);
                                    intNotes.putExtra("selectedChapterId", selectedChapterId);
                                    intNotes.putExtra("subCourseId", finalListChapter.get(position).subCourseId);
                                    startActivity(intNotes);
                                } else if (type.equalsIgnoreCase("TestTypeActivity")) {
                                    // "TestTypeActivity" opens TestListActivity, with the chapter
                                    // passed under the key chapterId.
                                    Intent intTestType = new Intent(context, TestListActivity.class);
                                    intTestType.putExtra("chapterId", selectedChapterId);
                                    intTestType.putExtra("subCourseId", finalListChapter.get(position).subCourseId);
                                    startActivity(intTestType);
                                } else if (type.equalsIgnoreCase("subjectiveQuestion")) {
                                    Intent intTestType = new Intent(context, SubjectiveQuestActivity.class);
                                    intTestType.putExtra("chapterId", selectedChapterId);
                                    intTestType.putExtra("chapterName", finalListChapter.get(position).chapterName);
                                    intTestType.putExtra("type", type);
                                    intTestType.putExtra("subCourseId", finalListChapter.get(position).subCourseId);
                                    startActivity(intTestType);
                                } else if (type.equalsIgnoreCase("ncertsol")) {
                                    // For chapter 12, this gives the WEB_API_WITHOUR_API base
                                    // followed by /NCERT/solution?chapterId=12.
                                    String url = StaticClass.WEB_API_WITHOUR_API + "/NCERT/solution?chapterId=" + Integer.toString(finalListChapter.get(position).chapterId);
                                    Intent intNotes = new Intent(context, WebviewActivity.class);
                                    intNotes.putExtra("title", finalListChapter.get(position).chapterName);
                                    intNotes.putExtra("url", url);
                                    intNotes.putExtra("type", type);
                                    startActivity(intNotes);
                                } else if (type.equalsIgnoreCase("ncertbook")) {
                                    // Unlike ncertsol, no URL is built here. The url extra is
                                    // empty, and the chapter id and subCourseId are passed
                                    // instead.
                                    Intent intNotes = new Intent(context, WebviewActivity.class);
                                    intNotes.putExtra("title", finalListChapter.get(position).chapterName);
                                    intNotes.putExtra("url", "");
                                    intNotes.putExtra("id", finalListChapter.get(position).chapterId);
                                    intNotes.putExtra("subCourseId", finalListChapter.get(position).subCourseId);
                                    intNotes.putExtra("type", type);
                                    startActivity(intNotes);
                                }
                            }

                        });
                    }
                }

                @Override
                public void onError(VolleyError volleyError) {
                     shimmer_view.stopShimmer();
                      shimmer_view.setVisibility(View.GONE);
                    _ProgressDialog.dismiss();
                    Toast.makeText(context, R.string.errorTag, Toast.LENGTH_SHORT).show();
                }
            }, subjectId);
        }

    }

    /**
     * Restarts the shimmer each time the screen comes back; it is stopped only inside the chapter
     * callbacks.
     */
    @Override
    protected void onResume() {
        super.onResume();
        shimmer_view.startShimmer();
        EventCreator.screenName(SelectChapterActivity.this, ((AnalyticsApplication) getApplication()).getDefaultTracker());
    }
}
