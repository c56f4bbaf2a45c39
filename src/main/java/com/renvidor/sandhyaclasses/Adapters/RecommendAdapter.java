/*
 * Feeds a RecyclerView with recommendation cards, each showing a course name and a drawable.
 * onCreateViewHolder inflates a layout and wraps it in a holder that looks up its two views once.
 * onBindViewHolder then overwrites both views from the list entry at that position, since holders
 * are reused for different positions.
 */
package com.renvidor.sandhyaclasses.Adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvidor.sandhyaclasses.Firebase.AnalyticsApplication;
import com.renvidor.sandhyaclasses.Models.Recommend;
import com.renvidor.sandhyaclasses.R;

import java.util.ArrayList;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.MyViewHolder> {
    private Context context;
    LayoutInflater inflater;
    private ArrayList<Recommend> listRecommend;

    public RecommendAdapter(Context context, ArrayList<Recommend> listRecommend) {
        this.context = context;
        this.listRecommend = listRecommend;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.custom_recommend, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        holder.textView.setText(listRecommend.get(position).courseName);
        // imageviewId is used as a drawable resource id, so it must name a resource packaged with
        // the app.
        holder.imageView.setImageResource(listRecommend.get(position).imageviewId);
    }

    @Override
    public int getItemCount() {
        return listRecommend.size();
    }

    /**
     * The holder is a non-static inner class so its click listener can reach the adapter's
     * context.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView_recommend);
            textView = (TextView) itemView.findViewById(R.id.tv_recommend);

            // The listener is attached once per holder when it is created, not on each bind, so it
            // does not depend on the bound position.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The casts require the adapter's context to be an Activity whose Application
                    // is an AnalyticsApplication; any other context makes the tap throw
                    // ClassCastException.
                    AnalyticsApplication application = (AnalyticsApplication) ((Activity) context).getApplication();
                }
            });
        }
    }

}
