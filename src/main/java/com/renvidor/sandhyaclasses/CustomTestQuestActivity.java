/*
 * Runs a timed multiple-choice test built from the chapter ids in the launching intent, showing
 * one question at a time and sending the answers back for scoring. onCreate wires the toolbar and
 * starts the question fetch. The fetch callback stores the questions in _listQuest, starts a
 * countdown sized by the question count and shows the first question through loadView. The answer
 * cards and the flag icon write the user's choices straight into the TestQuest objects of that
 * shared list, and the previous/next handlers move currentPosition and the progress bar before
 * reloading the view. The answers are submitted by the Submit button, by confirming on the last
 * question or when time runs out, and the report screen opens when the server returns a positive
 * id.
 */
package com.renvidor.sandhyaclasses;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Firebase.AnalyticsApplication;
import com.renvidor.sandhyaclasses.Firebase.EventCreator;
import com.renvidor.sandhyaclasses.Interface.IAlertDialog;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackListTestQuest;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackStringInt;
import com.renvidor.sandhyaclasses.Models.TestQuest;
import com.renvidor.sandhyaclasses.Services.TestService;
import com.squareup.picasso.Picasso;

import io.github.kexanie.library.MathView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Keeps all test state in fields shared between the UI callbacks: the question list, the index on
 * screen, the progress share per question and whether answers may still change.
 */
public class CustomTestQuestActivity extends AppCompatActivity
{

    /**
     * The activity itself, used as the Context for dialogs, toasts, Picasso loads and each
     * TestService created here.
     */
    protected Context context = this;
    //Data
    protected ArrayList<TestQuest> _listQuest;
    private ImageView _btnBackButton;
    private TextView _title;
    /**
     * True until the first loadView call, which shows the progress dialog only on that call so
     * later question changes do not flash it.
     */
    private boolean isFirstTimeLoading = true;
    private ListView _lv_testQuest;
    private TextView timer;
    /** The running countdown, cancelled when the screen goes. */
    private CountDownTimer testTimer;
    /**
     * Replaced by a new TestService on each submit, from either the confirmation dialog or the
     * timeout dialog.
     */
    protected TestService _testService;
    private Button _btnSbmitTest;
    protected ProgressDialog progressDialog;
    protected Toolbar tbcreateCustomTestQuest;
    protected String chapterIds;
    int chapterId;
    int testHeaderId;
    String testName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_test_quest);
        // A blocking "Please wait" dialog reused by the question fetch, the first question load
        // and both submit paths; setCancelable(false) keeps the back key from closing it while a
        // request runs.
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("");
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        _title = (TextView) findViewById(R.id.tvTitle_custom_toolbar_test);
        _title.setText("Custom Test");
        _btnSbmitTest = (Button) findViewById(R.id.btnSubmitTest_cust_toolbar);
        _btnBackButton = (ImageView) findViewById(R.id.btnBack_custom_toolbar_test);
        // Reports this screen to analytics; onResume sends the same report again each time the
        // activity resumes, including right after this first creation.
        EventCreator.screenName(this, ((AnalyticsApplication) getApplication()).getDefaultTracker());
        progressBar = (ProgressBar) findViewById(R.id.pb_test_quest);
        // The bar runs from 0 to 100, so each question's share is 100 divided by the question
        // count once the list arrives.
        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressBar.setBackgroundColor(Color.WHITE);
        // mutate() gives this bar its own copy of the drawable state, so the green tint does not
        // spread to other views that load the same resource drawable.
        Drawable draw = progressBar.getProgressDrawable().mutate();
        draw.setColorFilter(Color.GREEN, PorterDuff.Mode.SRC_IN);
        progressBar.setProgressDrawable(draw);
        timer = (TextView) findViewById(R.id.tv_timer);
        // Stays hidden until questions arrive and the countdown starts.
        timer.setVisibility(View.INVISIBLE);
        Bundle Extras = getIntent().getExtras();
        if (Extras != null) {
            // chapterIds stays null when the intent carries no extras, and is passed on to the
            // fetch unchanged.
            chapterIds = Extras.getString("chapterIds");
        }
        // Starts the fetch; the question area stays empty behind the progress dialog until the
        // callback loads the first question.
        getQuestList(chapterIds,1, 30);
        _btnSbmitTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the same confirmation and submit path as the Submit choice offered
                // on the last question.
                submitTest();
            }
        });
        _btnBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving asks first: the positive button finishes the activity without sending
                // any answers, and the negative button leaves the test running.
                StaticClass.showAlertDialog(context, "Quit Test",
                        "Do you really want to quit test ?",
                        new IAlertDialog() {
                            @Override
                            public void onPositiveButtonClick(DialogInterface dialog, int which) {
                                finish();
                            }

                            @Override
                            public void onNegativeButtonClick(DialogInterface dialog, int which) {

                            }
                        });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // testTimer is null when the fetch failed or returned no questions. Cancelling stops
        // onFinish from firing after the activity is gone, where it would try to show the timeout
        // dialog.
        if (testTimer != null) {
            testTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour so a press never leaves silently; it asks the same
        // question as the toolbar back arrow.
        StaticClass.showAlertDialog(this, "Quit Test", "Do you really want to quit test ?",
                new IAlertDialog() {
                    @Override
                    public void onPositiveButtonClick(DialogInterface dialog, int which) {
                        finish();
                    }

                    @Override
                    public void onNegativeButtonClick(DialogInterface dialog, int which) {

                    }
                });
    }

    /**
     * Fetches a generated test for the given chapter ids through TestService and, on success,
     * starts the countdown and shows the first question. Nothing is requested when the
     * connectivity check returns false. The chapter list, possibly null, goes to the service as
     * given.
     */
    protected void getQuestList(String chapterIdList,int testHeaderId, int timeLimit) {
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {
            progressDialog.show();
            // A local service instance; the submit paths keep their own in _testService.
            TestService testService = new TestService(context);
            testService.generateCustomTest_byChapterIDs(chapterIdList, new IServerCallbackListTestQuest() {
                @Override
                public void onSuccess(ArrayList<TestQuest> object) {
                    progressDialog.dismiss();
                    // An empty result shows "No Data Found" and leaves _listQuest null with no
                    // timer started. nextClicked returns early on that null, and previousClicked
                    // at index 0 only shows a toast.
                    if (object.size() > 0) {
                        _listQuest = new ArrayList<TestQuest>();
                        // The list from the callback replaces the one just created, so answers and
                        // flags are written into the same TestQuest instances the service
                        // returned.
                        _listQuest = object;
                        // Example: 20 questions give 20 * 30 * 1000 = 600000 ms, so the first tick
                        // shows "10:00".
                        int testTime = _listQuest.size();
                        //--------Timer: 30 seconds per question---------------------
                        totalTime = testTime * 30 * 1000;
                        // Example for the unit below: 20 questions give 5.0 per question, while 3
                        // questions give 33.33, which the int casts in the navigation handlers
                        // turn into 33 and 66.
                        progressBar.setVisibility(View.VISIBLE);
                        timer.setVisibility(View.VISIBLE);
                        // the progress bar's share of one question
                        unit = (100f / ((float) _listQuest.size()));
                        // Ticks once a second. The timer is stored so that onDestroy can cancel
                        // it.
                        testTimer = new CountDownTimer(totalTime, 1000) {
                            @SuppressLint({"DefaultLocale", "SetTextI18n"})
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Splits the remaining time into whole minutes and leftover
                                // seconds: 125000 ms gives 2 minutes and 125 - 120 = 5 seconds,
                                // shown as "02:05". More than 99 minutes prints with extra digits.
                                timer.setText("" + String.format("%02d:%02d",
                                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                            }
                            @SuppressLint({"DefaultLocale", "SetTextI18n"})
                            @Override
                            public void onFinish() {
                                // Every argument is zero, so this always shows "00:00" before the
                                // text turns red.
                                timer.setText("" + String.format("%02d:%02d",
                                        TimeUnit.MILLISECONDS.toMinutes(0),
                                        TimeUnit.MILLISECONDS.toSeconds(0) -
                                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(0))));
                                timer.setTextColor(getResources().getColor(R.color.Red));
                                // Locks answering: onItemClick ignores taps from here on, while
                                // previous and next still move between questions.
                                listEnable = false;
                                // Shown only when the connectivity check in showDialog passes; its
                                // single OK button submits the answers.
                                showDialog(context, "Timeout", "Sorry your time has been completed. \n Press OK to submit the Test.");
                            }
                        }.start();
                        //------------------------------------
                        if (currentPosition > QUESTION_MIN && currentPosition < _listQuest.size()) {
                            // currentPosition starts at 0 and QUESTION_MIN is -1, so with a
                            // non-empty list this loads the first question.
                            loadView(currentPosition);
                        }
                    } else {
                        Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(VolleyError e) {
                    progressDialog.dismiss();
                    Toast.makeText(CustomTestQuestActivity.this, R.string.errorTag, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Thin wrapper around submitTestFunction, called by the toolbar Submit button.
     */
    private void submitTest(){
        submitTestFunction();
    }

    /**
     * Index into _listQuest of the question on screen; only previousClicked and nextClicked change
     * it, and both keep it between 0 and size - 1.
     */
    int currentPosition = 0;


    /*--------------------Static Constants---------------------------*/
    private static final int QUESTION_MIN = -1;
    /*--------------------Static Constants---------------------------*/

    /*************Views*****************/
    private int vis = 0;
    /**
     * Assigned in onCreate; moves by one unit for each step through the questions.
     */
    private ProgressBar progressBar;
    /************************************/

    /*************Parameters***********/
    private boolean listEnable = true;
    /**
     * Countdown length in milliseconds, set when the questions arrive.
     */
    private long totalTime = 0;
    /**
     * Progress-bar percentage for one question, 100 divided by the question count. It stays 0
     * until the list arrives, so navigating before that leaves the bar where it is.
     */
    float  unit = 0;
    private int clicked = 0;
    private int flagClicked = 0;
    /**
     * Running bar position kept as a float so fractional units add up without rounding; only the
     * values handed to the bar are cast to int.
     */
    private float progess = 0;

    /**
     * Binds question pos to the single shared question layout. It looks the views up, resets them,
     * fills in the question and whichever option group its ansType selects, and re-attaches click
     * listeners bound to pos. It then restores any saved answer and flag and sets the counter, for
     * example "3 of 20" for the third of 20 questions. Nothing happens when the connectivity check
     * returns false.
     */
    private void loadView (final int pos) {
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {
            if (isFirstTimeLoading) {
                progressDialog.show();
                isFirstTimeLoading = false;
            }

            //************************Get View Reference**************************
            final TestQuest testQuest = _listQuest.get(pos);
            // The same math config goes to the question view and to all four text options before
            // any text is set.
            String mathConfig = StaticClass.mathConfigString;

            final TextView _tvQuestNO = (TextView) findViewById(R.id.tvQuestNo_test_quest_test_quest);
            final ImageView _ivFlag = (ImageView) findViewById(R.id.flag_test_quest_test_quest);
            final MathView _mvQuest = (MathView) findViewById(R.id.mvQuest_test_quest_test_quest);
            _mvQuest.config(mathConfig);
            final ImageView _ivQuest = (ImageView) findViewById(R.id.ivQuest_test_quest_test_quest);

            final LinearLayout _llOption = (LinearLayout) findViewById(R.id.LL_optionLayout);
            final CardView _cardView1 = (CardView) findViewById(R.id.cardView1);
            final MathView _mvOptionA = (MathView) findViewById(R.id.mv_optionA_cust_test_quest);
            _mvOptionA.config(mathConfig);
            final CardView _cardView2 = (CardView) findViewById(R.id.cardView2);
            final MathView _mvOptionB = (MathView) findViewById(R.id.mv_optionB_cust_test_quest);
            _mvOptionB.config(mathConfig);
            final CardView _cardView3 = (CardView) findViewById(R.id.cardView3);
            final MathView _mvOptionC = (MathView) findViewById(R.id.mv_optionC_cust_test_quest);
            _mvOptionC.config(mathConfig);
            final CardView _cardView4 = (CardView) findViewById(R.id.cardView4);
            final MathView _mvOptionD = (MathView) findViewById(R.id.mv_optionD_cust_test_quest);
            _mvOptionD.config(mathConfig);

            final LinearLayout _llOptionImage = (LinearLayout) findViewById(R.id.LL_optionImageLayout);
            final CardView _cardViewImage1 = (CardView) findViewById(R.id.cardViewImage1);
            final ImageView _ivOptionA = (ImageView) findViewById(R.id.iv_optionA_cust_test_quest);
            final CardView _cardViewImage2 = (CardView) findViewById(R.id.cardViewImage2);
            final ImageView _ivOptionB = (ImageView) findViewById(R.id.iv_optionB_cust_test_quest);
            final CardView _cardViewImage3 = (CardView) findViewById(R.id.cardViewImage3);
            final ImageView _ivOptionC = (ImageView) findViewById(R.id.iv_optionC_cust_test_quest);
            final CardView _cardViewImage4 = (CardView) findViewById(R.id.cardViewImage4);
            final ImageView _ivOptionD = (ImageView) findViewById(R.id.iv_optionD_cust_test_quest);

            final LinearLayout _llOptionTF = (LinearLayout) findViewById(R.id.LL_optionTrueFalseLayout);
            final CardView _cardViewTF1 = (CardView) findViewById(R.id.cardViewTF1);
            final TextView _tvOptionT = (TextView) findViewById(R.id.TV_optionT_cust_test_quest);
            final CardView _cardViewTF2 = (CardView) findViewById(R.id.cardViewTF2);
            final TextView _tvOptionF = (TextView) findViewById(R.id.TV_optionF_cust_test_quest);

            final TextView _tv_test_quest_count = (TextView) findViewById(R.id.tv_test_quest_quest_count);

            //************************Get View Reference**************************

            /************************Clear View**********************************/
            _llOption.setVisibility(View.GONE);
            _llOptionImage.setVisibility(View.GONE);
            _llOptionTF.setVisibility(View.GONE);

            // All cards return to gray so a highlight from the previous question does not carry
            // over; the saved answer is repainted blue further down.
            _cardView1.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_gray));
            _cardView2.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_gray));
            _cardView3.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_gray));
            _cardView4.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_gray));

            _cardViewImage1.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_gray));
            _cardViewImage2.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_gray));
            _cardViewImage3.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_gray));
            _cardViewImage4.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_gray));

            _cardViewTF1.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_gray));
            _cardViewTF2.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_gray));

            // The math views are reused for every question, so they are cleared here. The question
            // text is set again only when it is longer than 5 characters, so shorter text leaves
            // the view blank.
            _mvQuest.setText("");
            _mvOptionA.setText("");
            _mvOptionB.setText("");
            _mvOptionC.setText("");
            _mvOptionD.setText("");
            /************************Clear View**********************************/

            /**********************Load View Data *******************************/
            _tvQuestNO.setText(Integer.toString(pos + 1));
            // The listener is set again on every load and captures pos, so it always acts on the
            // question on screen. A null flag, the string "null" or any value shorter than 4
            // characters becomes "green". "black" and "green" swap, and any other value of 4 or
            // more characters is left unchanged.
            _ivFlag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (_listQuest.get(pos).flag != null && !"null".equals(_listQuest.get(pos).flag)
                            && _listQuest.get(pos).flag.length() >= 4) {
                        if (_listQuest.get(pos).flag.equals("black")) {
                            _ivFlag.setImageResource(R.mipmap.ic_flag_green);
                            _listQuest.get(pos).flag = "green";
                        } else if (_listQuest.get(pos).flag.equals("green")) {
                            _ivFlag.setImageResource(R.drawable.ic_flag_black);
                            _listQuest.get(pos).flag = "black";
                        }
                    } else {
                        _ivFlag.setImageResource(R.mipmap.ic_flag_green);
                        _listQuest.get(pos).flag = "green";
                    }

                }
            });
            // A question picture counts as present only when its string is longer than 5
            // characters; Picasso shows the placeholder until the image arrives.
            if (testQuest.questPic.length() > 5) {
                _ivQuest.setVisibility(View.VISIBLE);
                Picasso.with(context).load(testQuest.questPic).placeholder(R.drawable.placeholder).into(_ivQuest);
            }
            if (testQuest.quest.length() > 5) {
                _mvQuest.setEngine(MathView.Engine.KATEX);
                _mvQuest.setText(testQuest.quest);
            }
            // ansType picks one of three option groups: "T" for four text options, "I" for four
            // image options (only when imgAns1 is not null), and "TF" for true/false. Any other
            // value leaves all three groups hidden from the reset above.
            if (testQuest.ansType.equals("T")) {
                _mvOptionA.setEngine(MathView.Engine.KATEX);
                _mvOptionA.setText(testQuest.ans1);
                _mvOptionB.setEngine(MathView.Engine.KATEX);
                _mvOptionB.setText(testQuest.ans2);
                _mvOptionC.setEngine(MathView.Engine.KATEX);
                _mvOptionC.setText(testQuest.ans3);
                _mvOptionD.setEngine(MathView.Engine.KATEX);
                _mvOptionD.setText(testQuest.ans4);
                _llOptionTF.setVisibility(View.GONE);
                _llOptionImage.setVisibility(View.GONE);
                _llOption.setVisibility(View.VISIBLE);
                // Each text card first turns all four cards gray, then onItemClick paints the
                // tapped card blue or leaves it gray when it was already the chosen answer, so at
                // most one card shows as selected.
                _cardView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _cardView1.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_gray));
                        _cardView2.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_gray));
                        _cardView3.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_gray));
                        _cardView4.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_gray));
                        // Text-option answers are stored as the letters "A" to "D".
                        onItemClick(v, pos, "A", _cardView1);
                    }
                });
                _cardView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _cardView1.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_gray));
                        _cardView2.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_gray));
                        _cardView3.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_gray));
                        _cardView4.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_gray));
                        onItemClick(v, pos, "B", _cardView2);
                    }
                });
                _cardView3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _cardView1.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_gray));
                        _cardView2.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_gray));
                        _cardView3.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_gray));
                        _cardView4.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_gray));
                        onItemClick(v, pos, "C", _cardView3);
                    }
                });
                _cardView4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _cardView1.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_gray));
                        _cardView2.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_gray));
                        _cardView3.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_gray));
                        _cardView4.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_gray));
                        onItemClick(v, pos, "D", _cardView4);
                    }
                });
            } else if (testQuest.ansType.equals("I") && testQuest.imgAns1 != null) {
                // Each option image loads from its own URL through Picasso, with the shared
                // placeholder shown until it arrives.
                Picasso.with(context).load(testQuest.imgAns1).placeholder(R.drawable.placeholder).into(_ivOptionA);
                Picasso.with(context).load(testQuest.imgAns2).placeholder(R.drawable.placeholder).into(_ivOptionB);
                Picasso.with(context).load(testQuest.imgAns3).placeholder(R.drawable.placeholder).into(_ivOptionC);
                Picasso.with(context).load(testQuest.imgAns4).placeholder(R.drawable.placeholder).into(_ivOptionD);
                _llOptionImage.setVisibility(View.VISIBLE);
                _llOption.setVisibility(View.GONE);
                _llOptionTF.setVisibility(View.GONE);
                // Uses the same gray-then-select pattern and the same letters "A" to "D" as the
                // text cards, so text and image questions store their answers in the same form.
                _cardViewImage1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _cardViewImage1.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_gray));
                        _cardViewImage2.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_gray));
                        _cardViewImage3.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_gray));
                        _cardViewImage4.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_gray));
                        onItemClick(v, pos, "A", _cardViewImage1);
                    }
                });
                _cardViewImage2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _cardViewImage1.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_gray));
                        _cardViewImage2.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_gray));
                        _cardViewImage3.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_gray));
                        _cardViewImage4.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_gray));
                        onItemClick(v, pos, "B", _cardViewImage2);
                    }
                });
                _cardViewImage3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _cardViewImage1.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_gray));
                        _cardViewImage2.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_gray));
                        _cardViewImage3.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_gray));
                        _cardViewImage4.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_gray));
                        onItemClick(v, pos, "C", _cardViewImage3);
                    }
                });
                _cardViewImage4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _cardViewImage1.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_gray));
                        _cardViewImage2.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_gray));
                        _cardViewImage3.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_gray));
                        _cardViewImage4.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_gray));
                        onItemClick(v, pos, "D", _cardViewImage4);
                    }
                });
            } else if (testQuest.ansType.equals("TF")) {
                _llOptionTF.setVisibility(View.VISIBLE);
                _llOption.setVisibility(View.GONE);
                _llOptionImage.setVisibility(View.GONE);
                // True/false answers are stored as the words "True" and "False"; the restore step
                // below compares them ignoring case.
                _cardViewTF1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _cardViewTF1.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_gray));
                        _cardViewTF2.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_gray));
                        onItemClick(v, pos, "True", _cardViewTF1);
                    }
                });
                _cardViewTF2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _cardViewTF1.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_gray));
                        _cardViewTF2.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_gray));
                        onItemClick(v, pos, "False", _cardViewTF2);
                    }
                });
            }
            // Only the exact value "green" shows the green flag; any other value, including
            // "black", shows the black one.
            if (testQuest.flag.equals("green")) {
                _ivFlag.setImageResource(R.mipmap.ic_flag_green);
            } else {
                _ivFlag.setImageResource(R.drawable.ic_flag_black);
            }
            // For Answered Color change
            if (testQuest.userAns != null && testQuest.ansType.equals("T")) {
                // Repaints the saved answer blue after the reset, so returning to an answered
                // question shows the earlier choice. Only the group matching ansType is touched.
                if (testQuest.userAns.equals("A")) {
                    _cardView1.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_blue));
                } if (testQuest.userAns.equals("B")) {
                    _cardView2.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_blue));
                }  if (testQuest.userAns.equals("C")) {
                    _cardView3.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_blue));
                }  if (testQuest.userAns.equals("D")) {
                    _cardView4.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_blue));
                }
            } else if (testQuest.userAns != null && testQuest.ansType.equals("I")) {
                if (testQuest.userAns.equals("A")) {
                    _cardViewImage1.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_blue));
                } if (testQuest.userAns.equals("B")) {
                    _cardViewImage2.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_blue));
                }  if (testQuest.userAns.equals("C")) {
                    _cardViewImage3.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_blue));
                }  if (testQuest.userAns.equals("D")) {
                    _cardViewImage4.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_blue));
                }
            } else if (testQuest.userAns != null && testQuest.ansType.equals("TF")) {
                if (testQuest.userAns.equalsIgnoreCase("true")) {
                    _cardViewTF1.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_blue));
                } if (testQuest.userAns.equalsIgnoreCase("false")) {
                    _cardViewTF2.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_blue));
                }
            }
            /**********************Load View Data *******************************/
            _tv_test_quest_count.setText(Integer.toString(pos + 1) + " of " + Integer.toString(_listQuest.size()));

            // Each load schedules a dismiss 4000 ms later. On the first load this closes the
            // dialog shown above; a later load closes the shared dialog if anything else has it
            // showing at that moment.
            final Handler ha = new Handler();
            ha.postDelayed(new Runnable() {

                @Override
                public void run() {
                    progressDialog.dismiss();
                }
            }, 4000);
        }
    }

    /**
     * Stores or toggles the answer for position after the caller has grayed the group, and ignores
     * taps once listEnable is false. The string "null" counts as no answer. Example: with "B"
     * stored, tapping B clears it to null and leaves the card gray, while tapping C stores "C" and
     * paints that card blue.
     */
    private void onItemClick(View v, final int position, String UserAns, CardView cardView) {
        if (listEnable) {
            if (_listQuest.get(position).userAns != null
                    && !_listQuest.get(position).userAns.equals("null")) {
                if (_listQuest.get(position).userAns.equals(UserAns)) {
                    _listQuest.get(position).userAns = null;
                    cardView.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_gray));
                } else {
                    _listQuest.get(position).userAns = UserAns;
                    cardView.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_blue));
                }
            } else {
                _listQuest.get(position).userAns = UserAns;
                cardView.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_color_blue));
            }
        }
    }

    /**
     * Has the public (View) form that a layout onClick attribute requires; no code in this class
     * calls it. It steps back one question and moves the bar back one unit, keeping the secondary
     * progress one unit ahead. Example with 20 questions: on the fourth question progess is 15, so
     * going back sets 10 with a secondary of 15. On the first question it hides the bar and shows
     * a toast instead.
     */
    public void previousClicked(View v){
        if (currentPosition > 0){
            currentPosition = currentPosition - 1;
            if (progess == 0 && vis != 0) {
                vis = 0;
                progressBar.setVisibility(View.GONE);
            } else {
                progess = progess - unit;
                progressBar.setProgress((int)progess);
                progressBar.setSecondaryProgress((int)(progess +unit));
            }
            loadView(currentPosition);
        } else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(CustomTestQuestActivity.this, "This is the First Question", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Steps forward one question, raising the bar by one unit before loading it. On the last
     * question it offers to submit instead of moving. Example with 20 questions: from index 0 the
     * bar goes to 5 with a secondary of 10, and the index becomes 1.
     */
    public void nextClicked(View v){
        // nothing to move through when no questions were loaded
        if (_listQuest == null) {
            return;
        }
        if (currentPosition == _listQuest.size() -1) {
            openDialodForViewPlan("Test Submit", "This is the last Question. Do you want to submit test ?");
        } else if (currentPosition < _listQuest.size() -1 ) {
            progressBar.setVisibility(View.VISIBLE);
            progess += unit;
            progressBar.setProgress((int)progess);
            progressBar.setSecondaryProgress((int)(progess+unit));

            currentPosition = currentPosition + 1 ;
            loadView(currentPosition);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventCreator.screenName(this, ((AnalyticsApplication) getApplication()).getDefaultTracker());
    }

    /**
     * Builds the timeout dialog, which cannot be cancelled and offers only OK. Unlike
     * submitTestFunction, this path asks for no further confirmation, adds no intent flags and no
     * chapterId extra, and on failure also shows an error toast.
     */
    private void showDialog(final Context context, String header, String Description){
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {
            new MaterialStyledDialog.Builder(context)
                    .setTitle(header)
                    .setDescription(Description)
                    .withDialogAnimation(true)
                    .setStyle(Style.HEADER_WITH_ICON)
                    .setHeaderDrawable(R.drawable.header)
                    .setCancelable(false)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveText("OK")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // The timeout path submits like the Submit button and opens the
                            // report with "testCustomHeaderId", only when the id is greater than 0.
                            _testService = new TestService(context);
                            progressDialog.show();
                            _testService.submitCustomTest(_listQuest, new IServerCallbackStringInt() {
                                        @Override
                                        public void onSucess(String s, int TestMainId) {
                                            progressDialog.dismiss();
                                            // For a zero or negative id the user stays on this
                                            // screen, and answering remains locked because
                                            // listEnable stays false.
                                            if (TestMainId > 0) {
                                                Intent intent = new Intent(context, TestReportActivity.class);
                                                intent.putExtra("testCustomHeaderId", TestMainId);
                                                startActivity(intent);
                                            }
                                        }

                                        @Override
                                        public void onError(VolleyError volleyError) {
                                            progressDialog.dismiss();
                                            Toast.makeText(context, R.string.errorTag, Toast.LENGTH_SHORT).show();
                                            Log.e(StaticClass.tag_error, String.valueOf(volleyError.getMessage()));
                                        }
                                    }
                            );
                        }
                    })
                    .build().show();
        }
    }


    /**
     * Shows the two-button dialog used on the last question, with the OK label changed to
     * "Submit". The transparent window background lets only the inflated layout's own background
     * show. Submit closes the dialog and runs submitTestFunction, which asks for confirmation a
     * second time.
     */
    private void openDialodForViewPlan(String heading, String content) {
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            final View dialogView = inflater.inflate(R.layout.custom_dialog_textview_with_2_button, null);

            TextView _tvPlanName = (TextView) dialogView.findViewById(R.id.tv_custom_dialog_textview_with_2_button_planName);
            TextView _tvPlanDetails = (TextView) dialogView.findViewById(R.id.tv_custom_dialog_textview_with_2_button_planDetails);
            TextView _okButton = (TextView) dialogView.findViewById(R.id.tv_custom_dialog_textview_with_2_button_okButton);
            TextView _cancleBtn = (TextView) dialogView.findViewById(R.id.tv_custom_dialog_textview_with_2_button_cancleBtn);

            _tvPlanName.setText(heading);
            _tvPlanDetails.setText(content);
            _okButton.setText("Submit");
            final AlertDialog alertDialog = dialogBuilder.create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The custom view is attached after create() and before show().
            alertDialog.setView(dialogView);
            WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
            alertDialog.show();

            _cancleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

            _okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    submitTestFunction();
                }
            });
        }
    }

    /**
     * After confirmation, hands the whole _listQuest, with each userAns set by onItemClick and
     * null for unanswered questions, to TestService.submitCustomTest. A positive id shows a toast
     * and opens the report with that id. A zero or negative id just closes the progress dialog and
     * leaves the test open.
     */
    private void submitTestFunction(){
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {
            StaticClass.showAlertDialog(CustomTestQuestActivity.this, "Submit Test", "Do you really want to submit test ?",
                    new IAlertDialog() {
                        @Override
                        public void onPositiveButtonClick(DialogInterface dialog, int which) {
                            _testService = new TestService(context);
                            progressDialog.show();
                            _testService.submitCustomTest(_listQuest, new IServerCallbackStringInt() {
                                        @Override
                                        public void onSucess(String s, int testCustomHeaderId) {
                                            progressDialog.dismiss();
                                            if (testCustomHeaderId > 0) {
                                                Toast.makeText(context, "Test has been submitted", Toast.LENGTH_SHORT).show();
                                                Intent intent = new Intent(context, TestReportActivity.class);
                                                // FLAG_ACTIVITY_NO_HISTORY keeps the report out of
                                                // the back stack once the user leaves it; chapterId
                                                // 0 is sent alongside the header id.
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                                intent.putExtra("testCustomHeaderId", testCustomHeaderId);
                                                intent.putExtra("chapterId", 0);
                                                startActivity(intent);
                                            }
                                        }

                                        @Override
                                        public void onError(VolleyError volleyError) {
                                            // Failures are only logged, with no toast, unlike the
                                            // timeout path, so the user just sees the progress
                                            // dialog close.
                                            progressDialog.dismiss();
                                            Log.e(StaticClass.tag_error, String.valueOf(volleyError.getMessage()));
                                        }
                                    }
                            );
                        }

                        @Override
                        public void onNegativeButtonClick(DialogInterface dialog, int which) {

                        }
                    });
        }
    }

}
