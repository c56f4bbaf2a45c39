/*
 * Binds each test question to a list row whose question text and answer options are web pages
 * loaded into WebViews from the question server. getView inflates a row and loads the question
 * page. It then uses the question's ansType to show either four lettered option cards or a
 * True/False pair, and wires clicks that grey the cards and report the chosen answer, row position
 * and card to the item-click callback. The flag icon and any earlier answer are redrawn from the
 * TestQuest fields, and a flag click writes back into the list so the state outlives the row. A
 * single ProgressDialog is shown when any WebView starts a page and dismissed when any page
 * finishes.
 */
package com.renvidor.sandhyaclasses.Adapters;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Interface.ICallbackItemClickReturnCardView;
import com.renvidor.sandhyaclasses.Models.TestQuest;
import com.renvidor.sandhyaclasses.R;

import java.util.ArrayList;

public class TestQuestAdapter2 extends BaseAdapter
{
    Context _context;
    /**
     * Holds the caller's own list object, not a copy, so addListItemToAdapter appends into the
     * list the caller passed.
     */
    ArrayList<TestQuest> _listTest;
    LayoutInflater _inflator;
    /**
     * Receives every answer click with the row position, the answer value and the card view of the
     * clicked option.
     */
    ICallbackItemClickReturnCardView _icallback;
    /**
     * Shared by every WebView of every row: each page start shows it and each page finish
     * dismisses it.
     */
    private ProgressDialog progressDialog ;

    /**
     * Question page prefix; getView appends the question id, so id 42 gives WEB_QUEST_URL +
     * "/test/quest?schTestQuestId=42".
     */
    private String urlQuest= StaticClass.WEB_QUEST_URL + "/test/quest?schTestQuestId=";
    /**
     * Option page prefix; getView appends the id and an ansOption letter, so id 42 option B gives
     * WEB_QUEST_URL + "/test/ansOption?schTestQuestId=42&ansOption=B".
     */
    private String urlAns= StaticClass.WEB_QUEST_URL + "/test/ansOption?schTestQuestId=";

    public TestQuestAdapter2(Context context, ArrayList<TestQuest> _listTest, ICallbackItemClickReturnCardView callbackItemClickReturnCardView)
    {
        this._context=context;
        this._listTest=_listTest;
        this._inflator=LayoutInflater.from(_context);
        this._icallback=callbackItemClickReturnCardView;
        this.progressDialog =new ProgressDialog(context);
    }

    /**
     * Appends a further batch of questions after the existing ones; notifyDataSetChanged makes the
     * list view rebuild its rows with the new count.
     */
    public void addListItemToAdapter(ArrayList<TestQuest> list)
    {
        //add list to current list
        _listTest.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return _listTest.size();
    }

    @Override
    public Object getItem(int i) {
        return _listTest.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the question id as the row id, so a row is identified by its question rather than
        // by its position.
        return _listTest.get(i).testQuestId;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View getView(int position, View view, ViewGroup viewGroup)
    {
        // The dialog text and setting are reapplied on every getView; setCancelable(false) stops a
        // back press from dismissing the dialog while a page loads.
        progressDialog.setMessage("page is Loading");
        progressDialog.setCancelable(false);

        // A new row is inflated on every call and the recycled view is not used, so every WebView
        // in the row reloads its page each time the row is built.
        view=_inflator.inflate(R.layout.custom_test_quest2,viewGroup,false );

        final TestQuest testQuest=_listTest.get(position);
        TextView tv_questNo=(TextView)view.findViewById(R.id.tvQuestNo_custom_test_quest_2);
        final ImageView iv_flag=(ImageView)view.findViewById(R.id.flag_custom_test_quest_2);

        WebView wv_quest=(WebView)view.findViewById(R.id.wvQuest_custom_test_quest_2);

        final LinearLayout ll_optionLayout=(LinearLayout)view.findViewById(R.id.LL_optionLayout_2);
        ll_optionLayout.setVisibility(View.GONE);

        final CardView card_1=(CardView)view.findViewById(R.id.cardView1_2) ;
        final CardView card_2=(CardView)view.findViewById(R.id.cardView2_2) ;
        final CardView card_3=(CardView)view.findViewById(R.id.cardView3_2) ;
        final CardView card_4=(CardView)view.findViewById(R.id.cardView4_2) ;
        WebView wv_optionA=(WebView)view.findViewById(R.id.wv_optionA_cust_test_quest_2);
        WebView wv_optionB=(WebView)view.findViewById(R.id.wv_optionB_cust_test_quest_2);
        WebView wv_optionC=(WebView)view.findViewById(R.id.wv_optionC_cust_test_quest_2);
        WebView wv_optionD=(WebView)view.findViewById(R.id.wv_optionD_cust_test_quest_2);

        LinearLayout ll_optionTrueFalseLayout=(LinearLayout)view.findViewById(R.id.LL_optionTrueFalseLayout_2);
        ll_optionTrueFalseLayout.setVisibility(View.GONE);

        final CardView cv_optionTrue=(CardView)view.findViewById(R.id.cardViewTF1_2);
        TextView tv_optionT=(TextView)view.findViewById(R.id.TV_optionT_cust_test_quest_2);
        final CardView cv_optionFalse=(CardView)view.findViewById(R.id.cardViewTF2_2);
        TextView tv_optionF=(TextView)view.findViewById(R.id.TV_optionF_cust_test_quest_2);

        final RadioButton rb_1=(RadioButton)view.findViewById(R.id.rb_custome_test_quest2_1);
        final RadioButton rb_2=(RadioButton)view.findViewById(R.id.rb_custome_test_quest2_2);
        final RadioButton rb_3=(RadioButton)view.findViewById(R.id.rb_custome_test_quest2_3);
        final RadioButton rb_4=(RadioButton)view.findViewById(R.id.rb_custome_test_quest2_4);

        tv_questNo.setText(Integer.toString(testQuest.questNo));

        wv_quest.setPadding(10,10,10,10);
        // JavaScript, overview mode and wide viewport let the server page use its own viewport and
        // open zoomed out to the WebView's width.
        wv_quest.getSettings().setJavaScriptEnabled(true);
        wv_quest.getSettings().setLoadWithOverviewMode(true);
        wv_quest.getSettings().setUseWideViewPort(true);

        startWebView(wv_quest,urlQuest + Integer.toString(testQuest.testQuestId));

        iv_flag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The image's tag, not the TestQuest field, decides the toggle: green becomes
                // black, black becomes green, and no tag counts as a first click and sets green.
                if(iv_flag.getTag()!=null)
                {
                    if (iv_flag.getTag().equals("green"))
                    {
                        iv_flag.setTag("black");
                        iv_flag.setImageResource(R.drawable.ic_flag_black);
                        // Stores the flag in the list item at this position, so the icon can be
                        // restored from testQuest.flag when the row is built again.
                        _listTest.get(position).flag= "black";
                    }
                    else if(iv_flag.getTag().equals("black"))
                    {
                        iv_flag.setTag("green");
                        iv_flag.setImageResource(R.mipmap.ic_flag_green);
                        _listTest.get(position).flag= "green";
                    }
                }
                else
                {
                    iv_flag.setTag("green");
                    iv_flag.setImageResource(R.mipmap.ic_flag_green);
                    _listTest.get(position).flag= "green";
                }
            }
        });

        if(testQuest.ansType.equals("T") || testQuest.ansType.equals("I"))
        {
            wv_optionA.setPadding(10, 10, 10, 10);
            wv_optionA.getSettings().setJavaScriptEnabled(true);
            wv_optionA.getSettings().setLoadWithOverviewMode(true);
            wv_optionA.getSettings().setUseWideViewPort(true);

            wv_optionB.setPadding(10, 10, 10, 10);
            wv_optionB.getSettings().setJavaScriptEnabled(true);
            wv_optionB.getSettings().setLoadWithOverviewMode(true);
            wv_optionB.getSettings().setUseWideViewPort(true);

            wv_optionC.setPadding(10, 10, 10, 10);
            wv_optionC.getSettings().setJavaScriptEnabled(true);
            wv_optionC.getSettings().setLoadWithOverviewMode(true);
            wv_optionC.getSettings().setUseWideViewPort(true);

            wv_optionD.setPadding(10, 10, 10, 10);
            wv_optionD.getSettings().setJavaScriptEnabled(true);
            wv_optionD.getSettings().setLoadWithOverviewMode(true);
            wv_optionD.getSettings().setUseWideViewPort(true);

            startWebView(wv_optionA,urlAns + Integer.toString(testQuest.testQuestId)+"&ansOption=A");
            startWebView(wv_optionB,urlAns + Integer.toString(testQuest.testQuestId)+"&ansOption=B");
            startWebView(wv_optionC,urlAns + Integer.toString(testQuest.testQuestId)+"&ansOption=C");
            startWebView(wv_optionD,urlAns + Integer.toString(testQuest.testQuestId)+"&ansOption=D");

            ll_optionTrueFalseLayout.setVisibility(View.GONE);
            ll_optionLayout.setVisibility(View.VISIBLE);

            // Each radio button unchecks the other three by hand, resets all four cards to gray
            // and then reports its letter with its own card. The B, C and D handlers below follow
            // the same steps with their letters and cards.
            rb_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    rb_1.setChecked(true);
                    rb_2.setChecked(false);
                    rb_3.setChecked(false);
                    rb_4.setChecked(false);

                    card_2.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                    card_1.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                    card_3.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                    card_4.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));

                    // The answer goes only to the callback; the adapter does not write userAns
                    // here, so a highlight after a rebuild depends on the field being set
                    // elsewhere.
                    _icallback.onItemClick(view,position,"A",card_1);
                }
            });
            rb_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    rb_1.setChecked(false);
                    rb_2.setChecked(true);
                    rb_3.setChecked(false);
                    rb_4.setChecked(false);

                    card_1.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                    card_2.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                    card_3.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                    card_4.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));

                    _icallback.onItemClick(view,position,"B",card_2);
                }
            });

            rb_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rb_1.setChecked(false);
                    rb_2.setChecked(false);
                    rb_3.setChecked(true);
                    rb_4.setChecked(false);

                    card_1.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                    card_2.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                    card_3.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                    card_4.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));

                    _icallback.onItemClick(view,position,"C",card_3);
                }
            });
            rb_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rb_1.setChecked(false);
                    rb_2.setChecked(false);
                    rb_3.setChecked(false);
                    rb_4.setChecked(true);

                    card_1.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                    card_2.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                    card_3.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                    card_4.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));

                    _icallback.onItemClick(view, position, "D", card_4);
                }
            });
        }
        else if(testQuest.ansType.equals("TF"))
        {
            ll_optionTrueFalseLayout.setVisibility(View.VISIBLE);
            ll_optionLayout.setVisibility(View.GONE);

            // Clicking either card greys both cards and reports "True" or "False" with the card
            // that was clicked.
            cv_optionTrue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cv_optionTrue.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                    cv_optionFalse.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));

                    _icallback.onItemClick(view,position,"True",cv_optionTrue);
                }
            });

            cv_optionFalse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    cv_optionTrue.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));
                    cv_optionFalse.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_gray));

                    _icallback.onItemClick(view,position,"False",cv_optionFalse);

                }
            });
        }
        // Redraws the flag icon from the model: only the exact value green shows the green icon,
        // and any other value shows black.
        if(testQuest.flag.equals("green"))
        {
            iv_flag.setImageResource(R.mipmap.ic_flag_green);
        }
        else
        {
            iv_flag.setImageResource(R.drawable.ic_flag_black);
        }

        if(testQuest.userAns != null)
        {
            if(testQuest.ansType.equals("T") || (testQuest.ansType.equals("I")) ) {


                if (testQuest.userAns.equals("A")) {
                    card_1.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_blue));
                }

                if (testQuest.userAns.equals("B")) {
                    card_2.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_blue));
                }
                if (testQuest.userAns.equals("C")) {
                    card_3.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_blue));
                }
                if (testQuest.userAns.equals("D")) {
                    card_4.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_blue));
                }
            }
            else if(testQuest.userAns != null && testQuest.ansType.equals("TF"))
            {
                // For TF questions the stored answer is compared with the lowercase strings true
                // and false.
                if (testQuest.userAns.equals("true")) {
                    cv_optionTrue.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_blue));
                }

                if (testQuest.userAns.equals("false")) {
                    cv_optionFalse.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.border_color_blue));
                }
            }
        }

        return view;
    }

    private void loadWebView(WebView wename, String s)
    {

    }

    /**
     * Loads a URL into a WebView after installing a WebChromeClient and a WebViewClient whose page
     * start and finish hooks drive the shared progress dialog.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void startWebView(WebView webView, String url)
    {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());

        //Create new webview Client to show progress dialog while a page loads

        webView.setWebViewClient(new WebViewClient()
        {
            //Show loader on url load
            public void onPageStarted(WebView view, String url, Bitmap facIcon) {


                super.onPageStarted(view, url, facIcon);
                progressDialog.show();

            }

            public void onPageFinished(WebView view, String url) {


                super.onPageFinished(view, url);
                // The dialog is shared, so a page finishing in any WebView dismisses it, whatever
                // other WebViews are still loading.
                progressDialog.dismiss();
            }
        });

        //Load url in webview
        webView.loadUrl(url);
    }


}
