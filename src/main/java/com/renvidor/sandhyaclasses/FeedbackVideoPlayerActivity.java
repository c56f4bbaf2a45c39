/*
 * Collects rated feedback for a video subtopic. Each change of the rating bar fetches the feedback
 * templates for that whole-star rating and rebuilds the checkbox list. Checking an item records
 * the current rating on that template, and unchecking resets it to 0. At rating 3, a prompt label
 * is appended to the layout; other ratings clear that layout. Submit gathers the checked
 * templates, attaches the typed text and sends them with subTopicId through FeedbackService. A
 * reply of "s" clears the form and closes the screen.
 */
package com.renvidor.sandhyaclasses;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Adapters.FeedbackVideoAdapter;
import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.CustomLibraries.NonScrollListView;
import com.renvidor.sandhyaclasses.Firebase.AnalyticsApplication;
import com.renvidor.sandhyaclasses.Firebase.EventCreator;
import com.renvidor.sandhyaclasses.Interface.ICallbackItemClickListener;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackFeedbackTemplate;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackString;
import com.renvidor.sandhyaclasses.Models.FeedbackTemplate;
import com.renvidor.sandhyaclasses.Models.TestList;
import com.renvidor.sandhyaclasses.Services.FeedbackService;

import java.util.ArrayList;

public class FeedbackVideoPlayerActivity extends AppCompatActivity {

    /**
     * The activity itself, passed to the dialog, toasts, adapter and services and captured by the
     * callbacks.
     */
    private Context context = this;

    private ProgressDialog _ProgressDialog;

    protected Toolbar tbVideoPlayer;
    //variables to get from previous activity
    protected String topicName;
    /**
     * Both ids fall back to 1 when their intent extras are missing. Only subTopicId is sent with
     * the feedback.
     */
    protected int topicId, subTopicId;
    //screen components
    protected RatingBar ratingBar;
    protected EditText et_feedback;
    protected NonScrollListView lv_feedback_video;
    protected Button btnSubmitFeedback;
    protected LinearLayout linearLayout;
    /**
     * Replaced by the server's list on every successful rating change, so earlier checks are
     * dropped. submitButtonClicked treats null as empty.
     */
    protected ArrayList<FeedbackTemplate> feedbackTemplateArrayList;
    protected float ratingValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_video_player);
        tbVideoPlayer = (Toolbar) findViewById(R.id.tb_feedback_videoPlay);

        //progress dialog
        _ProgressDialog =new ProgressDialog(context);
        // Not cancelable, so it stays up until a callback dismisses it.
        _ProgressDialog.setTitle("");
        _ProgressDialog.setMessage("Loading ....");
        _ProgressDialog.setCancelable(false);

        EventCreator.screenName(this, ((AnalyticsApplication) this.getApplication()).getDefaultTracker());

        setSupportActionBar(tbVideoPlayer);
        tbVideoPlayer.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Feedback");
        topicName = getIntent().getStringExtra("topicName");
        // The subtopic id is read from the extra key "topicSubId", not "subTopicId".
        topicId = getIntent().getIntExtra("topicId", 1);
        subTopicId = getIntent().getIntExtra("topicSubId", 1);
        //input screen components
        ratingBar = (RatingBar) findViewById(R.id.ratingBar_feedback_video);
        et_feedback = (EditText) findViewById(R.id.et_feedback_video_feedback);
        lv_feedback_video = (NonScrollListView) findViewById(R.id.lv_feedback_video);
        btnSubmitFeedback = (Button) findViewById(R.id.submitFeedbackButton);
        linearLayout = (LinearLayout)findViewById(R.id.ll_feedback);

        // Every rating change, including ones made in code, triggers a new template request when
        // the connectivity helper returns true.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, final float rating, boolean fromUser) {
                if(StaticClass.showToastwhenNoInternetAvailableBoolean(context)){
                    _ProgressDialog.show();
                    FeedbackService mFeedback = new FeedbackService(context);
                    // The float rating is truncated to an int, so 3.5 stars requests the templates
                    // for mode 3.
                    mFeedback.getAllFeedbackByMode((int)rating, new IServerCallbackFeedbackTemplate() {
                        @Override
                        public void onSuccess(ArrayList<FeedbackTemplate> feedbackTemplates) {
                            _ProgressDialog.dismiss();
                            feedbackTemplateArrayList = new ArrayList<>();
                            feedbackTemplateArrayList = feedbackTemplates;
                            FeedbackVideoAdapter adapter = new FeedbackVideoAdapter(context, feedbackTemplateArrayList, new ICallbackItemClickListener() {
                                @Override
                                public void onItemClick(View v, int position, boolean isChecked) {
                                    // The rating captured when the list was built is copied onto a
                                    // template when it is checked. Example: at 4 stars, a checked
                                    // item gets rating 4; unchecking sets it back to 0.
                                    feedbackTemplateArrayList.get(position).itemChecked = isChecked;
                                    if(isChecked){
                                        feedbackTemplateArrayList.get(position).rating= (int)rating;
                                    }else if(!isChecked){
                                        feedbackTemplateArrayList.get(position).rating=0;
                                    }
                                }

                                @Override
                                public void onItemClick(View v, int position, CardView card_view, TestList testList) {

                                }

                                @Override
                                public void onItemClick(View v, int position, ImageView d_btn) {

                                }

                                @Override
                                public void onItemClick(View v, int position, TextView tv_url) {

                                }
                            });

                            // A new label is created on each successful load, but it is attached
                            // only for rating 3.
                            TextView textView = new TextView(context);
                            textView.setPadding(10, 10, 10, 10);
                            // Each success at rating 3 appends one more label without removing
                            // earlier ones. Any other rating removes every child of linearLayout,
                            // including previous labels.
                            if((int)rating == 3){
                                textView.setText("What can be improved??");
                                linearLayout.addView(textView);
                            }else if((int)rating != 3){
                                linearLayout.removeAllViews();
                            }

                            adapter.notifyDataSetChanged();
                            lv_feedback_video.setAdapter(adapter);
                            // Called after setAdapter so the helper works on the newly bound items
                            // of the non-scrolling list.
                            StaticClass.setListViewHeightBasedOnItems2(lv_feedback_video);
                        }
                        @Override
                        public void onError(VolleyError volleyError) {
                            _ProgressDialog.dismiss();
                            Toast.makeText(FeedbackVideoPlayerActivity.this,R.string.errorTag,Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

        btnSubmitFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitButtonClicked();
            }
        });

    }

    /**
     * Runs only when the connectivity helper returns true. A null template list is replaced with
     * an empty one so the loop still runs when no rating was chosen.
     */
    protected void submitButtonClicked() {
        if(StaticClass.showToastwhenNoInternetAvailableBoolean(context)){
            try{
                if(feedbackTemplateArrayList==null){
                    feedbackTemplateArrayList=new ArrayList<>();
                }
                boolean canSubmitNow = false;
                ArrayList<FeedbackTemplate> feedbackTemplates = new ArrayList<>();
                for(int i=0;i<feedbackTemplateArrayList.size();i++) {
                    if(feedbackTemplateArrayList.get(i).itemChecked) {
                        feedbackTemplates.add(feedbackTemplateArrayList.get(i));
                    }
                }
                String feedback = et_feedback.getText().toString();
                // matches("") is true only for an empty string. Submission is refused only when
                // there is no text and no checked template.
                if(feedback.matches("") && feedbackTemplates.size() == 0) {
                    Toast.makeText(context, "Cannot Submit Empty Feedback", Toast.LENGTH_SHORT).show();
                }else{
                    // The typed text goes into the first checked template's feedback field. If
                    // nothing is checked, a new FeedbackTemplate holding only the text is sent.
                    // Example: checked A and B plus text "x" send [A with feedback "x", B].
                    if(!feedback.matches("")) {
                        if(feedbackTemplates.size() > 0) {
                            feedbackTemplates.get(0).feedback = feedback;
                        }else{
                            FeedbackTemplate fb = new FeedbackTemplate();
                            fb.feedback = feedback;
                            feedbackTemplates.add(fb);
                        }
                    }
                    canSubmitNow = true;
                }

                // canSubmitNow becomes true exactly when the validation passed.
                if(canSubmitNow) {
                    _ProgressDialog.show();
                    FeedbackService mFeedback = new FeedbackService(context);
                    mFeedback.saveFeedbackVideo(feedbackTemplates, subTopicId, new IServerCallbackString() {
                        @Override
                        public void onSucess(String value) {
                            _ProgressDialog.dismiss();
                            // On "s" the text box and the template list are cleared before
                            // leaving. On "f" the user stays to retry. Any other reply only
                            // dismisses the dialog, with no message.
                            if (value.equals("s")) {
                                Toast.makeText(context, "Feedback Submitted Successfully", Toast.LENGTH_SHORT).show();
                                et_feedback.setText("");
                                feedbackTemplateArrayList.clear();
                                onBackPressed();
                            } else if (value.equals("f")) {
                                Toast.makeText(context, "Feedback not Submitted", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(VolleyError volleyError) {
                            _ProgressDialog.dismiss();
                            Toast.makeText(context, R.string.errorTag, Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            }catch (Exception e){

            }
        }
    }

    /**
     * Makes the toolbar Up arrow behave like the Back key.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
