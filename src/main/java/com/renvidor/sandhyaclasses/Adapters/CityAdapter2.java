/*
 * Adapts a list of City objects for a spinner or list, showing each city's name in the
 * custom_spinner_states2 row layout. The list passed in is kept by reference, so the caller's
 * later edits to it appear after a refresh. getItemId gives the city's cityId instead of its
 * index, and every getView call inflates a fresh row.
 */
package com.renvidor.sandhyaclasses.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvidor.sandhyaclasses.Models.City;
import com.renvidor.sandhyaclasses.R;

import java.util.ArrayList;

public class CityAdapter2 extends BaseAdapter {
    Context context;
    ArrayList<City> listCity ;
    LayoutInflater mLayoutInflater;
    public CityAdapter2(Context context, ArrayList<City> listCity){
        this.context = context;
        this.listCity = listCity;
        mLayoutInflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return listCity.size();
    }

    @Override
    public Object getItem(int position) {
        return listCity.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id reported for a row is the City's cityId, so selection listeners receive the city
        // key and not the row index.
        return listCity.get(position).cityId;
    }
    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Because convertView is never reused, the row is rebuilt each time; the ViewHolder lint
        // rule is suppressed for this reason.
        View rowView = mLayoutInflater.inflate(R.layout.custom_spinner_states2, parent,false);
        String cityName = listCity.get(position).cityName;

        TextView txtCityName = (TextView) rowView.findViewById(R.id.tv_custom_spinner_states2);
        txtCityName.setText(cityName);
        return rowView;
    }
}
