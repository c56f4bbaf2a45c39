/*
 * Builds one card per subjective question. The card shows a 1-based number, a difficulty label,
 * the question and answer rendered by MathView with KaTeX, and optional pictures loaded by
 * Picasso. Every optional view starts hidden and appears only when its content is longer than six
 * characters. The answer card opens when the row's solution button is tapped. Tapping either
 * picture opens ImageviewerActivity with that picture's URL.
 */
package com.renvidor.sandhyaclasses.Adapters;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvidor.sandhyaclasses.ImageviewerActivity;
import com.renvidor.sandhyaclasses.Models.SubjectiveQuest;
import com.renvidor.sandhyaclasses.R;
import com.squareup.picasso.Picasso;

import io.github.kexanie.library.MathView;

import java.util.ArrayList;

public class SubjectiveQuestAdapter extends BaseAdapter {
    protected Context context;
    protected LayoutInflater mLayoutInflater;
    protected ArrayList<SubjectiveQuest> questList = new ArrayList<SubjectiveQuest>();
    /**
     * Holds only the question from the most recent getView call.
     */
    protected SubjectiveQuest quest;

    protected ProgressDialog _ProgressDialog;

    public SubjectiveQuestAdapter(Context _context, ArrayList<SubjectiveQuest> questList) {
        this.context = _context;
        this.questList = questList;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return questList.size();
    }

    @Override
    public Object getItem(int position) {
        return questList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return questList.get(position).testHeaderId;
    }


    @SuppressLint({"SetTextI18n", "ViewHolder"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null parent means the card root's layout params are dropped. Rows are never reused, so
        // each call builds a new card.
        View questItem = mLayoutInflater.inflate(R.layout.custom_subjective_quest, null, false);

        CardView parentLayout = questItem.findViewById(R.id.cv_custom_subjective_parentLayout);
        CardView solutionButton = questItem.findViewById(R.id.cv_viewSol);
        final CardView answerLayout = questItem.findViewById(R.id.cv_custom_subjective_AnswerLayout);

        final TextView questNo = questItem.findViewById(R.id.tv_custom_subjective_questNo);
        final TextView medium = questItem.findViewById(R.id.tv_custom_subjective_medium);
        final MathView questBody = questItem.findViewById(R.id.mv_subjective_questBody);
        final ImageView questPic = questItem.findViewById(R.id.iv_custom_subjective_questPic);
        final TextView submitView = questItem.findViewById(R.id.tv_custom_subjective_submit);

        final MathView answer = questItem.findViewById(R.id.mv_subjective_Answer);
        final ImageView answerImage = questItem.findViewById(R.id.iv_custom_subjective_AnswerImage);

        // Each optional piece is hidden first and shown only by the checks below, so a missing
        // value leaves its view gone.
        questBody.setVisibility(View.GONE);
        questBody.setEngine(MathView.Engine.KATEX);
        questPic.setVisibility(View.GONE);

        answerLayout.setVisibility(View.GONE);
        answer.setVisibility(View.GONE);
        answer.setEngine(MathView.Engine.KATEX);
        answerImage.setVisibility(View.GONE);

        parentLayout.setVisibility(View.GONE);
        quest = questList.get(position);
        // each row's listeners must use the question bound to that row
        final SubjectiveQuest rowQuest = quest;

        // questList.get(position) above already throws on an empty list, so this test passes
        // whenever execution reaches it.
        if (questList.size() > 0) {
            parentLayout.setVisibility(View.VISIBLE);
            questNo.setText(Integer.toString(position + 1));

            // Level codes E, M and H map to Easy, Medium and Hard with their colours. Any other
            // code leaves medium as the layout sets it, and a null questLevel throws.
            if (quest.questLevel.equals("E")) {
                medium.setText("Easy");
                medium.setTextColor(context.getResources().getColor(R.color.green2));
            } else if (quest.questLevel.equals("M")) {
                medium.setText("Medium");
                medium.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            }
            if (quest.questLevel.equals("H")) {
                medium.setText("Hard");
                medium.setTextColor(context.getResources().getColor(R.color.Red));
            }
            // The question must exceed six characters to show; a 5-character body such as "x + 1"
            // stays hidden.
            if (quest.quest.length() > 6) {
                questBody.setText(quest.quest);
                questBody.setVisibility(View.VISIBLE);
            }
            // A null picture becomes an empty string in the model itself, so the length tests and
            // the image-viewer extra never receive null.
            if (quest.questPic == null) {
                quest.questPic = "";
            }
            if (quest.questPic.length() > 6) {
                questPic.setVisibility(View.VISIBLE);

                Picasso.with(context)
                        .load(quest.questPic)
                        .placeholder(R.drawable.placeholder)
                        .into(questPic);
            }
            if (quest.ans.length() > 6) {
                answer.setText(quest.ans);
                answer.setVisibility(View.VISIBLE);
            }
            if (quest.ansPic == null) {
                quest.ansPic = "";
            }
            if (quest.ansPic.length() > 6) {
                answerImage.setVisibility(View.VISIBLE);

                Picasso.with(context)
                        .load(quest.ansPic)
                        .placeholder(R.drawable.placeholder)
                        .into(answerImage);
            }
            if (quest.questPic == null) {
                quest.questPic = "";
            }
            // The fallback shows only when both the answer text and its picture are shorter than
            // 6 characters. Exactly 6 characters neither displays nor triggers it.
            if (quest.ansPic.length() < 6 && quest.ans.length() < 6) {
                answer.setText("Solution not added");
                answer.setVisibility(View.VISIBLE);
            }
        }
        // The answer contents are already filled in during bind; the tap only shows a short toast
        // and makes the answer card visible.
        solutionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "sol", Toast.LENGTH_SHORT).show();
                answerLayout.setVisibility(View.VISIBLE);
            }
        });

        // A GONE view takes no taps, so this listener runs only for pictures longer than six
        // characters.
        questPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ImageviewerActivity.class);
                intent.putExtra("photoImage", rowQuest.questPic);
                context.startActivity(intent);
            }
        });
        answerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ImageviewerActivity.class);
                intent.putExtra("photoImage", rowQuest.ansPic);
                context.startActivity(intent);
            }
        });


        return questItem;
    }
}
