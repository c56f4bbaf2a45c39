/*
 * Runs a timed multiple-choice test screen. It reads the test id, test name, duration in seconds
 * and question count from the launching intent, fetches the questions with Retrofit, and shows one
 * question at a time by rebinding a fixed set of views. Previous and next move currentPosition and
 * a percentage progress bar. Answers and flags are written straight onto the TestQuest objects in
 * _listQuest, and that same list is what TestService submits. On success the screen opens
 * TestReportActivity with the returned id. When the countdown ends, answer changes are locked and
 * a dialog offers submission; a Handler-and-thread path for paging extra questions into a footer
 * list also lives here.
 */
package com.renvidor.sandhyaclasses;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.renvidor.sandhyaclasses.Adapters.TestQuestAdapter;
import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.CustomLibraries.NonScrollListView;
import com.renvidor.sandhyaclasses.Firebase.AnalyticsApplication;
import com.renvidor.sandhyaclasses.Firebase.EventCreator;
import com.renvidor.sandhyaclasses.Interface.IAlertDialog;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackListTestQuest;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackStringInt;
import com.renvidor.sandhyaclasses.Models.TestQuest;
import com.renvidor.sandhyaclasses.Retrofit_API.ApiClient;
import com.renvidor.sandhyaclasses.Retrofit_API.Services.ITestService;
import com.renvidor.sandhyaclasses.Services.TestService;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Most state here is read and written by view callbacks on the main thread. The exception is
 * testQuestsLIST, which ThreadGetMoreData also assigns from its own background thread before
 * handing it to the handler.
 */
public class TestQuestActivity extends AppCompatActivity {

    /**
     * Root layout of the screen; it serves as the anchor view for Snackbar messages.
     */
    private LinearLayout activityTestQuest;
    /**
     * timer shows the remaining time as mm:ss. _title shows the test name taken from the intent
     * extras.
     */
    private TextView timer, _title;
    /**
     * List that MyHandler adds the loading footer to and removes it from while a further page is
     * being fetched.
     */
    private NonScrollListView _lv_testQuest;
    private ProgressDialog progressDialog;

    private Button _btnSbmitTest;
    private ImageView _btnBackButton;
    /**
     * Makes only the first loadView call show the progress dialog; later question switches skip
     * it.
     */
    private boolean isFirstTimeLoading = true;
    private ProgressBar progressBar;
    /**
     * Read by previousClicked: when progess is zero and this is non-zero, the bar is hidden and
     * this is reset to 0.
     */
    private int vis = 0;
    /**
     * Gate checked by onItemClick; the countdown's onFinish sets it to false so answers can no
     * longer be changed after time runs out.
     */
    private boolean listEnable = true;
    /**
     * Countdown length in milliseconds, computed when the questions arrive.
     */
    private long totalTime = 0;
    /**
     * Footer view inflated once in onCreate and reused each time MyHandler shows or hides the
     * loading indicator.
     */
    protected View ftView;
    private int clicked = 0, flagClicked = 0;
    /**
     * Progress bar position as a float percentage, moved by one unit per next or previous step; it
     * is cast to int only when pushed to the bar.
     */
    private float progess = 0;
    private TestService _testService;
    /**
     * Zero-based index into _listQuest of the question on screen; loadView, previousClicked and
     * nextClicked all use it.
     */
    int currentPosition = 0;
    private RelativeLayout rlQuestParent;
    protected boolean isLoading = false;      // flag of loading new questions
    protected int PageNo = 1;                // next page number
    /**
     * Holds the page fetched by ThreadGetMoreData; the thread sends its value to MyHandler as the
     * message object.
     */
    protected ArrayList<TestQuest> testQuestsLIST;
    protected TestQuestAdapter testQuestAdapter2;
    /**
     * A MyHandler created in onCreate, so it delivers messages on the main thread. This lets the
     * background thread touch views safely.
     */
    protected Handler handler;
    /**
     * Page size used for the first question request, which also passes start 0 and page 1.
     */
    private int _pageSize = 50;
    private ITestService _ITestService;
    /**
     * Questions of the running test. loadView reads them, onItemClick and the flag toggle mutate
     * them in place, and submitTestFunction and showDialog send the whole list to the server.
     */
    private ArrayList<TestQuest> _listQuest;
    ShimmerFrameLayout shimmer_view;
    int totalQuestion = 0, testHeaderId;
    /**
     * Percentage the progress bar moves per question, 100 divided by the intent's question count.
     * For example, 25 questions gives 4.0 per step; a count of 0 makes it Infinity, because this
     * is float division.
     */
    float unit = 0f;
    String testName;
    int chapterId;
    private Context context = TestQuestActivity.this;
    /**
     * Test duration in seconds as a string from the intent. It is parsed with Long.parseLong when
     * the timer starts, so it must hold digits only.
     */
    private String _totalTime = "";
    /**
     * Question count from the intent; it drives unit, not the size of the fetched list.
     */
    private int _totalQuest = 0;
    /** The running countdown, cancelled when the screen goes. */
    private CountDownTimer testTimer;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_quest);

        activityTestQuest = (LinearLayout) findViewById(R.id.activityTestQuest);
        rlQuestParent = (RelativeLayout) findViewById(R.id.rlQuestParent);
        // The question area stays hidden until questions arrive, and the shimmer placeholder is
        // shown in its place meanwhile.
        rlQuestParent.setVisibility(View.GONE);

        shimmer_view = (ShimmerFrameLayout) findViewById(R.id.shimmer_view);
        shimmer_view.setVisibility(View.VISIBLE);


        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("");
        progressDialog.setMessage("Please wait....");

        // Created here, on the main thread, so handleMessage runs where view changes are allowed.
        handler = new MyHandler();


        //footer
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated once without a parent so the same instance can be added to and removed from the
        // list footer repeatedly.
        ftView = inflater.inflate(R.layout.loading_panel, null);

        //getbundle
        Bundle b = getIntent().getExtras();
        // Without extras every id and count stays 0 and the strings stay null. A null _totalTime
        // later fails in Long.parseLong when questions arrive.
        if (b != null) {
            testHeaderId = b.getInt("testHeaderId");
            testName = b.getString("testHeaderName");
            _totalTime = b.getString("totalTime");
            chapterId = b.getInt("chapterId");
            _totalQuest = b.getInt("totalQuest");
        }

        //custom toolbar
        _title = (TextView) findViewById(R.id.tvTitle_custom_toolbar_test);
        _title.setText(testName);
        _btnSbmitTest = (Button) findViewById(R.id.btnSubmitTest_cust_toolbar);
        _btnBackButton = (ImageView) findViewById(R.id.btnBack_custom_toolbar_test);


        //analytics
        EventCreator.screenName(TestQuestActivity.this, ((AnalyticsApplication) getApplication()).getDefaultTracker());

        //progressbar
        progressBar = (ProgressBar) findViewById(R.id.pb_test_quest);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressBar.setBackgroundColor(Color.WHITE);
        // mutate() gives this bar its own drawable state, so the green color filter does not
        // spread to other views sharing the same resource drawable.
        Drawable progressDrawable = progressBar.getProgressDrawable().mutate();
        progressDrawable.setColorFilter(Color.GREEN, PorterDuff.Mode.SRC_IN);
        progressBar.setProgressDrawable(progressDrawable);
        //end progressbar


        //Timer
        timer = (TextView) findViewById(R.id.tv_timer);
        // Kept invisible until the countdown is started in the fetch callback.
        timer.setVisibility(View.INVISIBLE);
        //end Timer


        //initialize api interface
        _ITestService = ApiClient.getApiClientWithToken(this).create(ITestService.class);
        getAllTestQuest(testHeaderId, 0, 1, _pageSize);             // 0 is the start parameter

        //Handlers
        _btnSbmitTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitTest();
            }
        });

        _btnBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quitting asks for confirmation; only the positive button finishes the activity,
                // and the negative button does nothing.
                StaticClass.showAlertDialog(TestQuestActivity.this, "Quit Test", "Do you really want to quit test ?", new IAlertDialog() {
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
    public void onBackPressed() {
        // Replaces the default back behavior so the activity finishes only after the user confirms
        // in the dialog.
        StaticClass.showAlertDialog(this, "Quit Test", "Do you really want to quit test ?", new IAlertDialog() {
            @Override
            public void onPositiveButtonClick(DialogInterface dialog, int which) {
                finish();
            }

            @Override
            public void onNegativeButtonClick(DialogInterface dialog, int which) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        shimmer_view.startShimmer();
    }

    @Override
    protected void onDestroy() {
        // Cancels a countdown that may still be running, so its onFinish cannot update views or
        // open the submit dialog after the screen is gone.
        if (testTimer != null) {
            testTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Requests questions asynchronously and, on a usable response, starts the whole test. It
     * reveals the question area, starts the countdown and shows the first question through
     * loadView. Nothing is requested unless the StaticClass connectivity check returns true. A
     * response carrying a non-empty "msg" header is treated as a server message and shown as a
     * toast instead of loading questions.
     */
    private void getAllTestQuest(final int testHeaderId, int start, int pageNo, int pageSize) {
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {
            progressDialog.show();

            new TestService(this);
            _ITestService.getTestQuest_byTestHeaderId(testHeaderId, start, pageNo, pageSize).enqueue(new Callback<ArrayList<TestQuest>>() {
                @Override
                public void onResponse(Call<ArrayList<TestQuest>> call, Response<ArrayList<TestQuest>> response) {
                    shimmer_view.stopShimmer();
                    shimmer_view.setVisibility(View.GONE);
                    progressDialog.dismiss();
                    // A missing header becomes "" so the equals check below can run without a null
                    // check.
                    String msg = response.headers().get("msg");
                    if (msg == null) {
                        msg = "";
                    }
                    if (!msg.equals("")) {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

                    } else {
                        _listQuest = response.body();
                        // A null body is treated the same as an empty list, which leads to the "No
                        // Question Found" toast.
                        if (_listQuest == null) {
                            _listQuest = new ArrayList<>();
                        }

                        if (_listQuest.size() > 0) {

                            totalQuestion = response.body().size();                                              // Here we have taken total question size.
                            ArrayList<TestQuest> res = response.body();
                            // Gives 30 seconds per fetched question; for example 10 questions
                            // gives 300000 ms. This value is replaced below by the intent's
                            // duration before the timer reads it.
                            totalTime = (totalQuestion * 30 * (1000));                                 //Here for each quest time is 00:30 (for 1 quest)
                            unit = (100f / ((float) _totalQuest));                                          // Here total length of progress bar emptied per quest.
                            progressDialog.dismiss();
                            rlQuestParent.setVisibility(View.VISIBLE);
                            if (res.size() > 0) {
                                _listQuest = new ArrayList<TestQuest>();
                                _listQuest = res;
                                progressBar.setVisibility(View.VISIBLE);

                                //timer activation
                                timer.setVisibility(View.VISIBLE);

                                // Duration in seconds from the intent converted to milliseconds;
                                // for example "600" gives 600000 ms, shown first as 10:00. A null
                                // or non-numeric string throws NumberFormatException here.
                                totalTime = Long.parseLong(_totalTime) * 1000;

                                // Ticks once per second. The handle is kept in testTimer so
                                // onDestroy can cancel it.
                                testTimer = new CountDownTimer(totalTime, 1000) {
                                    @SuppressLint({"DefaultLocale", "SetTextI18n"})
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        // Splits the remaining time into whole minutes and
                                        // leftover seconds. For example 125000 ms gives 2 minutes
                                        // and 125 - 120 = 5 seconds, displayed as "02:05"; above
                                        // 99 minutes the minutes show three digits.
                                        timer.setText("" + String.format("%02d:%02d",
                                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                                    }

                                    @SuppressLint({"DefaultLocale", "SetTextI18n"})
                                    @Override
                                    public void onFinish() {
                                        // The final display is always 00:00 in red, whatever the
                                        // last tick showed.
                                        timer.setText("" + String.format("%02d:%02d",
                                                TimeUnit.MILLISECONDS.toMinutes(0),
                                                TimeUnit.MILLISECONDS.toSeconds(0) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(0))));
                                        timer.setTextColor(getResources().getColor(R.color.Red));
                                        // From here on onItemClick ignores taps, so answers are
                                        // fixed before the submit dialog appears.
                                        listEnable = false;
                                        showDialog(TestQuestActivity.this, "Timeout", "Sorry your time has been completed. \n Press OK to submit the Test.");
                                    }
                                }.start();
                                //end timer

                                //load view first time
                                if (currentPosition > -1 && currentPosition < _listQuest.size()) {
                                    loadView(currentPosition);
                                }
                            } else {
                                Snackbar.make(activityTestQuest, "No Data Found", Snackbar.LENGTH_LONG);
                            }

                        } else {
                            Toast.makeText(context, "No Question Found ", Toast.LENGTH_SHORT).show();
                        }

                    }
                }

                @Override
                public void onFailure(Call<ArrayList<TestQuest>> call, Throwable t) {
                    // A failed request only hides the shimmer and logs the reason. The question
                    // area stays hidden and no timer starts.
                    shimmer_view.stopShimmer();
                    shimmer_view.setVisibility(View.GONE);
                    progressDialog.dismiss();
                    String msg = t.getMessage();
                    if (msg == null) {
                        msg = "Error in getAllTestQuest function";
                    }
                    Log.e(StaticClass.tag_error, "Error : " + msg);
                }
            });
        }
    }

    /**
     * Rebinds the one shared set of views to question pos. It hides all three option layouts and
     * resets every card border, blanks the web views, then fills in content by ansType. It
     * reattaches click and touch listeners that capture pos, and finally restores the flag icon
     * and the saved answer highlight from the TestQuest. Because the views are reused, anything
     * not reset here carries over from the previous question.
     */
    private void loadView(final int pos) {
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {
            // The dialog appears only on the first call and is closed by the delayed runnable at
            // the end of this method.
            if (isFirstTimeLoading) {
                progressDialog.show();
                isFirstTimeLoading = false;
            }

            final TestQuest testQuest = _listQuest.get(pos);
            String mathConfigString = StaticClass.mathConfigString;


            //quest number
            final TextView tvQestNumber = (TextView) findViewById(R.id.tvQuestNo_test_quest_test_quest);

            //flag
            final ImageView ivFlag = (ImageView) findViewById(R.id.flag_test_quest_test_quest);

            //question
            final WebView ivQuest = (WebView) findViewById(R.id.wvTestQuest);
            // JavaScript is needed so that a later javascript: URL can call the replace function
            // in the bundled katex page.
            ivQuest.getSettings().setJavaScriptEnabled(true);
            final ImageView ivQuestImage = (ImageView) findViewById(R.id.ivQuest_test_quest_test_quest);

            //option tv layout
            final LinearLayout LL_optionTextLayout = (LinearLayout) findViewById(R.id.LL_optionLayout);

            //option tv a
            final CardView cv_Text_opt_A = (CardView) findViewById(R.id.cardView1);
            final WebView _WV_Opt_A = (WebView) findViewById(R.id.wvOptA);
            _WV_Opt_A.getSettings().setJavaScriptEnabled(true);

            //option tv b
            final CardView cv_Text_opt_B = (CardView) findViewById(R.id.cardView2);
            final WebView _WV_Opt_B = (WebView) findViewById(R.id.wvOptB);
            _WV_Opt_B.getSettings().setJavaScriptEnabled(true);

            //option tv c
            final CardView cv_Text_opt_C = (CardView) findViewById(R.id.cardView3);
            final WebView _WV_Opt_C = (WebView) findViewById(R.id.wvOptC);
            _WV_Opt_C.getSettings().setJavaScriptEnabled(true);

            //option tv d
            final CardView cv_Text_opt_D = (CardView) findViewById(R.id.cardView4);
            final WebView _WV_Opt_D = (WebView) findViewById(R.id.wvOptD);
            _WV_Opt_D.getSettings().setJavaScriptEnabled(true);

            //option image layout
            final LinearLayout LL_optionImageLayout = (LinearLayout) findViewById(R.id.LL_optionImageLayout);

            //option imageview a
            final CardView cv_Image_opt_A = (CardView) findViewById(R.id.cardViewImage1);
            final ImageView _iv_Opt_A = (ImageView) findViewById(R.id.iv_optionA_cust_test_quest);

            //option image b
            final CardView cv_Image_opt_B = (CardView) findViewById(R.id.cardViewImage2);
            final ImageView _iv_Opt_B = (ImageView) findViewById(R.id.iv_optionB_cust_test_quest);

            //option image c
            final CardView cv_Image_opt_C = (CardView) findViewById(R.id.cardViewImage3);
            final ImageView _iv_Opt_C = (ImageView) findViewById(R.id.iv_optionC_cust_test_quest);

            //option image d
            final CardView cv_Image_opt_D = (CardView) findViewById(R.id.cardViewImage4);
            final ImageView _iv_Opt_D = (ImageView) findViewById(R.id.iv_optionD_cust_test_quest);

            //option true false layout
            final LinearLayout LL_optionTrueFalseLayout = (LinearLayout) findViewById(R.id.LL_optionTrueFalseLayout);

            //option true false true
            final CardView cv_TF_true = (CardView) findViewById(R.id.cardViewTF1);
            final TextView _TF_true = (TextView) findViewById(R.id.TV_optionT_cust_test_quest);

            //option true false false
            final CardView cv_TF_false = (CardView) findViewById(R.id.cardViewTF2);
            final TextView _TF_false = (TextView) findViewById(R.id.TV_optionF_cust_test_quest);

            //question count
            final TextView tv_test_quest_quest_count = (TextView) findViewById(R.id.tv_test_quest_quest_count);


            //reset cards to gray boder
            LL_optionTextLayout.setVisibility(View.GONE);
            LL_optionImageLayout.setVisibility(View.GONE);
            LL_optionTrueFalseLayout.setVisibility(View.GONE);
            cv_Text_opt_A.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
            cv_Text_opt_B.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
            cv_Text_opt_C.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
            cv_Text_opt_D.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
            cv_Image_opt_A.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
            cv_Image_opt_B.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
            cv_Image_opt_C.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
            cv_Image_opt_D.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
            cv_TF_true.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
            cv_TF_false.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
            // Blanking each web view stops the previous question's text from showing while the new
            // content loads.
            ivQuest.loadUrl("about:blank");
            _WV_Opt_A.loadUrl("about:blank");
            _WV_Opt_B.loadUrl("about:blank");
            _WV_Opt_C.loadUrl("about:blank");
            _WV_Opt_D.loadUrl("about:blank");


            //question number
            tvQestNumber.setText(Integer.toString(pos + 1));
            //question count
            tv_test_quest_quest_count.setText(Integer.toString(pos + 1) + " of " + Integer.toString(_listQuest.size()));

            // Flag toggle for this question. A missing flag, or one shorter than four characters
            // such as "", becomes "green". Otherwise "black" and "green" swap, and any other value
            // of four or more characters is left unchanged. The value is stored on the TestQuest,
            // so it persists when navigating back and is included in the submitted list.
            ivFlag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (_listQuest.get(pos).flag == null || _listQuest.get(pos).flag == "null" || _listQuest.get(pos).flag.length() < 4) {
                        ivFlag.setImageResource(R.mipmap.ic_flag_green);
                        _listQuest.get(pos).flag = "green";
                    } else {
                        if (_listQuest.get(pos).flag.equals("black")) {
                            ivFlag.setImageResource(R.mipmap.ic_flag_green);
                            _listQuest.get(pos).flag = "green";
                        } else if (_listQuest.get(pos).flag.equals("green")) {
                            ivFlag.setImageResource(R.drawable.ic_flag_black);
                            _listQuest.get(pos).flag = "black";
                        }
                    }
                }
            });

            // Normalizes a missing picture to "" so the length check below cannot throw.
            if (testQuest.questPic == null) {
                testQuest.questPic = "";
            }
            // Only a picture string longer than five characters is treated as an image to load
            // through Picasso with a placeholder.
            if (testQuest.questPic.length() > 5) {
                ivQuestImage.setVisibility(View.VISIBLE);
                Picasso.with(context).load(testQuest.questPic).placeholder(R.drawable.placeholder).into(ivQuestImage);
            }

            // Question text is rendered only when it is longer than three characters. With
            // questUnhandeledLatex set, StaticClass builds a URL that is loaded directly.
            // Otherwise the local katex page is loaded and the text is injected once the page has
            // finished.
            if (testQuest.quest.length() > 3) {
                if (testQuest.questUnhandeledLatex) {
                    String myData = StaticClass.showLatex_byLatexString(testQuest.quest);
                    ivQuest.loadUrl(myData);
                } else {
                    ivQuest.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            // Backslashes are doubled before single quotes are escaped, so the
                            // text survives as a JavaScript single-quoted string. For example
                            // "\frac" becomes "\\frac" and "it's" becomes "it\'s". Reversing the
                            // order would double the backslash added before each quote.
                            view.loadUrl("javascript:replace('divMain', '" + testQuest.quest.replace("\\", "\\\\").replace("'", "\\'") + "')");
                        }
                    });
                    // The WebViewClient is set before this load so its onPageFinished callback
                    // fires for this page.
                    ivQuest.loadUrl("file:///android_asset/html_katex.html");
                    ivQuest.setBackgroundColor(Color.TRANSPARENT);
                }
            }

            // "T" means four text options rendered like the question. "I" means four images, and
            // "TF" means a true/false pair. Any other ansType leaves all three option layouts
            // hidden.
            if (testQuest.ansType.equals("T")) {

                // Each option follows the same rule as the question: a prebuilt URL for unhandled
                // LaTeX, otherwise the katex page with the text injected after load.
                if (testQuest.ans1UnhandeledLatex) {
                    String myData = StaticClass.showLatex_byLatexString(testQuest.ans1);
                    _WV_Opt_A.loadUrl(myData);
                } else {
                    _WV_Opt_A.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            view.loadUrl("javascript:replace('divMain', '" + testQuest.ans1.replace("\\", "\\\\").replace("'", "\\'") + "')");
                        }
                    });
                    _WV_Opt_A.loadUrl("file:///android_asset/html_katex.html");
                    _WV_Opt_A.setBackgroundColor(Color.TRANSPARENT);
                }

                if (testQuest.ans2UnhandeledLatex) {
                    String myData = StaticClass.showLatex_byLatexString(testQuest.ans2);
                    _WV_Opt_B.loadUrl(myData);
                } else {
                    _WV_Opt_B.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            view.loadUrl("javascript:replace('divMain', '" + testQuest.ans2.replace("\\", "\\\\").replace("'", "\\'") + "')");
                        }
                    });
                    _WV_Opt_B.loadUrl("file:///android_asset/html_katex.html");
                    _WV_Opt_B.setBackgroundColor(Color.TRANSPARENT);
                }


                if (testQuest.ans3UnhandeledLatex) {
                    String myData = StaticClass.showLatex_byLatexString(testQuest.ans3);
                    _WV_Opt_C.loadUrl(myData);
                } else {

                    _WV_Opt_C.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            view.loadUrl("javascript:replace('divMain', '" + testQuest.ans3.replace("\\", "\\\\").replace("'", "\\'") + "')");
                        }
                    });
                    _WV_Opt_C.loadUrl("file:///android_asset/html_katex.html");
                    _WV_Opt_C.setBackgroundColor(Color.TRANSPARENT);
                }


                if (testQuest.ans4UnhandeledLatex) {
                    String myData = StaticClass.showLatex_byLatexString(testQuest.ans4);
                    _WV_Opt_D.loadUrl(myData);
                } else {
                    _WV_Opt_D.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            view.loadUrl("javascript:replace('divMain', '" + testQuest.ans4.replace("\\", "\\\\").replace("'", "\\'") + "')");
                        }
                    });
                    _WV_Opt_D.loadUrl("file:///android_asset/html_katex.html");
                    _WV_Opt_D.setBackgroundColor(Color.TRANSPARENT);
                }

                LL_optionTrueFalseLayout.setVisibility(View.GONE);
                LL_optionImageLayout.setVisibility(View.GONE);
                LL_optionTextLayout.setVisibility(View.VISIBLE);

                // Tapping the web view itself only shows a toast; answer selection comes from the
                // touch listener below.
                _WV_Opt_A.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context, "click listner", Toast.LENGTH_SHORT).show();
                    }
                });

                // On finger down, all four text cards go gray and onItemClick then decides whether
                // the tapped card turns blue. Returning false lets the WebView still receive the
                // event, so its own touch handling keeps working.
                _WV_Opt_A.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            cv_Text_opt_A.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                            cv_Text_opt_B.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                            cv_Text_opt_C.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                            cv_Text_opt_D.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                            onItemClick(v, pos, "A", cv_Text_opt_A);
                        }
                        return false;        // do not consume the event
                    }
                });


                // Same handling as option A, recording "B".
                _WV_Opt_B.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            cv_Text_opt_A.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                            cv_Text_opt_B.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                            cv_Text_opt_C.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                            cv_Text_opt_D.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                            onItemClick(v, pos, "B", cv_Text_opt_B);
                        }
                        return false;        // do not consume the event
                    }
                });


                // Same handling as option A, recording "C".
                _WV_Opt_C.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            cv_Text_opt_A.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                            cv_Text_opt_B.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                            cv_Text_opt_C.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                            cv_Text_opt_D.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                            onItemClick(v, pos, "C", cv_Text_opt_C);
                        }
                        return false;        // do not consume the event
                    }
                });


                // Same handling as option A, recording "D".
                _WV_Opt_D.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            cv_Text_opt_A.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                            cv_Text_opt_B.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                            cv_Text_opt_C.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                            cv_Text_opt_D.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                            onItemClick(v, pos, "D", cv_Text_opt_D);
                        }
                        return false;        // do not consume the event
                    }
                });


                // Tapping the card around an option selects it just like touching its web view:
                // all cards are grayed first, then onItemClick applies the toggle.
                cv_Text_opt_A.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cv_Text_opt_A.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                        cv_Text_opt_B.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                        cv_Text_opt_C.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                        cv_Text_opt_D.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                        onItemClick(v, pos, "A", cv_Text_opt_A);
                    }
                });

                cv_Text_opt_B.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cv_Text_opt_A.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                        cv_Text_opt_B.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                        cv_Text_opt_C.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                        cv_Text_opt_D.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                        onItemClick(v, pos, "B", cv_Text_opt_B);
                    }
                });

                cv_Text_opt_C.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cv_Text_opt_A.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                        cv_Text_opt_B.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                        cv_Text_opt_C.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                        cv_Text_opt_D.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                        onItemClick(v, pos, "C", cv_Text_opt_C);
                    }
                });

                cv_Text_opt_D.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cv_Text_opt_A.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                        cv_Text_opt_B.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                        cv_Text_opt_C.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                        cv_Text_opt_D.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                        onItemClick(v, pos, "D", cv_Text_opt_D);
                    }
                });
            } else if (testQuest.ansType.equals("I") && testQuest.imgAns1 != null) {

                // Each option image loads asynchronously through Picasso, with the placeholder
                // shown until it arrives.
                Picasso.with(context).load(testQuest.imgAns1).placeholder(R.drawable.placeholder).into(_iv_Opt_A);
                Picasso.with(context).load(testQuest.imgAns2).placeholder(R.drawable.placeholder).into(_iv_Opt_B);
                Picasso.with(context).load(testQuest.imgAns3).placeholder(R.drawable.placeholder).into(_iv_Opt_C);
                Picasso.with(context).load(testQuest.imgAns4).placeholder(R.drawable.placeholder).into(_iv_Opt_D);

                LL_optionImageLayout.setVisibility(View.VISIBLE);
                LL_optionTextLayout.setVisibility(View.GONE);
                LL_optionTrueFalseLayout.setVisibility(View.GONE);

                // Image cards follow the same gray-then-toggle rule as the text cards, storing "A"
                // to "D".
                cv_Image_opt_A.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cv_Image_opt_A.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                        cv_Image_opt_B.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                        cv_Image_opt_C.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                        cv_Image_opt_D.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                        onItemClick(v, pos, "A", cv_Image_opt_A);
                    }
                });

                cv_Image_opt_B.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cv_Image_opt_A.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                        cv_Image_opt_B.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                        cv_Image_opt_C.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                        cv_Image_opt_D.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                        onItemClick(v, pos, "B", cv_Image_opt_B);
                    }
                });

                cv_Image_opt_C.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cv_Image_opt_A.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                        cv_Image_opt_B.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                        cv_Image_opt_C.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                        cv_Image_opt_D.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                        onItemClick(v, pos, "C", cv_Image_opt_C);
                    }
                });

                cv_Image_opt_D.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cv_Image_opt_A.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                        cv_Image_opt_B.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                        cv_Image_opt_C.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                        cv_Image_opt_D.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                        onItemClick(v, pos, "D", cv_Image_opt_D);
                    }
                });

            } else if (testQuest.ansType.equals("TF")) {
                LL_optionTrueFalseLayout.setVisibility(View.VISIBLE);
                LL_optionTextLayout.setVisibility(View.GONE);
                LL_optionImageLayout.setVisibility(View.GONE);

                cv_TF_true.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cv_TF_true.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                        cv_TF_false.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                        onItemClick(v, pos, "True", cv_TF_true);
                    }
                });

                cv_TF_false.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cv_TF_true.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                        cv_TF_false.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                        onItemClick(v, pos, "False", cv_TF_false);
                    }
                });
            }

            //flag
            if (testQuest.flag == null) {
                testQuest.flag = "";
            }
            if (testQuest.flag.equals("green")) {
                ivFlag.setImageResource(R.mipmap.ic_flag_green);
            } else {
                ivFlag.setImageResource(R.drawable.ic_flag_black);
            }

            //load background colour
            if (testQuest.userAns != null && testQuest.ansType.equals("T")) {
                if (testQuest.userAns.equals("A")) {
                    cv_Text_opt_A.setBackground(getResources().getDrawable(R.drawable.border_color_blue));
                }
                if (testQuest.userAns.equals("B")) {
                    cv_Text_opt_B.setBackground(getResources().getDrawable(R.drawable.border_color_blue));
                }
                if (testQuest.userAns.equals("C")) {
                    cv_Text_opt_C.setBackground(getResources().getDrawable(R.drawable.border_color_blue));
                }
                if (testQuest.userAns.equals("D")) {
                    cv_Text_opt_D.setBackground(getResources().getDrawable(R.drawable.border_color_blue));
                }
            } else if (testQuest.userAns != null && testQuest.ansType.equals("I")) {
                if (testQuest.userAns.equals("A")) {
                    cv_Image_opt_A.setBackground(getResources().getDrawable(R.drawable.border_color_blue));
                }
                if (testQuest.userAns.equals("B")) {
                    cv_Image_opt_B.setBackground(getResources().getDrawable(R.drawable.border_color_blue));
                }
                if (testQuest.userAns.equals("C")) {
                    cv_Image_opt_C.setBackground(getResources().getDrawable(R.drawable.border_color_blue));
                }
                if (testQuest.userAns.equals("D")) {
                    cv_Image_opt_D.setBackground(getResources().getDrawable(R.drawable.border_color_blue));
                }
            } else if (testQuest.userAns != null && testQuest.ansType.equals("TF")) {
                if (testQuest.userAns.equalsIgnoreCase("true")) {
                    cv_TF_true.setBackground(getResources().getDrawable(R.drawable.border_color_blue));
                }
                if (testQuest.userAns.equalsIgnoreCase("false")) {
                    cv_TF_false.setBackground(getResources().getDrawable(R.drawable.border_color_blue));
                }
            }


            // Each call posts a dismiss 4000 ms later, whether or not the web views have finished
            // loading.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                }
            }, 4000);    // 4 sec delay
        }
    }


    /**
     * Toggles the answer for the question at position and colors the given card. No answer (null
     * or "null") means set it and turn blue. The same answer means clear it to null and turn gray.
     * A different answer means replace it and turn blue. For example, with userAns "B", tapping A
     * stores "A" and turns A blue, and tapping A again clears it. Callers gray every card first,
     * so at most one ends up blue. Nothing happens once listEnable is false.
     */
    private void onItemClick(View view, int position, String userAnsClicked, CardView cardview) {
        if (listEnable == true) {
            if (_listQuest.get(position).userAns == null || _listQuest.get(position).userAns.equals("null")) {
                _listQuest.get(position).userAns = userAnsClicked;
                cardview.setBackground(getResources().getDrawable(R.drawable.border_color_blue));
            } else {
                if (_listQuest.get(position).userAns.equals(userAnsClicked)) {
                    _listQuest.get(position).userAns = null;
                    cardview.setBackground(getResources().getDrawable(R.drawable.border_color_gray));
                } else {
                    _listQuest.get(position).userAns = userAnsClicked;
                    cardview.setBackground(getResources().getDrawable(R.drawable.border_color_blue));
                }
            }
        }
    }

    //previous clicked
    public void previousClicked(View view) {
        // Steps back one question and the bar back one unit. With unit 5 and progess 15, progess
        // becomes 10, the bar shows 10 and the secondary progress shows 15. At the first question
        // the bar is hidden and a toast is shown instead.
        if (currentPosition > 0) {
            --currentPosition;
            // The bar is hidden instead of moved only when progess is exactly zero and vis is
            // non-zero.
            if (progess == 0f && vis != 0) {
                vis = 0;
                progressBar.setVisibility(View.GONE);
            } else {
                progess -= unit;
                progressBar.setProgress((int) progess);
                progressBar.setSecondaryProgress((int) (progess + unit));
            }
            loadView(currentPosition);
        } else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(context, "This is the First Question", Toast.LENGTH_SHORT).show();
        }
    }

    //next clicked
    public void nextClicked(View view) {
        // At the last index this opens the submit confirmation instead of advancing. With an empty
        // list, size - 1 is -1, so index 0 matches neither branch and nothing happens.
        if (currentPosition == _listQuest.size() - 1) {
            openDialodForSubmitTest("This is the last Question. Do you want to submit test ? ");
        } else if (currentPosition < _listQuest.size() - 1) {
            // Advances the bar by one unit before moving on. With unit 5, going from index 0 to 1
            // sets the bar to 5 and the secondary progress to 10.
            progressBar.setVisibility(View.VISIBLE);
            progess += unit;
            progressBar.setProgress((int) progess);
            progressBar.setSecondaryProgress((int) (progess + unit));
            ++currentPosition;
            loadView(currentPosition);
        }
    }

    /**
     * Entry point from the toolbar Submit button; submitting always goes through the yes/no
     * dialog.
     */
    private void submitTest() {
        openDialodForSubmitTest("Do you really want to Submit Test ?");
    }

    /**
     * Sends the whole answered list through TestService. On success with a positive
     * userTestMainId, it opens TestReportActivity with that id and the chapter id. A non-positive
     * id only closes the progress dialog. Errors are logged and the user stays on the test.
     */
    private void submitTestFunction() {

        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {
            _testService = new TestService(TestQuestActivity.this);
            progressDialog.show();
            _testService.submitTest(_listQuest, new IServerCallbackStringInt() {
                @Override
                public void onSucess(String message, int userTestMainId) {
                    progressDialog.dismiss();
                    if (userTestMainId > 0) {
                        Toast.makeText(TestQuestActivity.this, "Test has been submitted", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(TestQuestActivity.this, TestReportActivity.class);
                        intent.putExtra("userTestMainId", userTestMainId);
                        intent.putExtra("chapterId", chapterId);
                        startActivity(intent);
                    }
                }

                @Override
                public void onError(VolleyError message) {
                    progressDialog.dismiss();
                    String msg = message.getMessage();
                    if (msg == null) {
                        msg = "Error : in  submitTestFunction function";
                    }
                    Log.e(StaticClass.tag_error, msg);
                }
            });
        }
    }

    /**
     * Restarts the shimmer and records the screen view with the analytics tracker each time the
     * screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        shimmer_view.startShimmer();
        EventCreator.screenName(TestQuestActivity.this, ((AnalyticsApplication) getApplication()).getDefaultTracker());
    }

    /**
     * Builds the non-cancelable timeout dialog whose OK button submits the answers. Unlike
     * submitTestFunction, it adds "activity" = "testList" to the report intent and shows an error
     * toast on failure. The dialog is built only if the connectivity check passes, and shown only
     * while the activity has window focus; otherwise no submit dialog appears.
     */
    private void showDialog(Context context, String title, String description) {
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {
            MaterialStyledDialog dialog = new MaterialStyledDialog.Builder(context)
                    .setTitle(title)
                    .setDescription(description)
                    .withDialogAnimation(true)
                    .setStyle(Style.HEADER_WITH_ICON)
                    .setHeaderDrawable(R.drawable.header)
                    .setCancelable(false)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveText("OK")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            // The answers were frozen when the timer finished, so this submits
                            // exactly what the user had chosen by then.
                            _testService = new TestService(TestQuestActivity.this);
                            progressDialog.show();
                            _testService.submitTest(_listQuest, new IServerCallbackStringInt() {
                                @Override
                                public void onSucess(String message, int userTestMainId) {
                                    progressDialog.dismiss();
                                    if (userTestMainId > 0) {
                                        Intent intent = new Intent(TestQuestActivity.this, TestReportActivity.class);
                                        intent.putExtra("userTestMainId", userTestMainId);
                                        intent.putExtra("activity", "testList");
                                        intent.putExtra("chapterId", chapterId);
                                        startActivity(intent);
                                    }
                                }

                                @Override
                                public void onError(VolleyError message) {
                                    progressDialog.dismiss();
                                    Toast.makeText(context, R.string.errorTag, Toast.LENGTH_SHORT).show();
                                    String msg = message.getMessage();
                                    if (msg == null) {
                                        msg = "Error : in  showDialog function";
                                    }
                                    Log.e(StaticClass.tag_error, msg);
                                }
                            });
                        }
                    }).build();

            // context must be an Activity for this cast; the only caller passes this activity.
            if (((Activity) context).hasWindowFocus()) {
                dialog.show();
            }
        }
    }

    // loads the next page in the background
    public class ThreadGetMoreData extends Thread {
        /**
         * Runs on a background thread. It first tells the handler to show the footer, then starts
         * the page request and waits 5 seconds. Finally it hands the handler whatever
         * testQuestsLIST holds at that moment, which is the fetched page only if the callback has
         * already assigned it.
         */
        @Override
        public void run() {
            // Message 0 makes MyHandler add the loading footer on the main thread.
            handler.sendEmptyMessage(0);  //send 'loading' message to ui thread
            // Reset to an empty list, so if no page arrives within the wait, an empty list is
            // sent.
            testQuestsLIST = new ArrayList<>();
            getMoreData(new IServerCallbackListTestQuest() {
                @Override
                public void onSuccess(ArrayList<TestQuest> testQuestsLIST) {
                    TestQuestActivity.this.testQuestsLIST = testQuestsLIST;
                }

                @Override
                public void onError(VolleyError msg) {

                }
            });
            //slow it down
            try {
                // Fixed 5-second wait that gives the request time to complete before the result is
                // posted.
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            //send result to ui thread throuth the handler
            Message msg = handler.obtainMessage(1, testQuestsLIST);
            handler.sendMessage(msg);
        }
    }

    //handlers
    public class MyHandler extends Handler {
        /**
         * Runs on the main thread. Message 0 adds the footer to the list. Message 1 refreshes the
         * adapter, removes the footer and clears isLoading, which lets another page load start.
         * Other codes are ignored.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    _lv_testQuest.addFooterView(ftView);
                    break;
                }
                case 1: {
                    // Any exception from the refresh or footer removal is ignored, so isLoading is
                    // still reset afterwards.
                    try {
                        testQuestAdapter2.notifyDataSetChanged();
                        _lv_testQuest.removeFooterView(ftView);
                    } catch (Exception e) {
                    }
                    isLoading = false;
                    break;
                }
                default:
                    break;
            }
        }
    }


    /**
     * Increments PageNo before requesting, so the first call asks for page 2 (the initial fetch
     * used page 1), with a page size of 10. It issues two TestService requests, by test header id
     * and by a fixed chapter string. Both forward to the same callback, so the callback can run
     * twice, and the later result wins.
     */
    public void getMoreData(final IServerCallbackListTestQuest callbackListTestQuest) {
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {
            PageNo++;

            new TestService(TestQuestActivity.this).getTestQuest_byTestHeaderId(testHeaderId, 0, PageNo, 10, new IServerCallbackListTestQuest() {
                @Override
                public void onSuccess(ArrayList<TestQuest> testQuests) {
                    callbackListTestQuest.onSuccess(testQuests);
                }

                @Override
                public void onError(VolleyError msg) {
                    callbackListTestQuest.onError(msg);
                }
            });

            new TestService(TestQuestActivity.this).getQuest_byChapterIDs("16", PageNo, 10, new IServerCallbackListTestQuest() {
                @Override
                public void onSuccess(ArrayList<TestQuest> testQuests) {
                    callbackListTestQuest.onSuccess(testQuests);
                }

                @Override
                public void onError(VolleyError msg) {
                    callbackListTestQuest.onError(msg);
                }
            });
        }
    }


    //Methods
    private void openDialodForSubmitTest(String msg) {
        // Shows a custom yes/no dialog with the given message. Yes closes it and calls
        // submitTestFunction; No only closes it.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.custom_dialog_yes_no, null);

        TextView tvMsg = (TextView) dialogView.findViewById(R.id.tv_msg);
        Button btnYes = (Button) dialogView.findViewById(R.id.btnYes);
        Button btnNo = (Button) dialogView.findViewById(R.id.btnNo);

        tvMsg.setText(msg);
        final AlertDialog alertDialog = dialogBuilder.create();
        // A transparent window background lets the custom layout's own shape and corners show
        // instead of the default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setView(dialogView);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        alertDialog.show();

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // The dialog is dismissed before submitting so it is gone when the progress dialog
        // appears.
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                submitTestFunction();
            }
        });
    }


}
