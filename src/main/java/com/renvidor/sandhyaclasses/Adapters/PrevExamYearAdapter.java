/*
 * Supplies one row per previous-exam year, each a freshly inflated layout showing the year's name,
 * and uses the year's prevExamYearId as the row id.
 */
package com.renvidor.sandhyaclasses.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvidor.sandhyaclasses.Models.PrevExamYear;
import com.renvidor.sandhyaclasses.R;

import java.util.ArrayList;

public class PrevExamYearAdapter extends BaseAdapter {
    private ArrayList<PrevExamYear> listofYear = new ArrayList<>();
    private Context context;
    private String ExamName;
    private LayoutInflater mLayoutInflater;

    public PrevExamYearAdapter(Context context, String examName, ArrayList<PrevExamYear> listofYear) {
        this.context = context;
        this.listofYear = listofYear;
        ExamName = examName;
        // from is static, so calling it through the null field does not dereference the field.
        mLayoutInflater = mLayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listofYear.size();
    }

    @Override
    public Object getItem(int position) {
        return listofYear.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the model, so a click handler can receive prevExamYearId directly as
        // its id argument.
        return listofYear.get(position).prevExamYearId;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated every time and the recycled view is ignored, which is why the
        // ViewHolder lint warning is suppressed.
        view = mLayoutInflater.inflate(R.layout.custom_list_prev_exam_year, parent, false);
        TextView textYearTitle = (TextView) view.findViewById(R.id.tv_custom_list_prev_exam_year);
        textYearTitle.setText(listofYear.get(position).yearName);
        return view;
    }
}
