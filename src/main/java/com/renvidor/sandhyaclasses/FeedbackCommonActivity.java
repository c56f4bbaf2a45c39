/*
 * Collects user feedback on one of three kinds of item, chosen by the "callFrom" intent extra:
 * "notes", "subtest" or "PrevExam". That extra decides the toolbar title, which id extra is read,
 * the template type requested and which save method the submit button calls. onCreate fetches the
 * feedback templates for that type and lists them with checkboxes. Each checkbox writes
 * itemChecked back onto the shared feedbackTemplateArrayList. On submit, the matching save method
 * joins the checked template ids into a comma-terminated string, adds the typed text, validates
 * and posts through FeedbackService. A server reply of "s" closes the screen through
 * onBackPressed.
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
import com.renvidor.sandhyaclasses.Models.Feedback;
import com.renvidor.sandhyaclasses.Models.FeedbackTemplate;
import com.renvidor.sandhyaclasses.Models.TestList;
import com.renvidor.sandhyaclasses.Services.FeedbackService;

import java.util.ArrayList;

public class FeedbackCommonActivity extends AppCompatActivity {

    /**
     * The activity itself. It is used for the dialog, toasts and services, and the anonymous
     * callbacks capture it.
     */
    private Context context=this;
    /**
     * The "notes" default is always overwritten in onCreate. A missing extra becomes "", so no
     * branch matches and the submit button does nothing.
     */
    String _callFrom="notes";

    /**
     * onCreate reads only the id that matches _callFrom from the intent. The other two ids stay 0,
     * and so does the read id if its extra is absent.
     */
    private int notesId=0, testSubjectiveId=0, prevExamQestId=0;

    private NonScrollListView listView;

    private EditText et_feedback_string;
    /**
     * Stays null until the template request succeeds. Each save method checks for null before
     * scanning it for checked entries.
     */
    private ArrayList<FeedbackTemplate> feedbackTemplateArrayList;
    private Button submitButton;
    private ProgressDialog progressDialog;
    private LinearLayout linearLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_common);

        EventCreator.screenName(this, ((AnalyticsApplication) this.getApplication()).getDefaultTracker());

        // Not cancelable, so the user cannot dismiss it while a request is in flight. Each
        // callback dismisses or hides it.
        progressDialog=new ProgressDialog(context);
        progressDialog.setTitle("");
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_notes_feedback_activity);
        setSupportActionBar(toolbar);

        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        listView = (NonScrollListView)findViewById(R.id.lv_feedback_notes);
        et_feedback_string = (EditText)findViewById(R.id.et_feedback_notes_feedback);
        submitButton = (Button)findViewById(R.id.submitFeedbackButton_notes);
        linearLayout = (LinearLayout)findViewById(R.id.ll_feedback_notes);

        // getStringExtra returns null when the extra is missing. Mapping null to "" lets the
        // equalsIgnoreCase checks below and in the click listener run without a
        // NullPointerException.
        _callFrom = getIntent().getStringExtra("callFrom");
        if(_callFrom==null){
            _callFrom="";
        }
        // Matching ignores case, so "SUBTEST" behaves like "subtest".
        if(_callFrom.equalsIgnoreCase("notes")){
            notesId=getIntent().getIntExtra("notesId",0);
            getSupportActionBar().setTitle("Notes Feedback");
        }else if(_callFrom.equalsIgnoreCase("subtest")){
            testSubjectiveId=getIntent().getIntExtra("testSubjectiveId",0);
            getSupportActionBar().setTitle("Subjective Test Feedback");
        }else if(_callFrom.equalsIgnoreCase("PrevExam")){
            prevExamQestId=getIntent().getIntExtra("prevExamQestId",0);
            getSupportActionBar().setTitle("Prev Exam Quest. Feedback");
        }

        // The template request starts before the listener is set. A submit before it returns finds
        // a null list and sends text only.
        getAllTemplets();
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatches on the same _callFrom value as the title. An unrecognised value
                // leaves the click without effect.
                if(_callFrom.equalsIgnoreCase("notes")){
                    saveNotesFeedback();
                }else if(_callFrom.equalsIgnoreCase("subtest")){
                    saveTestSubjectiveFeedback();
                }else if(_callFrom.equalsIgnoreCase("PrevExam")){
                    savePrevExamQuestFeedback();
                }
            }
        });

    }


    /**
     * Makes the toolbar Up arrow behave like the Back key.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

        /**
         * Runs only when StaticClass.showToastwhenNoInternetAvailableBoolean returns true. It
         * requests the templates for the current _callFrom type and shows the blocking dialog
         * until either callback dismisses it. On success, the server's list becomes the shared
         * feedbackTemplateArrayList and is bound to the list view through FeedbackVideoAdapter.
         */
        private void getAllTemplets(){
        if(StaticClass.showToastwhenNoInternetAvailableBoolean(context)){
            progressDialog.show();

            FeedbackService mFeedbackService = new FeedbackService(context);
            mFeedbackService.getFeedbackTemplate_byFeedbackType(_callFrom, new IServerCallbackFeedbackTemplate() {
                @Override
                public void onSuccess(ArrayList<FeedbackTemplate> feedbackTemplateArrayList) {
                    progressDialog.dismiss();
                    FeedbackCommonActivity.this.feedbackTemplateArrayList=new ArrayList<>();
                    FeedbackCommonActivity.this.feedbackTemplateArrayList=feedbackTemplateArrayList;
                    FeedbackVideoAdapter adapter = new FeedbackVideoAdapter(context, FeedbackCommonActivity.this.feedbackTemplateArrayList, new ICallbackItemClickListener() {
                        @Override
                        public void onItemClick(View v, int position, boolean isChecked) {
                            // Stores the checkbox state on the model at that position. The save
                            // methods later read itemChecked to build the id string.
                            FeedbackCommonActivity.this.feedbackTemplateArrayList.get(position).itemChecked=isChecked;
                        }

                        // Only the checkbox overload acts on this screen; this one and the two
                        // below have empty bodies.
                        @Override
                        public void onItemClick(View v, int position, CardView card_view, TestList testList) {

                        }

                        @Override
                        public void onItemClick(View v, int position, ImageView download_video_btn) {

                        }

                        @Override
                        public void onItemClick(View v, int position, TextView tv_url) {

                        }
                    });
                    adapter.notifyDataSetChanged();
                    listView.setAdapter(adapter);
                }

                @Override
                public void onError(VolleyError error) {
                    progressDialog.dismiss();
                    // On failure the template list keeps its previous value, which is null on
                    // first load. Feedback can then be sent as text only.
                    Toast.makeText(context,R.string.errorTag,Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Builds a Feedback whose feedbackId is testSubjectiveId. feedbackTemplateIDs starts as null,
     * and each checked template appends its id plus a comma. Example: checked ids 4 and 9 give
     * "4,9,". With nothing checked the field stays null, and the validation below relies on that.
     */
    private void saveTestSubjectiveFeedback(){
        FeedbackService mFeedbackService= new FeedbackService(context);
        Feedback feedback=new Feedback();

        feedback.feedbackId=testSubjectiveId;
        feedback.feedback=et_feedback_string.getText().toString();
        feedback.feedbackTemplateIDs=null;
        if(feedbackTemplateArrayList!=null){
            for(int i=0;i<feedbackTemplateArrayList.size();i++){
                if(feedbackTemplateArrayList.get(i).itemChecked){
                    if(feedback.feedbackTemplateIDs==null){
                        feedback.feedbackTemplateIDs=Integer.toString(feedbackTemplateArrayList.get(i).feedbackTemplateId)+",";
                    }else{
                        feedback.feedbackTemplateIDs=feedback.feedbackTemplateIDs+Integer.toString(feedbackTemplateArrayList.get(i).feedbackTemplateId)+",";
                    }
                }
            }
        }

        // Length of the typed text, used for the minimum-length rule below.
        int length=0;
        if(feedback.feedback!=null){
            length=feedback.feedback.length();
        }
        // Rejects only when no template is checked and the text is shorter than 3 characters. For
        // example, "ok" alone is refused, but "ok" with one checked template is sent.
        if(feedback.feedbackTemplateIDs==null && length<3){
            Toast.makeText(context,"Select Feedback or enter some feedback ",Toast.LENGTH_SHORT).show();
        }else{
            progressDialog.show();
            mFeedbackService.saveUserSubjectiveTestFeedback(feedback, new IServerCallbackString() {
                @Override
                public void onSucess(String value) {
                    // The raw server reply is toasted first, then the interpreted message. hide()
                    // is used here rather than dismiss(), so the same dialog can be shown again on
                    // retry.
                    Toast.makeText(context,value,Toast.LENGTH_SHORT).show();
                    progressDialog.hide();

                    // A null reply becomes "" so the equalsIgnoreCase calls cannot throw, and it
                    // falls through to the generic error toast.
                    if(value==null){
                        value="";
                    }
                    // "s" (any case) means saved and closes the screen. "f" keeps the screen open
                    // for another try. Any other reply shows the generic error.
                    if(value.equalsIgnoreCase("s")){
                        Toast.makeText(context,"Your Feedback Saved Successfully !",Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    }else if(value.equalsIgnoreCase("f")){
                        Toast.makeText(context,"Failed ! Please try again.",Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(context,R.string.errorTag,Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    Toast.makeText(context,R.string.errorTag,Toast.LENGTH_SHORT).show();
                    progressDialog.hide();
                }
            });
        }
    }
    /**
     * Same flow and validation as saveTestSubjectiveFeedback, but the id is prevExamQestId and the
     * request goes to FeedbackService.savePrevExamQuestFeedback.
     */
    private void savePrevExamQuestFeedback(){
        FeedbackService mFeedbackService= new FeedbackService(context);
        Feedback feedback=new Feedback();

        feedback.feedbackId=prevExamQestId;
        feedback.feedback=et_feedback_string.getText().toString();
        feedback.feedbackTemplateIDs=null;
        if(feedbackTemplateArrayList!=null){
            for(int i=0;i<feedbackTemplateArrayList.size();i++){
                if(feedbackTemplateArrayList.get(i).itemChecked){
                    if(feedback.feedbackTemplateIDs==null){
                        feedback.feedbackTemplateIDs=Integer.toString(feedbackTemplateArrayList.get(i).feedbackTemplateId)+",";
                    }else{
                        feedback.feedbackTemplateIDs=feedback.feedbackTemplateIDs+Integer.toString(feedbackTemplateArrayList.get(i).feedbackTemplateId)+",";
                    }
                }
            }
        }

        int length=0;
        if(feedback.feedback!=null){
            length=feedback.feedback.length();
        }
        if(feedback.feedbackTemplateIDs==null && length<3){
            Toast.makeText(context,"Select Feedback or enter some feedback ",Toast.LENGTH_SHORT).show();
        }else{
            progressDialog.show();
            mFeedbackService.savePrevExamQuestFeedback(feedback, new IServerCallbackString() {
                @Override
                public void onSucess(String value) {
                    Toast.makeText(context,value,Toast.LENGTH_SHORT).show();
                    progressDialog.hide();

                    if(value==null){
                        value="";
                    }
                    if(value.equalsIgnoreCase("s")){
                        Toast.makeText(context,"Your Feedback Saved Successfully !",Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    }else if(value.equalsIgnoreCase("f")){
                        Toast.makeText(context,"Failed ! Please try again.",Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(context,R.string.errorTag,Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    Toast.makeText(context,R.string.errorTag,Toast.LENGTH_SHORT).show();
                    progressDialog.hide();
                }
            });
        }
    }

    /**
     * Runs only when the connectivity helper returns true. Unlike the other two save methods, it
     * sends a FeedbackTemplate carrying notesId. The id string starts as "", so with nothing
     * checked it stays empty instead of null.
     */
    private void saveNotesFeedback(){
        if(StaticClass.showToastwhenNoInternetAvailableBoolean(context)){
            ArrayList<FeedbackTemplate> fedTemps = new ArrayList<>();
            String fedTemp = "";

            if(feedbackTemplateArrayList != null) {
                for (int i = 0; i < feedbackTemplateArrayList.size(); i++) {
                    if (feedbackTemplateArrayList.get(i).itemChecked) {
                        fedTemp = fedTemp + Integer.toString(feedbackTemplateArrayList.get(i).feedbackTemplateId) + ",";
                    }
                }
            }

            // matches("") is true only for an empty string. Notes feedback is therefore refused
            // only when nothing is checked and no text was typed; a single character is enough.
            if(fedTemp.equalsIgnoreCase("") && et_feedback_string.getText().toString().matches("")){
                Toast.makeText(context,"Please Enter some Feedback", Toast.LENGTH_SHORT).show();
            }else{
                FeedbackTemplate ft = new FeedbackTemplate();
                ft.notesId=notesId;
                ft.feedback=et_feedback_string.getText().toString();
                ft.feedbackTemplateIDs=fedTemp;


                progressDialog.show();
                FeedbackService fs = new FeedbackService(context);
                fs.saveUserNotesFeedback(ft, new IServerCallbackString() {
                    @Override
                    public void onSucess(String state) {
                        progressDialog.dismiss();
                        // The comparison is case-sensitive here, unlike the other save methods.
                        // "s" closes the screen, "f" reports not saved, and anything else shows
                        // the generic error.
                        if(state.equals("s")){
                            Toast.makeText(context,"Feedback saved successfully.",Toast.LENGTH_SHORT).show();
                            onBackPressed();
                        }else if(state.equals("f")){
                            Toast.makeText(context,"Feedback not saved !!!!!!.",Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(context,R.string.errorTag,Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        progressDialog.dismiss();
                        Toast.makeText(context,R.string.errorTag,Toast.LENGTH_SHORT).show();
                    }
                });
            }

        }
    }
}
