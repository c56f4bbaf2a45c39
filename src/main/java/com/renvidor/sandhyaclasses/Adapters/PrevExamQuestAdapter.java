/*
 * Builds one list row per previous-exam question, showing its number, body, source exam and, for
 * MCQ questions, four option cards that hold either text or an image. Tapping an option card
 * (wired in onClickonMCQ) turns that card green, turns the other three white and stores the letter
 * in the question's userAns inside QuestList. Tapping submit calls
 * getPrevExamSolution_byPrevExamQuestId, which shows the progress dialog and asks PrevExamService
 * for the solution. Its callback compares the stored userAns with rightAns to colour the cards and
 * fill the answer view. The option taps and the grading share state only through the question
 * objects in QuestList.
 */
package com.renvidor.sandhyaclasses.Adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackPrevExamSolution;
import com.renvidor.sandhyaclasses.Models.PrevExamQuest;
import com.renvidor.sandhyaclasses.Models.PrevExamSolution;
import com.renvidor.sandhyaclasses.R;
import com.renvidor.sandhyaclasses.Services.PrevExamService;
import com.squareup.picasso.Picasso;

import io.github.kexanie.library.MathView;

import java.util.ArrayList;

public class PrevExamQuestAdapter extends BaseAdapter {
    Context context;
    LayoutInflater mLayoutInflater;
    PrevExamQuest QuestObj;
    ProgressDialog _ProgressDialog;
    /**
     * The constructor replaces this empty list with the caller's own list reference, so userAns
     * written by option taps lands in the caller's question objects.
     */
    ArrayList<PrevExamQuest> QuestList = new ArrayList<>();

    public PrevExamQuestAdapter(Context context, ArrayList<PrevExamQuest> list) {
        this.context = context;
        QuestList = list;
        // from is a static method of LayoutInflater, so calling it through the still-null field
        // resolves statically and never dereferences the field.
        mLayoutInflater = mLayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return QuestList.size();
    }

    @Override
    public Object getItem(int i) {
        return QuestList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is the question's topicId, so questions from the same topic report the same
        // id.
        return QuestList.get(i).topicId;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // The recycled view is ignored and a new row is inflated on every call. Listeners and card
        // colours from an earlier bind never carry over. A row that scrolls back shows the
        // layout's default card colours even though userAns is still held in QuestList.
        view = mLayoutInflater.inflate(R.layout.custom_prev_exam_quest, viewGroup, false);
        // Kept final so the submit listener below can read prevExamQuestId and questMode after
        // getView returns.
        final PrevExamQuest prevExamQuest = QuestList.get(position);
        QuestObj=QuestList.get(position);
        // The dialog is kept in a field, so each getView replaces it. A later submit shows
        // whichever dialog the most recent getView created, and dismisses that same one.
        _ProgressDialog = new ProgressDialog(context);
        _ProgressDialog.setTitle("");
        _ProgressDialog.setMessage("Please wait....");
        _ProgressDialog.setCancelable(false);

        TextView tvQuestNo = (TextView) view.findViewById(R.id.tv_custom_prev_exam_questNo);
        TextView tvAskedIn = (TextView) view.findViewById(R.id.tv_custom_prev_exam_askedIn);
        MathView mvQuestBody = (MathView) view.findViewById(R.id.mv_custom_prev_exam_questBody);
        MathView tvOptionA = (MathView) view.findViewById(R.id.mv_custom_prev_exam_optionA);
        MathView tvOptionB = (MathView) view.findViewById(R.id.mv_custom_prev_exam_optionB);
        MathView tvOptionC = (MathView) view.findViewById(R.id.mv_custom_prev_exam_optionC);
        MathView tvOptionD = (MathView) view.findViewById(R.id.mv_custom_prev_exam_optionD);
        final TextView tv_custom_prev_exam_submit = (TextView) view.findViewById(R.id.tv_custom_prev_exam_submit);
        final MathView tv_custom_prev_exam_Answer = (MathView) view.findViewById(R.id.tv_previous_exam_Answer);
        final ImageView ivOptionA = (ImageView) view.findViewById(R.id.iv_custom_prev_exam_optionA);
        final ImageView ivOptionB = (ImageView) view.findViewById(R.id.iv_custom_prev_exam_optionB);
        final ImageView ivOptionC = (ImageView) view.findViewById(R.id.iv_custom_prev_exam_optionC);
        final ImageView ivOptionD = (ImageView) view.findViewById(R.id.iv_custom_prev_exam_optionD);
        final ImageView iv_custom_prev_exam_AnswerImage = (ImageView) view.findViewById(R.id.iv_custom_prev_exam_AnswerImage);
        final LinearLayout llOptionA = (LinearLayout) view.findViewById(R.id.ll_custom_prev_exam_OptionA);
        final LinearLayout llOptionB = (LinearLayout) view.findViewById(R.id.ll_custom_prev_exam_OptionB);
        final LinearLayout llOptionC = (LinearLayout) view.findViewById(R.id.ll_custom_prev_exam_OptionC);
        final LinearLayout llOptionD = (LinearLayout) view.findViewById(R.id.ll_custom_prev_exam_OptionD);

        final CardView cv_custom_exam_quest_OptSelectA=(CardView)view.findViewById(R.id.cv_custom_exam_quest_OptSelectA);
        final CardView cv_custom_exam_quest_OptSelectB=(CardView)view.findViewById(R.id.cv_custom_exam_quest_OptSelectB);
        final CardView cv_custom_exam_quest_OptSelectC=(CardView)view.findViewById(R.id.cv_custom_exam_quest_OptSelectC);
        final CardView cv_custom_exam_quest_OptSelectD=(CardView)view.findViewById(R.id.cv_custom_exam_quest_OptSelectD);

        RadioButton rbTrue = (RadioButton) view.findViewById(R.id.rb_custom_prev_exam_true);
        RadioButton rbFalse = (RadioButton) view.findViewById(R.id.rb_custom_prev_exam_false);
        LinearLayout llMcq = (LinearLayout) view.findViewById(R.id.ll_custom_prev_exam_MCQ);
        LinearLayout llTrueFalse = (LinearLayout) view.findViewById(R.id.ll_custom_prev_exam_TrueFalse);
        final CardView CVAnswerLayout=(CardView)view.findViewById(R.id.cv_custom_prev_exam_AnswerLayout);
        // All three answer areas start hidden, and the mode checks below reveal only the one that
        // fits this question.
        llMcq.setVisibility(View.GONE);
        llTrueFalse.setVisibility(View.GONE);
        CVAnswerLayout.setVisibility(View.GONE);

        // For the first nine rows the label is "0" followed by the model's questNo, so a questNo
        // of 4 gives "04". From the tenth row on, the label is the row position plus one, so
        // position 12 gives "13" whatever questNo holds.
        String quesNo = "";
        if (position + 1 < 10) {
            quesNo += "0" + prevExamQuest.questNo;
        } else if (position + 1 == 0) {
            quesNo += "";
        } else {
            quesNo = Integer.toString(position + 1);
        }
        tvQuestNo.setText(quesNo);
        mvQuestBody.setText(prevExamQuest.quest);
        // The "Asked in" line appears only when both names are non-null; otherwise it is removed
        // from the layout so it takes no space.
        if (prevExamQuest.examName != null && prevExamQuest.yearName != null) {
            tvAskedIn.setVisibility(View.VISIBLE);
            tvAskedIn.setText(" Asked in " + prevExamQuest.examName + ", " + prevExamQuest.yearName);
        } else if (prevExamQuest.examName == null || prevExamQuest.yearName == null) {
            tvAskedIn.setVisibility(View.GONE);
        }
        // questMode is matched ignoring case, so "mcq" and "MCQ" take the same path; a null
        // questMode would throw here.
        if (prevExamQuest.questMode.equalsIgnoreCase("MCQ")) {
            // The MCQ block is shown only if none of the four option strings is the text "null" in
            // any letter case. If even one is, the whole option block stays hidden.
            if (!prevExamQuest.opt1.equalsIgnoreCase("null") && !(prevExamQuest.opt1.equals(null)) &&
                    !prevExamQuest.opt2.equalsIgnoreCase("null") && !(prevExamQuest.opt2.equals(null)) &&
                    !prevExamQuest.opt3.equalsIgnoreCase("null") && !(prevExamQuest.opt3.equals(null)) &&
                    !prevExamQuest.opt4.equalsIgnoreCase("null") && !(prevExamQuest.opt4.equals(null))
                    ) {
                llMcq.setVisibility(View.VISIBLE);
                tvOptionA.setText(prevExamQuest.opt1);
                tvOptionB.setText(prevExamQuest.opt2);
                tvOptionC.setText(prevExamQuest.opt3);
                tvOptionD.setText(prevExamQuest.opt4);

                // An image option swaps its text for a picture: the image layout is shown, the
                // MathView is hidden, and Picasso loads the URL scaled to fit within 250 by 250
                // while keeping its aspect ratio.
                if (prevExamQuest.imgOpt1 != null && !prevExamQuest.imgOpt1.equals("null")) {
                    llOptionA.setVisibility(View.VISIBLE);
                    tvOptionA.setVisibility(View.GONE);
                    Picasso.with(context).load(prevExamQuest.imgOpt1).resize(250, 250).centerInside().into(ivOptionA);
                }

                if (prevExamQuest.imgOpt2 != null && !prevExamQuest.imgOpt2.equals("null")) {
                    llOptionB.setVisibility(View.VISIBLE);
                    tvOptionB.setVisibility(View.GONE);
                    Picasso.with(context).load(prevExamQuest.imgOpt2).resize(250, 250).centerInside().into(ivOptionB);
                }
                if (prevExamQuest.imgOpt3 != null && !prevExamQuest.imgOpt3.equals("null")) {
                    llOptionC.setVisibility(View.VISIBLE);
                    tvOptionC.setVisibility(View.GONE);
                    Picasso.with(context).load(prevExamQuest.imgOpt3).resize(250, 250).centerInside().into(ivOptionC);
                }
                if (prevExamQuest.imgOpt4 != null && !prevExamQuest.imgOpt4.equals("null")) {
                    llOptionD.setVisibility(View.VISIBLE);
                    tvOptionD.setVisibility(View.GONE);
                    Picasso.with(context).load(prevExamQuest.imgOpt4).resize(250, 250).centerInside().into(ivOptionD);
                }
            }
        } else if (prevExamQuest.questMode.equalsIgnoreCase("S")) {
            // Subjective questions show neither options nor true/false
        } else if (prevExamQuest.questMode.equalsIgnoreCase("TF")) {
            llTrueFalse.setVisibility(View.VISIBLE);
            Toast.makeText(context, "Inside True False", Toast.LENGTH_SHORT).show();
        }
        // Option listeners are attached on every bind, and they capture this row's position so a
        // tap writes userAns into the matching question.
        onClickonMCQ(position,cv_custom_exam_quest_OptSelectA,cv_custom_exam_quest_OptSelectB,
                cv_custom_exam_quest_OptSelectC,cv_custom_exam_quest_OptSelectD);
        tv_custom_prev_exam_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is passed on so the asynchronous callback can read userAns and
                // rightAns from QuestList at the time the response arrives.
                getPrevExamSolution_byPrevExamQuestId(prevExamQuest.prevExamQuestId, tv_custom_prev_exam_Answer, iv_custom_prev_exam_AnswerImage
                        , prevExamQuest.questMode,cv_custom_exam_quest_OptSelectA,cv_custom_exam_quest_OptSelectB,cv_custom_exam_quest_OptSelectC,
                        cv_custom_exam_quest_OptSelectD,position);
                // The answer card becomes visible at tap time, before the response; its text is
                // filled in later by the callback.
                CVAnswerLayout.setVisibility(View.VISIBLE);
            }

        });

        return view;
    }

    public void getPrevExamSolution_byPrevExamQuestId(int prevExamQuestId, final MathView tv_custom_prev_exam_Answer,
                                                      final ImageView iv_custom_prev_exam_AnswerImage, final String examMode,
                                                      final CardView  cv_custom_exam_quest_OptSelectA,
                                                      final CardView cv_custom_exam_quest_OptSelectB,
                                                      final CardView cv_custom_exam_quest_OptSelectC,
                                                      final CardView cv_custom_exam_quest_OptSelectD,
                                                      final int position) {
        // A new service object is created for each submit.
        PrevExamService service = new PrevExamService(context);
        // the dialog shown here is the one closed below, whatever later rows put in the field
        final ProgressDialog _ProgressDialog = this._ProgressDialog;
        // The dialog was made non-cancelable in getView, so it stays up until the success or error
        // callback dismisses it.
        _ProgressDialog.show();
        service.getPrevExamSolution_byPrevExamQuestId(prevExamQuestId, new IServerCallbackPrevExamSolution() {
            @Override
            public void onSuccess(PrevExamSolution prevExamSol) {
                _ProgressDialog.dismiss();
                // A solution counts as present only if it is non-null and not the text "null" in
                // any letter case.
                if (prevExamSol.solution != null && !prevExamSol.solution.equalsIgnoreCase("null")) {
                    // examMode is the questMode captured when submit was tapped, so the grading
                    // follows the mode the row was built with.
                    if(examMode.equalsIgnoreCase("MCQ")){
                        // The chosen card turns green when it matches rightAns, ignoring case, and
                        // red otherwise, with the right card then turned green. For example,
                        // userAns "B" and rightAns "d" colour card B red and card D green, and in
                        // both cases the solution text is shown. A userAns outside A to D colours
                        // nothing and leaves the answer view empty.
                        if(QuestList.get(position).userAns.equalsIgnoreCase("A")){
                            if(QuestList.get(position).rightAns.equalsIgnoreCase("A")){
                                cv_custom_exam_quest_OptSelectA.setCardBackgroundColor(Color.GREEN);
                                tv_custom_prev_exam_Answer.setText(prevExamSol.solution);
                            }else if(!QuestList.get(position).rightAns.equalsIgnoreCase("A")){
                                cv_custom_exam_quest_OptSelectA.setCardBackgroundColor(Color.RED);
                                if (QuestList.get(position).rightAns.equalsIgnoreCase("B")){
                                    cv_custom_exam_quest_OptSelectB.setCardBackgroundColor(Color.GREEN);
                                }else if(QuestList.get(position).rightAns.equalsIgnoreCase("C")){
                                    cv_custom_exam_quest_OptSelectC.setCardBackgroundColor(Color.GREEN);
                                }else if(QuestList.get(position).rightAns.equalsIgnoreCase("D")){
                                    cv_custom_exam_quest_OptSelectD.setCardBackgroundColor(Color.GREEN);
                                }
                                tv_custom_prev_exam_Answer.setText(prevExamSol.solution);
                            }

                        }else if (QuestList.get(position).userAns.equalsIgnoreCase("B")){
                            if(QuestList.get(position).rightAns.equalsIgnoreCase("B")){
                                cv_custom_exam_quest_OptSelectB.setCardBackgroundColor(Color.GREEN);
                                tv_custom_prev_exam_Answer.setText(prevExamSol.solution);
                            }else if(!QuestList.get(position).rightAns.equalsIgnoreCase("B")){
                                cv_custom_exam_quest_OptSelectB.setCardBackgroundColor(Color.RED);
                                if (QuestList.get(position).rightAns.equalsIgnoreCase("A")){
                                    cv_custom_exam_quest_OptSelectA.setCardBackgroundColor(Color.GREEN);
                                }else if(QuestList.get(position).rightAns.equalsIgnoreCase("C")){
                                    cv_custom_exam_quest_OptSelectC.setCardBackgroundColor(Color.GREEN);
                                }else if(QuestList.get(position).rightAns.equalsIgnoreCase("D")){
                                    cv_custom_exam_quest_OptSelectD.setCardBackgroundColor(Color.GREEN);
                                }
                                tv_custom_prev_exam_Answer.setText(prevExamSol.solution);
                            }
                        }else if(QuestList.get(position).userAns.equalsIgnoreCase("C")){
                            if(QuestList.get(position).rightAns.equalsIgnoreCase("C")){
                                cv_custom_exam_quest_OptSelectC.setCardBackgroundColor(Color.GREEN);
                                tv_custom_prev_exam_Answer.setText(prevExamSol.solution);
                            }else if(!QuestList.get(position).rightAns.equalsIgnoreCase("C")){
                                cv_custom_exam_quest_OptSelectC.setCardBackgroundColor(Color.RED);
                                if (QuestList.get(position).rightAns.equalsIgnoreCase("B")){
                                    cv_custom_exam_quest_OptSelectB.setCardBackgroundColor(Color.GREEN);
                                }else if(QuestList.get(position).rightAns.equalsIgnoreCase("A")){
                                    cv_custom_exam_quest_OptSelectA.setCardBackgroundColor(Color.GREEN);
                                }else if(QuestList.get(position).rightAns.equalsIgnoreCase("D")){
                                    cv_custom_exam_quest_OptSelectD.setCardBackgroundColor(Color.GREEN);
                                }
                                tv_custom_prev_exam_Answer.setText(prevExamSol.solution);
                            }
                        }else if(QuestList.get(position).userAns.equalsIgnoreCase("D")){
                            if(QuestList.get(position).rightAns.equalsIgnoreCase("D")){
                                cv_custom_exam_quest_OptSelectD.setCardBackgroundColor(Color.GREEN);
                                tv_custom_prev_exam_Answer.setText(prevExamSol.solution);
                            }else if(!QuestList.get(position).rightAns.equalsIgnoreCase("D")){
                                cv_custom_exam_quest_OptSelectD.setCardBackgroundColor(Color.RED);
                                if (QuestList.get(position).rightAns.equalsIgnoreCase("B")){
                                    cv_custom_exam_quest_OptSelectB.setCardBackgroundColor(Color.GREEN);
                                }else if(QuestList.get(position).rightAns.equalsIgnoreCase("C")){
                                    cv_custom_exam_quest_OptSelectC.setCardBackgroundColor(Color.GREEN);
                                }else if(QuestList.get(position).rightAns.equalsIgnoreCase("A")){
                                    cv_custom_exam_quest_OptSelectA.setCardBackgroundColor(Color.GREEN);
                                }
                                tv_custom_prev_exam_Answer.setText(prevExamSol.solution);
                            }
                        }
                    }
                    else if(examMode.equalsIgnoreCase("S") || examMode.equalsIgnoreCase("TF")){
                        tv_custom_prev_exam_Answer.setText(prevExamSol.solution);
                    }

                } else if (prevExamSol.solution == null || prevExamSol.solution.equalsIgnoreCase("null")) {
                    _ProgressDialog.dismiss();
                    tv_custom_prev_exam_Answer.setText(" Solution not Added");
                }
                // The solution image is checked apart from the text branch, so an image can appear
                // beside the placeholder message. It is loaded to fit within 300 by 300.
                if (prevExamSol.solutionImg != null && !prevExamSol.solutionImg.equals("null")) {
                    iv_custom_prev_exam_AnswerImage.setVisibility(View.VISIBLE);
                    String solImg = prevExamSol.solutionImg;
                    Picasso.with(context).load(solImg).resize(300, 300).centerInside().into(iv_custom_prev_exam_AnswerImage);
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                // On a network error, the answer card shown at submit stays visible without
                // solution text, and a long toast reports the error.
                _ProgressDialog.dismiss();
                Toast.makeText(context, R.string.errorTag, Toast.LENGTH_LONG).show();
            }

        });
    }

    /**
     * Gives the four cards single-choice behaviour: each tap paints one card green and the rest
     * white, so the last tap wins. userAns is overwritten with that card's letter each time.
     */
    public void onClickonMCQ(final int position, final CardView cv_custom_exam_quest_OptSelectA,
                             final CardView cv_custom_exam_quest_OptSelectB, final CardView cv_custom_exam_quest_OptSelectC,
                             final CardView cv_custom_exam_quest_OptSelectD){
        cv_custom_exam_quest_OptSelectA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cv_custom_exam_quest_OptSelectA.setCardBackgroundColor(Color.GREEN);
                cv_custom_exam_quest_OptSelectB.setCardBackgroundColor(Color.WHITE);
                cv_custom_exam_quest_OptSelectC.setCardBackgroundColor(Color.WHITE);
                cv_custom_exam_quest_OptSelectD.setCardBackgroundColor(Color.WHITE);
                // This writes into the shared question object, which is what the grading in the
                // solution callback later reads.
                QuestList.get(position).userAns="A";
            }
        });
        cv_custom_exam_quest_OptSelectB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cv_custom_exam_quest_OptSelectA.setCardBackgroundColor(Color.WHITE);
                cv_custom_exam_quest_OptSelectB.setCardBackgroundColor(Color.GREEN);
                cv_custom_exam_quest_OptSelectC.setCardBackgroundColor(Color.WHITE);
                cv_custom_exam_quest_OptSelectD.setCardBackgroundColor(Color.WHITE);
                QuestList.get(position).userAns="B";
            }
        });
        cv_custom_exam_quest_OptSelectC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cv_custom_exam_quest_OptSelectA.setCardBackgroundColor(Color.WHITE);
                cv_custom_exam_quest_OptSelectB.setCardBackgroundColor(Color.WHITE);
                cv_custom_exam_quest_OptSelectC.setCardBackgroundColor(Color.GREEN);
                cv_custom_exam_quest_OptSelectD.setCardBackgroundColor(Color.WHITE);
                QuestList.get(position).userAns="C";
            }
        });
        cv_custom_exam_quest_OptSelectD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cv_custom_exam_quest_OptSelectA.setCardBackgroundColor(Color.WHITE);
                cv_custom_exam_quest_OptSelectB.setCardBackgroundColor(Color.WHITE);
                cv_custom_exam_quest_OptSelectC.setCardBackgroundColor(Color.WHITE);
                cv_custom_exam_quest_OptSelectD.setCardBackgroundColor(Color.GREEN);
                QuestList.get(position).userAns="D";
            }
        });
    }

}
