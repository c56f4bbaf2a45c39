/*
 * Renders one review row per TestResult: the question number, the question text drawn in a WebView
 * through a bundled KaTeX HTML page, an optional question picture, and the right and user answers.
 * Answers appear as rendered text for ansType "T", as images for "I" and as True/False labels for
 * "TF". The user-answer card gets a green border when the user answer string equals the right
 * answer and a red one otherwise, including when the question was left unanswered. One
 * ProgressDialog is shown on the first bind, and every bind posts a dismiss four seconds later.
 * getView changes the model as it goes, so later binds of the same row see the rewritten values.
 */
package com.renvidor.sandhyaclasses.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Models.TestResult;
import com.renvidor.sandhyaclasses.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TestResultAnsAdapter extends BaseAdapter {
    Context _context;
    ArrayList<TestResult> _listTestResult;
    LayoutInflater _inflator;
    /**
     * Set false after the first bind and never reset, so the dialog is shown once per adapter
     * instance.
     */
    private boolean isFirstTimeLoading = true;
    private ProgressDialog progressDialog;



    public TestResultAnsAdapter(Context context, ArrayList<TestResult> testResults) {
        _context = context;
        _listTestResult = testResults;
        _inflator = LayoutInflater.from(context);
        // The dialog uses the adapter's context, which the delayed dismiss later casts to
        // Activity, so that context must be an Activity.
        progressDialog = new ProgressDialog(_context);

    }

    @Override
    public int getCount() {
        return _listTestResult.size();
    }

    @Override
    public Object getItem(int position) {
        return _listTestResult.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint({"ViewHolder", "SetJavaScriptEnabled"})
    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // Shown when the first row is bound, before any WebView content has loaded.
        if (isFirstTimeLoading) {
            progressDialog.show();
            isFirstTimeLoading = false;
        }

        View rowView = view;

        // A recycled row is reused as is; only a missing convertView is inflated.
        if (view == null) {
            rowView = _inflator.inflate(R.layout.cust_test_result_detail, parent, false);

        }
        final TestResult _testResult = _listTestResult.get(position);

        TextView tvQuestNo = rowView.findViewById(R.id.questNo_cust_test_result_detail);

        final WebView wvQuest = rowView.findViewById(R.id.wvTestQuest);
        wvQuest.getSettings().setJavaScriptEnabled(true);

        ImageView ivQuestImage = rowView.findViewById(R.id.ivQuest_cust_test_result_detail);
        final WebView wvRightAns = rowView.findViewById(R.id.wvCorrectAns);
        wvRightAns.getSettings().setJavaScriptEnabled(true);

        final WebView wvUserAns = rowView.findViewById(R.id.wvUserAns);
        wvUserAns.getSettings().setJavaScriptEnabled(true);

        ImageView ivRightAns = rowView.findViewById(R.id.ivCorrectAns_cust_test_result_detail);
        ImageView ivUserAns = rowView.findViewById(R.id.ivUserAns_cust_test_result_detail);

        TextView tvTFRightAns = rowView.findViewById(R.id.tvRightAns_cust_test_result_detail);
        TextView tvTFUserAns = rowView.findViewById(R.id.tvUserAns_cust_test_result_detail);

        CardView cvUserAnsContainaer = rowView.findViewById(R.id.cardView_UserAns_cust_test_result_detail);

        //due to recycle
        ivQuestImage.setVisibility(View.GONE);

        // Each ansType branch below re-shows only its own widgets, so widgets a recycled row
        // showed for another answer type stay hidden.
        wvRightAns.setVisibility(View.GONE);
        wvUserAns.setVisibility(View.GONE);

        ivRightAns.setVisibility(View.GONE);
        ivUserAns.setVisibility(View.GONE);
        tvTFRightAns.setVisibility(View.GONE);
        tvTFUserAns.setVisibility(View.GONE);


        tvQuestNo.setText(_testResult.questNo + ". ");

        // Question text of five characters or fewer is treated as empty and the WebView is
        // cleared; quest must not be null here.
        if (_testResult.quest.length() > 5) {
            // The text is injected only after the KaTeX page has finished loading, because the
            // page's replace function exists only after that. Backslashes are doubled before
            // quotes are escaped so the text survives the single-quoted JavaScript literal:
            // \frac{1}{2} becomes \\frac{1}{2}, which the literal reads back as \frac{1}{2}.
            // Escaping quotes first would let the second step double the backslash added in front
            // of each quote.
            wvQuest.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    String quest = _testResult.quest.replace("\\", "\\\\").replace("'", "\\'");
                    wvQuest.loadUrl("javascript:replace('divMain', '" + quest + "')");
                }
            });

            // The client is set before this load so that its onPageFinished runs for this page.
            wvQuest.loadUrl("file:///android_asset/html_katex.html");

            wvQuest.setBackgroundColor(Color.TRANSPARENT);

        } else {
            wvQuest.loadUrl("about:blank");
        }


        // A null picture is normalised to "" so the length test works; only strings longer than
        // ten characters are loaded as a picture.
        if (_testResult.questPic == null) {
            _testResult.questPic = "";
        }
        if (_testResult.questPic.length() > 10) {
            Picasso.with(_context).load(_testResult.questPic).placeholder(R.drawable.placeholder).into(ivQuestImage);
            ivQuestImage.setVisibility(View.VISIBLE);

        }

        // ansType must not be null. Any value other than "T", "I" or "TF" leaves every answer
        // widget hidden and the card with whatever background it already had.
        if (_testResult.ansType.equals("T")) {

            try {
                // A stored "null" string becomes a real null; when userAns is already null, the
                // catch absorbs the exception that equals throws.
                if (_testResult.userAns.equals("null")) {
                    _testResult.userAns = null;
                }
            } catch (Exception e) {

            }


            if (_testResult.userAns != null) {
                if (_testResult.userAns.equals("null")) {
                    _testResult.userAns = "";
                }
                // The comparison is exact and case-sensitive, so "x" and "X" give a red border.
                if (_testResult.userAns.equals(_testResult.rightAns)) {
                    cvUserAnsContainaer.setBackground(_context.getResources().getDrawable(R.drawable.border_color_green));
                } else {
                    cvUserAnsContainaer.setBackground(_context.getResources().getDrawable(R.drawable.border_color_red));
                }
            } else {
                // an unanswered question counts as wrong, as for pictures
                cvUserAnsContainaer.setBackground(_context.getResources().getDrawable(R.drawable.border_color_red));
            }


            // When the flag is set, the URL from StaticClass.showLatex_byLatexString is loaded
            // directly instead of the KaTeX asset.
            if (_testResult.rightAnsUnhandeledLatex) {
                wvRightAns.loadUrl(StaticClass.showLatex_byLatexString(_testResult.rightAns));
            } else {
                wvRightAns.setWebViewClient(new WebViewClient() {
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        String ans = _testResult.rightAns.replace("\\", "\\\\").replace("'", "\\'");
                        wvRightAns.loadUrl("javascript:replace('divMain', '" + ans + "')");
                    }
                });

                wvRightAns.loadUrl("file:///android_asset/html_katex.html");
            }

            wvRightAns.setBackgroundColor(Color.TRANSPARENT);
            wvRightAns.setVisibility(View.VISIBLE);




            // This runs after the border has been chosen, so an unanswered question stays red
            // while an empty string is injected into the page.
            if (_testResult.userAns == null) {
                _testResult.userAns = "";
            }

            // A user answer of "null" in any letter case clears the page instead of rendering it.
            if (!_testResult.userAns.equalsIgnoreCase("null") && !_testResult.userAns.equalsIgnoreCase("null")) {
                if (_testResult.userAnsUnhandeledLatex) {
                    wvUserAns.loadUrl(StaticClass.showLatex_byLatexString(_testResult.userAns));
                } else {
                    wvUserAns.setWebViewClient(new WebViewClient() {
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            String userAns = _testResult.userAns.replace("\\", "\\\\").replace("'", "\\'");
                            wvUserAns.loadUrl("javascript:replace('divMain', '" + userAns + "')");
                        }
                    });

                    wvUserAns.loadUrl("file:///android_asset/html_katex.html");
                }
            } else {
                wvUserAns.loadUrl("about:blank");
            }

            wvUserAns.setBackgroundColor(Color.TRANSPARENT);
            wvUserAns.setVisibility(View.VISIBLE);

        } else if (_testResult.ansType.equals("I")) {

            // In this branch both answers are image URLs. Strings of ten characters or fewer, or
            // the literal "null", show the placeholder drawable instead.
            ivRightAns.setVisibility(View.VISIBLE);
            ivUserAns.setVisibility(View.VISIBLE);

            if (_testResult.userAns != null && _testResult.userAns.length() > 10) {
                if (!_testResult.userAns.equals("null"))
                    Picasso.with(_context).load(_testResult.userAns).placeholder(R.drawable.placeholder).into(ivUserAns);
                else
                    Picasso.with(_context).load(R.drawable.placeholder).into(ivUserAns);
            } else {
                Picasso.with(_context).load(R.drawable.placeholder).into(ivUserAns);
            }


            if (_testResult.rightAns != null && _testResult.rightAns.length() > 10) {
                Picasso.with(_context).load(_testResult.rightAns).placeholder(R.drawable.placeholder).into(ivRightAns);
            } else {
                Picasso.with(_context).load(R.drawable.placeholder).into(ivRightAns);
            }


            // Green only when the two URL strings are identical.
            if (_testResult.userAns != null) {
                if (_testResult.userAns.equals(_testResult.rightAns)) {
                    cvUserAnsContainaer.setBackground(_context.getResources().getDrawable(R.drawable.border_color_green));
                } else {
                    cvUserAnsContainaer.setBackground(_context.getResources().getDrawable(R.drawable.border_color_red));
                }
            } else {
                cvUserAnsContainaer.setBackground(_context.getResources().getDrawable(R.drawable.border_color_red));
            }


        } else if (_testResult.ansType.equals("TF")) {

            // When userAns is null the whole branch is skipped, both TF labels stay hidden and the
            // answer counts as wrong.
            if (_testResult.userAns != null) {
                // A "null" string becomes a real null here, so the user label shows no text and
                // the border turns red.
                if (_testResult.userAns.equals("null")) {
                    _testResult.userAns = null;
                }

                tvTFRightAns.setVisibility(View.VISIBLE);
                tvTFUserAns.setVisibility(View.VISIBLE);

                try {

                    // Right answers stored as "0" or "1" are rewritten in the model to "False" or
                    // "True"; any other value passes through unchanged. For example, rightAns "1"
                    // with userAns "True" gives green, while userAns "1" gives red. A null
                    // rightAns throws inside the try and its stack trace is printed.
                    if (_testResult.rightAns.equals("0")) {
                        _testResult.rightAns = "False";
                    } else if (_testResult.rightAns.equals("1")) {
                        _testResult.rightAns = "True";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                tvTFRightAns.setText(_testResult.rightAns);
                tvTFUserAns.setText(_testResult.userAns);


                if (_testResult.userAns != null) {
                    if (_testResult.userAns.equals(_testResult.rightAns)) {
                        cvUserAnsContainaer.setBackground(_context.getResources().getDrawable(R.drawable.border_color_green));
                    } else {
                        cvUserAnsContainaer.setBackground(_context.getResources().getDrawable(R.drawable.border_color_red));
                    }
                } else {
                    cvUserAnsContainaer.setBackground(_context.getResources().getDrawable(R.drawable.border_color_red));
                }

            } else {
                cvUserAnsContainaer.setBackground(_context.getResources().getDrawable(R.drawable.border_color_red));
            }


        }



        // Every bind posts its own dismiss, so the dialog closes about four seconds after the
        // first row is bound, and later posts find it already closed.
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // a screen already left has no window to dismiss from
                if (!((Activity) _context).isFinishing()) {
                    progressDialog.dismiss();
                }
            }
        }, 4000);


        return rowView;
    }


}
