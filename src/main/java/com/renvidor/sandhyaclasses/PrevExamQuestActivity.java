/*
 * Shows a paged list of previous-exam questions for one exam year, each rendered as a card with a
 * web view, and lets the user filter them by sub course. onCreate reads the exam year, title parts
 * and starting sub course from the intent, then starts two network requests through
 * PrevExamService: one for the questions and one for the sub-course names used by the filter menu.
 * Each question response replaces the full list, resets to page 1 and calls bindQuest_byPaging,
 * which cuts out one page and hands it to bindQuest to build the cards. The prev/next buttons only
 * move _currentPage and rebind, so paging never triggers a new request. Picking a sub course in
 * the filter dialog sends a fresh question request for that sub course.
 */
package com.renvidor.sandhyaclasses;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Common.MySharedPref;
import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Firebase.AnalyticsApplication;
import com.renvidor.sandhyaclasses.Firebase.EventCreator;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackListSubCourse;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackPrevExamQuest;
import com.renvidor.sandhyaclasses.Models.CustomPaging;
import com.renvidor.sandhyaclasses.Models.PrevExamQuest;
import com.renvidor.sandhyaclasses.Models.SubCourse;
import com.renvidor.sandhyaclasses.Services.PrevExamService;

import java.util.ArrayList;
import java.util.List;

public class PrevExamQuestActivity extends AppCompatActivity {
    private Context context = this;
    /**
     * Container that bindQuest clears and refills with one card per question on the current page.
     */
    LinearLayout _LL_preExamQuest;
    /**
     * Shared progress dialog; startWebView and startWebView_byData each replace it with a new
     * instance, so later show/dismiss calls act on whichever dialog the field holds at that
     * moment.
     */
    private ProgressDialog _ProgressDialog;

    //internal variables
    private int prevExamYearId;
    private String examName;
    private String Year;
    private int courseId;
    private int subCourseId=1;


    private Toolbar tb_prev_exam_quest;
    /**
     * Filled by the sub-course response; its order matches _listSubcourseNames, which lets a
     * dialog row index pick the right sub-course id.
     */
    public ArrayList<SubCourse> subCourses;
    /**
     * Menu stored by onCreateOptionsMenu so the filter item's title can be changed after the
     * sub-course response and after a dialog choice.
     */
    private Menu _menuSubject;
    /**
     * Full question list from the last response; never null after a successful response.
     */
    private ArrayList<PrevExamQuest> _listAllPrevExamQuest=new ArrayList<>();
    /**
     * Questions for the current page only, rebuilt on every page change.
     */
    private ArrayList<PrevExamQuest> _listFinalPrevExamQuest=new ArrayList<>();
    /**
     * One display name per sub course, with null names stored as empty strings so the dialog never
     * gets a null item.
     */
    private List<String> _listSubcourseNames=new ArrayList<>();
    TextView tvCenterPage;
    /**
     * _currentPage is 1-based; _totalPage stays 0 until the first page is bound, which keeps the
     * next button inert before any data arrives.
     */
    int _totalPage=0,
            _currentPage=1,
            _pageSize=10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prev_exam_quest);

        tb_prev_exam_quest = (Toolbar) findViewById(R.id.tb_prev_exam_quest);

        //receive data from the intent
        prevExamYearId = getIntent().getExtras().getInt("prevExamYearId");
        examName = getIntent().getExtras().getString("examName");
        Year = getIntent().getExtras().getString("yearName");
        int ExamPreviousQuesRelid = getIntent().getIntExtra("subCourseId",0);

        //initialize progressDialog
        _ProgressDialog=new ProgressDialog(context);
        _ProgressDialog.setTitle("");
        _ProgressDialog.setMessage("Please wait....");
        _ProgressDialog.setCancelable(false);

        //initialize UI elements
        _LL_preExamQuest = (LinearLayout) findViewById(R.id.LL_preExamQuest);
        tb_prev_exam_quest = (Toolbar) findViewById(R.id.tb_prev_exam_quest);
        tvCenterPage = (TextView) findViewById(R.id.tvCenterPage);

        //track screen view
        EventCreator.screenName(this, ((AnalyticsApplication) this.getApplication()).getDefaultTracker());

        //set toolbar to action bar
        setSupportActionBar(tb_prev_exam_quest);

        //set parameters
        tb_prev_exam_quest.setTitleTextColor(getResources().getColor(R.color.white));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(Year+" "+examName);

        // courseId keeps its default of 0 unless a positive course id is stored in shared
        // preferences.
        if (MySharedPref.getCourseId(context)>0){
            courseId=MySharedPref.getCourseId(context);
        }

        //load questions and the sub courses for the filter
        getListPrevExamQuest_byPrevExamId(prevExamYearId,ExamPreviousQuesRelid);
        getAllSubCourse(courseId);



    }
    /**
     * Wired as a click handler from the layout; does nothing on page 1.
     */
    public void btnPrev_click(View view) {
        if (_currentPage>1) {
            _currentPage--;
            bindQuest_byPaging();
        }
    }
    /**
     * Advances only while pages remain, e.g. with _totalPage 3 and _currentPage 3 nothing happens;
     * before the first load _totalPage is 0, so it is a no-op.
     */
    public void btnNext_click(View view) {
        if (_totalPage>_currentPage) {
            _currentPage++;
            bindQuest_byPaging();
        }
    }

    /**
     * Builds the filter dialog from the names list, so it shows no rows until the sub-course
     * response has filled that list.
     */
    public void ShowAlertDialogWithListview() {

        // Copies the names into a fixed array so the click handler reads the same labels the
        // dialog shows.
        final CharSequence[] subCourse = _listSubcourseNames.toArray(new String[_listSubcourseNames.size()]);


        //Create dialog with the list of sub courses
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("Subject Filter");
        dialogBuilder.setItems(subCourse, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {

                String Selectedtxt = subCourse[item].toString();  //Selected item in listview
                // The chosen name becomes the filter item's title, so the toolbar shows which
                // subject is active.
                _menuSubject.findItem(R.id.menu_filter).setTitle(Selectedtxt);

                //reload questions for the selected sub course
                getListPrevExamQuest_byPrevExamId(prevExamYearId, subCourses.get(item).subCourseId);


            }
        });
        //Create alert dialog object via builder
        AlertDialog alertDialogObject = dialogBuilder.create();

        //Show the dialog
        alertDialogObject.show();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter_icon, menu);
        // Kept for later title updates; the sub-course response relies on this having run before
        // it arrives.
        this._menuSubject=menu;
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case R.id.menu_filter:
                ShowAlertDialogWithListview();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }

    /**
     * The request itself is keyed by prevExamYearId, not by the courseId argument; nothing happens
     * if the connectivity check fails.
     */
    private void getAllSubCourse(int courseId) {

        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)){
            _ProgressDialog.show();
            IServerCallbackListSubCourse iServerCallbackListSubCourse=new IServerCallbackListSubCourse() {
                @Override
                public void onSuccess(ArrayList<SubCourse> _subCourses) {
                    _ProgressDialog.dismiss();
                    // A null response is turned into an empty list so the size check below is
                    // safe.
                    subCourses=_subCourses;
                    if (subCourses==null){
                        subCourses=new ArrayList<>();
                    }
                    //show first sub course name by default
                    if (subCourses.size()>0) {

                        //for filter by subject
                        for (SubCourse subCourse : subCourses) {
                            _listSubcourseNames.add(subCourse.subCourseName == null ? "" : subCourse.subCourseName);
                        }
                        MenuItem subCourse = _menuSubject.findItem(R.id.menu_filter);
                        // Normalises a null first name to empty so setTitle gets a string; that
                        // first sub course is shown as the default filter title.
                        if (subCourses.get(0).subCourseName== null )subCourses.get(0).subCourseName= "";

                        subCourse.setTitle(subCourses.get(0).subCourseName);
                    }
                    else{
                        Toast.makeText(context,"No Record Found",Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onError(VolleyError _error) {
                    _ProgressDialog.dismiss();
                    Toast.makeText(context, R.string.errorTag, Toast.LENGTH_LONG).show();


                }
            };
            PrevExamService prevExamService=new PrevExamService(context);
            prevExamService.getSubCourse_byPrevExamId(prevExamYearId,iServerCallbackListSubCourse);
        }
    }

    /**
     * Called from onCreate with the intent's sub course and again from the filter dialog; each
     * success replaces the full list and starts over at page 1.
     */
    private void getListPrevExamQuest_byPrevExamId(int prevExamYearId, int subCourseId) {
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)){
        _ProgressDialog.show();


            IServerCallbackPrevExamQuest iServerCallbackPrevExamQuest=new IServerCallbackPrevExamQuest() {
                @Override
                public void onSuccess(ArrayList<PrevExamQuest> _pre) {
                    _ProgressDialog.dismiss();
                    // Resetting to page 1 keeps the new list from being shown at an old page
                    // number that may no longer exist.
                    _currentPage=1;
                    _listAllPrevExamQuest=_pre;

                    if (_listAllPrevExamQuest==null ) {
                        _listAllPrevExamQuest=new ArrayList<>();
                    }
                    // Rebinding here is what makes a new filter choice visible.
                    bindQuest_byPaging();
                }

                @Override
                public void onError(VolleyError _error) {
                    _ProgressDialog.dismiss();
                    Toast.makeText(context,R.string.errorTag, Toast.LENGTH_LONG).show();
                }
            };
            PrevExamService prevExamService=new PrevExamService(context);
            prevExamService.getListPrevExamQuest_IDs_byPrevExamId_subCourseId(prevExamYearId,subCourseId,iServerCallbackPrevExamQuest);
        }
    }

    /**
     * Asks StaticClass for the page bounds, then copies the matching items; endIndex is inclusive,
     * so if the helper returns start 10 and end 19 for page 2, items 10 through 19 are copied.
     */
    private void bindQuest_byPaging(){

        //calculate index range of the current page
        int startIndex_from0, endIndex;
        CustomPaging paging=StaticClass.calcCustomPagingIndex(_listAllPrevExamQuest.size(),_pageSize,_currentPage);
        startIndex_from0=paging.startIndex_from0;
        endIndex=paging.endIndex;
        // Stored so btnNext_click knows where the last page is.
        _totalPage=paging.totalPage;

        //draft a new list of item
        _listFinalPrevExamQuest=new ArrayList<>();
        // Walks the whole list and keeps only indices inside the bounds, so out-of-range bounds
        // simply yield an empty page.
        for (int i=0;i<_listAllPrevExamQuest.size();i++){
            if (startIndex_from0<=i && endIndex >=i ) _listFinalPrevExamQuest.add(_listAllPrevExamQuest.get(i));
        }
        // Label reads like "Page 2/5"; with an empty list it shows page 1 over whatever total the
        // helper returns.
        String centerPageTxt="Page "+Integer.toString(_currentPage)+"/"+Integer.toString(_totalPage);
        tvCenterPage.setText(centerPageTxt);
        bindQuest();



    }


    /**
     * Rebuilds every card from scratch; old cards are removed first so pages never stack up.
     */
    private void bindQuest() {
        if(_listFinalPrevExamQuest ==null) _listFinalPrevExamQuest =new ArrayList<>();
        _LL_preExamQuest.removeAllViews();
        for (int i = 0; i < _listFinalPrevExamQuest.size(); i++) {
            final PrevExamQuest prevExamQuest = _listFinalPrevExamQuest.get(i);

            //create cardview
            CardView card = new CardView(context);
            //Get reference of Card and set marginParameters
            LinearLayout.LayoutParams cardParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Outer margins in pixels give spacing between cards and from the screen edges.
            cardParam.setMargins(20, 10, 20, 15);
            card.setLayoutParams(cardParam);
            card.setRadius(15);
            card.setCardBackgroundColor(Color.WHITE);
            card.setCardElevation(10);
            card.setMinimumHeight(350);


            //create a linearlayout and add form of that
            LinearLayout LL = new LinearLayout(context);
            LL.setOrientation(LinearLayout.VERTICAL);

            //layout for Header
            RelativeLayout rl_Card = new RelativeLayout(context);
            RelativeLayout.LayoutParams rlParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlParam.setMargins(7, 7, 7, 0);
            rl_Card.setLayoutParams(rlParam);

            //add to rl_card
            TextView questNo = new TextView(context);
            questNo.setPadding(10, 0, 0, 0);
            questNo.setTypeface(null, Typeface.BOLD);
            RelativeLayout.LayoutParams rlParamTV = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlParamTV.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rlParamTV.addRule(RelativeLayout.ALIGN_PARENT_START);
            rlParamTV.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rlParamTV.setMargins(10, 5, 10, 5);
            questNo.setLayoutParams(rlParamTV);

            // questNo goes straight into setText, so it is shown exactly as received.
            questNo.setText(prevExamQuest.questNo);
            rl_Card.addView(questNo);


            TextView txtMark = new TextView(context);
            txtMark.setTextColor(Color.parseColor("#ff0099cc"));
            RelativeLayout.LayoutParams rlParamMark = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlParamMark.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rlParamMark.addRule(RelativeLayout.ALIGN_PARENT_END);
            rlParamMark.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // Large right margin keeps the marks text clear of the icons pinned to the right edge.
            rlParamMark.setMargins(10, 5, 100, 5);
            txtMark.setLayoutParams(rlParamMark);
            txtMark.setPadding(100, 10, 0, 0);
            txtMark.setTextSize(12);
            // Both null and the text "null" (any case) become empty strings, and the change is
            // written back into the model, so the list keeps the cleaned values.
            if (prevExamQuest.maxMarks==null) prevExamQuest.maxMarks="";
            if (prevExamQuest.maxMarks.equalsIgnoreCase("null")) prevExamQuest.maxMarks="";
            if (prevExamQuest.yearName==null) prevExamQuest.yearName="";
            if (prevExamQuest.yearName.equalsIgnoreCase("null")) prevExamQuest.yearName="";

            // Picks a label by which values are present, e.g. marks "5" with no year shows "Mark -
            // 5"; when both are empty no text is set.
            if (!prevExamQuest.maxMarks.equalsIgnoreCase("") && !prevExamQuest.yearName.equalsIgnoreCase(""))
                txtMark.setText("Mark - " + prevExamQuest.maxMarks +", Year - "+ prevExamQuest.yearName);
            else if (prevExamQuest.maxMarks.equalsIgnoreCase("") && !prevExamQuest.yearName.equalsIgnoreCase("" ))
                txtMark.setText("Year - "+ prevExamQuest.yearName);
            else if (!prevExamQuest.maxMarks.equalsIgnoreCase("") && prevExamQuest.yearName.equalsIgnoreCase("" ) )
                txtMark.setText("Mark - " + prevExamQuest.maxMarks);

            rl_Card.addView(txtMark);

            //placeholder imageview next to feedback
            ImageView imgBtnFeedBack = new ImageView(context);

            RelativeLayout.LayoutParams rlParamImgBtnFeedBack = new RelativeLayout.LayoutParams(60, 60);
            rlParamImgBtnFeedBack.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rlParamImgBtnFeedBack.addRule(RelativeLayout.ALIGN_PARENT_END);
            rlParamImgBtnFeedBack.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rlParamImgBtnFeedBack.setMargins(10, 10, 90, 5);
            imgBtnFeedBack.setPadding(2,2,2,2);
            // Tag holds the 1-based position of the card on the current page.
            imgBtnFeedBack.setTag(Integer.toString(i + 1));
            imgBtnFeedBack.setLayoutParams(rlParamImgBtnFeedBack);
            rl_Card.addView(imgBtnFeedBack);

            // Feedback icon sits at the far right, inside the 90-pixel gap left beside the other
            // image view.
            ImageView btnFeedBack = new ImageView(context);
            RelativeLayout.LayoutParams rlParamBtnFeedBack = new RelativeLayout.LayoutParams(60, 60);
            rlParamBtnFeedBack.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rlParamBtnFeedBack.addRule(RelativeLayout.ALIGN_PARENT_END);
            rlParamBtnFeedBack.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rlParamBtnFeedBack.setMargins(10, 10, 10, 5);
            btnFeedBack.setPadding(2,2,2,2);
            btnFeedBack.setTag(Integer.toString(i + 1));
            btnFeedBack.setLayoutParams(rlParamBtnFeedBack);
            btnFeedBack.setImageResource(R.drawable.ic_feedback_black_24dp);
            rl_Card.addView(btnFeedBack);
            // The listener captures this card's question, so each icon opens feedback for its own
            // question.
            btnFeedBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = Integer.parseInt((String) view.getTag());
                    Intent intent = new Intent(context, FeedbackCommonActivity.class);
                    // FeedbackCommonActivity gets the question id plus a "PrevExam" caller tag.
                    intent.putExtra("prevExamQestId", prevExamQuest.prevExamQuestId);
                    intent.putExtra("callFrom", "PrevExam");
                    startActivity(intent);

                }
            });

            LL.addView(rl_Card);

            //LL for showing the question
            LinearLayout LLQuestContainer = new LinearLayout(context);
            LLQuestContainer.setOrientation(LinearLayout.VERTICAL);

            WebView wv = new WebView(context);
            wv.setPadding(10, 10, 10, 10);
            // JavaScript is on, and overview mode with a wide viewport scales the page to fit the
            // card width.
            wv.getSettings().setJavaScriptEnabled(true);
            wv.getSettings().setLoadWithOverviewMode(true);
            wv.getSettings().setUseWideViewPort(true);
            LinearLayout.LayoutParams wvParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            wv.setLayoutParams(wvParam);

            //for source link
            String url = StaticClass.getPrevExamQuestWebUrl_byPrevExamQuestId(prevExamQuest.prevExamQuestId);
            startWebView(wv, url);

            LLQuestContainer.addView(wv);
            LL.addView(LLQuestContainer);

            //add LL into card
            card.addView(LL);
            //add card into LL
            _LL_preExamQuest.addView(card);
        }
        // Dismisses whichever dialog the field holds after the loop, which is the one the last
        // startWebView call created, if any.
        _ProgressDialog.dismiss();
    }
    /**
     * Loads a bundled HTML page and, once it finishes, pushes the question and answer text into it
     * through its JavaScript functions; nothing happens without a connection.
     */
    private void startWebView_byData(WebView wv, final String _quest, final String _ans) {
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)){
            // Replaces the shared dialog; the page callbacks below read the field, so they act on
            // the latest dialog.
            _ProgressDialog =new ProgressDialog(context);
            _ProgressDialog.setTitle("loading");
            _ProgressDialog.setMessage("Please wait ....");
            _ProgressDialog.setCancelable(true);
            wv.getSettings().setJavaScriptEnabled(true);
            wv.setWebChromeClient(new WebChromeClient());
            wv.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    _ProgressDialog.show();
                }
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    //passing quest as parameter
                    if (_quest  != null ) {
                        String questData = _quest;
                        questData = questData.replace("'","'");
                        // Backslashes are doubled so they survive inside the single-quoted
                        // JavaScript string literal.
                        questData = questData.replace( "\\","\\\\");
                        view.loadUrl("javascript:replace('divQuest', '" + questData + "')");

                    }//passing ans as paramater
                    // With no answer, the answer container is hidden instead of being left empty.
                    if (_ans != null ) {
                        String ansData = _ans;
                        ansData = ansData.replace("'","'");
                        ansData = ansData.replace( "\\","\\\\");
                        view.loadUrl("javascript:replace('divAns', '" + ansData  + "')");
                    }
                    else
                    {
                         view.loadUrl("javascript:hideElement_byId('divAnsContainer')");
                    }

                    // hide keeps the dialog object for reuse, unlike dismiss.
                    _ProgressDialog.hide();
                }

            });
            wv.loadUrl("file:///android_asset/html_katex_prevExam_n_subjective_quest.html");
            wv.setBackgroundColor(Color.TRANSPARENT);

        }
    }

    /**
     * Sets up one card's web view to show a progress dialog while its page loads; skipped entirely
     * when the connectivity check fails, leaving that card's view blank.
     */
    private void startWebView(WebView webView, String url) {
        //Create new webview Client to show progress dialog
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)){
            //Progress bar until the site is completely loaded
            _ProgressDialog =new ProgressDialog(context);
            _ProgressDialog.setTitle("Questions are loading");
            _ProgressDialog.setMessage("Please wait ....");
            _ProgressDialog.setCancelable(true);

            // JavaScript enabled on webView
            webView.getSettings().setJavaScriptEnabled(true);

            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // show and dismiss are wrapped because they can throw once the activity's
                    // window is gone; those exceptions are swallowed.
                    try {
                        _ProgressDialog.show();
                    }
                    catch (Exception e){}
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    try {
                        _ProgressDialog.dismiss();
                    }
                    catch (Exception e){}
                }
            });
            //end webview initialization

            //Load url in webView
            webView.loadUrl(url);

            //end load url in webView
        }
    }




    @Override
    public boolean onSupportNavigateUp() {
        // Up in the toolbar behaves like the back button, returning to the previous screen.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so the screen view is reported twice on first
        // launch and again on every return.
        super.onResume();
        EventCreator.screenName(this, ((AnalyticsApplication) this.getApplication()).getDefaultTracker());
    }
}
