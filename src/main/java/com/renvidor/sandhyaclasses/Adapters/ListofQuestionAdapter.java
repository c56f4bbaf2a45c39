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
import com.renvidor.sandhyaclasses.Models.Ask;
import com.renvidor.sandhyaclasses.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Lists asked questions. Each row shows the question's title, the asker's name and picture, its
 * creation date, its sub-course name and its answer count. getView inflates a new row every time
 * and fills it from the Ask at that position. The picture is loaded through Picasso only when a
 * usable address exists, and the date goes through StaticClass.getFormattedDate.
 */
public class ListofQuestionAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private Context context;
    private ArrayList<Ask> listofQuest = new ArrayList<>();
    /**
     * This field and the other view fields below are overwritten on every getView call, so they
     * only refer to the views of the last row built.
     */
    private TextView tv_question_title;
    private TextView tv_username;
    private TextView tv_create_date;
    private TextView tv_subCourseName;
    private ImageView iv_userimage;
    private TextView tv_totalAns;
    private TextView tv_likes;

    public ListofQuestionAdapter(Context context_, ArrayList<Ask> listofQ){
        this.context = context_;
        this.listofQuest= listofQ;
        mLayoutInflater = LayoutInflater.from(context_);
    }
    @Override
    public int getCount() {
        return listofQuest.size();
    }

    @Override
    public Object getItem(int position) {
        return listofQuest.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the question's askId.
        return listofQuest.get(position).askId;
    }

    @SuppressLint({"ViewHolder", "SimpleDateFormat", "DefaultLocale"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = mLayoutInflater.inflate(R.layout.custom_list_listofquestion, parent,false);
        Ask ask = new Ask();
        ask = listofQuest.get(position);

        tv_question_title = (TextView)rowView.findViewById(R.id.tv_question_title);
        tv_username = (TextView)rowView.findViewById(R.id.tv_username);
        tv_create_date = (TextView)rowView.findViewById(R.id.tv_create_date);
        tv_subCourseName = (TextView)rowView.findViewById(R.id.tv_subCourseName);
        iv_userimage = (ImageView)rowView.findViewById(R.id.iv_userimage);
        tv_totalAns = (TextView)rowView.findViewById(R.id.tv_ans);

        tv_question_title.setText(listofQuest.get(position).title);
        tv_username.setText(listofQuest.get(position).username);
        // A missing picture may come as a Java null or as the text "null", and both are skipped.
        // The row is freshly inflated, so the image view then shows the layout's default and never
        // a picture from another row.
        if(listofQuest.get(position).userPic != null && !listofQuest.get(position).userPic.equals("null") )
        {
            Picasso.with(context).load(ask.userPic).into(iv_userimage);
        }

        // Counts above zero are shown as digits, for example 5 shows "5". Zero or less shows "
        // No", with a leading space that separates it from nearby text.
        if(ask.totalAns > 0){
            tv_totalAns.setText(String.format("%d",ask.totalAns));
        }else
        {
            tv_totalAns.setText(" No");
        }

        tv_create_date.setText(StaticClass.getFormattedDate(context,listofQuest.get(position).crtDT));
        tv_subCourseName.setText(listofQuest.get(position).subCourseName);

        return rowView;
    }
}
