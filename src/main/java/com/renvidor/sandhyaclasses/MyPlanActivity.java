/*
 * Shows the signed-in user's paid plans in a list. onCreate builds an authenticated plan service
 * with the activity context, sets up a non-cancellable progress dialog and then calls
 * bindListPlan, which fetches the list asynchronously. A response counts as success only when its
 * "msg" header is missing or empty; then a non-empty list fills the RecyclerView and an empty one
 * shows the no-plan text.
 */
package com.renvidor.sandhyaclasses;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renvidor.sandhyaclasses.Adapters.MyPlanAdapter;
import com.renvidor.sandhyaclasses.Models.MyPlan;
import com.renvidor.sandhyaclasses.Retrofit_API.ApiClient;
import com.renvidor.sandhyaclasses.Retrofit_API.Services.IMyPlanService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyPlanActivity extends AppCompatActivity {

    RecyclerView _rvMyPlan;

    CardView cvPlanDetail;
    TextView tvPlanName,tvPurchaseDT,tvValidityDT,tvNoPlanFound;

    IMyPlanService _IPlanService;
    private ProgressDialog _progressDialog;
    private Context _context = this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_plan);

        getSupportActionBar().setTitle("My Plan");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

       // Get Authenticated Retrofit Object Instance
        _IPlanService = ApiClient.getApiClientWithToken(_context).create(IMyPlanService.class);
        _progressDialog = new ProgressDialog(this);
        _progressDialog.setTitle("");
        _progressDialog.setMessage("Please wait....");
        _progressDialog.setCancelable(false);

        tvNoPlanFound = (TextView)findViewById(R.id.tvNoPlanFound);
        // Hidden until a successful response proves the list is empty.
        tvNoPlanFound.setVisibility(View.GONE);
        _rvMyPlan = (RecyclerView)findViewById(R.id.rvMyPlan);
        bindListPlan();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }


    private void bindListPlan()
    {
        _progressDialog.show();
        _IPlanService.getListPaidPlanDetail().enqueue(new Callback<ArrayList<MyPlan>>() {
            @Override
            public void onResponse(Call<ArrayList<MyPlan>> call, Response<ArrayList<MyPlan>> response) {
                _progressDialog.hide();
                // A missing body becomes an empty list, so a response with no body and no msg
                // header shows the no-plan text instead of failing on a null list.
                ArrayList<MyPlan> result = response.body();
                String message = response.headers().get("msg");
                if(result == null)
                {
                    result = new ArrayList<MyPlan>();
                }
                // A null header counts as empty; any non-empty msg, e.g. "error", shows the
                // errorTag toast whatever the body holds.
                if((message==null?"":message).equalsIgnoreCase(""))
                {
                    if (result.size()>0)
                    {
                        MyPlanAdapter myplanAdapter = new MyPlanAdapter(_context,result);
                        // Layout manager, animator and divider are attached only when there is
                        // data; bindListPlan runs once from onCreate, so the divider is added
                        // once.
                        _rvMyPlan.setLayoutManager(new LinearLayoutManager(getApplicationContext(),
                                LinearLayoutManager.VERTICAL,false));
                        _rvMyPlan.setItemAnimator(new DefaultItemAnimator());

                        DividerItemDecoration dividerItemDecoration = new
                                DividerItemDecoration(_context, DividerItemDecoration.VERTICAL);
                        _rvMyPlan.addItemDecoration(dividerItemDecoration);
                        _rvMyPlan.setAdapter(myplanAdapter);
                    }
                    else
                    {
                        tvNoPlanFound.setVisibility(View.VISIBLE);
                        // the plan detail card is never bound to a view
                        if (cvPlanDetail != null) {
                            cvPlanDetail.setVisibility(View.GONE);
                        }
                    }
                }
                else
                {
                    Toast.makeText(_context,R.string.errorTag,Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<ArrayList<MyPlan>> call, Throwable t) {
                // A failed call only closes the dialog, leaving the list empty with no message.
                _progressDialog.hide();
            }
        });
    }
}
