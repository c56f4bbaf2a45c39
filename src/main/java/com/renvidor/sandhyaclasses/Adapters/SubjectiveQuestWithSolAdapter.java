/*
 * Binds a list of subjective questions to RecyclerView cards, each with a numbered question
 * rendered through KaTeX, a difficulty label, optional question and answer images, and a collapsed
 * answer section. onCreateViewHolder inflates a card, and ItemRowHolder caches its child views.
 * onBindViewHolder first hides every optional part, then reveals only what the current item
 * supplies, so a recycled card carries nothing over from its previous item. Tapping the solution
 * card expands the answer, and tapping either image opens ImageviewerActivity with that image's
 * URL.
 */
package com.renvidor.sandhyaclasses.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.ImageviewerActivity;
import com.renvidor.sandhyaclasses.Models.SubjectiveQuest;
import com.renvidor.sandhyaclasses.R;
import com.squareup.picasso.Picasso;

import io.github.kexanie.library.MathView;

import java.util.ArrayList;

public class SubjectiveQuestWithSolAdapter extends RecyclerView.Adapter<SubjectiveQuestWithSolAdapter.ItemRowHolder> {

    /**
     * Held by reference as passed in, not copied; getItemCount treats a null list as empty.
     */
    private ArrayList<SubjectiveQuest> _listSubjectiveQuest ;
    private Context mContext;

    public SubjectiveQuestWithSolAdapter(Context context, ArrayList<SubjectiveQuest> dataList) {

        this._listSubjectiveQuest = dataList;
        this.mContext = context;

    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {


        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_subjective_quest, null);
        return new ItemRowHolder(v);
    }

    @Override

    public void onBindViewHolder(final ItemRowHolder itemRowHolder, int position) {
            // The item's quest, questLevel and ans must be non-null, since equals or length is
            // called on each below; null picture URLs are replaced with empty strings on the model
            // itself.
            final SubjectiveQuest subQuest = _listSubjectiveQuest.get(position);

        // All binding happens inside this check, so a card whose layout lacks the question
        // MathView is left exactly as inflated.
        if (itemRowHolder.questBody != null)
        {
            // Everything optional starts hidden here and is shown below only when the item has
            // that content, undoing whatever the card's previous binding revealed.
            itemRowHolder.questBody.setVisibility(View.GONE);
            itemRowHolder.questBody.config(StaticClass.mathConfigString);
            itemRowHolder.questBody.setEngine(MathView.Engine.KATEX);
            itemRowHolder.questBody.setText((subQuest.quest));
            itemRowHolder.questPic.setVisibility(View.GONE);
            itemRowHolder.answerLayout.setVisibility(View.GONE);
            itemRowHolder.answerBody.setVisibility(View.GONE);
            itemRowHolder.answerBody.config(StaticClass.mathConfigString);
            itemRowHolder.answerBody.setEngine(MathView.Engine.KATEX);
            itemRowHolder.ansPic.setVisibility(View.GONE);
            itemRowHolder.parentLayout.setVisibility(View.GONE);
            // Numbering is one-based: position 0 shows 1.
            itemRowHolder.questNo.setText(Integer.toString(position+1));

            // Only the codes E, M and H set the difficulty text and colour.
            if (subQuest.questLevel.equals("E")){
                itemRowHolder.medium.setText("Easy");
                itemRowHolder.medium.setTextColor(mContext.getResources().getColor(R.color.green2));
            }
            else if (subQuest.questLevel.equals("M")){
                itemRowHolder.medium.setText("Medium");
                itemRowHolder.medium.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));

            }
            if (subQuest.questLevel.equals("H")){
                itemRowHolder.medium.setText("Hard");
                itemRowHolder.medium.setTextColor(mContext.getResources().getColor(R.color.Red));

            }
            // Question text of four characters or fewer is not copied into tvQuest, which is
            // cleared instead; questBody already received the text above either way.
            if (subQuest.quest.length()>4)
            {
                 itemRowHolder.questBody.setText((subQuest.quest));
                 itemRowHolder.tvQuest.setText((subQuest.quest));

             } else {
                 // a recycled row must not keep another question's text
                 itemRowHolder.tvQuest.setText("");
             }

             if( subQuest.questPic==null)
                 subQuest.questPic="" ;

             // A question image is loaded only when its URL is longer than three characters, so an
             // empty or null URL keeps the image hidden; Picasso shows the placeholder until the
             // download finishes.
             if (subQuest.questPic.length()>3){
                itemRowHolder.questPic.setVisibility(View.VISIBLE);
                Picasso.with(mContext).load(subQuest.questPic).placeholder(R.drawable.placeholder).into(itemRowHolder.questPic);

            }
            // Answer text must exceed six characters to be shown; the answer image URL below uses
            // the same length test.
            if (subQuest.ans.length()>6) {
                itemRowHolder.answerBody.setText(subQuest.ans);
                itemRowHolder.answerBody.setVisibility(View.VISIBLE);

            }
            if( subQuest.ansPic==null)
                subQuest.ansPic="" ;
            if (subQuest.ansPic.length()>6) {
                itemRowHolder.ansPic.setVisibility(View.VISIBLE);
                Picasso.with(mContext).load(subQuest.ansPic).placeholder(R.drawable.placeholder).into(itemRowHolder.ansPic);

            }
            if( subQuest.questPic==null)
                subQuest.questPic="" ;
            // Neither an answer text nor an answer image is available
            if (subQuest.ansPic.length()<6 && subQuest.ans.length()<6 ){


                // Example: an answer of "x=2" (3 characters) with an empty image URL gives two
                // lengths below six, so answerBody shows this message instead of a solution.
                itemRowHolder.answerBody.setText("Solution not added");
                itemRowHolder.answerBody.setVisibility(View.VISIBLE);

            }
            // The answer card stays collapsed until this tap, and each bind hides it again, so a
            // recycled card always starts collapsed. The tap also reveals the KaTeX question body,
            // which is hidden at bind while tvQuest shows the plain text.
            itemRowHolder.cv_viewSol.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(mContext,"sol",Toast.LENGTH_SHORT).show();
                    itemRowHolder.answerLayout.setVisibility(View.VISIBLE);
                    itemRowHolder.questBody.setVisibility(View.VISIBLE);
                }
            });

             itemRowHolder.questPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer gets the image URL under the "photoImage" extra; the earlier null
                    // checks mean this value is never null.
                    Intent intent=new Intent(mContext, ImageviewerActivity.class);
                    intent.putExtra("photoImage",subQuest.questPic);
                    mContext.startActivity(intent);
                }
            });
             itemRowHolder.ansPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mContext, ImageviewerActivity.class);
                    intent.putExtra("photoImage",subQuest.ansPic);
                    mContext.startActivity(intent);
                }
            });
             // The card is made visible only after all of its children have been set up.
             itemRowHolder.parentLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return (null != _listSubjectiveQuest ? _listSubjectiveQuest.size() : 0);
    }

    /**
     * Looks up each child view once per inflated card so binding does not repeat findViewById;
     * onBindViewHolder reads these fields directly.
     */
    public class ItemRowHolder extends RecyclerView.ViewHolder {
        CardView parentLayout,cv_viewSol,answerLayout;
        TextView questNo,medium,tvQuest;
        MathView questBody;
        ImageView questPic,ansPic;
        MathView answerBody;

        public ItemRowHolder(final View view) {
            super(view);
            parentLayout= (CardView) view.findViewById(R.id.cv_custom_subjective_parentLayout);
            cv_viewSol=(CardView) view.findViewById(R.id.cv_viewSol);
            answerLayout=(CardView) view.findViewById(R.id.cv_custom_subjective_AnswerLayout);
            questNo = (TextView) view.findViewById(R.id.tv_custom_subjective_questNo);
            medium = (TextView) view.findViewById(R.id.tv_custom_subjective_medium);
            questBody = (MathView) view.findViewById(R.id.mv_subjective_questBody);
            questPic = (ImageView) view.findViewById(R.id.iv_custom_subjective_questPic);
            tvQuest=(TextView)view.findViewById(R.id.tvQuest);
            answerBody=(MathView) view.findViewById(R.id.mv_subjective_Answer);
            ansPic = (ImageView) view.findViewById(R.id.iv_custom_subjective_AnswerImage);
        }
    }
}
