/*
 * Binds a list of NCERT questions to rows that show a numbered question, an optional question
 * image and an answer card that opens on a tap. getView builds each row from scratch, hides the
 * answer card and both images, then shows parts according to the entry's fields. Each clickable
 * view carries its row position as a tag, which the listeners read back to find their list entry.
 * Tapping the reveal control sets the entry's visibility flag, and getView reads that flag, so a
 * revealed answer stays open whenever the row is rebuilt.
 */
package com.renvidor.sandhyaclasses.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvidor.sandhyaclasses.ImageviewerActivity;
import com.renvidor.sandhyaclasses.Models.NCERT;
import com.renvidor.sandhyaclasses.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NCERT_Adapter extends BaseAdapter {
    protected LayoutInflater mLayoutInflater;
    protected Context context;
    protected ArrayList<NCERT> ncertQuestList = new ArrayList<NCERT>();
    /**
     * Overwritten on every getView call, so it only holds the row built most recently; the click
     * listeners look up their entry through the view tag instead.
     */
    private NCERT item;
    /**
     * Rebuilt for each row like item, and only read right after it is set.
     */
    protected String QuestNo;


    /**
     * Keeps the caller's list itself, so getCount and getView see later changes to it once the
     * adapter is notified.
     */
    public NCERT_Adapter(Context context, ArrayList<NCERT> ncertList) {
        this.context = context;
        this.ncertQuestList = ncertList;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return ncertQuestList.size();
    }

    @Override
    public Object getItem(int position) {
        return ncertQuestList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The model's NCRTSolId is widened to long and used as the row id.
        return ncertQuestList.get(position).NCRTSolId;
    }


    @SuppressLint({"ViewHolder", "SetTextI18n"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so no state from a
        // previous row carries over.
        View view = mLayoutInflater.inflate(R.layout.custom_ncert_quest, parent, false);
        item = ncertQuestList.get(position);
        TextView tv_ncert_quest_questNo = view.findViewById(R.id.tv_custom_ncert_questNo);
        TextView tv_ncert_quest_questBody = view.findViewById(R.id.tv_custom_ncert_questBody);
        final ImageView iv_ncert_quest_questPic = view.findViewById(R.id.iv_custom_ncert_questPic);
        final TextView tv_ncert_quest_answer = view.findViewById(R.id.tv_custom_ncert_submit);
        final CardView cv_ncert_quest_answer = view.findViewById(R.id.cv_custom_ncert_AnswerLayout);
        TextView tv_ncert_quest_answerBody = view.findViewById(R.id.tv_custom_ncert_answerBody);
        final ImageView iv_ncert_quest_answerPic = view.findViewById(R.id.iv_custom_ncert_answerPic);
        final CardView cv_viewSol = view.findViewById(R.id.cv_viewSol);

        // Start with the answer card and both images hidden; the checks below only turn these on.
        cv_ncert_quest_answer.setVisibility(View.GONE);
        iv_ncert_quest_questPic.setVisibility(View.GONE);
        iv_ncert_quest_answerPic.setVisibility(View.GONE);

        // Tag each clickable view with its position so the listeners below can recover their row
        // without the shared item field.
        tv_ncert_quest_answer.setTag(position);
        iv_ncert_quest_questPic.setTag(position);
        iv_ncert_quest_answerPic.setTag(position);


        // Positions are zero-based and numbers are padded to two digits: position 0 gives q = 1
        // and "Q. No 01", position 11 gives "Q. No 12".
        int q = position + 1;
        if (q < 10) {
            QuestNo = "Q. No 0" + Integer.toString(q);
        } else {
            QuestNo = "Q. No " + Integer.toString(q);
        }

        tv_ncert_quest_questNo.setText(QuestNo);

        // Question text of five characters or fewer is treated as absent and its view is hidden.
        if (item.quest.length() > 5) {
            tv_ncert_quest_questBody.setText(item.quest);
        } else {
            tv_ncert_quest_questBody.setVisibility(View.GONE);
        }


        // A picture path only counts when it is longer than ten characters; a shorter or empty one
        // leaves the image hidden.
        if (item.questPic.length() > 10) {
            Picasso.with(context).load(item.questPic).into(iv_ncert_quest_questPic);
            iv_ncert_quest_questPic.setVisibility(View.VISIBLE);
        }

        // The answer text may arrive as the literal string "null", which is handled like a real
        // null by hiding the text view.
        if (item.sol != null && !item.sol.equals("null")) {
            tv_ncert_quest_answerBody.setText("Answer:  \n " + item.sol);
        } else {
            tv_ncert_quest_answerBody.setVisibility(View.GONE);
        }

        // When an answer image exists, the text is cut back to the heading alone so the picture
        // stands in for the written answer; a text view hidden above stays hidden. Picasso shows
        // the user drawable while loading and fits the image inside 500 by 400 pixels.
        if (item.solPic != null && !item.solPic.equals("null")) {
            tv_ncert_quest_answerBody.setText("Answer:  \n ");
            Picasso.with(context).load(item.solPic).centerInside().resize(500, 400).placeholder(R.drawable.user).into(iv_ncert_quest_answerPic);
            iv_ncert_quest_answerPic.setVisibility(View.VISIBLE);
        }
        // Entries revealed earlier keep their answer card open and the view-solution card hidden.
        if (item.visibility) {
          cv_viewSol.setVisibility(View.GONE);
            cv_ncert_quest_answer.setVisibility(View.VISIBLE);
        }


        // Opens the question image full screen with its path as the photoImage extra, only when
        // the path is longer than fifteen characters, a stricter limit than the ten used to show
        // it.
        iv_ncert_quest_questPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) iv_ncert_quest_questPic.getTag();
                String imagePath = ncertQuestList.get(position).questPic;
                if (imagePath.length() > 15) {
                    Intent imageViewIntent = new Intent(context, ImageviewerActivity.class);
                    imageViewIntent.putExtra("photoImage", ncertQuestList.get(position).questPic);
                    context.startActivity(imageViewIntent);
                }
            }
        });
        // Works like the question image listener, using the answer image path.
        iv_ncert_quest_answerPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) iv_ncert_quest_answerPic.getTag();
                String imagePath = ncertQuestList.get(position).solPic;
                Log.d("imagePath", imagePath);
                if (imagePath.length() > 15) {
                    Intent imageViewIntent = new Intent(context, ImageviewerActivity.class);
                    imageViewIntent.putExtra("photoImage", imagePath);
                    context.startActivity(imageViewIntent);
                }
            }
        });

        // Reveals the answer and records it in the model, so the visibility check above reopens it
        // when the row is rebuilt.
        tv_ncert_quest_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cv_ncert_quest_answer.setVisibility(View.VISIBLE);
                int position = (int) tv_ncert_quest_answer.getTag();
                ncertQuestList.get(position).visibility = true;
                cv_viewSol.setVisibility(View.GONE);
            }
        });



        return view;
    }
}
