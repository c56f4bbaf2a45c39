/*
 * Shows the answers of one completed test, identified by the userTestMainId intent extra, which
 * defaults to 0 when absent. onCreate builds the toolbar and a token-bearing ITestService client,
 * then starts two independent asynchronous requests. One fills the correct, incorrect and
 * unanswered counts from the first record returned. The other loads per-question results into a
 * ListView through TestResultAnsAdapter. Each request runs only when
 * StaticClass.showToastwhenNoInternetAvailableBoolean returns true. Each callback treats a
 * non-empty "msg" response header as an error message to toast.
 */
package com.renvidor.sandhyaclasses;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvidor.sandhyaclasses.Adapters.TestResultAnsAdapter;
import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Models.TestResult;
import com.renvidor.sandhyaclasses.Retrofit_API.ApiClient;
import com.renvidor.sandhyaclasses.Retrofit_API.Services.ITestService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewTestAnsActivity extends AppCompatActivity {
    /**
     * The activity itself, captured at construction for toasts, string lookups and the API client.
     */
    Context _context = this;
    android.support.v7.widget.Toolbar toolbar;
    int _userTestMainId;

    //region viewUI
    private TextView tvCorrectAns, tvIncorrectAns, tvUnAnswered;
    ListView _listView;
    //endregion

    //region LoadingDataUI
    private ArrayList<TestResult> loadingList;
    //endregion

    //region ListDeclare
    ArrayList<TestResult> _listTestResult = new ArrayList<TestResult>();
    //endregion

    //region Interface
    ITestService _ITestService;
    //endregion


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_test_ans);

        //region ToolBarElements
        toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.tb_test_report);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Test Answers");
        //endregion

        _userTestMainId = getIntent().getIntExtra("userTestMainId", 0);

        //region ApiCall
        _ITestService = ApiClient.getApiClientWithToken(_context).create(ITestService.class);
        //endregion

        //region ViewAssign
        tvCorrectAns = (TextView) findViewById(R.id.tvCorrect);
        tvIncorrectAns = (TextView) findViewById(R.id.tvInCorrect);
        tvUnAnswered = (TextView) findViewById(R.id.tvUnAnswered);

        //endregion

        //region ViewListAssign
        _listView = (ListView) findViewById(R.id.tvTestResultAns);

        //endregion

        getTestResult_count_userTestMainid(_userTestMainId);
        //region GetTestResultDetails
        getTestResultDetail_byUserTestMainId(_userTestMainId);
        //endregion
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation is turned into a back press, so this screen closes the same way as with
        // the back key.
        onBackPressed();
        return super.onSupportNavigateUp();
    }


    private void getTestResult_count_userTestMainid(int userTestMainId) {
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(_context)) {
            Call<ArrayList<TestResult>> call = _ITestService.getTestResult_count_byTestUserMainId(userTestMainId);

            call.enqueue(new Callback<ArrayList<TestResult>>() {
                @Override
                public void onResponse(Call<ArrayList<TestResult>> call, Response<ArrayList<TestResult>> response) {
                    // The server signals failure through a "msg" header. A missing header is
                    // normalised to "" so only a non-empty value counts as an error.
                    String Message = response.headers().get("msg");
                    Message = Message == null ? "" : Message;
                    if (!Message.equals("")) {
                        Toast.makeText(_context, "Error : " + Message, Toast.LENGTH_SHORT).show();
                    } else {
                        ArrayList<TestResult> _list = response.body();
                        // A null body is handled as an empty list, which leaves the counters
                        // unchanged.
                        _list = _list == null ? new ArrayList<TestResult>() : _list;
                        if (_list.size() > 0) {
                            int totalQuest = _list.get(0).totalQuest;
                            int rightAnsCount = _list.get(0).rightAnsCount;
                            int wrongAnsCount = _list.get(0).wrongAnsCount;
                            int unAnsweredCount = _list.get(0).unAnsweredCount;

                            // Only the first record is read. With several records returned, the
                            // rest are ignored.
                            tvCorrectAns.setText(Integer.toString(_list.get(0).rightAnsCount));
                            tvIncorrectAns.setText(Integer.toString(_list.get(0).wrongAnsCount));
                            tvUnAnswered.setText(Integer.toString(_list.get(0).unAnsweredCount));
                        }
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<TestResult>> call, Throwable t) {
                    // Covers transport failures such as no response. Server-reported errors arrive
                    // through the header check instead.
                    Toast.makeText(_context, "Error : " + _context.getString(R.string.errorTag), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void getTestResultDetail_byUserTestMainId(int userTestMainId) {
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(_context)) {
            Call<ArrayList<TestResult>> call = _ITestService.getListTestResult_detail_byTestUserMainId(userTestMainId);

            call.enqueue(new Callback<ArrayList<TestResult>>() {
                @Override
                public void onResponse(Call<ArrayList<TestResult>> call, Response<ArrayList<TestResult>> response) {
                    String Message = response.headers().get("msg");
                    Message = Message == null ? "" : Message;
                    if (!Message.equals("")) {
                        Toast.makeText(_context, Message, Toast.LENGTH_SHORT).show();
                    } else {
                        ArrayList<TestResult> _list = response.body();
                        _list = _list == null ? new ArrayList<TestResult>() : _list;
                        if (_list.size() > 0) {
                            _listTestResult = new ArrayList<>();
                            // After this step _listTestResult and loadingList both point at the
                            // response list, which the adapter then receives.
                            _listTestResult = _list;
                            loadingList = _listTestResult;
                            _listView.setVisibility(View.VISIBLE);
                            // A new adapter is set on each response rather than refreshing an
                            // existing one.
                            TestResultAnsAdapter _testResult = new TestResultAnsAdapter(_context, loadingList);
                            _listView.setAdapter(_testResult);
                            _testResult.notifyDataSetChanged();
                        } else {
                            // Reached for both an empty body and a null body, since null was
                            // turned into an empty list above.
                            Toast.makeText(_context, "No Data Found", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<TestResult>> call, Throwable t) {
                    Toast.makeText(_context, R.string.errorTag, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
