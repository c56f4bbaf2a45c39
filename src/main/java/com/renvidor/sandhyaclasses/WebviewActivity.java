/*
 * Opens a WebView page from one of three sources chosen by the "type" intent extra. For
 * "ncertbook" it fetches the books of a sub-course and loads the file whose chapter id matches.
 * For "syllabus" it fetches syllabi by the course id stored in MySharedPref and loads the one
 * matching the sub-course. Any other type loads the "url" extra directly. The comparisons ignore
 * case. Every path ends in loadUrl, which configures the WebView, shows a blocking progress dialog
 * and dismisses it when the page finishes or fails.
 */
package com.renvidor.sandhyaclasses;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.renvidor.sandhyaclasses.Common.MySharedPref;
import com.renvidor.sandhyaclasses.Models.NCERTBook;
import com.renvidor.sandhyaclasses.Models.Syllabus;
import com.renvidor.sandhyaclasses.Retrofit_API.ApiClient;
import com.renvidor.sandhyaclasses.Retrofit_API.Services.INCERTBookService;
import com.renvidor.sandhyaclasses.Retrofit_API.Services.ISyllabus;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WebviewActivity extends AppCompatActivity {
    Context _context = this;
    WebView webview;
    /**
     * Non-cancelable: once shown, only the WebViewClient's finish or error callbacks remove it.
     */
    private ProgressDialog progressDialog;

    //region API
    INCERTBookService _INCERTService;
    ISyllabus _ISyllabus;
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webview = (WebView) findViewById(R.id.webview);
        _INCERTService = ApiClient.getApiClientWithToken(_context).create(INCERTBookService.class);
        _ISyllabus = ApiClient.getApiClientWithToken(_context).create(ISyllabus.class);
        // Only used when type is neither "ncertbook" nor "syllabus".
        String fileUrl = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        String type = getIntent().getStringExtra("type");
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("");
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(title);
        if (type.equalsIgnoreCase("ncertbook")) {
            int ch_id = getIntent().getIntExtra("id", 0);
            int subCourseId = getIntent().getIntExtra("subCourseId", 0);
            // The chapter id comes from the "id" extra, defaulting to 0, and is used to filter the
            // returned books.
            getNCERTBookPath_bySubCourseId(subCourseId, ch_id);
        } else if (type.equalsIgnoreCase("syllabus")) {
            int subCourseId = getIntent().getIntExtra("subCourseId", 0);
            getSyllabus_byCourseId(subCourseId);
        } else
            loadUrl(fileUrl);
    }

    private void getNCERTBookPath_bySubCourseId(int subCourseId, final int chId) {
            Call<ArrayList<NCERTBook>> call = _INCERTService.getNCERTBook_bySubCourseId(subCourseId);
            call.enqueue(new Callback<ArrayList<NCERTBook>>() {
                @Override
                public void onResponse(Call<ArrayList<NCERTBook>> call, Response<ArrayList<NCERTBook>> response) {
                    ArrayList<NCERTBook> list = response.body();
                    list = list == null ? new ArrayList<NCERTBook>() : list;
                    // Every book whose chapterId matches triggers loadUrl. With several matches,
                    // each later load replaces the earlier one. With none, nothing loads and no
                    // dialog is shown.
                    for (NCERTBook ncertBook : list) {
                        if (chId == ncertBook.chapterId) {
                            loadUrl(ncertBook.fileName);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<NCERTBook>> call, Throwable t) {
                }
            });
        }

    private void getSyllabus_byCourseId(final int subCourseId) {
            // The request is keyed by the stored course id. The subCourseId argument serves only
            // to pick the matching syllabus from the result.
            Call<ArrayList<Syllabus>> call = _ISyllabus.getSyllabus_byCourseId(MySharedPref.getCourseId(_context));
            call.enqueue(new Callback<ArrayList<Syllabus>>() {
                @Override
                public void onResponse(Call<ArrayList<Syllabus>> call, Response<ArrayList<Syllabus>> response) {
                    ArrayList<Syllabus> list = response.body();
                    list = list == null ? new ArrayList<Syllabus>() : list;
                    for (Syllabus syllabus : list) {
                        if (subCourseId == syllabus.subCourseId) {
                            loadUrl(syllabus.fileName);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<Syllabus>> call, Throwable t) {
                    // Unlike the NCERT path, a failed syllabus request tells the user to go back.
                    Toast.makeText(_context, "Failed ! Please go back and try again.", Toast.LENGTH_SHORT).show();
                }
            });
        }

    private void loadUrl(String url) {
        // The settings are reapplied on every call, since each data callback may call loadUrl
        // again.
        webview.getSettings().setBuiltInZoomControls(true);
        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webview.setVerticalScrollBarEnabled(true);
        webview.setScrollbarFadingEnabled(false);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            // Returning true after loading the link in this same view keeps navigation inside the
            // WebView instead of handing it to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("myData", "Processing webview url click...");
                view.loadUrl(url);
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                Log.i("myData", "Finished loading URL: " + url);
                // Redirects and followed links can finish several pages, so the dialog is
                // dismissed only while it is still showing.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e("myData", "Error: " + description);
                progressDialog.dismiss();
            }
        });
        // The dialog is shown before loading starts, so onPageFinished always has something to
        // dismiss.
        progressDialog.show();
        webview.loadUrl(url);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
