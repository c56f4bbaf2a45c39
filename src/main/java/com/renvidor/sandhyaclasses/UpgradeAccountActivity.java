/*
 * Lists purchasable plans. bindPlans fetches the plan groups, flattens each group's detail entries
 * into one list and shows them in a RecyclerView through UpgradeAccountAdapter. btnBuyNow takes a
 * position in that flattened list and opens OrderSummaryActivity with the matching detail object.
 * The progress dialog cannot be cancelled, so the screen waits until the request answers.
 */
package com.renvidor.sandhyaclasses;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Adapters.UpgradeAccountAdapter;
import com.renvidor.sandhyaclasses.Adapters.UpgradeAdapter;
import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Firebase.AnalyticsApplication;
import com.renvidor.sandhyaclasses.Firebase.EventCreator;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackPlanMaster;
import com.renvidor.sandhyaclasses.Models.PlanMaster;
import com.renvidor.sandhyaclasses.Models.PlanMasterDetails;
import com.renvidor.sandhyaclasses.Services.PlanMasterService;

import java.util.ArrayList;

public class UpgradeAccountActivity extends AppCompatActivity {
    private Context context = this;
    private LinearLayout layout1, layout2;
    private ListView listViewPlan;
    private ProgressDialog progressDialog;
    private RecyclerView rvPlans;
    private UpgradeAdapter upgradeAdapter;
    /**
     * Flattened plan details; the position passed to btnBuyNow indexes this list.
     */
    ArrayList<PlanMasterDetails> _listPlanDetail=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_account);

        EventCreator.screenName(this, ((AnalyticsApplication) getApplication()).getDefaultTracker());
        Toolbar mToolbar = (Toolbar) findViewById(R.id.tb_upgradeAccountActivity);
        setSupportActionBar(mToolbar);
        mToolbar.setTitleTextColor(getResources().getColor(R.color.white));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Plans");
        progressDialog=new ProgressDialog(context);
        progressDialog.setTitle("");
        progressDialog.setMessage("Loading please wait....");
        // Back cannot close the dialog while plans load; only the request's reply dismisses it.
        progressDialog.setCancelable(false);

        rvPlans=findViewById(R.id.rvPlans);
        bindPlans();
    }

    public void btnBuyNow(int position)
    {
        Intent orderSummary= new Intent(context,OrderSummaryActivity.class);
        // The detail object travels as an intent extra, so its type must be one of the kinds
        // putExtra accepts.
        orderSummary.putExtra("planMasterDetails",_listPlanDetail.get(position));
        context.startActivity(orderSummary);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    private void bindPlans(){
        if(StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {
            progressDialog.show();

            PlanMasterService _planMasterService = new PlanMasterService(context);
            _planMasterService.getPlans(new IServerCallbackPlanMaster() {
                @Override
                public void onSuccess(ArrayList<PlanMaster> planMaster) {
                    progressDialog.dismiss();

                    // A null reply is treated as no plans, giving an empty list.
                    if (planMaster==null)
                        planMaster=new ArrayList<>();

                    // Details are appended plan by plan in reply order, e.g. plans with 2 and 3
                    // details give 5 rows, and position 3 is the second detail of the second plan.
                    for (int i=0;i<planMaster.size();i++)
                    {
                        _listPlanDetail.addAll(planMaster.get(i).listPlanDetail);
                    }

                    rvPlans.setLayoutManager(new LinearLayoutManager(context));

                    // The third argument is the fixed text "plan name", not a value taken from any
                    // plan.
                    UpgradeAccountAdapter adapter=new UpgradeAccountAdapter(context,_listPlanDetail,"plan name");
                    rvPlans.setAdapter(adapter);
                }

                @Override
                public void onError(VolleyError error) {
                    progressDialog.dismiss();
                    // On error the list stays empty and no adapter is attached.
                    Toast.makeText(context, R.string.errorTag, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
