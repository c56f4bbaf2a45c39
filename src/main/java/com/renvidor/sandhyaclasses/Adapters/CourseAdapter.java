/*
 * Shows course names in a spinner or list, one row per Course from the list given to the
 * constructor. getItem returns the Course at a position and getItemId returns its courseId.
 * getView inflates a new custom_spinner_course row on each call and puts the course name into it.
 */
package com.renvidor.sandhyaclasses.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvidor.sandhyaclasses.Models.Course;
import com.renvidor.sandhyaclasses.R;

import java.util.ArrayList;

public class CourseAdapter extends BaseAdapter {
    private ArrayList<Course> courseArrayList;
    private LayoutInflater mLayoutInflater;
    /**
     * Reassigned on every getView call, so it only ever refers to the text view of the row built
     * most recently.
     */
    private TextView _tvCourseName;
    private TextView _tvCourseShortName;

    public CourseAdapter(Context context, ArrayList<Course> crsArraylist){
        this.courseArrayList = crsArraylist;
        mLayoutInflater  = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return courseArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return courseArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The course's courseId is reported as the row id, letting selection listeners work with
        // the course key directly.
        return courseArrayList.get(position).courseId;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated per call, ignoring convertView, which is why the ViewHolder lint
        // check is suppressed.
        View rowView = mLayoutInflater.inflate(R.layout.custom_spinner_course, parent,false);

        String courseName = courseArrayList.get(position).courseName;

        _tvCourseName = (TextView)rowView.findViewById(R.id.spinner_tv_Coursename);

        _tvCourseName.setText(courseName);

        return rowView;
    }
}
