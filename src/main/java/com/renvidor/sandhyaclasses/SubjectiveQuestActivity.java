/*
 * Fetches a chapter's subjective questions from the test service and builds one card per question
 * in a vertical container. onCreate reads the chapter from the intent, sets up the toolbar, the
 * wait dialog and the token-bearing service, and only then calls loadBindQuest_byChapterId. Each
 * card shows a question number, a difficulty label, a feedback icon that opens
 * FeedbackCommonActivity, and a WebView that loads that question's page by id. The progressDialog
 * field is shared state: the request shows it, and every startWebView call replaces it with a new
 * dialog driven by that page's load callbacks.
 */
package com.renvidor.sandhyaclasses;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvidor.sandhyaclasses.Adapters.SubjectiveQuestWithSolAdapter;
import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Firebase.AnalyticsApplication;
import com.renvidor.sandhyaclasses.Firebase.EventCreator;
import com.renvidor.sandhyaclasses.Models.SubjectiveQuest;
import com.renvidor.sandhyaclasses.Retrofit_API.ApiClient;
import com.renvidor.sandhyaclasses.Retrofit_API.Services.ITestService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubjectiveQuestActivity extends AppCompatActivity {
    /**
     * Held as a field so that callbacks and anonymous listeners can build views, dialogs and
     * toasts without qualifying the outer instance.
     */
    protected Context context = this;

    /**
     * These four fields are filled only from intent extras; if the intent has no extras they keep
     * their defaults, so chapter id 0 is requested and the toolbar title is null.
     */
    protected String _chapterName;
    protected int _chapterId;
    protected int _subCourseId;
    protected String type;

    /**
     * Receives one CardView per question; each successful load appends cards, and the shown code
     * never removes any.
     */
    LinearLayout LL_SubQuest;

    protected ListView listView_subjectiveQuest;

    private SubjectiveQuestWithSolAdapter subjectiveQuestWithSolAdapter;
    protected ProgressDialog progressDialog;
    private ITestService _ITestService;
    private RecyclerView _rvQuest;
    protected Toolbar tb_subjective;
    
    /**
     * Each question page URL is this prefix plus the question's testSubjectiveId; for example, id
     * 42 gives the prefix followed by 42.
     */
    private String _testWebUrl = StaticClass.WEB_QUEST_URL + "/test/subjectiveQuest_byQuestId?testQuestId=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjective_quest);

        // This replaces the default handler for every thread in the process, not just this screen.
        // An uncaught exception is logged and handed on to the handler it replaced; without one,
        // the process ends with exit code 2. The handler stays installed after this activity
        // finishes.
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                Log.e(StaticClass.tag_error, "uncaught exception", throwable);
                if (previousHandler != null) {
                    previousHandler.uncaughtException(thread, throwable);
                } else {
                    System.exit(2);
                }
            }
        });

        // Extras are read before the toolbar is set up, because the toolbar title uses
        // _chapterName.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            _chapterId = extras.getInt("chapterId");
            _chapterName = extras.getString("chapterName");
            _subCourseId = extras.getInt("subCourseId");
            type = extras.getString("type");
        }

        /*  Obtain the shared Tracker instance.*/
        AnalyticsApplication application = (AnalyticsApplication) getApplication();

        /*add Event for Screen*/
        EventCreator.screenName(SubjectiveQuestActivity.this, application.getDefaultTracker());

        tb_subjective = (Toolbar) findViewById(R.id.tb_subjective);
        setSupportActionBar(tb_subjective);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here rather than null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tb_subjective.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(_chapterName);

        // Non-cancelable, so the user cannot dismiss it while the question request is in flight.
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("");
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);

        LL_SubQuest = (LinearLayout) findViewById(R.id.LL_SubQuest);

        /*consume service*/
        _ITestService = ApiClient.getApiClientWithToken(SubjectiveQuestActivity.this).create(ITestService.class);

        // Must run last, because the load uses progressDialog, LL_SubQuest and _ITestService, all
        // assigned above.
        loadBindQuest_byChapterId(_chapterId);
    }

    /**
     * Sends the chapter id with zeros and null for the remaining parameters, and only when the
     * connectivity helper returns true; otherwise nothing is requested and no dialog is shown.
     * Retrofit delivers the result on the main thread, so the callback can build and add views
     * directly.
     */
    private void loadBindQuest_byChapterId(int chapterId) {
        if(StaticClass.showToastwhenNoInternetAvailableBoolean(context)){
            progressDialog.show();
            _ITestService.getTestSubjectiveIDs_byChapterId(chapterId, 0, 0, null).enqueue(new Callback<ArrayList<SubjectiveQuest>>() {
                @Override
                public void onResponse(Call<ArrayList<SubjectiveQuest>> call, Response<ArrayList<SubjectiveQuest>> response) {
                    // Hidden first so that the dialog goes away on every response path, including
                    // the message and empty-list paths that add no cards.
                    progressDialog.hide();
                    // A non-empty "msg" header is treated as a server message: it is toasted and
                    // the body is ignored. A missing header is normalized to "" so that equals
                    // cannot throw.
                    String header = response.headers().get("msg");
                    header = header == null ? "" : header;

                    if (!header.equals("")) {
                        Toast.makeText(context, header, Toast.LENGTH_SHORT).show();

                    } else {
                        ArrayList<SubjectiveQuest> list = new ArrayList<>();
                        // The empty list created above is discarded at once. body() is null for
                        // unsuccessful responses, and that case is turned into an empty list, so
                        // no cards are built.
                        list = response.body();
                        list = list == null ? new ArrayList<>() : list;
                        if (list.size() > 0) {

                            for (int i = 0; i < list.size(); i++) {

                                final SubjectiveQuest quest = list.get(i);


                                CardView cv = new CardView(context);
                                // set the width & height
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                );
                                // Margins, radius, elevation and minimum height are raw pixel
                                // values, not dp, so their visible size varies with screen
                                // density.
                                params.setMargins(20, 10, 20, 15);
                                cv.setLayoutParams(params);

                                // set radius, elevation & background color
                                cv.setRadius(15);
                                cv.setCardBackgroundColor(Color.WHITE);
                                cv.setCardElevation(10);


                                cv.setMinimumHeight(210);

                                //LinearLayout for one card
                                LinearLayout linearLayout = new LinearLayout(context);
                                linearLayout.setOrientation(LinearLayout.VERTICAL);

                                //Header Relative Layout
                                RelativeLayout relograth = new RelativeLayout(context);

                                int sdk = Build.VERSION.SDK_INT;
                                RelativeLayout.LayoutParams relographtParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                relographtParam.setMargins(7, 7, 7, 0);
                                relograth.setLayoutParams(relographtParam);

                                //Question No for header
                                final TextView textViewQuestNo = new TextView(context);
                                textViewQuestNo.setPadding(10, 0, 0, 0);
                                textViewQuestNo.setTypeface(null, Typeface.BOLD);

                                // Pins the number to the top-left corner; both LEFT and START
                                // rules are set so the position holds on older and newer layout
                                // directions.
                                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                                rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                rl.addRule(RelativeLayout.ALIGN_PARENT_START);
                                rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                rl.setMargins(10, 5, 10, 5);
                                textViewQuestNo.setLayoutParams(rl);
                                try {
                                    // questNo is zero-based and shown one-based, padded to two
                                    // digits. For example, questNo 0 shows "01." and questNo 8
                                    // shows "09.", while questNo 9 takes the else branch and shows
                                    // "10.".
                                    if (quest.questNo < 9) {
                                        textViewQuestNo.setText("0" + Integer.toString(quest.questNo + 1) + ".");
                                    } else {
                                        textViewQuestNo.setText(Integer.toString(quest.questNo + 1) + ".");
                                    }
                                } catch (Exception ex) {
                                }
                                relograth.addView(textViewQuestNo);

                                //Question difficulty level
                                final TextView textViewDiffcultyLevel = new TextView(context);
                                // A fixed height of 60 px matches the 60 px feedback icon. The 80
                                // px right margin keeps the label clear of that icon, which sits
                                // in the same top-right corner with a 10 px margin.
                                RelativeLayout.LayoutParams rlDiff = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 60);
                                rlDiff.addRule(RelativeLayout.ALIGN_PARENT_END);
                                rlDiff.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                rlDiff.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                rlDiff.setMargins(10, 10, 80, 5);
                                textViewDiffcultyLevel.setPadding(2, 2, 2, 2);
                                // One-based card position, stored as a string tag on both the
                                // label and the feedback icon.
                                final int cardPosition = i + 1;
                                textViewDiffcultyLevel.setTag(Integer.toString(cardPosition));
                                textViewDiffcultyLevel.setLayoutParams(rlDiff);
                                textViewDiffcultyLevel.setTextColor(getResources().getColor(R.color.green));
                                textViewDiffcultyLevel.setPadding(10, 0, 10, 0);
                                textViewDiffcultyLevel.setTypeface(null, Typeface.BOLD);
                                // A null level is replaced by "" on the model object itself, so
                                // the comparisons below cannot throw; any code other than E, M or
                                // H leaves the label empty.
                                quest.questLevel = quest.questLevel == null ? "" : quest.questLevel;
                                if (quest.questLevel.equals("E")) {
                                    textViewDiffcultyLevel.setText("Easy");
                                } else if (quest.questLevel.equals("M")) {
                                    textViewDiffcultyLevel.setText("Medium");
                                } else if (quest.questLevel.equals("H")) {
                                    textViewDiffcultyLevel.setText("Hard");
                                }
                                relograth.addView(textViewDiffcultyLevel);

                                /*Add button feedback for question*/

                                final ImageView imageViewfeedback = new ImageView(context);
                                RelativeLayout.LayoutParams rlfeedbackQuest = new RelativeLayout.LayoutParams(60, 60);
                                rlfeedbackQuest.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                rlfeedbackQuest.addRule(RelativeLayout.ALIGN_PARENT_END);
                                rlfeedbackQuest.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                rlfeedbackQuest.setMargins(10, 10, 10, 5);
                                imageViewfeedback.setPadding(2, 2, 2, 2);

                                imageViewfeedback.setTag(Integer.toString(cardPosition));
                                imageViewfeedback.setLayoutParams(rlfeedbackQuest);
                                imageViewfeedback.setImageResource(R.drawable.ic_feedback_black_24dp);
                                relograth.addView(imageViewfeedback);

                                // The listener captures this iteration's quest through the final
                                // local, so each icon sends its own question's testSubjectiveId
                                // with the "subtest" caller marker.
                                imageViewfeedback.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Integer.parseInt((String) v.getTag());
                                        Intent feedBackIntent = new Intent(context, FeedbackCommonActivity.class);
                                        feedBackIntent.putExtra("testSubjectiveId", quest.testSubjectiveId);
                                        feedBackIntent.putExtra("callFrom", "subtest");
                                        startActivity(feedBackIntent);
                                    }
                                });
                                /*end on click*/


                                //Add items to layout
                                linearLayout.addView(relograth);

                                //start webLayout
                                LinearLayout webLayout = new LinearLayout(context);
                                webLayout.setOrientation(LinearLayout.VERTICAL);
                                //WebView for Question in web Layout
                                WebView webViewQuest = new WebView(context);
                                webViewQuest.setPadding(10, 10, 10, 10);
                                //start call for webview data
                                WebSettings webSettings = webViewQuest.getSettings();
                                webSettings.setJavaScriptEnabled(true);

                                // With a wide viewport and overview mode, the page is zoomed out
                                // to fit its content width to the card.
                                webSettings.setLoadWithOverviewMode(true);
                                webSettings.setUseWideViewPort(true);
                                webViewQuest.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                String webUrl = _testWebUrl + Integer.toString(quest.testSubjectiveId);
                                // startWebView sets the clients and loads the URL only when the
                                // connectivity check passes; otherwise the card is still added
                                // with an empty WebView.
                                startWebView(webViewQuest, webUrl);
                                webLayout.addView(webViewQuest);

                                //Add webLayout to LinearLayout
                                linearLayout.addView(webLayout);

                                cv.addView(linearLayout);

                                // The card is added to the screen while its page may still be
                                // loading; the WebView fills in asynchronously.
                                LL_SubQuest.addView(cv);

                                // On the last card, this dismisses whatever dialog the field holds
                                // at that moment, which is the one created by the last
                                // startWebView call rather than the dialog shown for the request.
                                if(i == list.size() - 1){
                                    progressDialog.dismiss();
                                }

                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<SubjectiveQuest>> call, Throwable t) {
                    // On network failure the dialog is hidden and nothing else happens: no message
                    // is shown and no cards are added.
                    progressDialog.hide();
                }
            });

        }
    }


    private void startWebView_byData(WebView webView, String question, String answer) {
        if(StaticClass.showToastwhenNoInternetAvailableBoolean(context)){
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("loading");
            progressDialog.setMessage("Please wait ....");
            progressDialog.setCancelable(true);

            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebChromeClient(new WebChromeClient());

            final String finalAnswer = answer;
            final String finalQuestion = question;
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    progressDialog.show();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    //load question here
                    if (finalQuestion != null) {
                        // Single quotes become &#39; so they cannot end the JavaScript string
                        // literal. Backslashes are doubled so they survive JavaScript string
                        // parsing. For example, a\b is sent as a\\b. The order of the two
                        // replacements does not matter, since &#39; contains no backslash.
                        String encoded = finalQuestion.replace("'", "&#39;").replace("\\", "\\\\");
                        encoded = "javascript:replace('divQuest', '" + encoded + "')";
                        view.loadUrl(encoded);
                    }

                    //load answer here
                    if (finalAnswer != null) {
                        String encoded = finalAnswer.replace("'", "&#39;").replace("\\", "\\\\");
                        encoded = "javascript:replace('divAns', '" + encoded + "')";
                        view.loadUrl(encoded);
                    } else {
                        String encoded = "javascript:hideElement_byId('divAnsContainer')";
                        view.loadUrl(encoded);
                    }

                    progressDialog.hide();
                }
            });

            webView.loadUrl("file:///android_asset/html_katex_prevExam_n_subjective_quest.html");
            webView.setBackgroundColor(Color.TRANSPARENT);
        }

    }

    /**
     * Each call replaces the shared progressDialog with a new non-cancelable dialog. That dialog
     * is shown when a page starts and dismissed when it finishes. Because the callbacks read the
     * field when they fire, an earlier card's page callbacks act on whichever dialog the field
     * holds by then.
     */
    private void startWebView(WebView webView, String url) {

        if(StaticClass.showToastwhenNoInternetAvailableBoolean(context)){

            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("Questions are loading");
            progressDialog.setMessage("Please wait ....");
            progressDialog.setCancelable(false);

            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webView.setWebChromeClient(new WebChromeClient());

            webView.setWebViewClient(new WebViewClient() {
                // Both methods lack @Override but match WebViewClient's signatures, so they are
                // still invoked as overrides.
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    progressDialog.show();
                }

                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    progressDialog.dismiss();
                }
            });

            // The client is installed before loadUrl, so the start and finish callbacks of this
            // load go through it.
            webView.loadUrl(url);
        }
    }

    protected void loadSubjectiveQuest(int testChapterId) {

        if(StaticClass.showToastwhenNoInternetAvailableBoolean(context)){
            Call<ArrayList<SubjectiveQuest>> _SubjectiveTest = _ITestService.getTestSubjective_byChapterId(testChapterId, 0, 0);
            _SubjectiveTest.enqueue(new Callback<ArrayList<SubjectiveQuest>>() {
                @Override
                public void onResponse(Call<ArrayList<SubjectiveQuest>> call, Response<ArrayList<SubjectiveQuest>> response) {
                    String header = response.headers().get("msg");
                    header = header == null ? "" : header;

                    if (!header.equals("")) {
                        Toast.makeText(context, header, Toast.LENGTH_SHORT).show();

                    } else {

                        ArrayList<SubjectiveQuest> list = new ArrayList<>();
                        list = response.body();
                        list = list == null ? new ArrayList<>() : list;
                        if (list.size() > 0) {
                            subjectiveQuestWithSolAdapter = new SubjectiveQuestWithSolAdapter(SubjectiveQuestActivity.this, list);
                            _rvQuest.setLayoutManager(new LinearLayoutManager(SubjectiveQuestActivity.this));
                            _rvQuest.setAdapter(subjectiveQuestWithSolAdapter);

                        } else {
                            Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<SubjectiveQuest>> call, Throwable t) {

                }
            });
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returns to the previous screen through the normal back handling, which also covers the
        // toolbar's up arrow.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onResume() {
        // The screen event is sent again on each resume, for example when returning from the
        // feedback screen.
        super.onResume();

        /*  Obtain the shared Tracker instance.*/
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        /*add Event for Screen*/
        EventCreator.screenName(SubjectiveQuestActivity.this, application.getDefaultTracker());
    }

    private int getScreenheight() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

}
