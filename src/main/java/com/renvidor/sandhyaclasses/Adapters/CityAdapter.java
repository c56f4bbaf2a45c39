/*
 * Fills a spinner or list with city names, one row per City in the list handed to the constructor.
 * The adapter keeps that same list object rather than a copy, so changes the caller makes to it
 * appear after the next refresh. Each position maps to one City: getItem returns the City,
 * getItemId returns its cityId, and getView shows its cityName.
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

public class CityAdapter extends BaseAdapter {
    Context context;
    ArrayList<City> listCity ;
    LayoutInflater mLayoutInflater;
    public CityAdapter(Context context,ArrayList<City> listCity){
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
        // The row id is the city's own cityId rather than its position, so a listener's id
        // argument can be used directly as the city key.
        return listCity.get(position).cityId;
    }
    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, which is why the
        // ViewHolder lint warning is suppressed above.
        View rowView = mLayoutInflater.inflate(R.layout.custom_spinner_states, parent,false);
        String cityName = listCity.get(position).cityName;

        TextView txtCityName = (TextView) rowView.findViewById(R.id.tv_custom_spinner_states);
        txtCityName.setText(cityName);
        return rowView;
    }
}
