/*
 * Lists plan headers (PlanMaster) in a ListView, where each row shows the plan name above a nested
 * ListView of that plan's details. Every getView builds a new UpgradeDetailsAdapter over the
 * header's listPlanDetail and passes it the header's plan name, which that adapter writes into
 * each detail it shows.
 */
package com.renvidor.sandhyaclasses.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvidor.sandhyaclasses.Models.PlanMaster;
import com.renvidor.sandhyaclasses.Models.PlanMasterDetails;
import com.renvidor.sandhyaclasses.R;

import java.util.ArrayList;

public class UpgradeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<PlanMaster> planMasterArrayList = new ArrayList<>();
    /**
     * This is replaced on every getView, so it holds only the adapter of the row that was built
     * last.
     */
    private UpgradeDetailsAdapter upgradeDetailsAdapter;
    private Context context;

    public UpgradeAdapter(Context context, ArrayList<PlanMaster> planMasterArrayList) {
        this.context = context;
        this.planMasterArrayList = planMasterArrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return planMasterArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return planMasterArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the header's planHeaderId, not its position.
        return planMasterArrayList.get(position).planHeaderId;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The passed convertView is ignored and a new row is inflated on each call, so nothing
        // from an earlier row survives and the nested adapter is always rebuilt.
        convertView =inflater.inflate(R.layout.custom_upgrade,parent,false);
        PlanMaster data = (PlanMaster) getItem(position);
        ArrayList<PlanMasterDetails> list=new ArrayList<>();
        // The nested adapter gets the header's own detail list, so any change it makes to the
        // items also lands in the PlanMaster.
        list=data.listPlanDetail;

        TextView tv_planName = (TextView) convertView.findViewById(R.id.custom_upgrade_planName);
        ListView rv_planDetails = (ListView) convertView.findViewById(R.id.lv_custom_upgrade_planDetails);

        tv_planName.setText(data.planName);

        upgradeDetailsAdapter = new UpgradeDetailsAdapter(context,list,data.planName);
        rv_planDetails.setAdapter(upgradeDetailsAdapter);

        return convertView;
    }
}
