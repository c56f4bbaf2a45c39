/*
 * Builds one list row per TestQuest for a test screen, showing the question number, a
 * MathJax-rendered question, an optional picture and a flag icon. The answer type chooses which of
 * three option panels appears: four MathJax text cards, four image cards, or two true/false cards.
 * Tapping an option card resets its sibling cards to a gray border and passes the row position,
 * the answer label and the tapped card to the ICallbackItemClickReturnCardView callback. Flag taps
 * write back into the shared list, and on each getView the row restores flag colour and any stored
 * userAns highlight from the model.
 */
package com.renvidor.sandhyaclasses.Adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvidor.sandhyaclasses.Interface.ICallbackItemClickReturnCardView;
import com.renvidor.sandhyaclasses.Models.TestQuest;
import com.renvidor.sandhyaclasses.R;
import com.squareup.picasso.Picasso;

import io.github.kexanie.library.MathView;

import java.util.ArrayList;

public class TestQuestAdapter extends BaseAdapter {
    /**
     * The caller's own list, since assignment keeps the reference; flag toggles below change its
     * elements in place, so the caller sees them too.
     */
    ArrayList<TestQuest> _listTest;
    LayoutInflater _inflator;
    Context _context;
    /**
     * Receives every option tap; the adapter only resets borders to gray and hands the chosen card
     * to this callback.
     */
    ICallbackItemClickReturnCardView _icallback;

    /**
     * The context serves three jobs: creating the inflater, loading pictures through Picasso, and
     * fetching border drawables inside the click listeners.
     */
    public TestQuestAdapter(Context context, ArrayList<TestQuest> listTest,ICallbackItemClickReturnCardView icallback) {
        this._context = context;
        this._listTest = listTest;
        _inflator = LayoutInflater.from(context);
        _icallback=icallback;
    }

    @Override
    public int getCount() {
        // One row per list element; an empty list shows no rows.
        return _listTest.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call rather than reusing convertView, so each row starts
        // from the layout's defaults before the hide and show steps below.
        View rowView = _inflator.inflate(R.layout.custom_test_quest, parent, false);
        final TestQuest quest = _listTest.get(position);
        TextView tvQuestNo = (TextView) rowView.findViewById(R.id.tvQuestNo_custom_test_quest);

        // Each MathView is given the same MathJax setup: TeX input with $...$ or \(...\) for
        // inline math, $$...$$ or \[...\] for display math, escapes processed, and automatic line
        // breaking off.
        final MathView mvQuest = (MathView) rowView.findViewById(R.id.mvQuest_custom_test_quest);
        mvQuest.config("MathJax.Hub.Config({\n    extensions: [\"tex2jax.js\", \"handle-floats.js\"],\n    jax: [\"input/TeX\", \"output/HTML-CSS\"],\n    tex2jax: {\n      inlineMath: [ ['$','$'], [\"\\\\(\",\"\\\\)\"] ],\n      displayMath: [ ['$$','$$'], [\"\\\\[\",\"\\\\]\"] ],\n      processEscapes: true\n    },\n    \"HTML-CSS\": {\n      linebreaks: {\n       automatic: false,\n       width: \"container\"\n      },\n    }\n  });");
        final ImageView ivQuest = (ImageView) rowView.findViewById(R.id.ivQuest_custom_test_quest);
        // Hidden by default; it becomes visible only when the question carries a usable picture
        // path.
        ivQuest.setVisibility(View.GONE);
        final ImageView ivFlag = (ImageView) rowView.findViewById(R.id.flag_custom_test_quest);

        LinearLayout llOptionLayout = (LinearLayout) rowView.findViewById(R.id.LL_optionLayout);
        // All three option panels start hidden here, so only the branch matching ansType makes one
        // of them visible again.
        llOptionLayout.setVisibility(View.GONE);
        final CardView cardView1 = (CardView) rowView.findViewById(R.id.cardView1);
        final CardView cardView2 = (CardView) rowView.findViewById(R.id.cardView2);
        final CardView cardView3 = (CardView) rowView.findViewById(R.id.cardView3);
        final CardView cardView4 = (CardView) rowView.findViewById(R.id.cardView4);
        MathView mvOptionA = (MathView) rowView.findViewById(R.id.mv_optionA_cust_test_quest);
        MathView mvOptionB = (MathView) rowView.findViewById(R.id.mv_optionB_cust_test_quest);
        MathView mvOptionC = (MathView) rowView.findViewById(R.id.mv_optionC_cust_test_quest);
        MathView mvOptionD = (MathView) rowView.findViewById(R.id.mv_optionD_cust_test_quest);
        // Option MathViews get the same configuration as the question so that text answers render
        // TeX with the same delimiters.
        mvOptionA.config("MathJax.Hub.Config({\n    extensions: [\"tex2jax.js\", \"handle-floats.js\"],\n    jax: [\"input/TeX\", \"output/HTML-CSS\"],\n    tex2jax: {\n      inlineMath: [ ['$','$'], [\"\\\\(\",\"\\\\)\"] ],\n      displayMath: [ ['$$','$$'], [\"\\\\[\",\"\\\\]\"] ],\n      processEscapes: true\n    },\n    \"HTML-CSS\": {\n      linebreaks: {\n       automatic: false,\n       width: \"container\"\n      },\n    }\n  });");
        mvOptionB.config("MathJax.Hub.Config({\n    extensions: [\"tex2jax.js\", \"handle-floats.js\"],\n    jax: [\"input/TeX\", \"output/HTML-CSS\"],\n    tex2jax: {\n      inlineMath: [ ['$','$'], [\"\\\\(\",\"\\\\)\"] ],\n      displayMath: [ ['$$','$$'], [\"\\\\[\",\"\\\\]\"] ],\n      processEscapes: true\n    },\n    \"HTML-CSS\": {\n      linebreaks: {\n       automatic: false,\n       width: \"container\"\n      },\n    }\n  });");
        mvOptionC.config("MathJax.Hub.Config({\n    extensions: [\"tex2jax.js\", \"handle-floats.js\"],\n    jax: [\"input/TeX\", \"output/HTML-CSS\"],\n    tex2jax: {\n      inlineMath: [ ['$','$'], [\"\\\\(\",\"\\\\)\"] ],\n      displayMath: [ ['$$','$$'], [\"\\\\[\",\"\\\\]\"] ],\n      processEscapes: true\n    },\n    \"HTML-CSS\": {\n      linebreaks: {\n       automatic: false,\n       width: \"container\"\n      },\n    }\n  });");
        mvOptionD.config("MathJax.Hub.Config({\n    extensions: [\"tex2jax.js\", \"handle-floats.js\"],\n    jax: [\"input/TeX\", \"output/HTML-CSS\"],\n    tex2jax: {\n      inlineMath: [ ['$','$'], [\"\\\\(\",\"\\\\)\"] ],\n      displayMath: [ ['$$','$$'], [\"\\\\[\",\"\\\\]\"] ],\n      processEscapes: true\n    },\n    \"HTML-CSS\": {\n      linebreaks: {\n       automatic: false,\n       width: \"container\"\n      },\n    }\n  });");

        LinearLayout llOptionTrueFalseLayout = (LinearLayout) rowView.findViewById(R.id.LL_optionTrueFalseLayout);
        llOptionTrueFalseLayout.setVisibility(View.GONE);
        final CardView cardViewTF1 = (CardView) rowView.findViewById(R.id.cardViewTF1);
        TextView tvOptionT = (TextView) rowView.findViewById(R.id.TV_optionT_cust_test_quest);

        final CardView cardViewTF2 = (CardView) rowView.findViewById(R.id.cardViewTF2);
        TextView tvOptionF = (TextView) rowView.findViewById(R.id.TV_optionF_cust_test_quest);



        LinearLayout llOptionImageLayout = (LinearLayout) rowView.findViewById(R.id.LL_optionImageLayout);
        llOptionImageLayout.setVisibility(View.GONE);
        final CardView cdIVOpt1 = (CardView) rowView.findViewById(R.id.cardViewImage1);
        final CardView cdIVOpt2 = (CardView) rowView.findViewById(R.id.cardViewImage2);
        final CardView cdIVOpt3 = (CardView) rowView.findViewById(R.id.cardViewImage3);
        final CardView cdIVOpt4 = (CardView) rowView.findViewById(R.id.cardViewImage4);
        ImageView ivOptionA = (ImageView) rowView.findViewById(R.id.iv_optionA_cust_test_quest);
        ImageView ivOptionB = (ImageView) rowView.findViewById(R.id.iv_optionB_cust_test_quest);
        ImageView ivOptionC = (ImageView) rowView.findViewById(R.id.iv_optionC_cust_test_quest);
        ImageView ivOptionD = (ImageView) rowView.findViewById(R.id.iv_optionD_cust_test_quest);


        // The question number is converted to text because setText with an int would be read as a
        // resource id.
        tvQuestNo.setText(Integer.toString(quest.questNo));
        mvQuest.setText(quest.quest);
        // The flag cycles on its view tag: with no tag it turns green, green turns black, black
        // turns green, and any other tag value leaves it unchanged.
        ivFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null tag means the row was drawn with a black flag, since the restore step
                // below sets the tag only for green, so the first tap always goes to green.
                if (ivFlag.getTag() != null) {
                    if (ivFlag.getTag().equals("green")) {
                        ivFlag.setTag("black");
                        ivFlag.setImageResource(R.drawable.ic_flag_black);
                        // Writing to the list element rather than only the view lets a rebuilt row
                        // show the same flag, because getView redraws it from quest.flag.
                        _listTest.get(position).flag= "black";
                    } else if (ivFlag.getTag().equals("black")) {
                        ivFlag.setTag("green");
                        ivFlag.setImageResource(R.mipmap.ic_flag_green);
                        _listTest.get(position).flag= "green";
                    }
                } else {
                    ivFlag.setTag("green");
                    ivFlag.setImageResource(R.mipmap.ic_flag_green);
                    _listTest.get(position).flag= "green";
                }
            }
        });

        // Only a path longer than five characters is loaded; for example an empty or
        // five-character string leaves the picture hidden and skips Picasso.
        if(quest.questPic.length()>5){
            Picasso.with(_context).load(quest.questPic).into(ivQuest);
            ivQuest.setVisibility(View.VISIBLE);
        }
        // ansType picks the panel: "T" for text options, "I" for image options, "TF" for
        // true/false; any other value leaves all three panels hidden and no option listeners are
        // set.
        if (quest.ansType.equals("T")) {
            // Each option view is switched to the MathJax engine before its text is set, matching
            // the configuration applied above.
            mvOptionA.setEngine(MathView.Engine.MATHJAX);
            mvOptionA.setText(quest.ans1);
            mvOptionB.setEngine(MathView.Engine.MATHJAX);

            mvOptionB.setText(quest.ans2);
            mvOptionC.setEngine(MathView.Engine.MATHJAX);

            mvOptionC.setText(quest.ans3);
            mvOptionD.setEngine(MathView.Engine.MATHJAX);

            mvOptionD.setText(quest.ans4);
            llOptionTrueFalseLayout.setVisibility(View.GONE);
            llOptionImageLayout.setVisibility(View.GONE);
            llOptionLayout.setVisibility(View.VISIBLE);
            // Every text card's listener first grays all four cards, clearing any earlier blue
            // highlight, then reports its own letter with the captured position, so the callback
            // can mark only the tapped card.
            cardView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cardView2.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                    cardView1.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                    cardView3.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                    cardView4.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                    _icallback.onItemClick(v,position,"A",cardView1);
                }
            });
            cardView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cardView1.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                    cardView2.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                    cardView3.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                    cardView4.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                    // Same pattern as the first card, with letter "B" and the second card passed
                    // on.
                    _icallback.onItemClick(v,position,"B",cardView2);

                }
            });
            cardView3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cardView1.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                    cardView2.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                    cardView3.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                    cardView4.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                    // Third card reports "C".
                    _icallback.onItemClick(v,position,"C",cardView3);

                }
            });
            cardView4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cardView1.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                    cardView2.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                    cardView3.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                    cardView4.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                    // Fourth card reports "D".
                    _icallback.onItemClick(v,position,"D",cardView4);
                }
            });
        } else if (quest.ansType.equals("I")) {
            // Only imgAns1 is checked; when it is null the image panel stays hidden and this row
            // offers no selectable options.
            if (quest.imgAns1 != null) {
                Picasso.with(_context).load(quest.imgAns1).into(ivOptionA);
                Picasso.with(_context).load(quest.imgAns2).into(ivOptionB);
                Picasso.with(_context).load(quest.imgAns3).into(ivOptionC);
                Picasso.with(_context).load(quest.imgAns4).into(ivOptionD);
                // The image panel is shown only after all four loads are queued, and the other two
                // panels are hidden again to keep exactly one visible.
                llOptionImageLayout.setVisibility(View.VISIBLE);
                llOptionTrueFalseLayout.setVisibility(View.GONE);
                llOptionLayout.setVisibility(View.GONE);
                cdIVOpt1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cdIVOpt1.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                        cdIVOpt2.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                        cdIVOpt3.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                        cdIVOpt4.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                        // Image cards follow the same reset-then-report pattern as the text cards,
                        // using letters "A" to "D".
                        _icallback.onItemClick(v,position,"A",cdIVOpt1);

                    }
                });
                cdIVOpt2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cdIVOpt1.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                        cdIVOpt2.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                        cdIVOpt3.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                        cdIVOpt4.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                        _icallback.onItemClick(v,position,"B",cdIVOpt2);

                    }
                });
                cdIVOpt3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cdIVOpt1.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                        cdIVOpt2.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                        cdIVOpt3.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                        cdIVOpt4.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                        _icallback.onItemClick(v,position,"C",cdIVOpt3);
                    }
                });
                cdIVOpt4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cdIVOpt1.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                        cdIVOpt2.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                        cdIVOpt3.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                        cdIVOpt4.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                        _icallback.onItemClick(v,position,"D",cdIVOpt4);
                    }
                });

            }
        } else if (quest.ansType.equals("TF")) {
            // The true/false panel has no texts set here; only visibility and the two listeners
            // are configured.
            llOptionTrueFalseLayout.setVisibility(View.VISIBLE);
            llOptionImageLayout.setVisibility(View.GONE);
            llOptionLayout.setVisibility(View.GONE);
            cardViewTF1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cardViewTF1.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                    cardViewTF2.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                    // The first card reports "True" and the second "False" as the answer label.
                    _icallback.onItemClick(v,position,"True",cardViewTF1);
                }
            });
            cardViewTF2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cardViewTF1.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                    cardViewTF2.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                    _icallback.onItemClick(v,position,"False",cardViewTF2);
                }
            });
        }

        // Restores the flag from the model after the listener is attached; any value other than
        // "green" draws the black icon without setting a tag.
        if(quest.flag.equals("green")){
            // keep the tag in step with the shown flag so the first click toggles it
            ivFlag.setTag("green");
            ivFlag.setImageResource(R.mipmap.ic_flag_green);
        }
        else {
            ivFlag.setImageResource(R.drawable.ic_flag_black);
        }

        // Highlights the stored answer in blue after the listeners are set; the blue stays until a
        // tap grays the cards again, and with userAns null no card is highlighted.
        if(quest.userAns!=null&&quest.ansType.equals("T")){

            // The checks are separate ifs on one string, so at most one matches; a value other
            // than "A" to "D" highlights nothing.
            if(quest.userAns.equals("A")){
                cardView1.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_blue));

            }
            if(quest.userAns.equals("B")){
                cardView2.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_blue));

            }
            if(quest.userAns.equals("C")){
                cardView3.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_blue));

            }
            if(quest.userAns.equals("D")){
                cardView4.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_blue));

            }
        }
        else  if(quest.userAns!=null&&quest.ansType.equals("I")){

            // Image cards use the same letter mapping as text cards: "A" to the first card through
            // "D" to the fourth.
            if(quest.userAns.equals("A")){
                cdIVOpt1.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_blue));

            }
            if(quest.userAns.equals("B")){
                cdIVOpt2.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_blue));

            }
            if(quest.userAns.equals("C")){
                cdIVOpt3.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_blue));

            }
            if(quest.userAns.equals("D")){
                cdIVOpt4.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_blue));

            }
        }
        else if(quest.userAns!=null&&quest.ansType.equals("TF")){

            // The first true/false card turns blue when userAns equals "true", the second when it
            // equals "false".
            if(quest.userAns.equals("true")){
                cardViewTF1.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_blue));

            }
            if(quest.userAns.equals("false")){
                cardViewTF2.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_blue));

            }
        }

        // The row is returned with its listeners bound to this position's list element.
        return rowView;
    }

}
