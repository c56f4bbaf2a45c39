package com.renvidor.sandhyaclasses.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvidor.sandhyaclasses.Models.MyPlan;
import com.renvidor.sandhyaclasses.R;

import java.util.ArrayList;

/**
 * A RecyclerView adapter for the user's purchased plans, where each card shows the plan name, the
 * purchase date and the valid-until date. onCreateViewHolder inflates a card and ItemRowHolder
 * looks up its three text views once. onBindViewHolder then fills them from the MyPlan at the
 * bound position. The dates are shown exactly as the strStrings in MyPlan give them, with no
 * formatting here.
 */
public class MyPlanAdapter extends RecyclerView.Adapter<MyPlanAdapter.ItemRowHolder> {
    private ArrayList<MyPlan> _listMyPlan;
    private Context mContext;

    public MyPlanAdapter(Context context, ArrayList<MyPlan> listMyPlan) {
       this._listMyPlan = listMyPlan;
       this.mContext = context;
    }

    @Override
    public MyPlanAdapter.ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root layout parameters set in the layout file are not
        // applied, and the layout manager gives the card its defaults.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_my_plan_view, null);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(MyPlanAdapter.ItemRowHolder holder, int position) {
        // The name is prefixed with a label. For example, planDetailName "Gold" gives "Plan :
        // Gold".
        String planNameText = "Plan : "+ _listMyPlan.get(position).planDetailName;
        String purchaseDateText = _listMyPlan.get(position).strPurchaseDT;
        String validUptoText = _listMyPlan.get(position).strValidUptoDT;

        // Only the plan-name view is checked. When it is found, the two date views are assumed to
        // exist in the same layout.
        if(holder.tvPlanName!=null){
            holder.tvPlanName.setText(planNameText);
            holder.tvValidityDT.setText(validUptoText);
            holder.tvPurchaseDT.setText(purchaseDateText);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so a null list gives no rows instead of failing.
        return (this._listMyPlan !=null) ? this._listMyPlan.size() : 0;
    }

    /**
     * Looks up the three text views once, when the card is created, so binding a card to a new
     * plan does no further lookups.
     */
    public class ItemRowHolder extends RecyclerView.ViewHolder {
       TextView tvPlanName;
       TextView tvPurchaseDT;
       TextView tvValidityDT;
       public ItemRowHolder(View itemview){
           super(itemview);
           this.tvPlanName = (TextView) itemview.findViewById(R.id.tvPlanName);
           this.tvPurchaseDT = (TextView) itemview.findViewById(R.id.tvPurchaseDT);
           this.tvValidityDT = (TextView) itemview.findViewById(R.id.tvValidityDT);
       }

    }
}
