/*
 * Binds SubCourse entries to a RecyclerView of cards for the home screen. Each card gets its name
 * text and an icon chosen from shortname. The shortname codes cover both subject letters and
 * section keys such as syllabus, tests, notes and bookmarks. A tap on a card passes the position
 * to subject_click on the hosting HomeActivity; in any other context the tap does nothing. A null
 * list is counted as empty.
 */
package com.renvidor.sandhyaclasses.Adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvidor.sandhyaclasses.HomeActivity;
import com.renvidor.sandhyaclasses.Models.SubCourse;
import com.renvidor.sandhyaclasses.R;

import java.util.ArrayList;

public class SubCourseHomeAdapter extends RecyclerView.Adapter<SubCourseHomeAdapter.ItemRowHolder> {

    private ArrayList<SubCourse> listsubCourse;
    private Context mContext;


    public SubCourseHomeAdapter(Context context, ArrayList<SubCourse> listsubCourse) {
        this.listsubCourse = listsubCourse;
        this.mContext = context;

    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // With a null root, the layout_width and layout_height on the card's XML root are not
        // applied, so the LayoutManager supplies the item's layout params.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.custom_list_chapter_cardview, null);
        return new ItemRowHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemRowHolder holder, final int i) {
        SubCourse subCourse = listsubCourse.get(i);

        // findViewById in the holder returns null when the layout lacks an id, and these checks
        // skip binding in that case.
        if (holder.tvSubName != null) {
            holder.tvSubName.setText(subCourse.subCourseName);
        }

        if (holder.iv_subIcon != null) {

            // No default branch exists, so an unlisted code leaves whatever image the recycled
            // holder last showed. A null shortname throws here.
            switch (subCourse.shortname) {
                case "B":
                    holder.iv_subIcon.setImageResource(R.drawable.bio_icon);
                    break;
                case "C":
                    holder.iv_subIcon.setImageResource(R.drawable.icons8_chemistry);
                    break;
                case "E":
                    holder.iv_subIcon.setImageResource(R.drawable.icons8_english);
                    break;
                case "M":
                    holder.iv_subIcon.setImageResource(R.drawable.icons8_maths);
                    break;
                case "P":
                    holder.iv_subIcon.setImageResource(R.drawable.physics_icon);
                    break;
                case "syllabus":
                    holder.iv_subIcon.setImageResource(R.drawable.icon_syllabus);
                    break;
                case "ncertBook":
                    holder.iv_subIcon.setImageResource(R.drawable.icon_open_book);
                    break;
                case "PE":
                    holder.iv_subIcon.setImageResource(R.drawable.icons8_prev_exam);
                    break;
                case "ncertSol":
                    holder.iv_subIcon.setImageResource(R.drawable.icon_answer);
                    break;
                case "TEST":
                    holder.iv_subIcon.setImageResource(R.drawable.icons8_start_test);
                    break;
                case "NOTES":
                    holder.iv_subIcon.setImageResource(R.drawable.icons8_notes);
                    break;
                case "bookmark":
                    holder.iv_subIcon.setImageResource(R.drawable.icons8_bookmark);
                    break;

            }
        }
        // A new listener is set on each bind and captures the bind-time position i. A recycled
        // card therefore reports the position it was most recently bound to.
        holder.cvSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext instanceof HomeActivity) {
                    ((HomeActivity) mContext).subject_click(i);
                }

            }
        });

    }


    @Override
    public int getItemCount() {
        return (null != listsubCourse ? listsubCourse.size() : 0);
    }

    /**
     * Looks up the three card views once per holder so binds avoid repeated findViewById. It uses
     * the same card layout and ids that SubCourseAdapter uses for its grid cells.
     */
    public class ItemRowHolder extends RecyclerView.ViewHolder {

        TextView tvSubName;
        ImageView iv_subIcon;
        CardView cvSubject;

        public ItemRowHolder(View itemView) {
            super(itemView);
            tvSubName = itemView.findViewById(R.id.textView_cardview);
            iv_subIcon = itemView.findViewById(R.id.imageView_cardview);
            cvSubject = itemView.findViewById(R.id.cvSubject);

        }
    }
}
