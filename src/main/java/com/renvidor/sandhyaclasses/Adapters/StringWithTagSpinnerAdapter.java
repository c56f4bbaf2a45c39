/*
 * Adapts a list of StringWithTag items for a spinner. The closed spinner shows the selected name
 * in an inflated custom layout, while the open drop-down builds a plain TextView per row in code.
 * Positions index the list directly, and item ids come from each entry's id field.
 */
package com.renvidor.sandhyaclasses.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.renvidor.sandhyaclasses.Models.StringWithTag;
import com.renvidor.sandhyaclasses.R;

import java.util.ArrayList;

public class StringWithTagSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

    private Context context;
    private ArrayList<StringWithTag> list;
    private LayoutInflater mLayoutInflater;
    private TextView _tvCourseName;
    private TextView _tvCourseShortName;

    public StringWithTagSpinnerAdapter(Context context,ArrayList<StringWithTag> list) {
        this.list = list;
        this.context=context;
        mLayoutInflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // AdapterView.getSelectedItemId reads this value, so a selection yields the tag id rather
        // than the index.
        return list.get(position).id;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Builds the drop-down row without a layout. It uses 16 px padding on every side
        // (setPadding takes pixels) and text size 18 in sp, setTextSize's default unit. The text
        // is vertically centred and black. convertView is never reused, so each opening of the
        // list creates new TextViews.
        TextView view = new TextView(context);
        view.setPadding(16, 16, 16, 16);
        view.setTextSize(18);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setText(list.get(position).name);
        view.setTextColor(Color.parseColor("#000000"));
        return view;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View spinnerItem = mLayoutInflater.inflate(R.layout.custom_spinner_stringwithtag, parent, false);
        String name = list.get(position).name;
        // Kept in a field, this view is overwritten on each call and so always points at the most
        // recently built row.
        _tvCourseName = spinnerItem.findViewById(R.id.custom_spinner_name);
        _tvCourseName.setText(name);
        return spinnerItem;
    }
}
