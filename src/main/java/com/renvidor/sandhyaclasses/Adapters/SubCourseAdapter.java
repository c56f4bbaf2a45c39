/*
 * Supplies SubCourse entries to a grid. Each cell shows the sub-course name and an icon picked
 * from the entry's shortname code. Every getView call inflates a new card layout, and item ids
 * come from subCourseId.
 */
package com.renvidor.sandhyaclasses.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvidor.sandhyaclasses.Models.SubCourse;
import com.renvidor.sandhyaclasses.R;

import java.util.ArrayList;

public class SubCourseAdapter extends BaseAdapter {

    private ArrayList<SubCourse> SubcourseArrayList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private TextView _tvSubCourseName;
    private GridView gridView;

    public SubCourseAdapter(Context context, ArrayList<SubCourse> list, GridView gridView) {
        this.SubcourseArrayList = list;
        this.mContext = context;
        this.gridView = gridView;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return SubcourseArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return SubcourseArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return SubcourseArrayList.get(position).subCourseId;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View gridItem = this.mLayoutInflater.inflate(R.layout.custom_list_chapter_cardview, parent, false);

        final SubCourse subCourse = SubcourseArrayList.get(position);
        String name = subCourse.subCourseName;

        // Stored in a field, this view is replaced on every getView call, so afterwards it refers
        // only to the last cell built.
        _tvSubCourseName = gridItem.findViewById(R.id.textView_cardview);
        ImageView iv_subIcon = gridItem.findViewById(R.id.imageView_cardview);
        _tvSubCourseName.setText(name);
        String shortname = subCourse.shortname;

        // A switch on a String calls hashCode first, so a null shortname throws a
        // NullPointerException here. Only B, C, E, M and P get an icon; any other code leaves the
        // image as the layout defines it. Each case caps the image at 200 pixels in both
        // directions, and ImageView honours those caps only when adjustViewBounds is on.
        switch (shortname) {
            case "B":
                iv_subIcon.setImageResource(R.drawable.ic_subcourse_biology);
                iv_subIcon.setMaxHeight(200);
                iv_subIcon.setMaxWidth(200);
                break;
            case "C":
                iv_subIcon.setImageResource(R.drawable.ic_subcourse_chemistry);
                iv_subIcon.setMaxHeight(200);
                iv_subIcon.setMaxWidth(200);
                break;
            case "E":
                iv_subIcon.setImageResource(R.drawable.ic_subcourse_english);
                iv_subIcon.setMaxHeight(200);
                iv_subIcon.setMaxWidth(200);
                break;
            case "M":
                iv_subIcon.setImageResource(R.drawable.ic_subcourse_math);
                iv_subIcon.setMaxHeight(200);
                iv_subIcon.setMaxWidth(200);
                break;
            case "P":
                iv_subIcon.setImageResource(R.drawable.ic_subcourse_physics);
                iv_subIcon.setMaxHeight(200);
                iv_subIcon.setMaxWidth(200);
                break;
        }
        return gridItem;
    }
}
