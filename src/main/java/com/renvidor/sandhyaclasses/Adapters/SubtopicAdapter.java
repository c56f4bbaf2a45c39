/*
 * Builds rows for a list of subtopics, each with a zero-padded serial number, a name, a duration,
 * optional detail text and an icon. getView inflates a fresh row on every call and never reuses
 * convertView, so no state carries over between rows. Unlocked subtopics that have a video URL get
 * a YouTube thumbnail as the icon, and the rest get a lock icon.
 */
package com.renvidor.sandhyaclasses.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvidor.sandhyaclasses.Models.SubTopic;
import com.renvidor.sandhyaclasses.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SubtopicAdapter extends BaseAdapter {

    private ArrayList<SubTopic> _listSubTopic;
    private Context mContext;
    private LayoutInflater mLayoutInflater;


    public SubtopicAdapter(Context context, ArrayList<SubTopic> list) {
        _listSubTopic = list;

        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return _listSubTopic.size();
    }

    @Override
    public Object getItem(int position) {
        return _listSubTopic.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the subtopic's topicSubId, not its position.
        return _listSubTopic.get(position).topicSubId;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View listItem = mLayoutInflater.inflate(R.layout.custom_list_subtopic, parent, false);
        LinearLayout subtopicName = (LinearLayout) listItem.findViewById(R.id.img_layout_1234);
        LinearLayout imglayout = (LinearLayout) listItem.findViewById(R.id.img_layout_112);
        TextView textView = (TextView) listItem.findViewById(R.id.text_subtopic);
        TextView serial=(TextView)listItem.findViewById(R.id.tv_custom_list_subtopics_serialNo);
        TextView tvVideoTime=(TextView)listItem.findViewById(R.id.tvVideoTime);
        TextView tvDetail=(TextView)listItem.findViewById(R.id.tvDetail);
        tvDetail.setText("");
        ImageView imageView = (ImageView) listItem.findViewById(R.id.icon_subtopic);
        SubTopic currentSubtopic=new SubTopic();
        currentSubtopic = _listSubTopic.get(position);

        textView.setText(currentSubtopic.topicSubName);
        tvVideoTime.setText("Duration : "+currentSubtopic.videoTime);
        // Serials below 10 get a leading zero: position 0 shows "01", and position 9 shows "10".
        if(position+1<10)
            serial.setText("0"+Integer.toString(position+1));
        else
            serial.setText(Integer.toString(position+1));

        // A null detail is replaced with an empty string on the model, so the detail view stays
        // blank unless there is real text.
        if (currentSubtopic.detail==null)
            currentSubtopic.detail="";
        if (!currentSubtopic.detail.equalsIgnoreCase(""))
            tvDetail.setText(currentSubtopic.detail);

        if (currentSubtopic.topicVideoUrl != null &&!currentSubtopic.topicVideoUrl.isEmpty()&&!currentSubtopic.isLocked) {

            // The video id is everything after the last '=', so "...watch?v=abc123" gives
            // "abc123"; a URL with no '=' makes lastIndexOf return -1, and the whole URL is used.
            String videoID=currentSubtopic.topicVideoUrl.substring(currentSubtopic.topicVideoUrl.lastIndexOf("=")+1);
            String imgURL="https://img.youtube.com/vi/"+videoID+"/0.jpg";
            Picasso.with(mContext).load(imgURL).placeholder(R.drawable.ic_video).error(R.drawable.ic_error_red).into(imageView);
        }
        else {
            // Locked subtopics, and those with no video URL, show a 70×70 lock drawable centred
            // rather than scaled.
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            Picasso.with(mContext).load(R.drawable.ic_lock).placeholder(R.drawable.ic_video).resize(70,70).error(R.drawable.ic_error_red).into(imageView);
        }

        // Marks the row as selected, which also passes the selected state to its child views.
        listItem.setSelected(true);

        return listItem;


    }
}
