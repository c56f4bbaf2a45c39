/*
 * Shows the previous-exam questions of one chapter as a vertical stack of cards built in code.
 * onCreate reads chapterId and chapterName from the intent extras, titles the toolbar and calls
 * getPrevYearQuestionSet, which asks PrevExamService for that chapter's questions while a modal
 * progress dialog is shown. On a non-empty reply, bindQuest fills LL_preExamQuest with one card
 * per question. Each card has a header with the question number, marks and year, and a feedback
 * icon, and a body WebView that startWebView points at the question's web URL. The _ProgressDialog
 * field is shared state: startWebView replaces it for each card, so later uses of the field act on
 * the dialog it created most recently.
 */
package com.renvidor.sandhyaclasses;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Firebase.AnalyticsApplication;
import com.renvidor.sandhyaclasses.Firebase.EventCreator;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackPrevExamQuest;
import com.renvidor.sandhyaclasses.Models.PrevExamQuest;
import com.renvidor.sandhyaclasses.Services.PrevExamService;

import java.util.ArrayList;

public class PrevExamQuestChapterWiseActivity extends AppCompatActivity {
    protected int chapterId;
    protected String chapterName;
    protected ProgressDialog _ProgressDialog;
    protected ListView listView;
    protected Toolbar tb_PrevYear;
    LinearLayout _LL_preExamQuest;
    /**
     * The activity itself, used as the Context for the dialogs, views, toasts and intents created
     * below.
     */
    private Context context = this;
    private PrevExamService service;
    /**
     * Starts empty and is replaced wholesale by the service reply; bindQuest renders it in list
     * order.
     */
    private ArrayList<PrevExamQuest> _prevExamQuestList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prev_exam_quest_chapter_wise);
        tb_PrevYear = (Toolbar) findViewById(R.id.tb_prev_year_quest);
        _LL_preExamQuest = (LinearLayout) findViewById(R.id.LL_preExamQuest);
        // Non-cancelable so the user cannot dismiss it while the question request is pending; both
        // request callbacks dismiss it.
        _ProgressDialog = new ProgressDialog(context);
        _ProgressDialog.setTitle("");
        _ProgressDialog.setMessage("Please wait....");
        _ProgressDialog.setCancelable(false);
        EventCreator.screenName(this, ((AnalyticsApplication) getApplication()).getDefaultTracker());
        setSupportActionBar(tb_PrevYear);
        tb_PrevYear.setTitleTextColor(getResources().getColor(R.color.white));
        // Show up navigation
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // read chapter from intent extras
        Bundle b = getIntent().getExtras();
        // Without extras, chapterId keeps its default of 0, so the request below is still made,
        // for chapter 0, under a generic title.
        if (b != null) {
            chapterId = b.getInt("chapterId");
            chapterName = b.getString("chapterName");
            getSupportActionBar().setTitle("Prev. Quest of " + chapterName);
        } else {
            getSupportActionBar().setTitle("Prev. Year Question ");
        }
        getPrevYearQuestionSet(chapterId);
    }

    protected void getPrevYearQuestionSet(int chapterId) {
        // Only when the connectivity check returns true are the dialog shown and the request made;
        // otherwise the screen stays empty.
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {
            _ProgressDialog.show();
            service = new PrevExamService(context);
            service.getListPrevExamQuest_byChapterId(chapterId, new IServerCallbackPrevExamQuest() {
                @Override
                public void onSuccess(ArrayList<PrevExamQuest> prevExamQuests) {
                    _ProgressDialog.dismiss();
                    // A null reply is treated as an empty list so the size check cannot throw; an
                    // empty list only shows a toast and leaves the container unchanged.
                    if (prevExamQuests == null) {
                        prevExamQuests = new ArrayList<PrevExamQuest>();
                    }
                    _prevExamQuestList = prevExamQuests;
                    if (_prevExamQuestList.size() > 0) {
                        bindQuest();
                    } else {
                        Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    _ProgressDialog.dismiss();
                    Toast.makeText(context, R.string.errorTag, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void bindQuest() {
        // Guards calls from elsewhere; when called from onSuccess the list has already been made
        // non-null.
        if (_prevExamQuestList == null) {
            _prevExamQuestList = new ArrayList<>();
        }
        // Clearing first makes a rebind replace the cards instead of appending duplicates after
        // the old ones.
        _LL_preExamQuest.removeAllViews();
        for (int i = 0; i < _prevExamQuestList.size(); i++) {
            final PrevExamQuest prevExamQuest = _prevExamQuestList.get(i);

            // Each card holds a vertical LinearLayout with the header RelativeLayout on top and
            // the question WebView below it.
            CardView cv = new CardView(context);
            // cardview layout
            LinearLayout.LayoutParams cv_rank_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // These margins, and the radius, elevation and minimum height below, are raw pixel
            // values rather than dp, so cards look smaller on denser screens.
            cv_rank_lp.setMargins(20, 10, 20, 15);
            cv.setLayoutParams(cv_rank_lp);

            cv.setRadius(15);
            cv.setCardBackgroundColor(Color.WHITE);
            cv.setCardElevation(10);
            cv.setMinimumHeight(350);

            LinearLayout ll = new LinearLayout(context);
            ll.setOrientation(LinearLayout.VERTICAL);

            RelativeLayout rl = new RelativeLayout(context);
            rl.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            ((RelativeLayout.LayoutParams) rl.getLayoutParams()).setMargins(7, 7, 7, 0);

            // Header row: the question number is pinned to the top-left corner.
            TextView tvQuestSerial = new TextView(context);
            tvQuestSerial.setPadding(10, 0, 0, 0);
            tvQuestSerial.setTypeface(null, Typeface.BOLD);
            RelativeLayout.LayoutParams lp_rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp_rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp_rl.addRule(RelativeLayout.ALIGN_PARENT_START);
            lp_rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp_rl.setMargins(10, 5, 10, 5);
            tvQuestSerial.setLayoutParams(lp_rl);
            tvQuestSerial.setText(prevExamQuest.questNo);
            rl.addView(tvQuestSerial);

            TextView textViewExamNameTxt = new TextView(context);
            RelativeLayout.LayoutParams lpTxtExamName = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpTxtExamName.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lpTxtExamName.addRule(RelativeLayout.ALIGN_PARENT_END);
            lpTxtExamName.leftMargin = 20;
            lpTxtExamName.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // The 100 px right margin keeps this text clear of the 60 px feedback icon, which sits
            // 10 px from the right edge.
            lpTxtExamName.setMargins(10, 5, 100, 5);
            textViewExamNameTxt.setLayoutParams(lpTxtExamName);
            textViewExamNameTxt.setPadding(100, 0, 0, 0);
            textViewExamNameTxt.setTextSize(12);
            textViewExamNameTxt.setTextColor(Color.parseColor("#ff0099cc"));
            // maxMarks is normalized to "" on the model object itself so equalsIgnoreCase cannot
            // throw; with maxMarks "5" the text reads "Mark - 5, Year - " followed by yearName,
            // and with an empty value only yearName is shown.
            if (prevExamQuest.maxMarks == null)
                prevExamQuest.maxMarks = "";
            if (!prevExamQuest.maxMarks.equalsIgnoreCase(""))
                textViewExamNameTxt.setText("Mark - " + prevExamQuest.maxMarks + ", Year - " + prevExamQuest.yearName);
            else
                textViewExamNameTxt.setText(prevExamQuest.yearName);

            rl.addView(textViewExamNameTxt);

            ImageView iv = new ImageView(context);
            RelativeLayout.LayoutParams lp_star = new RelativeLayout.LayoutParams(60, 60);
            lp_star.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp_star.addRule(RelativeLayout.ALIGN_PARENT_END);
            lp_star.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp_star.setMargins(10, 10, 90, 5);
            iv.setPadding(2, 2, 2, 2); // set padding inside imageview
            iv.setTag(Integer.toString(i + 1)); // set tag to item number
            iv.setLayoutParams(lp_star);

            ImageView ivFeedback = new ImageView(context);
            // setting the layout for image (width, height)
            RelativeLayout.LayoutParams lp_feedback = new RelativeLayout.LayoutParams(60, 60);
            lp_feedback.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp_feedback.addRule(RelativeLayout.ALIGN_PARENT_END);
            lp_feedback.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp_feedback.setMargins(10, 10, 10, 5);
            ivFeedback.setPadding(2, 2, 2, 2); // set padding inside imageview
            // The tag holds the 1-based item number as a string, so the third card's icon carries
            // "3".
            ivFeedback.setTag(Integer.toString(i + 1)); // set tag to item number
            ivFeedback.setLayoutParams(lp_feedback);
            ivFeedback.setImageResource(R.drawable.ic_feedback_black_24dp);
            rl.addView(ivFeedback);

            ivFeedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The feedback request uses the prevExamQuest captured for this card;
                    // FeedbackCommonActivity receives its id under "prevExamQestId" and the source
                    // marker "PrevExam".
                    int locItemPosition = Integer.parseInt((String) view.getTag());
                    Intent intent = new Intent(PrevExamQuestChapterWiseActivity.this.context, FeedbackCommonActivity.class);
                    intent.putExtra("prevExamQestId", prevExamQuest.prevExamQuestId);
                    intent.putExtra("callFrom", "PrevExam");
                    startActivity(intent);
                }
            });

            ll.addView(rl);

            // questions layout
            LinearLayout ll_quest = new LinearLayout(context);
            ll_quest.setOrientation(LinearLayout.VERTICAL);

            WebView webview_textQuest = new WebView(context);
            webview_textQuest.setPadding(10, 10, 10, 10);
            // JavaScript, overview mode and a wide viewport let the remote question page render
            // scaled to the card's width.
            webview_textQuest.getSettings().setJavaScriptEnabled(true);
            webview_textQuest.getSettings().setLoadWithOverviewMode(true);
            webview_textQuest.getSettings().setUseWideViewPort(true);
            webview_textQuest.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            // The per-question URL comes from StaticClass; each call creates a new dialog and
            // stores it in the shared _ProgressDialog field.
            startWebView(webview_textQuest, StaticClass.getPrevExamQuestWebUrl_byPrevExamQuestId(prevExamQuest.prevExamQuestId));
            ll_quest.addView(webview_textQuest);

            ll.addView(ll_quest);

            cv.addView(ll);
            _LL_preExamQuest.addView(cv);

        }
        // By this point the field refers to the dialog from the last startWebView call whose
        // connectivity check passed. This dismisses that dialog; the list-loading dialog was
        // already dismissed in onSuccess.
        _ProgressDialog.dismiss();
    }


    /**
     * Loads the bundled KaTeX HTML page. When it finishes, injects the question and answer markup
     * through the page's replace function into divQuest and divAns; a null answer hides
     * divAnsContainer instead.
     */
    private void startWebView_byData(WebView webView, final String textQuestFileName, final String textAnsFileName) {
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {
            // Replaces the shared field; the callbacks below read the field when they run, so they
            // act on whatever dialog it holds at that moment.
            _ProgressDialog = new ProgressDialog(context);
            _ProgressDialog.setTitle("loading");
            _ProgressDialog.setMessage("Please wait ....");
            _ProgressDialog.setCancelable(true);

            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(new WebViewClient() {

                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    _ProgressDialog.show();
                }

                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    if (textQuestFileName != null) {
                        String htmlData = textQuestFileName.replace("'", "'");
                        // Backslashes are doubled so they survive the single-quoted JavaScript
                        // string literal: a\b is written as a\\b in the script and arrives in the
                        // page as a\b.
                        htmlData = htmlData.replace("\\", "\\\\");
                        view.loadUrl("javascript:replace('divQuest', '" + htmlData + "')");
                    }
                    if (textAnsFileName != null) {
                        String htmlData = textAnsFileName.replace("'", "'");
                        htmlData = htmlData.replace("\\", "\\\\");
                        view.loadUrl("javascript:replace('divAns', '" + htmlData + "')");
                    } else {
                        view.loadUrl("javascript:hideElement_byId('divAnsContainer')");
                    }
                    // hide keeps the dialog instance, so the next onPageStarted can show it again.
                    _ProgressDialog.hide();
                }
            });
            webView.loadUrl("file:///android_asset/html_katex_prevExam_n_subjective_quest.html");
            webView.setBackgroundColor(Color.TRANSPARENT);
        }
    }


    /**
     * Loads webURL only when the connectivity check passes; otherwise the WebView stays blank. The
     * page callbacks act on the dialog created here for this page.
     */
    private void startWebView(WebView webView, String webURL) {

        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {
            _ProgressDialog = new ProgressDialog(context);
            _ProgressDialog.setTitle("Questions are loading");
            _ProgressDialog.setMessage("Please wait ....");
            _ProgressDialog.setCancelable(true);
            final ProgressDialog _ProgressDialog = this._ProgressDialog;

            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(new WebViewClient() {

                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Showing or dismissing can throw once the activity's window is gone; such
                    // exceptions are ignored so late page events do not crash the app.
                    try {
                        _ProgressDialog.show();
                    } catch (Exception Ex) {
                    }
                }

                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    try {
                        _ProgressDialog.dismiss();
                    } catch (Exception Ext) {

                    }
                }
            });
            webView.loadUrl(webURL);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen to analytics again each time the activity returns to the foreground.
        EventCreator.screenName(this, ((AnalyticsApplication) getApplication()).getDefaultTracker());
    }

    @Override
    public boolean onSupportNavigateUp() {
        // onBackPressed closes this screen, so the toolbar's up arrow acts like Back; the base
        // method's result is still returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

}
