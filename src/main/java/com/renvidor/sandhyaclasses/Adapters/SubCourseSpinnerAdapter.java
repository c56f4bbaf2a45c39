/*
 * Presents SubCourse entries in a spinner: each call inflates one row that shows subCourseName,
 * and subCourseId serves as the item id. This class has no getDropDownView override, so
 * BaseAdapter falls back to getView and the open list uses the same row layout as the closed
 * spinner.
 */
package com.renvidor.sandhyaclasses.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvidor.sandhyaclasses.Models.SubCourse;
import com.renvidor.sandhyaclasses.R;

import java.util.ArrayList;

public class SubCourseSpinnerAdapter extends BaseAdapter {

    private ArrayList<SubCourse> subCourseList;
    private LayoutInflater mLayoutInflater;
    private TextView _tvCourseName;
    private TextView _tvCourseShortName;

    /**
     * Only the inflater is derived from the context; the list is held by reference, so later
     * changes to it appear here.
     */
    public SubCourseSpinnerAdapter(Context context, ArrayList<SubCourse> subCourseList) {
        this.subCourseList = subCourseList;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return subCourseList.size();
    }

    @Override
    public Object getItem(int position) {
        return subCourseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return subCourseList.get(position).subCourseId;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row on every call and ignores convertView, which the ViewHolder lint
        // suppression allows for.
        View spinnerItem = mLayoutInflater.inflate(R.layout.custom_spinner_course, parent, false);

        final SubCourse subCourse = subCourseList.get(position);
        String name = subCourse.subCourseName;

        _tvCourseName = spinnerItem.findViewById(R.id.spinner_tv_Coursename);

        _tvCourseName.setText(name);

        return spinnerItem;
    }
}
