/*
 * Feeds a list of State objects to an adapter-backed view such as a spinner. Each row shows the
 * entry's stateName and reports stateId as its item id. The constructor keeps the caller's list
 * reference, so later changes to that list appear here once the view is refreshed.
 */
package com.renvidor.sandhyaclasses.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvidor.sandhyaclasses.Models.State;
import com.renvidor.sandhyaclasses.R;

import java.util.ArrayList;

public class StatesAdapter2 extends BaseAdapter {

    Context context;
    ArrayList<State> listStates;
    LayoutInflater mLayoutInflater;

    public StatesAdapter2(Context context, ArrayList<State> listStates) {
        this.context = context;
        this.listStates = listStates;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listStates.size();
    }

    @Override
    public Object getItem(int position) {
        return listStates.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the model's stateId, not the position, so a selection can be mapped straight
        // back to its record.
        return listStates.get(position).stateId;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call and ignores convertView, which is why the ViewHolder
        // lint warning is suppressed. Passing parent with attachToRoot false resolves the layout
        // params without attaching the view.
        View spinnerItem = mLayoutInflater.inflate(R.layout.custom_spinner_states2, parent, false);
        TextView tv_states = spinnerItem.findViewById(R.id.tv_custom_spinner_states2);
        tv_states.setText(listStates.get(position).stateName);
        return spinnerItem;
    }
}
