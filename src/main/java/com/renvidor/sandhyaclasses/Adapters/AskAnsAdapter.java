/*
 * Binds a list of AskAns records to ListView rows, inflating a fresh row on every call. Each row
 * shows the username and a date formatted by StaticClass.getFormattedDate. The answer text and the
 * answer image are shown only when their values are present. The literal string "null" counts as
 * absent, the same as null or an empty string, so either part can drop out independently.
 */
package com.renvidor.sandhyaclasses.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Models.AskAns;
import com.renvidor.sandhyaclasses.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AskAnsAdapter extends BaseAdapter {
    Context context;
    LayoutInflater mLayoutInflater;
    ArrayList<AskAns> ansList = new ArrayList<>();

    public AskAnsAdapter(Context context, ArrayList<AskAns> ansList) {
        this.context = context;
        this.ansList = ansList;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return ansList.size();
    }

    @Override
    public Object getItem(int position) {
        return ansList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the record's askAnsId, not its position, so ids stay tied to answers when
        // the list order changes.
        return ansList.get(position).askAnsId;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated each time. No view state carries over
        // from an earlier row, which is why every visibility is set explicitly below.
        View view = mLayoutInflater.inflate(R.layout.custom_list_askans, parent, false);
        final AskAns ansDetails = ansList.get(position);
        TextView tvAns = (TextView) view.findViewById(R.id.ansBody);
        ImageView ivImage = (ImageView) view.findViewById(R.id.image_ans);
        TextView tvUsername = (TextView) view.findViewById(R.id.custom_listAns_username);
        TextView tvDate = (TextView) view.findViewById(R.id.custom_listAns_date);
        ivImage.setVisibility(View.GONE);
        tvAns.setVisibility(View.GONE);
        // With no answer text the view ends up INVISIBLE rather than GONE. It keeps its space in
        // the row layout.
        if (ansDetails.ans != null && !ansDetails.ans.equals("null") && !ansDetails.ans.equals("")) {
            tvAns.setVisibility(View.VISIBLE);
            tvAns.setText(ansDetails.ans);
        } else {
            // This overrides the GONE set just above. An answer-less row therefore still reserves
            // the text area.
            tvAns.setVisibility(View.INVISIBLE);
        }
        tvUsername.setText(ansDetails.username);
        tvDate.setText(StaticClass.getFormattedDate(context, ansDetails.crtDT));
        ivImage.setVisibility(View.GONE);
        // Any image value except null, "null" or an empty string is handed to Picasso.
        if (ansDetails.ansImg != null && !ansDetails.ansImg.equals("null") && !ansDetails.ansImg.isEmpty()) {
            Picasso.with(context).load(ansDetails.ansImg).into(ivImage);
            // Visibility is switched on right after Picasso is asked to load. The image appears
            // once the asynchronous load fills ivImage.
            ivImage.setVisibility(View.VISIBLE);
        } else {
            ivImage.setVisibility(View.GONE);
        }
        return view;
    }
}
