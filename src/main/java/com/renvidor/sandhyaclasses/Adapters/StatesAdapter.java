/*
 * Adapts a list of states for a spinner, inflating a row that shows each state's name and using
 * its stateId as the item id. BaseAdapter's default getDropDownView calls getView, so the dropdown
 * uses the same layout.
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

public class StatesAdapter extends BaseAdapter {
      Context context;
      ArrayList<State> listStates;
      LayoutInflater mLayoutInflater;

    public StatesAdapter(Context context, ArrayList<State> liststates) {
        this.context = context;
        this.listStates= liststates;
        // from is static, so calling it through the null field works without dereferencing it.
        mLayoutInflater=mLayoutInflater.from(context);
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
        // The id comes from the model, so a selection listener receives the stateId as its id
        // argument.
        return listStates.get(position).stateId;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated on each call and the recycled view is ignored.
        view=mLayoutInflater.inflate(R.layout.custom_spinner_states,parent,false);
        TextView textState=(TextView)view.findViewById(R.id.tv_custom_spinner_states);
        textState.setText(listStates.get(position).stateName);
        return view;
    }
}
