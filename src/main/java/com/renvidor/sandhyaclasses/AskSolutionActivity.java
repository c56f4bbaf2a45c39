/*
 * Shows one question and its answers for the askId passed in the intent, and lets the user like or
 * dislike the question or go add an answer. onCreate binds the views and calls getAsk_by_AskID,
 * whose success callback fills in the question and then calls AskAnsList, so the answers are
 * fetched only after the question has arrived. onRestart runs the same chain again, so coming back
 * from AddSolutionActivity refetches everything. One shared ProgressDialog is shown before each
 * request and dismissed in its callbacks. LikeClicked and DisLikeClicked update the counter
 * already on screen instead of reloading the question.
 */
package com.renvidor.sandhyaclasses;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Adapters.AskAnsAdapter;
import com.renvidor.sandhyaclasses.Common.MySharedPref;
import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.CustomLibraries.NonScrollListView;
import com.renvidor.sandhyaclasses.Firebase.AnalyticsApplication;
import com.renvidor.sandhyaclasses.Firebase.EventCreator;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackAsk;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackAskAns;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackString;
import com.renvidor.sandhyaclasses.Models.Ask;
import com.renvidor.sandhyaclasses.Models.AskAns;
import com.renvidor.sandhyaclasses.Services.AskService;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AskSolutionActivity extends AppCompatActivity {

    CoordinatorLayout activityAskSolution;
    Toolbar _tb_AskSol;
    TextView _tv_askSolution_likes,_tv_askSolution_Dislikes,_tv_askSolution_question_title,_tv_askSolution_subCourseName,_tv_askSolution_username,_tv_askSolution_createDt,_tv_askSolution_question_body;
    ImageView _btn_askSolution_like,_btn_askSolution_dislike;
    FloatingActionButton _fab_askSolution;
    /**
     * Question id parsed from the intent in onCreate; reused by every reload, by the like and
     * dislike requests, and passed on to AddSolutionActivity.
     */
    int _AskID=0;
    NonScrollListView _lv_askSolution_solution;
    protected ImageView iv_questImage;
    ProgressDialog _ProgressDialog;
    AskService askService;
    /**
     * Image path of the loaded question, read by the image click listener; it stays null until a
     * question with an image has loaded, and taps do nothing while it is null or "null".
     */
    String imgpath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_solution);

        activityAskSolution=(CoordinatorLayout)findViewById(R.id.activityAskSolution);
        _tb_AskSol =(Toolbar)findViewById(R.id.tb_asksol);
        _tv_askSolution_likes=(TextView)findViewById(R.id.tv_askSolution_likes);
        _tv_askSolution_Dislikes=(TextView)findViewById(R.id.tv_askSolution_Dislikes);
        _tv_askSolution_question_title=(TextView)findViewById(R.id.tv_askSolution_question_title);
        _tv_askSolution_subCourseName=(TextView)findViewById(R.id.tv_askSolution_subCourseName);
        _tv_askSolution_username=(TextView)findViewById(R.id.tv_askSolution_username);
        _tv_askSolution_createDt=(TextView)findViewById(R.id.tv_askSolution_createDt);
        _tv_askSolution_question_body=(TextView)findViewById(R.id.tv_askSolution_question_body);
        _btn_askSolution_like=(ImageView)findViewById(R.id.btn_askSolution_like);
        _btn_askSolution_dislike=(ImageView)findViewById(R.id.btn_askSolution_dislike);
        _lv_askSolution_solution=(NonScrollListView)findViewById(R.id.lv_askSolution_solution);
        _fab_askSolution= (FloatingActionButton)findViewById(R.id.fab_askSolution);
        iv_questImage=(ImageView) findViewById(R.id.iv_askSolution_questImage);

        //Progress dialog
        _ProgressDialog = new ProgressDialog(this);
        _ProgressDialog.setTitle("");
        _ProgressDialog.setMessage("Please wait....");
        // Not cancelable, so the user cannot close it while a request is pending; only the success
        // and error callbacks dismiss it.
        _ProgressDialog.setCancelable(false);

        //setup toolbar
        setSupportActionBar(_tb_AskSol);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Solution");

        //get data from intent
        _AskID=Integer.parseInt(getIntent().getExtras().getString("askId"));

        // [START screen_view_hit]
        AnalyticsApplication application=(AnalyticsApplication)getApplication();
        EventCreator.screenName(this,application.getDefaultTracker());

        //fill question data
        getAsk_by_AskID(_AskID);

        //set listeners
        _fab_askSolution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent=new Intent(AskSolutionActivity.this,AddSolutionActivity.class);
                // Sent as an int extra, although this screen itself reads "askId" as a String.
                intent.putExtra("askId",_AskID);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when the activity returns from being stopped, for example after
        // AddSolutionActivity, so the question and the answer list are fetched again.
        getAsk_by_AskID(_AskID);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // [START screen_view_hit]
        AnalyticsApplication application=(AnalyticsApplication)getApplication();
        EventCreator.screenName(this,application.getDefaultTracker());
    }

    private void getAsk_by_AskID(int askId){
        // When this check returns false, no request is made and the views keep whatever they
        // showed before.
        if(StaticClass.showToastwhenNoInternetAvailableBoolean(getApplicationContext())){
            //load all data
            _ProgressDialog.show();
            // The root layout stays hidden until the question arrives, and on error it stays
            // hidden. The body and image are hidden too and shown again only when the response has
            // content for them, so content from an earlier load does not remain.
            activityAskSolution.setVisibility(View.GONE);
            _tv_askSolution_question_body.setVisibility(View.GONE);
            iv_questImage.setVisibility(View.GONE);
            askService = new AskService(this);
            askService.getAsk_byAskId(askId, new IServerCallbackAsk() {
                @Override
                public void onSucess(Ask ask) {
                    //dismiss progress dialog
                    _ProgressDialog.dismiss();
                    //Make view visible
                    activityAskSolution.setVisibility(View.VISIBLE);
                    _tv_askSolution_likes.setText(Integer.toString(ask.qLike));
                    _tv_askSolution_Dislikes.setText(Integer.toString(ask.qDisLike));
                    // The response can carry the literal text "null", so both a real null and the
                    // string "null" give an empty title.
                    if(ask.title==null || ask.title.equals("null")){
                        _tv_askSolution_question_title.setText("");
                    }else {
                        _tv_askSolution_question_title.setText(ask.title);
                    }
                    _tv_askSolution_subCourseName.setText(ask.subCourseName);
                    _tv_askSolution_username.setText(ask.username);
                    //Date and Time
                    _tv_askSolution_createDt.setText(StaticClass.getFormattedDate(AskSolutionActivity.this,ask.crtDT));
                    // The body is shown only when it is non-null, not "null" and not empty;
                    // otherwise it stays hidden from the step above.
                    if(ask.quest!=null && !ask.quest.equals("null") && !ask.quest.equals("")) {
                        _tv_askSolution_question_body.setVisibility(View.VISIBLE);
                        _tv_askSolution_question_body.setText(ask.quest);
                    }
                    // imgpath changes only when the response has an image, so on a reload without
                    // one the click listener keeps the earlier path while the view itself stays
                    // hidden.
                    if(ask.imgPath!=null && !ask.imgPath.equals("null")){
                        Picasso.with(AskSolutionActivity.this).load(ask.imgPath)
                                .into(iv_questImage);
                        imgpath=ask.imgPath;
                        iv_questImage.setVisibility(View.VISIBLE);
                    }
                    iv_questImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(imgpath!=null && !imgpath.equals("null")){
                                Intent intent=new Intent(AskSolutionActivity.this,ImageviewerActivity.class);
                                intent.putExtra("photoImage", imgpath);
                                startActivity(intent);
                            }
                        }
                    });
                    // The answers are loaded with the id from the response, only after the
                    // question has succeeded.
                    AskAnsList(ask.askId);
                }
                @Override
                public void onError(VolleyError error) {
                    _ProgressDialog.dismiss();
                    Toast.makeText(AskSolutionActivity.this, R.string.errorTag, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    private void AskAnsList(int askId){
        if(StaticClass.showToastwhenNoInternetAvailableBoolean(getApplicationContext())){
            //load all answers
            _ProgressDialog.show();
            askService = new AskService(this);
            askService.getUserAnsList_byAskId(askId, new IServerCallbackAskAns() {
                @Override
                @SuppressLint("ClickableViewAccessibility")
                public void onSuccess(ArrayList<AskAns> list_answerList) {
                    //dismiss progress dialog
                    _ProgressDialog.dismiss();
                    final AskAnsAdapter adapter=new AskAnsAdapter(AskSolutionActivity.this,list_answerList);
                    _lv_askSolution_solution.setAdapter(adapter);
                    // The list's height is set from its items after the adapter is attached, so
                    // this call must come after setAdapter.
                    StaticClass.setListViewHeightBasedOnItems(_lv_askSolution_solution);

                    //set onclick listener for list view
                    _lv_askSolution_solution.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            AskAns askAns=new AskAns();
                            // The item comes from the adapter built on list_answerList, so
                            // position maps directly to that list.
                            askAns=(AskAns)adapter.getItem(position);
                            String ansImg=askAns.ansImg;
                            // Only answers with a non-empty ansImg open the image viewer; taps on
                            // text-only answers do nothing.
                            if(ansImg!=null && !ansImg.equals("") && !ansImg.isEmpty()){
                                Intent intent=new Intent(AskSolutionActivity.this,ImageviewerActivity.class);
                                intent.putExtra("photoImage", ansImg);
                                startActivity(intent);
                            }
                        }
                    });
                }
                @Override
                public void onError(VolleyError error) {
                    _ProgressDialog.dismiss();
                    Log.d("testingLog", "error Log:  " + error.getMessage());
                    Toast.makeText(AskSolutionActivity.this, R.string.errorTag, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Takes a View so it can serve as a click handler; it sends a vote with qLike=1 and qDisLike=0
     * for the stored user and the current question.
     */
    public void LikeClicked(View view){
        if(StaticClass.showToastwhenNoInternetAvailableBoolean(getApplicationContext())){
            _ProgressDialog.show();
            Ask ask=new Ask();
            ask.userId= MySharedPref.getUserId(this);
            ask.askId=_AskID;
            ask.qLike=1;
            ask.qDisLike=0;
            new AskService(this).questLike_DisLike_byUserId_AskId(ask, new IServerCallbackString() {
                @Override
                public void onSucess(String result) {
                    _ProgressDialog.dismiss();
                    // "s" means the vote was recorded, and the counter is raised from its
                    // displayed text (for example "5" becomes "6") without refetching. "f" means
                    // an earlier like exists. Any other result only closes the dialog.
                    if(result.equals("s")){
                        // This relies on the text having been set from ask.qLike by
                        // getAsk_by_AskID; it has no fallback if that text is not a number.
                        int likes=Integer.parseInt(_tv_askSolution_likes.getText().toString());
                        ++likes;
                        _tv_askSolution_likes.setText(Integer.toString(likes));
                        Toast.makeText(AskSolutionActivity.this, "Liked", Toast.LENGTH_SHORT).show();
                    }else if(result.equals("f")){
                        Toast.makeText(AskSolutionActivity.this, "You already liked this question.", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    _ProgressDialog.dismiss();
                    Toast.makeText(AskSolutionActivity.this, R.string.errorTag, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Mirrors LikeClicked with qLike=0 and qDisLike=1, and updates the dislike counter on success.
     */
    public void DisLikeClicked(View view){
        if(StaticClass.showToastwhenNoInternetAvailableBoolean(getApplicationContext())){
            _ProgressDialog.show();
            Ask ask=new Ask();
            ask.userId= MySharedPref.getUserId(this);
            ask.askId=_AskID;
            ask.qLike=0;
            ask.qDisLike=1;
            new AskService(this).questLike_DisLike_byUserId_AskId(ask, new IServerCallbackString() {
                @Override
                public void onSucess(String result) {
                    _ProgressDialog.dismiss();
                    // Same result codes as for a like: "s" raises the dislike counter from its
                    // shown value, "f" reports an earlier dislike.
                    if(result.equals("s")){
                        int dislikes=Integer.parseInt(_tv_askSolution_Dislikes.getText().toString());
                        ++dislikes;
                        _tv_askSolution_Dislikes.setText(Integer.toString(dislikes));
                        Toast.makeText(AskSolutionActivity.this, "Disliked", Toast.LENGTH_SHORT).show();
                    }else if(result.equals("f")){
                        Toast.makeText(AskSolutionActivity.this, "You already disliked this question.", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    _ProgressDialog.dismiss();
                    Toast.makeText(AskSolutionActivity.this, R.string.errorTag, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

}
