/*
 * Lists the subjects (sub-courses) of one previous-exam year and opens the question screen for the
 * subject tapped. onCreate reads prevExamYearId, examName and yearName from the intent, starts a
 * shimmer placeholder and calls getAllSubCourse, which asks PrevExamService for that year's
 * sub-courses. On success the shimmer is hidden and the subjects appear through a plain
 * ArrayAdapter. A tap forwards the three received values, plus the chosen subCourseId, to
 * PrevExamQuestActivity.
 */
package com.renvidor.sandhyaclasses;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.renvidor.sandhyaclasses.Common.MySharedPref;
import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackListSubCourse;
import com.renvidor.sandhyaclasses.Models.SubCourse;
import com.renvidor.sandhyaclasses.Services.PrevExamService;

import java.util.ArrayList;

public class PrevExamSubjectActivity extends AppCompatActivity {
    private Context _context = this;
    /**
     * Replaced by the reply; the click listener reads this field at tap time, so position indexes
     * the same list the adapter shows.
     */
    private ArrayList<SubCourse> _listSubcourse = new ArrayList<>();
    /**
     * Stays 0 when the intent lacks the extra, and the request is then made for id 0.
     */
    private int _prevExamYearId = 0;
    private int _subCourseId = 0;
    private String _examName = null;
    private String _yearName = null;
    ShimmerFrameLayout shimmer_view;
    ListView lv_subject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prev_exam_subject);
        lv_subject = (ListView) findViewById(R.id.lv_subject);
        shimmer_view = (ShimmerFrameLayout) findViewById(R.id.shimmer_view);
        // The shimmer runs until either callback stops it; if the connectivity check fails, no
        // request is made and it keeps running.
        shimmer_view.startShimmer();

        Toolbar tbPrevExamSubject = (Toolbar) findViewById(R.id.myToolbar);
        setSupportActionBar(tbPrevExamSubject);
        tbPrevExamSubject.setTitleTextColor(getResources().getColor(R.color.white));

        // Show up navigation
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Select Subject");

        _prevExamYearId = getIntent().getIntExtra("prevExamYearId",0);
        _examName = getIntent().getStringExtra("examName");
        _yearName = getIntent().getStringExtra("yearName");

        int courseId = MySharedPref.getCourseId(_context);
        getAllSubCourse(courseId);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Loads only when the connectivity check returns true; the lookup is keyed by _prevExamYearId.
     */
    private void getAllSubCourse(int courseId)
    {
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(_context)) {
            PrevExamService examService = new PrevExamService(_context);
            examService.getSubCourse_byPrevExamId(_prevExamYearId, new IServerCallbackListSubCourse() {
                @Override
                public void onSuccess(ArrayList<SubCourse> subCourseList) {
                    shimmer_view.stopShimmer();
                    shimmer_view.setVisibility(View.GONE);
                    _listSubcourse = subCourseList;
                    // A null reply becomes an empty list, which shows a toast and leaves the list
                    // view without an adapter.
                    if (_listSubcourse == null) {
                        _listSubcourse = new ArrayList<>();
                    }
                    if (_listSubcourse.size() > 0) {
                        // simple_list_item_1 shows each SubCourse as the text of its toString.
                        ArrayAdapter<SubCourse> arrayAdapter = new ArrayAdapter<>(_context, android.R.layout.simple_list_item_1, _listSubcourse);
                        lv_subject.setAdapter(arrayAdapter);

                        lv_subject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent subjectQuestActivity = new Intent(_context, PrevExamQuestActivity.class);
                                subjectQuestActivity.putExtra("prevExamYearId",_prevExamYearId);
                                subjectQuestActivity.putExtra("examName",_examName);
                                subjectQuestActivity.putExtra("yearName",_yearName);
                                subjectQuestActivity.putExtra("subCourseId",_listSubcourse.get(position).subCourseId);
                                startActivity(subjectQuestActivity);
                            }
                        });
                    } else {
                        Toast.makeText(_context, "No Record Found", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    // Errors also end the shimmer, so the placeholder does not stay behind the
                    // error toast.
                    shimmer_view.stopShimmer();
                    shimmer_view.setVisibility(View.GONE);
                    Toast.makeText(_context, R.string.errorTag, Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
