/*
 * RecyclerView adapter for the topics of one subject. Each row shows the topic name and an icon
 * chosen from the subject shortname passed in. Binding stores the row position in the name
 * TextView's tag. The click listener, attached once per holder, reads that tag back and starts
 * SubTopicActivity with the topic's id and name. The context must be an Activity, because the
 * click listener casts it to one.
 */
package com.renvidor.sandhyaclasses.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvidor.sandhyaclasses.Firebase.AnalyticsApplication;
import com.renvidor.sandhyaclasses.Models.Topic;
import com.renvidor.sandhyaclasses.R;
import com.renvidor.sandhyaclasses.SubTopicActivity;

import java.util.ArrayList;

public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.SingleItemRowHolder> {
    private ArrayList<Topic> _listTopic;
    private Context mContext;
    private String shortname;
    private int subCourseId;


    public TopicAdapter(Context context, ArrayList<Topic> list, int subCourseId, String shortname) {

        _listTopic = list;
        mContext = context;
        this.shortname = shortname;
        this.subCourseId = subCourseId;

    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // With a null root, the layout_ attributes on the row's root element are not applied.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_single_ch_topic, null);
        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int i) {

        Topic _topic = _listTopic.get(i);

        holder.tvTopicName.setText(_topic.topicName);
        // The click listener reads this tag to find the topic, so the tag must be refreshed on
        // every bind.
        holder.tvTopicName.setTag(i);

        try {

            // "CS", "H" and unknown codes set no icon, so a recycled holder keeps its previous
            // icon. A null shortname throws here and its message is shown as a toast.
            if (shortname.equals("B")) {

                holder.imgTopicIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.biology_64x64));
            } else if (shortname.equals("C")) {

                holder.imgTopicIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.chem_64x64));

            } else if (shortname.equals("CS")) {
                // no icon for this subject

            } else if (shortname.equals("E")) {

                holder.imgTopicIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.english_64x64));

            } else if (shortname.equals("H")) {
                // no icon for this subject

            } else if (shortname.equals("M")) {

                holder.imgTopicIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.math_64x64));

            } else if (shortname.equals("P")) {

                holder.imgTopicIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.physics_64x64));

            }

        } catch (Exception ex) {
            Toast.makeText(mContext, ex.getMessage(), Toast.LENGTH_SHORT).show();

        }


    }

    @Override
    public int getItemCount() {

        // A null list is reported as zero rows.
        return (null != _listTopic ? _listTopic.size() : 0);
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        TextView tvTopicName;
        ImageView imgTopicIcon;

        public SingleItemRowHolder(View view) {
            super(view);

            tvTopicName = view.findViewById(R.id.tvTopicName);
            imgTopicIcon = view.findViewById(R.id.imgTopicIcon);

            // Registered once when the holder is created; it reads the current tag, so it always
            // follows the latest bind.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, SubTopicActivity.class);

                    //get topic position from the view tag and send topic id and name with intent to subtopic activity

                    int i = Integer.parseInt(tvTopicName.getTag().toString());

                    // The cast needs mContext to be an Activity whose application is an
                    // AnalyticsApplication, or the click throws.
                    final AnalyticsApplication app = (AnalyticsApplication) ((Activity) mContext).getApplication();
                    Topic _topic = _listTopic.get(i);

                    intent.putExtra("topicId", _topic.topicId);
                    intent.putExtra("topicName", _topic.topicName);

                    mContext.startActivity(intent);


                }
            });


        }
    }

}
