/*
 * Renders a numbered list of subtopic videos in a RecyclerView and tracks one selected row. Each
 * bind normalises the model's videoTime and detail strings, then shows either a lock or a
 * thumbnail loaded with Picasso, and tints the selected unlocked card. A tap records the new
 * selection and forwards the position to the host activity, SubTopicActivity or
 * VideoPlayerActivity. It then redraws every row so the highlight moves.
 */
package com.renvidor.sandhyaclasses.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvidor.sandhyaclasses.Models.SubTopic;
import com.renvidor.sandhyaclasses.R;
import com.renvidor.sandhyaclasses.SubTopicActivity;
import com.renvidor.sandhyaclasses.VideoPlayerActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SubTopicAdapterNew extends RecyclerView.Adapter<SubTopicAdapterNew.ItemRowHolder> {

    private ArrayList<SubTopic> _listSubTopic;
    private Context mContext;
    /**
     * Index of the highlighted row, given at construction and changed on tap. A value of -1 skips
     * all card colouring.
     */
    private int _selectedPos;

    public SubTopicAdapterNew(Context context, ArrayList<SubTopic> listSubTopic, int selPos) {
        this._listSubTopic = listSubTopic;
        this.mContext = context;
        this._selectedPos = selPos;

    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.custom_list_subtopic, viewGroup, false);
        return new ItemRowHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemRowHolder holder, final int i) {
        final SubTopic subTopic = _listSubTopic.get(i);

        // All binding hangs off serialNo being found; if the layout lacked it, the row would stay
        // unbound.
        if (holder.serialNo != null) {
            holder.text_subtopic.setText(subTopic.topicSubName);
            // Both null and the literal text "null" become an empty string. This is written back
            // into the model, so later binds see the cleaned value.
            if (subTopic.videoTime == null) {
                subTopic.videoTime = "";
            }
            if (subTopic.videoTime.equals("null")) {
                subTopic.videoTime = "";
            }
            if (subTopic.detail == null) {
                subTopic.detail = "";
            }
            if (subTopic.detail.equals("null")) {
                subTopic.detail = "";
            }
            // An empty detail collapses with GONE and takes no space. The text is also cleared,
            // because the holder may be recycled from a row that had detail text.
            if (!subTopic.detail.equals("")) {
                holder.tvDetail.setText(subTopic.detail);
                holder.tvDetail.setVisibility(View.VISIBLE);
            }else {
                holder.tvDetail.setText("");
                holder.tvDetail.setVisibility(View.GONE);
            }

            // Unlike detail, the time view stays visible when empty; only its text is cleared.
            if (!subTopic.videoTime.equals("")) {
                holder.tvVideoTime.setText("Duration : " + subTopic.videoTime);
            }else {
                holder.tvVideoTime.setText("");
            }


            // Serial numbers are 1-based and zero-padded below 10: position 0 shows 01, position 8
            // shows 09 and position 11 shows 12.
            int index = i + 1;
            if (index < 10) {
                holder.serialNo.setText("0" + Integer.toString(index));
            } else {
                holder.serialNo.setText(Integer.toString(index));
            }


            // A missing URL or a locked topic shows the lock icon, centred without scaling.
            if (subTopic.topicVideoUrl == null
                    || subTopic.topicVideoUrl.isEmpty()
                    || subTopic.isLocked) {

                holder.icon_subtopic.setScaleType(ImageView.ScaleType.CENTER);
                holder.icon_subtopic.setImageResource(R.drawable.ic_lock_black_24dp);
            } else {

                // The video id is everything after the last '=' in the URL; for example, a link
                // ending in v=abc123 gives abc123 and a thumbnail path of /vi/abc123/0.jpg. A URL
                // with no '=' gives lastIndexOf -1, and the substring then starts at 0, so the
                // whole URL is used.
                String url = "https://img.youtube.com/vi/" + subTopic.topicVideoUrl.substring(subTopic.topicVideoUrl.lastIndexOf("=") + 1) + "/0.jpg";
                // Picasso shows the video icon while loading and the red error icon if the fetch
                // fails.
                Picasso.with(mContext)
                        .load(url)
                        .placeholder(R.drawable.ic_video)
                        .error(R.drawable.ic_error_red)
                        .into(holder.icon_subtopic);
            }


            holder.cv_custom_list_subtopic_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is stored before the host callback runs. notifyDataSetChanged
                    // then rebinds every row, so the previous highlight turns white again.
                    _selectedPos = i;
                    if (mContext instanceof SubTopicActivity) {
                        ((SubTopicActivity) mContext).subTopic_click(i);
                    } else if (mContext instanceof VideoPlayerActivity) {
                        ((VideoPlayerActivity) mContext).subtopic_click(i);
                    }

                    SubTopicAdapterNew.this.notifyDataSetChanged();
                }
            });


//        condition for row customization
            if (_selectedPos != -1) {
                // Locked rows skip both branches, so they keep whatever card colour their holder
                // last had.
                if (!subTopic.isLocked) {
                    if (i == _selectedPos) {
                        int colorId = ContextCompat.getColor(mContext, R.color.colorPrimary);
                        // Masking with 0xffffff drops the alpha byte, so the parsed colour comes
                        // out fully opaque.
                        String hexValue = "#" + Integer.toHexString(colorId & 0xffffff);
                        holder.cv_custom_list_subtopic_icon.setCardBackgroundColor(Color.parseColor(hexValue));
                    } else {
                        holder.cv_custom_list_subtopic_icon.setCardBackgroundColor(Color.WHITE);
                    }
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        return (null != _listSubTopic ? _listSubTopic.size() : 0);
    }

    /**
     * Looks up each row view once per holder so binds can reuse them.
     */
    public class ItemRowHolder extends RecyclerView.ViewHolder {

        CardView cv_custom_list_subtopic_icon;
        TextView text_subtopic;
        TextView serialNo;
        TextView tvVideoTime,tvDetail;
        ImageView icon_subtopic;
        LinearLayout linearLayout, linearLayout1;

        public ItemRowHolder(View itemView) {
            super(itemView);
            cv_custom_list_subtopic_icon = itemView.findViewById(R.id.cv_custom_list_subtopic_icon);
            linearLayout = itemView.findViewById(R.id.img_layout_1234);
            linearLayout1 = itemView.findViewById(R.id.img_layout_112);
            tvDetail = itemView.findViewById(R.id.tvDetail);
            tvVideoTime = itemView.findViewById(R.id.tvVideoTime);
            text_subtopic = itemView.findViewById(R.id.text_subtopic);
            serialNo = itemView.findViewById(R.id.tv_custom_list_subtopics_serialNo);
            icon_subtopic = itemView.findViewById(R.id.icon_subtopic);

        }
    }
}
