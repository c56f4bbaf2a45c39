package com.renvidor.sandhyaclasses.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Interface.ICalbackClickListnerRetunList;
import com.renvidor.sandhyaclasses.Interface.ICallbackItemClickListener;
import com.renvidor.sandhyaclasses.Models.Chapter;
import com.renvidor.sandhyaclasses.Models.SubCourse;
import com.renvidor.sandhyaclasses.Models.SubCourseWithChapters;
import com.renvidor.sandhyaclasses.Models.TestList;
import com.renvidor.sandhyaclasses.R;

import java.util.ArrayList;

/**
 * Shows each subject together with the chapters chosen for it, where every subject row holds a
 * nested list of chapter names. Tapping a chapter in that nested list removes it from the
 * subject's listChapter. If this leaves the subject with no chapters, the whole subject is
 * removed. The adapter then refreshes and passes the subject position, the chapter position and
 * the updated list to the callback. The list given to the constructor is the one being changed, so
 * the caller sees the removals.
 */
public class CustomTestAdapter extends BaseAdapter {
    protected ArrayList<SubCourseWithChapters> listCourseWithChapters = new ArrayList<SubCourseWithChapters>();
    protected Context context;
    LayoutInflater layoutInflater;
    ICalbackClickListnerRetunList callback;

    public CustomTestAdapter(Context context, ArrayList<SubCourseWithChapters> listCourseWithChapters, ICalbackClickListnerRetunList callback){
        this.context=context;
        this.listCourseWithChapters = listCourseWithChapters;
        layoutInflater = LayoutInflater.from(context);
        this.callback = callback;
    }
    @Override
    public int getCount() {
        return listCourseWithChapters.size();
    }

    @Override
    public Object getItem(int position) {
        return listCourseWithChapters.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the subject's subCourseId and not the row's position.
        return listCourseWithChapters.get(position).subject.subCourseId;
    }
    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = layoutInflater.inflate(R.layout.custom_list_subtopic_for_test, parent,false);
        ArrayList<Chapter> listchapter = new ArrayList<>();
        ArrayList<String> listStr = new ArrayList<>();
        listchapter = listCourseWithChapters.get(position).listChapter;

        CardView cardView = (CardView)rowView.findViewById(R.id.cv_subtopicWithChapter);
        TextView tvCourseName = (TextView)rowView.findViewById(R.id.custom_test_subcourseName);
        ListView listView = (ListView)rowView.findViewById(R.id.lv_cutom_chapter);
        cardView.setVisibility(View.VISIBLE);
        // listStr is filled in the same order as listChapter, so a position in the nested list is
        // also a valid index into listChapter.
        for(int i=0;i<listchapter.size();i++)
        {
            listStr.add(listchapter.get(i).chapterName);
        }

        SelectedChaptersAdapter selectedChaptersAdapter = new SelectedChaptersAdapter(context, listStr, new ICallbackItemClickListener() {
            @Override
            public void onItemClick(View v, final int positionChapter, ImageView iv) {
                    // Example: a subject with chapters [A, B], where B is tapped, gives
                    // positionChapter 1. The list becomes [A] and the subject stays. If A is then
                    // tapped, the list becomes empty and the subject at this position is removed.
                    listCourseWithChapters.get(position).listChapter.remove(positionChapter);
                if(listCourseWithChapters.get(position).listChapter.size()==0){
                    listCourseWithChapters.remove(position);
                    notifyDataSetChanged();
                }
                    notifyDataSetChanged();
                    // The callback receives the same list object after the removal, so a removed
                    // subject is no longer in it and later subjects have moved up one position.
                    callback.onItemClick(v, position, positionChapter, listCourseWithChapters);
            }

            // Only the ImageView overload above acts; this one and the two that follow do nothing.
            @Override
            public void onItemClick(View v, int position, CardView cv, TestList ch) {

            }

            @Override
            public void onItemClick(View v, int position, boolean checked) {

            }

            @Override
            public void onItemClick(View v, int position, TextView tv) {

            }
        });
        SubCourse subject = listCourseWithChapters.get(position).subject;
        listView.setAdapter(selectedChaptersAdapter);
        // Called after setAdapter, so the nested list view already has its chapter adapter when
        // the helper runs.
        StaticClass.setListViewHeightBasedOnItems2(listView);
        tvCourseName.setText(subject.subCourseName);

        return rowView;
    }
}
