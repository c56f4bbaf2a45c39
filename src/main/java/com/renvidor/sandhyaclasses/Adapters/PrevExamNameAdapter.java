/*
 * Feeds a RecyclerView with previous-exam entries, each row showing the exam name and an optional
 * icon. MyViewHolder finds the card, image and text views once when a row is created, and
 * onBindViewHolder fills them for each position the list shows. Tapping a row's card starts
 * PrevExamYearActivity with that exam's prevExamId and examName as extras.
 */
package com.renvidor.sandhyaclasses.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvidor.sandhyaclasses.Common.Download_ImageTask;
import com.renvidor.sandhyaclasses.Firebase.AnalyticsApplication;
import com.renvidor.sandhyaclasses.PrevExamYearActivity;
import com.renvidor.sandhyaclasses.R;
import com.renvidor.sandhyaclasses.Retrofit_Model.ListPrevExam;

import java.util.ArrayList;

public class PrevExamNameAdapter extends RecyclerView.Adapter<PrevExamNameAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<ListPrevExam> listPrevExamName;
    LayoutInflater inflater;

    /**
     * context inflates rows and starts activities; the click handler casts it to Activity, so it
     * must be an Activity or a tap throws ClassCastException.
     */
    public PrevExamNameAdapter(Context context, ArrayList<ListPrevExam> listPrevExamName) {
        this.context = context;
        this.listPrevExamName = listPrevExamName;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.custom_exam_name, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.textView.setText(listPrevExamName.get(position).examName);

        // An icon counts only when it is neither null nor the literal string "null"; a valid URL
        // is downloaded into the holder's image view by Download_ImageTask.
        if (listPrevExamName.get(position).icon != null && !listPrevExamName.get(position).icon.equals("null")) {
            String imgUrl = listPrevExamName.get(position).icon;
            new Download_ImageTask(holder.imageView).execute(imgUrl);
        } else {
            // a recycled row must not keep another exam's icon
            holder.imageView.setImageDrawable(null);
        }

        holder.cv_custom_exam_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent prevExamYearIntent = new Intent(context, PrevExamYearActivity.class);
                // Both extras are read from the entry at the position captured when the row was
                // bound.
                prevExamYearIntent.putExtra("prevExamId", listPrevExamName.get(position).prevExamId);
                prevExamYearIntent.putExtra("examName", listPrevExamName.get(position).examName);
                AnalyticsApplication application = (AnalyticsApplication) ((Activity) context).getApplication();


                context.startActivity(prevExamYearIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listPrevExamName.size();
    }

    /**
     * Caches the three views found once per created row so each bind skips the findViewById
     * lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;
        CardView cv_custom_exam_name;

        public MyViewHolder(View itemView) {
            super(itemView);
            cv_custom_exam_name = itemView.findViewById(R.id.cv_custom_exam_name);
            imageView = itemView.findViewById(R.id.iv_custom_exam_name_exam_image);
            textView = itemView.findViewById(R.id.tv_custom_exam_name_exam_name);

        }
    }
}
