/*
 * Shows chapters as rows of a name beside a checkbox, taking each box's initial state from the
 * chapter's itemChecked flag. Clicking a box reports the row position and its new checked state to
 * the ICallbackItemClickListener supplied at construction. The adapter itself never writes
 * itemChecked, and each getView rebuilds the row from that flag. The callback's owner must
 * therefore update the model for a change to survive a redraw.
 */
package com.renvidor.sandhyaclasses.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renvidor.sandhyaclasses.Interface.ICallbackItemClickListener;
import com.renvidor.sandhyaclasses.Models.Chapter;
import com.renvidor.sandhyaclasses.R;

import java.util.ArrayList;

public class CheckBoxWithItemAdapter extends BaseAdapter {
    protected Context context;
    protected LayoutInflater mLayoutInflater;
    protected ArrayList<Chapter> list = new ArrayList<>();
    protected ICallbackItemClickListener callback;
    /**
     * Shared across rows: each getView overwrites it with the checkbox of the row just inflated.
     */
    protected CheckBox checkBox;

    public CheckBoxWithItemAdapter(Context context, ArrayList<Chapter> listChapter, ICallbackItemClickListener callback) {
        this.context = context;
        this.list = listChapter;
        this.callback = callback;
        mLayoutInflater = LayoutInflater.from(context);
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
        // Rows are identified by chapterId, not by position.
        return list.get(position).chapterId;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = mLayoutInflater.inflate(R.layout.custom_alert_checkbox_with_item, parent, false);
        checkBox = (CheckBox) view.findViewById(R.id.checkbox_alert);
        TextView txt = (TextView) view.findViewById(R.id.itemName_alert);

        final Chapter chapter = list.get(position);
        txt.setText(chapter.chapterName);
        checkBox.setChecked(chapter.itemChecked);

        // The final position parameter is captured here, so each listener reports the row it was
        // created for.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is the clicked checkbox itself, so this lookup returns that same view. Its
                // state has already toggled when onClick runs.
                CheckBox cb = (CheckBox) v.findViewById(R.id.checkbox_alert);
                if (cb.isChecked()) {
                    callback.onItemClick(v, position, true);
                } else {
                    cb.setChecked(false);
                    callback.onItemClick(v, position, false);
                }
            }
        });

        return view;
    }
}
