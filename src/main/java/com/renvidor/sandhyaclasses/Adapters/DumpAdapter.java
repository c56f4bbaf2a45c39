package com.renvidor.sandhyaclasses.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvidor.sandhyaclasses.Models.TestQuest;
import com.renvidor.sandhyaclasses.R;

import java.util.ArrayList;

/**
 * Lists test questions and shows each one's number and text in a custom_exam_name row.
 * addListItemToAdapter appends a batch to the backing list and refreshes the view, so rows can be
 * added in several calls. That backing list is the caller's own object, so the caller sees the
 * appended items too.
 */
public class DumpAdapter extends BaseAdapter {
    ArrayList<TestQuest> _listTest;
    LayoutInflater _inflator;
    Context _context;
    public DumpAdapter(Context context, ArrayList<TestQuest> objects){
        this._context = context;
        this._listTest = objects;
        _inflator = LayoutInflater.from(context);
    }
    public void addListItemToAdapter(ArrayList<TestQuest> list) {
        // The new items are added after the existing ones, and notifyDataSetChanged makes the
        // attached view show them.
        this._listTest.addAll(list);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return _listTest.size();
    }

    @Override
    public Object getItem(int position) {
        return _listTest.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The row id is the question's testQuestId, not its position.
        return _listTest.get(i).testQuestId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = _inflator.inflate(R.layout.custom_exam_name, parent,false);

        TextView textView = (TextView) rowView.findViewById(R.id.tv_custom_exam_name_exam_name);
        // The number and text go on separate lines. For example, questNo 3 and quest "Define
        // force" give "3\nDefine force".
        String name = Integer.toString(_listTest.get(position).questNo) + "\n" + _listTest.get(position).quest;
        textView.setText(name);

        return rowView;
    }
}
