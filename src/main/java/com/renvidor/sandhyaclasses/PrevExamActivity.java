/*
 * Loads the previous exams for the user's saved course through Retrofit and shows them in two
 * horizontal lists. onCreate sets up the toolbar and progress dialog and builds the API client
 * with a token, then calls getListPrevExam_byCourseIdRETROFIT. The response is split by exam type
 * into the board and competitive lists, which feed one PrevExamNameAdapter each. A screen-name
 * analytics event is sent in onCreate and again in onResume.
 */
package com.renvidor.sandhyaclasses;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.renvidor.sandhyaclasses.Adapters.PrevExamNameAdapter;
import com.renvidor.sandhyaclasses.Common.MySharedPref;
import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Firebase.AnalyticsApplication;
import com.renvidor.sandhyaclasses.Firebase.EventCreator;
import com.renvidor.sandhyaclasses.Retrofit_API.ApiClient;
import com.renvidor.sandhyaclasses.Retrofit_API.Services.IPrevExam;
import com.renvidor.sandhyaclasses.Retrofit_Model.ListPrevExam;
import com.renvidor.sandhyaclasses.Retrofit_Model.PrevExam2;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrevExamActivity extends AppCompatActivity {
    /**
     * Retrofit service built once in onCreate; it must exist before the list request runs.
     */
    private IPrevExam _IPrevExam;
    ProgressDialog _ProgressDialog;


    android.support.v7.widget.Toolbar _tbPreviousExam;
    TextView tv_previous_exam_name,tv_previous_exam_nameCompetitive;

    RecyclerView rv_previous_exam_list,rv_previous_exam_listCompetitive;

    /**
     * Board ("B") exams; these fields are appended to on each response and never cleared.
     */
    ArrayList<ListPrevExam> examBoard = new ArrayList<ListPrevExam>();
    /**
     * Competitive ("C") exams, filled the same way as examBoard.
     */
    ArrayList<ListPrevExam> examCompetitive = new ArrayList<ListPrevExam>();
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previous_exam);

        //init
        _tbPreviousExam = findViewById(R.id.tb_previous_exam);
        tv_previous_exam_name= findViewById(R.id.tv_previous_exam_name);
        rv_previous_exam_list = findViewById(R.id.rv_previous_exam_list);
        rv_previous_exam_listCompetitive= findViewById(R.id.rv_previous_exam_listCompetitive);



        // Reports this screen to the app's analytics tracker through EventCreator.
        EventCreator.screenName(this, ((AnalyticsApplication) getApplication()).getDefaultTracker());

        setSupportActionBar(_tbPreviousExam);
        _tbPreviousExam.setTitleTextColor(getResources().getColor(R.color.white));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Previous Exam");

        //Progress Dialog
        _ProgressDialog = new ProgressDialog(context);
        _ProgressDialog.setTitle("");
        _ProgressDialog.setMessage("Please wait....");
        _ProgressDialog.setCancelable(false);

        //Retrofit
        _IPrevExam = ApiClient.getApiClientWithToken(this).create(IPrevExam.class);

        // The course id saved in MySharedPref selects which exams are fetched.
        getListPrevExam_byCourseIdRETROFIT(MySharedPref.getCourseId(context));

        onRestart();
    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    private void getListPrevExam_byCourseIdRETROFIT(int _CourseID) {
        // The request is made only when StaticClass.showToastwhenNoInternetAvailableBoolean
        // returns true; otherwise the lists stay empty.
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)){
            _ProgressDialog.show();
            Call<PrevExam2> call = _IPrevExam.getListPrevExamByCourseId(_CourseID);
            call.enqueue(new Callback<PrevExam2>() {
                @Override
                public void onResponse(Call<PrevExam2> call, retrofit2.Response<PrevExam2> response) {
                    PrevExam2 preExamNop = new PrevExam2();
                    // The progress dialog is dismissed before parsing, so it closes even if
                    // parsing fails.
                    _ProgressDialog.dismiss();

                    try {
                        ArrayList<ListPrevExam> preExamList = (ArrayList<ListPrevExam>)response.body().listPrevExam;

                        // Split exams into board ("B") and competitive ("C")
                        for (int i = 0; i < preExamList.size(); i++) {
                            ListPrevExam listPrevExam = preExamList.get(i);
                            if (listPrevExam.examType.equalsIgnoreCase("B")) {
                                examBoard.add(listPrevExam);
                            }
                            else if (listPrevExam.examType.equalsIgnoreCase("C")){
                                examCompetitive.add(listPrevExam);
                            }
                        }



                        rv_previous_exam_list.setHasFixedSize(true);
                        // Horizontal layout managers make both lists scroll sideways.
                        rv_previous_exam_list.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.HORIZONTAL,false));

                        PrevExamNameAdapter _PrevExam = new PrevExamNameAdapter(context,examBoard);
                        rv_previous_exam_list.setAdapter(_PrevExam);

                        rv_previous_exam_listCompetitive.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.HORIZONTAL,false));
                        // Each adapter gets its own list, so the two rows show separate exam sets.
                        rv_previous_exam_listCompetitive.setAdapter(new PrevExamNameAdapter(context,examCompetitive));


                    }
                    catch (Exception ex)
                    {
                        // Any failure while reading the body or building the lists is only logged;
                        // the screen then shows no lists.
                        Log.d("PrevExamActivity",ex.getMessage());
                    }

                }

                @Override
                public void onFailure(Call<PrevExam2> call, Throwable t) {
                    _ProgressDialog.dismiss();
                    // On a network failure the user sees the generic error toast and the lists
                    // stay empty.
                    Log.e(StaticClass.tag_error, t.getMessage());
                    Toast.makeText(getApplicationContext(), R.string.errorTag, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming the screen sends the same screen-name event again.
        EventCreator.screenName(this, ((AnalyticsApplication) getApplication()).getDefaultTracker());
    }
}
