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
import com.renvidor.sandhyaclasses.Models.FeedbackTemplate;
import com.renvidor.sandhyaclasses.R;

import java.util.ArrayList;

/**
 * Shows a list of feedback templates, each with a checkbox whose state comes from the template's
 * itemChecked field. Tapping a checkbox passes the row position and the new checked state to the
 * callback. The adapter never writes itemChecked itself, so after a redraw the box shows whatever
 * the callback handler last stored there.
 */
public class FeedbackVideoAdapter extends BaseAdapter {
    ArrayList<FeedbackTemplate> arrayListFeedback = new ArrayList<>();
    Context context;
    LayoutInflater mLayoutInflater;
    protected ICallbackItemClickListener callback;

    public FeedbackVideoAdapter(Context context, ArrayList<FeedbackTemplate> feedbackTemplates, ICallbackItemClickListener mcallback) {
        this.context = context;
        this.callback=mcallback;
        this.arrayListFeedback = feedbackTemplates;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return arrayListFeedback.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayListFeedback.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is the template's feedbackTemplateId.
        return arrayListFeedback.get(i).feedbackTemplateId;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        View rowView = mLayoutInflater.inflate(R.layout.custom_alert_checkbox_with_item, viewGroup, false);

        CheckBox checkBox = (CheckBox) rowView.findViewById(R.id.checkbox_alert);
        TextView txtItemName = (TextView) rowView.findViewById(R.id.itemName_alert);
        txtItemName.setText(arrayListFeedback.get(position).template);
        // Since rows are rebuilt on each getView, this is the only source of the box's state. A
        // tick the handler did not store in itemChecked is gone after the next refresh.
        checkBox.setChecked(arrayListFeedback.get(position).itemChecked);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is the tapped checkbox, and findViewById on a view that has the requested id
                // returns that view, so cb is the same checkbox.
                CheckBox cb = (CheckBox) v.findViewById(R.id.checkbox_alert);
                // By the time onClick runs, the checkbox has already toggled, so isChecked gives
                // the state after the tap.
                if (cb.isChecked()) {
                    callback.onItemClick(v, position,true);
                } else {
                    cb.setChecked(false);
                    callback.onItemClick(v, position,false);
                }
            }
        });
        return rowView;
    }
}
