/*
 * Opens shared content from a Firebase Dynamic Link and can render notes as cards. onCreate shows
 * the app version and, when online, asks FirebaseDynamicLinks for the link in the launching
 * intent. On success, handleInsideFunction cuts a fixed prefix off the link, splits the rest on
 * "/" and starts VideoPlayerActivity or NotesActivity for a logged-in user, or LoginActivity
 * otherwise; a lookup failure routes to Home or Login. Back and Up finish this screen and likewise
 * route to Home or Login. getNotesbyChapter fetches notes through NotesService and builds one card
 * per note from "@@"-separated text and image parts, adding each card to the layout found in
 * onCreate.
 */
package com.renvidor.sandhyaclasses;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.renvidor.sandhyaclasses.Common.MySharedPref;
import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackNotes;
import com.renvidor.sandhyaclasses.Models.Notes;
import com.renvidor.sandhyaclasses.Services.NotesService;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SharedActivity extends AppCompatActivity {
    private String Data = "";
    private Context context = this;
    private YouTubePlayerSupportFragment youTubePlayerFragment;
    private LinearLayout videoLayout,LL_notes;
    private ScrollView notesLayout;
    private String type = "", dataValue;
    /**
     * run holds the row count of the note currently being rendered in getNotesbyChapter and is
     * overwritten for each note.
     */
    private int chapterId = 0, selectedChapterId = 0, selectedSubjectId = 0, courseId = 0, run = 0;
    private ProgressDialog progressDialog;
    /**
     * _imageList and _dataList are rebuilt for each note while rendering.
     */
    private ArrayList<String> _imageList, _dataList, items;
    private ArrayList<Notes> _notesList;
    String L_Tag = "";
    Uri deepLink = null;
    private Context _context =this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared);

        getIntent();
        try {
            // Flag 0 requests no extra package details; if the package cannot be found the stack
            // trace is printed and the version text keeps its layout default.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            TextView textView = (TextView) findViewById(R.id.tvVersionSplash);
            textView.setText("Version : "+version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // When offline, neither the link lookup nor the setup of the dialog and layout fields
        // below runs.
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {
            try{
                // getDynamicLink resolves the link asynchronously; passing this activity scopes
                // both listeners to it, so they are removed when the activity stops.
                FirebaseDynamicLinks.getInstance()
                        .getDynamicLink(getIntent())
                        .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                            @Override
                            public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                                // Get deep link from result (may be null if no link is found)
                                if (pendingDynamicLinkData != null) {
                                    deepLink = pendingDynamicLinkData.getLink();
                                    try {
                                        handleInsideFunction(deepLink);
                                    } catch (RuntimeException e) {
                                        // a link this version cannot read opens nothing
                                        Toast.makeText(context, R.string.errorTag, Toast.LENGTH_SHORT).show();
                                    }
                                }


                            }
                        })
                        .addOnFailureListener(this, new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {

                                // If the lookup itself fails, the stored login flag picks Home or
                                // Login; this activity is not finished.
                                if (MySharedPref.getLogin(SharedActivity.this)) {
                                    Intent i = new Intent(SharedActivity.this, HomeActivity.class);
                                    startActivity(i);
                                } else {
                                    Intent i = new Intent(SharedActivity.this, LoginActivity.class);
                                    startActivity(i);
                                }
                            }
                        });


            }catch (Exception e){

            }
        // Dialog and layout fields used by getNotesbyChapter; they are only set when the online
        // check above passes.
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("");
        progressDialog.setMessage("Loading ....");
        progressDialog.setCancelable(false);
        videoLayout = (LinearLayout) findViewById(R.id.videoLayout_shared);
        notesLayout = (ScrollView) findViewById(R.id.notesLayout_shared);
        LL_notes=(LinearLayout) findViewById(R.id.LL_notes_shared);
        }
    }

    // The link path after its fixed prefix is either vid/{topicId}/{position} or notes/{id}/{mode}/{courseId}
    private void handleInsideFunction(Uri link) {
        String shard = null;
        String type = null, position = "0",mode = "",courseId = "";
        String noteId = "",topicId = "";
        String data= link.toString();
        Log.d(StaticClass.tag_data,"deepliking : "+data);
        // Drops the first 30 characters of the link, so the path segments must start exactly at
        // that offset. A link shorter than that throws here, to the caller.
        shard = data.substring(30);
        // Example: a remainder of "vid/12/3" splits to ["vid","12","3"], giving topicId "12" and
        // position "3"; "notes/45/multiple/7" gives noteId "45", mode "multiple", courseId "7".
        // Fewer segments than the branch reads throw ArrayIndexOutOfBoundsException, a
        // RuntimeException the caller catches.
        String spit[] = shard.split("/");
        // This local type shadows the field of the same name, which keeps its value.
        type = spit[0];

        // The first segment is matched ignoring case here but exactly when launching below, so
        // only lowercase "vid" or "notes" starts a content screen; any other first segment reads
        // no further segments.
        if (spit[0].equalsIgnoreCase("vid")) {
            topicId = spit[1];
            position = spit[2];
        } else if (spit[0].equalsIgnoreCase("notes")) {
            noteId = spit[1];
            mode = spit[2];
            courseId = spit[3];
        }
        // Login is checked only after parsing, so a malformed link shows the error toast even for
        // a logged-out user.
        if(MySharedPref.getLogin(_context)) {
            if (type.equals("vid")) {
                Intent intent = new Intent(_context, VideoPlayerActivity.class);
                // A non-numeric topic id or position throws here, to the caller, which shows an
                // error.
                intent.putExtra("topicId", Integer.parseInt(topicId));
                intent.putExtra("position", Integer.parseInt(position));
                intent.putExtra("callFrom","shared");
                startActivity(intent);
            } else if (type.equals("notes")) {
                Intent intent = new Intent(_context, NotesActivity.class);
                // A non-numeric note id throws here, before the try block, to the caller.
                int id=Integer.parseInt(noteId);
               try {

                   // In "multiple" mode the id goes under selectedChapterId and courseId is parsed
                   // to an int under selectedSubjectId. Any other mode passes the id as chapterId,
                   // courseId as a String and callFrom "shared". A non-numeric courseId in
                   // "multiple" mode is swallowed here, leaving selectedChapterId set without
                   // selectedSubjectId.
                   if (mode.equals("multiple")) {
                       intent.putExtra("selectedChapterId", id);
                       intent.putExtra("selectedSubjectId", Integer.parseInt(courseId));
                   } else {
                       intent.putExtra("chapterId", id);
                       intent.putExtra("courseId", courseId);
                       intent.putExtra("callFrom", "shared");
                   }
               }catch (Exception e){

               }
                // Starts NotesActivity whatever happened in the try block above.
                startActivity(intent);
            }
        }else {
            // A logged-out user is sent to login and the link's target is not kept.
            Intent i = new Intent(_context, LoginActivity.class);
            startActivity(i);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        // The super call finishes this activity, then the stored login flag picks Home or Login as
        // the next screen; onSupportNavigateUp goes through here too.
        super.onBackPressed();
        if (MySharedPref.getLogin(context)) {
            Intent i = new Intent(context, HomeActivity.class);
            startActivity(i);
        } else {
            Intent i = new Intent(context, LoginActivity.class);
            startActivity(i);
        }
    }

    /**
     * Sends the three ids to NotesService.getNotesByID with 0 as the fourth argument; offline,
     * nothing is requested and no dialog is shown.
     */
    private void getNotesbyChapter(int courseId, int selectedSubjectId, int chapterId) {
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {
            getSupportActionBar().setTitle("Notes");
            progressDialog.show();
            new NotesService(context).getNotesByID(courseId, selectedSubjectId, chapterId, 0, new IServerCallbackNotes() {
                @Override
                public void onSuccess(ArrayList<Notes> notesValue) {

                    // An empty result dismisses the dialog and shows "No Data Found" instead of
                    // building cards.
                    if (notesValue.size() > 0) {
                        _notesList = new ArrayList<>();
                        _notesList = notesValue;

                        LL_notes.setBackgroundColor(getResources().getColor(R.color.bgcolor));

                        for (int i = 0; i < _notesList.size(); i++) {
                            Notes notesData = _notesList.get(i);

                            // Each note becomes a CardView holding a vertical layout: a bold title
                            // TextView followed by layoutData with the note's text and image rows.
                            CardView card = new CardView(context);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            );
                            params.setMargins(20, 10, 20, 15);
                            card.setLayoutParams(params);
                            // Set CardView corner radius
                            card.setRadius(10);
                            // Set a background color for CardView
                            card.setCardBackgroundColor(Color.WHITE);
                            // Set the CardView maximum elevation
                            card.setCardElevation(10);

                            LinearLayout layout = new LinearLayout(context);
                            layout.setOrientation(LinearLayout.VERTICAL);

                            TextView textView = new TextView(context);
                            textView.setTextSize(20);
                            textView.setPadding(10, 0, 0, 0);
                            textView.setTypeface(null, Typeface.BOLD);

                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            );

                            layoutParams.setMargins(10, 5, 10, 5);
                            textView.setLayoutParams(layoutParams);

                            textView.setText(notesData.title);
                            layout.addView(textView);

                            String notes = notesData.notesData;

                            // Parts are classified with contains, and the first five characters
                            // are dropped either way: "@textHello" gives "Hello", matching the
                            // five-character "@text", and an image part loses five characters as
                            // well. A part with neither marker is ignored, and one with both goes
                            // into both lists. A part of just "@img" throws
                            // StringIndexOutOfBoundsException inside the try, which prints the
                            // trace and skips it.
                            String[] parts = notes.split("@@");
                            _dataList = new ArrayList<>();
                            _imageList = new ArrayList<>();

                            for (String p : parts) {
                                try {
                                    if (p.contains("@img")) {
                                        _imageList.add(p.substring(5));
                                    }
                                    if (p.contains("@text")) {
                                        _dataList.add(p.substring(5));
                                    }
                                } catch (Exception c) {
                                    c.printStackTrace();
                                }
                            }

                            LinearLayout layoutData = new LinearLayout(context);
                            layoutData.setOrientation(LinearLayout.VERTICAL);
                            // run becomes the larger of the two list sizes. Example: three texts
                            // and one image give run 3 and rows text0, image0, text1, text2, so
                            // texts and images alternate by index until the shorter list runs out.
                            if (_dataList.size() > _imageList.size()) { run = _dataList.size(); } else if (_imageList.size() > _dataList.size()) { run = _imageList.size(); } else if (_imageList.size() == _dataList.size()) { run = _imageList.size(); }
                            for (int p = 0; p < run; p++) {
                                if (p < _dataList.size()) {
                                    TextView tvText = new TextView(getApplicationContext());
                                    LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                    );
                                    layoutparams.setMargins(10, 10, 10, 10);
                                    tvText.setPadding(10, 0, 10, 0);
                                    tvText.setLayoutParams(layoutparams);
                                    tvText.setText(_dataList.get(p));
                                    layoutData.addView(tvText);
                                }
                                if (p < _imageList.size()) {
                                    ImageView imageView = new ImageView(getApplicationContext());
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    lp.gravity = Gravity.CENTER;
                                    lp.setMargins(10, 10, 10, 10);
                                    imageView.setLayoutParams(lp);
                                    imageView.setPadding(10, 0, 10, 0);
                                    imageView.setMinimumWidth(350);
                                    imageView.setMinimumHeight(300);
                                    imageView.setMaxWidth(360);
                                    imageView.setMaxHeight(300);
                                    // The tag keeps the row index p as a string; the click
                                    // listener parses it back to pick the URL from _imageList at
                                    // click time.
                                    imageView.setTag(Integer.toString(p));
                                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                    // Picasso fetches and decodes the image asynchronously,
                                    // filling the view when it arrives.
                                    Picasso.with(context).load(_imageList.get(p)).into(imageView);
                                    imageView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            String tag = (String) v.getTag();
                                            Intent in = new Intent(context, ImageviewerActivity.class);
                                            in.putExtra("photoImage", _imageList.get(Integer.parseInt(tag)));
                                            startActivity(in);
                                        }
                                    });

                                    layoutData.addView(imageView);
                                }
                            }
                            layout.addView(layoutData);
                            card.addView(layout);
                            LL_notes.addView(card);
                        }
                        // The dialog closes only after every note's card has been added.
                        progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(VolleyError volleyError) {
                    // A Volley error dismisses the dialog, logs the message and shows the generic
                    // error toast for a longer time.
                    progressDialog.dismiss();
                    Log.d(StaticClass.tag_error, volleyError.getMessage());
                    Toast.makeText(context, R.string.errorTag, Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
