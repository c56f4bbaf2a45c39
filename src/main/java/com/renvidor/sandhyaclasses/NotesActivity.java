/*
 * Shows every note for one chapter as a stack of cards, each with its number, title, a bookmark
 * toggle, a feedback button and a WebView that renders the note's content inside a local KaTeX
 * page. onCreate reads the intent extras to pick the course, subject and chapter ids, then
 * getNotesbyChapter fetches the list through NotesService and builds each card in code into
 * LL_notes. The scroll view stays hidden until a non-empty list has been added. The toolbar's
 * share item turns the chapter into a Firebase short dynamic link and hands it to a plain-text
 * share intent. Back and Up return to HomeActivity when the screen was opened with callFrom
 * "shared".
 */
package com.renvidor.sandhyaclasses;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.renvidor.sandhyaclasses.Adapters.NotesAdapter;
import com.renvidor.sandhyaclasses.Common.MySharedPref;
import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Firebase.AnalyticsApplication;
import com.renvidor.sandhyaclasses.Firebase.EventCreator;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackNotes;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackString;
import com.renvidor.sandhyaclasses.Models.Notes;
import com.renvidor.sandhyaclasses.Services.BookmarkService;
import com.renvidor.sandhyaclasses.Services.NotesService;

import java.util.ArrayList;

public class NotesActivity extends AppCompatActivity  {


    /**
     * Held as a field so the anonymous callbacks below can build views, toasts and intents without
     * writing NotesActivity.this.
     */
    private Context context = this;
    private  ArrayList<String> items;

    private  ArrayList<String> _imageList;

    private NotesService notesService;
    private ArrayList<Notes> _notesList;

    protected Toolbar tbNotesActivity;

    private LinearLayout LL_notes;
    private ArrayList<String> _dataList;

    private  int _courseId;
private  int _chapterId;
    private  String _chapterName;
    private int selectedSubjectId;
    private int selectedChapterId;

    private ListView lv_notes;
    private ScrollView activity_notes;

    /**
     * One blocking dialog, not cancelable, shared by the notes fetch and every bookmark save; each
     * callback path dismisses it.
     */
    public ProgressDialog progressDialog;
    /**
     * Dialog for WebView page loads; startWebView_byData assigns a new one on each call, so the
     * field holds the one from the most recent call.
     */
    public ProgressDialog progressDialog1;
private  int run=0;

    private  String notesBaseURL = StaticClass.WEB_QUEST_URL+"/notes?notesId=";
    String L_Tag="";
    String Title="";

    /**
     * Stays null unless the launching intent carries "callFrom"; the value "shared" (any case)
     * makes back navigation open HomeActivity.
     */
    String _callFrom=null;



    /**
     * Sets up the toolbar and the wait dialog, then chooses which notes to load from the intent
     * extras. Any exception while reading extras or starting the load shows a retry toast instead
     * of crashing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes);

        Bundle extras = getIntent().getExtras();

        // Hidden now and shown only from the success callback when at least one note arrives, so
        // an empty result or a failed fetch leaves the screen blank.
        activity_notes=(ScrollView)findViewById(R.id.activity_notes);
        activity_notes.setVisibility(View.GONE);

        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("");
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);

        // Screen tracking is wrapped so that any failure in the analytics call does not stop the
        // screen from opening.
        try {
            EventCreator.screenName(NotesActivity.this,((AnalyticsApplication)getApplication()).getDefaultTracker());
        }
        catch (Exception ex)
        {
        }

        tbNotesActivity= (android.support.v7.widget.Toolbar) findViewById(R.id.tb_notes_activity);
        LL_notes=(LinearLayout)findViewById(R.id.LL_notes);

        // set ActionBar(toolbar) as AppBar
        setSupportActionBar(tbNotesActivity);

        // Enable Up button/Back mechanism
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        try{

            // Bundle.getInt returns 0 for a missing key, so each branch below runs only when its
            // id was actually passed with a positive value.
            _callFrom = getIntent().getStringExtra("callFrom");
            if (extras != null) {
                // The branches are tried in order and only the first match loads. A direct
                // chapterId uses the course saved in MySharedPref, so chapterId 12 with saved
                // course 3 calls getNotesbyChapter(3, 0, 12).
                if(extras.getInt("chapterId") > 0)
                {

                    _chapterId = extras.getInt("chapterId");
                    _chapterName = getIntent().getExtras().getString("chapterName");
                    _chapterName = StaticClass.NullChecker(_chapterName);
                    getSupportActionBar().setTitle(_chapterName+" Notes");
                    getNotesbyChapter(MySharedPref.getCourseId(context),0,_chapterId);
                }
                else  if(extras.getInt("selectedSubjectId") > 0)
                {
                    // Reached when a subject id is passed; the course and subject are sent as 0
                    // and only the chapter filters, so extras {selectedSubjectId: 4,
                    // selectedChapterId: 9} call getNotesbyChapter(0, 0, 9).
                    selectedSubjectId = extras.getInt("selectedSubjectId");
                    selectedChapterId = extras.getInt("selectedChapterId");
                    _chapterName = StaticClass.NullChecker(_chapterName);
                    getSupportActionBar().setTitle("Notes");
                    getNotesbyChapter(0,0,selectedChapterId);
                }
                else if(extras.getInt("selectedChapterId") > 0)
                {
                    selectedChapterId = extras.getInt("selectedChapterId");
                    _chapterName = StaticClass.NullChecker(_chapterName);
                    getNotesbyChapter(0,selectedSubjectId,selectedChapterId);
                    getSupportActionBar().setTitle("Notes");
                }
            }

        }
        catch (Exception ex)
        {
            // Only errors thrown while this setup runs land here; failures of the network call
            // itself are reported by its onError callback.
            Toast.makeText(context,"Please try again.",Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_tb_notes, menu);

        // Return true to display menu
        return true;
    }

    /**
     * When menu item selected
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Only the share item is handled here; every item, including Home, still goes to the
        // superclass afterwards.
        if (id == R.id.menu_tb_notes_share) {
            // share a link to these notes
            try{
                shareLink();
            }
            catch (Exception ex)
            {
                ex.getMessage();
                Toast.makeText(NotesActivity.this, R.string.errorTag, Toast.LENGTH_SHORT).show();
            }

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the chapter's deep link, asks Firebase Dynamic Links to shorten it on a background
     * task, and starts the share chooser from the completion callback. Nothing is shared if the
     * shortening task fails.
     */
    private void shareLink()
    {
        // Prefers the chapter id from a direct chapter launch and falls back to the selected
        // chapter id. For example, chapter 12 with course 3 gives a link ending in
        // /notes/12/single/3.
        String appUrl = "https://www.tutorsite.example/notes/"+(_chapterId > 0 ? _chapterId : selectedChapterId)+"/single/"+ Integer.toString(MySharedPref.getCourseId(context));

        Uri appUrl1 = Uri.parse(appUrl);
        // The Android parameters tie the link to this package with a minimum app version code, and
        // the social tags give link previews a title, description and logo built from the chapter
        // name.
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(appUrl1)
                .setDomainUriPrefix("https://tutorlinks.example")
                // Open links with this app on Android
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder(getPackageName()).setMinimumVersion(125).build())
                .setSocialMetaTagParameters(
                        new DynamicLink.SocialMetaTagParameters.Builder()
                                .setTitle("Notes of "+_chapterName )
                                .setDescription("Click to read notes of your chapter "+_chapterName+" ")
                                .setImageUrl(Uri.parse(StaticClass.logo_icon_online_path))
                                .build())
                .buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT)
                .addOnCompleteListener(this, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                        // The listener is registered with this activity, so the callback is
                        // dropped if the activity stops before the short link returns.
                        if (task.isSuccessful()) {
                            // Short link created
                            Uri shortLink = task.getResult().getShortLink();
                            task.getResult().getPreviewLink();
                            Log.d(StaticClass.tag_data,"show link "+shortLink);

                            // The share text carries the short link, not the long URL built above.
                            String shareMessage = "Tuition Next - Hey, check out notes of "+_chapterName+" "
                                    + shortLink;
                            // share the link as plain text
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                            intent.setType("text/plain");
                            startActivity(intent);

                        } else {
                            // Error
                            Toast.makeText(context, " error ", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Routing Up through onBackPressed makes the toolbar arrow follow the same "shared" redirect
     * as the system back key.
     */
    @Override
    public boolean onSupportNavigateUp() {

        onBackPressed();

        return super.onSupportNavigateUp();
    }


    /**
     * When callFrom is "shared", back starts HomeActivity instead of popping the stack. Any other
     * value, or none, keeps the default back behaviour.
     */
    @Override
    public void onBackPressed() {

        if(_callFrom != null)
        {
            if(_callFrom.equalsIgnoreCase("shared"))
            {
                Intent intent = new Intent(context, HomeActivity.class);
                startActivity(intent);
            }
            else
            {
                super.onBackPressed();
            }
        }
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * Fetches notes for the given ids, where 0 means no filter on that id, and builds one card per
     * note into LL_notes in the order the service returns them. It only proceeds when the
     * connectivity helper returns true; otherwise no dialog is shown and nothing loads.
     */
    private  void getNotesbyChapter(final  int courseId, final  int subjectId,final  int chapterId)
    {
        // Everything after this runs only when the helper reports a connection; the class flag is
        // always sent as 0.
        if(StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {

            progressDialog.show();
            notesService = new NotesService(context);
            int hasClass=0;
            notesService.getNotesByID(courseId, subjectId, chapterId,hasClass,new IServerCallbackNotes() {
                @Override
                public void onSuccess(ArrayList<Notes> notesList) {
                    // A null list from the service is treated like an empty one, so both reach the
                    // "No Data Found" branch.
                    if (notesList == null)
                        notesList = new ArrayList<Notes>();

                    // Cards are built on the callback thread while the wait dialog stays up, and
                    // the dialog is dismissed once after the loop.
                    if(notesList.size()>0) {


                        _notesList = new ArrayList<Notes>();
                        _notesList = notesList;

                        // Each pass builds card > vertical LinearLayout > header RelativeLayout
                        // (number, title, bookmark, feedback) followed by a wrapper holding the
                        // note's WebView.
                        for (int i = 0; i < _notesList.size(); i++) {
                            final Notes notes = _notesList.get(i);
                            final CardView card = new CardView(context);

                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            lp.setMargins(20, 10, 20, 15);
                            card.setLayoutParams(lp);

                            card.setRadius(10);
                            card.setCardBackgroundColor(Color.WHITE);
                            card.setCardElevation(5);
                            card.setMinimumHeight(350);

                            LinearLayout LV = new LinearLayout(context);
                            LV.setOrientation(LinearLayout.VERTICAL);
                            RelativeLayout rl = new RelativeLayout(context);

                            // The rounded header background is applied only on API 16 and above,
                            // because View.setBackground does not exist below that; older devices
                            // show the header without it.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                rl.setBackground(getResources().getDrawable(R.drawable.top_border_round_notes));
                            }

                            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                            rl.setLayoutParams(relativeParams);



                            TextView tv3 = new TextView(context);
                            tv3.setTextSize(17);
                            tv3.setTextColor(Color.WHITE);
                            tv3.setPadding(10, 0, 0, 0);
                            tv3.setTypeface(null, Typeface.BOLD);

                            RelativeLayout.LayoutParams relativeParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            relativeParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            relativeParams1.addRule(RelativeLayout.ALIGN_PARENT_START);
                            relativeParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            relativeParams1.setMargins(10, 5, 10, 5);
                            tv3.setLayoutParams(relativeParams1);

                            // Pads the one-based number to two digits: index 0 shows "01.", index
                            // 8 shows "09." and index 9 shows "10.".
                            if (i < 9) {
                                tv3.setText("0" + Integer.toString(i+1) + ".");
                            } else {
                                tv3.setText(Integer.toString(i+1) + ".");
                            }

                            rl.addView(tv3);


                            final TextView tv = new TextView(context);

                            tv.setTextColor(Color.WHITE);
                            tv.setTypeface(null, Typeface.BOLD);

                            RelativeLayout.LayoutParams relativeParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            relativeParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            relativeParams2.addRule(RelativeLayout.ALIGN_PARENT_START);
                            relativeParams2.leftMargin=20;

                            relativeParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                            // This setMargins call replaces the leftMargin of 20 set above with
                            // 10. The 150 right margin keeps long titles clear of the two 60-pixel
                            // icons, and the 100 left padding starts the text after the number
                            // label.
                            relativeParams2.setMargins(10, 5, 150, 5);

                            tv.setLayoutParams(relativeParams2);

                            NotesActivity.this.Title = notes.title;
                            tv.setPadding(100, 0, 0, 0);
                            tv.setTextSize(16);
                            tv.setText(notes.title);

                            rl.addView(tv);


                            final ImageView imageviewBookmark = new ImageView(context);
                            // Both header icons align to the parent's right edge. The bookmark's
                            // 90 right margin places it just left of the feedback icon, which
                            // keeps a 10 margin.
                            RelativeLayout.LayoutParams relativeParams3 = new RelativeLayout.LayoutParams(60, 60);
                            relativeParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            relativeParams3.addRule(RelativeLayout.ALIGN_PARENT_END);
                            relativeParams3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            relativeParams3.setMargins(10, 10, 90, 5);
                            imageviewBookmark.setPadding(2, 2, 2, 2);


                            // Stores the one-based card position as a string tag; the click
                            // handlers below parse it back with Integer.parseInt.
                            final int position = i + 1;
                            imageviewBookmark.setTag(Integer.toString(position));
                            imageviewBookmark.setLayoutParams(relativeParams3);

                            // The starting icon reflects the bookmark state that came with the
                            // note; later clicks update it from the server's reply.
                            if(notes.isbookmarked)
                            {
                                imageviewBookmark.setImageResource(R.drawable.ic_bookmark_active_24dp);
                            }
                            else
                            {
                                imageviewBookmark.setImageResource(R.drawable.ic_bookmark_false_white);
                            }

                            rl.addView(imageviewBookmark);
                           // Each listener captures its own note and icon through the final
                           // locals, so a click toggles and redraws only that card's bookmark.
                           imageviewBookmark.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final int position = Integer.parseInt((String)v.getTag());
                                    progressDialog.show();
                                    BookmarkService bookmarkService = new BookmarkService(context);
                                    // The service is expected to toggle the bookmark and answer
                                    // "saved" or "removed"; any other reply, or a failed request,
                                    // only shows the generic error toast and leaves the icon as it
                                    // was.
                                    bookmarkService.saveBookmark(notes.notesId, "notes", new IServerCallbackString() {
                                        @Override
                                        public void onSucess(String result) {
                                            progressDialog.dismiss();
                                            if (result.equals("saved")) {
                                                Toast.makeText(context, "Bookmark Successfully !", Toast.LENGTH_SHORT).show();
                                                imageviewBookmark.setImageResource(R.drawable.ic_bookmark_active_24dp);

                                            } else if (result.equals("removed")) {
                                                Toast.makeText(context, "Bookmark Removed", Toast.LENGTH_SHORT).show();
                                                imageviewBookmark.setImageResource(R.drawable.ic_bookmark_false_white);

                                            } else {
                                                Toast.makeText(context, R.string.errorTag, Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onError(VolleyError error) {
                                            progressDialog.dismiss();
                                            Toast.makeText(context, R.string.errorTag, Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                }
                            });




                            // Feedback button: opens FeedbackCommonActivity with this note's id
                            // and callFrom "notes".
                            final ImageView imageView = new ImageView(context);
                            RelativeLayout.LayoutParams relativeParams4 = new RelativeLayout.LayoutParams(60, 60);
                            relativeParams4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            relativeParams4.addRule(RelativeLayout.ALIGN_PARENT_END);
                            relativeParams4.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            relativeParams4.setMargins(10, 10, 10, 5);
                            imageView.setPadding(2, 2, 2, 2);


                            imageView.setTag(Integer.toString(position));
                            imageView.setLayoutParams(relativeParams4);

                            imageView.setImageResource(R.drawable.ic_feedback_white_24dp);

                            rl.addView(imageView);

                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final int position = Integer.parseInt((String) v.getTag());
                                    Intent intent = new Intent(context, FeedbackCommonActivity.class);
                                    intent.putExtra("notesId", notes.notesId);
                                    intent.putExtra("callFrom", "notes");
                                    startActivity(intent);
                                }
                            });


                            LV.addView(rl);


                            final LinearLayout l_layout = new LinearLayout(context);
                            l_layout.setOrientation(LinearLayout.VERTICAL);


                            // A separate WebView is created for each note, and each one loads its
                            // own copy of the KaTeX page.
                            final WebView WV = new WebView(context);


                            WV.setPadding(10, 10, 10, 10);
                            WV.getSettings().setJavaScriptEnabled(true);
                            WV.getSettings().setLoadWithOverviewMode(true);
                            WV.getSettings().setUseWideViewPort(true);

                            final LinearLayout.LayoutParams layoutParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);

                            WV.setLayoutParams(layoutParams);


                            // Catches any error while preparing one note's WebView so the loop
                            // goes on and the remaining cards are still built.
                            try
                            {
                                startWebView_byData(WV,notes.notesData);
                            }
                            catch (Exception ex)
                            {
                            }


                            l_layout.addView(WV);

                            LV.addView(l_layout);

                            card.addView(LV);

                            // The card is attached to the scroll view's container only after all
                            // of its children are added.
                            LL_notes.addView(card);

                        }
                        progressDialog.dismiss();

                        // Shown only after every card is attached, so the user never sees a
                        // half-built list.
                        activity_notes.setVisibility(View.VISIBLE);

                    }
                    else
                    {
                        // Reached for both null and empty lists; the scroll view stays hidden.
                        progressDialog.dismiss();
                        Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
                    }

                }

                // A network or server failure closes the wait dialog, logs the message
                // (String.valueOf turns a null message into "null") and shows a long error toast.
                @Override
                public void onError(VolleyError error) {
                    progressDialog.dismiss();
                    Log.d(StaticClass.tag_error, String.valueOf(error.getMessage()));
                    Toast.makeText(context, R.string.errorTag, Toast.LENGTH_LONG).show();
                }
            });
        }
    }


    private  void GetNotes_by_chapterId(int chapterId)
    {
        if(StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {

            progressDialog.show();
            notesService = new NotesService(context);

            notesService.getNotesByID(0, 0, chapterId, 0, new IServerCallbackNotes() {
                @Override
                public void onSuccess(ArrayList<Notes> notesList) {
                    final NotesAdapter arr_data = new NotesAdapter(context, notesList);
                    lv_notes.setAdapter(arr_data);
                    progressDialog.dismiss();

                    activity_notes.setVisibility(View.VISIBLE);


                }

                @Override
                public void onError(VolleyError error) {
                    progressDialog.dismiss();
                    Log.d(StaticClass.tag_error, String.valueOf(error.getMessage()));
                    Toast.makeText(context, R.string.errorTag, Toast.LENGTH_LONG).show();
                }
            });
        }
    }



    /**
     * Sends the screen name again each time the activity resumes. Unlike onCreate, this call is
     * not wrapped in a try block.
     */
    @Override
    protected void onResume() {
        super.onResume();

        EventCreator.screenName(this,((AnalyticsApplication)getApplication()).getDefaultTracker());
    }

    // loads the KaTeX page and then injects the notes content into it
    @SuppressWarnings("deprecation")
    private void startWebView_byData(WebView webView, final String data) {

        // Renders one note by first loading the bundled KaTeX page and then, once it has finished
        // loading, passing the note text into that page's script. Nothing is loaded when the
        // connectivity helper returns false.
        if(StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {
            // Cancelable, so the user can dismiss the loading dialog while a page is still
            // loading.
            progressDialog1 = new ProgressDialog(context);
            progressDialog1.setTitle("Notes are loading");
            progressDialog1.setMessage("Please wait ....");
            progressDialog1.setCancelable(true);

            //Enable Javascript
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);

            webView.setWebChromeClient(new WebChromeClient());

            // Injection has to wait for onPageFinished, because the page's replace function does
            // not exist until the asset has loaded.
            webView.setWebViewClient(new WebViewClient() {
                //Show loader on url load
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view,url,favicon);
                    progressDialog1.show();
                }
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view,url);

                    // A null note body leaves the KaTeX page as loaded and only writes a log line.
                    if (data != null) {
                        String encodedString = data;
                        // escape for use inside a single-quoted JavaScript string
                        encodedString=encodedString.replace("\\","\\\\");
                        // Backslashes are doubled before quotes are escaped; in the other order,
                        // the backslash added before each quote would be doubled as well and the
                        // quote would end the string. For example, a\'b becomes a\\\'b.
                        encodedString = encodedString.replace("'", "\\'");
                        // line breaks end a script string, and a javascript: URL is URL-decoded
                        encodedString = encodedString.replace("\n", "\\n").replace("\r", "\\r").replace("%", "%25");

                        // Calls the page's replace function with the element id divMain and the
                        // escaped text. For example, it's 50% is sent as it\'s 50%25, which
                        // decodes back to it's 50% inside the script string.
                        view.loadUrl("javascript:replace('divMain', '"+encodedString+"')");

                    }
                    else
                    {
                        Log.d(StaticClass.tag_data, "notes data is null");
                    }
                    // hide keeps the dialog object, so onPageStarted can show it again if this
                    // WebView loads another page.
                    progressDialog1.hide();
                }
            });
            // Loads the asset first; the background is then set to transparent so the white card
            // shows behind the rendered note.
            webView.loadUrl("file:///android_asset/html_katex.html");
            webView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private void startWebView(WebView webView, final String url) {

        if(StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {
            progressDialog1 = new ProgressDialog(context);
            progressDialog1.setTitle("Notes are loading");
            progressDialog1.setMessage("Please wait ....");
            progressDialog1.setCancelable(true);

            //Enable Javascript
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);

            webView.setWebChromeClient(new WebChromeClient());

            webView.setWebViewClient(new WebViewClient() {
                //Show loader on url load
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view,url,favicon);
                    progressDialog1.show();
                }
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view,url);
                    progressDialog1.dismiss();
                }
            });

            webView.loadUrl(url);
        }
    }
}
