/*
 * Shows the user's bookmarked videos and notes in two lists, each hidden until the server returns
 * items for it. onResume calls getBookmarks. When the connectivity check passes, it shows a
 * blocking progress dialog and asks BookmarkService for a Bookmark. The callback then fills
 * whichever of the video and notes lists has items and dismisses the dialog. Tapping a video opens
 * VideoPlayerActivity with the sub-topic ids and a key cut from its URL, and tapping a note opens
 * NotesActivity for its chapter.
 */
package com.renvidor.sandhyaclasses;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Adapters.NotesListAdapter;
import com.renvidor.sandhyaclasses.Adapters.SubtopicAdapter;
import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Firebase.AnalyticsApplication;
import com.renvidor.sandhyaclasses.Firebase.EventCreator;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackBookmark;
import com.renvidor.sandhyaclasses.Models.Bookmark;
import com.renvidor.sandhyaclasses.Models.Notes;
import com.renvidor.sandhyaclasses.Models.SubTopic;
import com.renvidor.sandhyaclasses.Services.BookmarkService;

import java.util.ArrayList;

public class BookmarkActivity extends AppCompatActivity {

    private NestedScrollView mainLayout;
    private ListView lv_videoList, lv_notesList;
    private ArrayList<Notes> notesArrayList;
    private ArrayList<SubTopic> subTopicArrayList;
    private LinearLayout parentLayout;
    /**
     * Holds the activity so the anonymous listeners and callbacks below, where this means the
     * listener, can still pass the activity as a Context.
     */
    private final Context context=this;
    private ProgressDialog progressDialog;
    private LinearLayout videoLayout,notesLayout;

    @Override
    public boolean onSupportNavigateUp() {
        // Handles the toolbar's up arrow the same way as the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark);
        Toolbar toolbar = findViewById(R.id.tb_BookmarkActivity);
        parentLayout=findViewById(R.id.ll_bookmark_parentLayout);
        mainLayout = findViewById(R.id.nsv_bookmarks_mainLayout);
        videoLayout=findViewById(R.id.ll_bookmark_videoLayout);
        notesLayout=findViewById(R.id.ll_bookmark_notesLayout);
        mainLayout.setVisibility(View.VISIBLE);
        lv_videoList = this.findViewById(R.id.lv_bookmark_videos);
        lv_notesList = this.findViewById(R.id.lv_bookmark_notes);
        progressDialog = new ProgressDialog(BookmarkActivity.this);
        progressDialog.setTitle("");
        // Not cancelable, so the dialog stays up until one of the bookmark callbacks dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait....");

        //region Google Analytics Tracker
        EventCreator.screenName(this,((AnalyticsApplication)getApplication()).getDefaultTracker());
        //endregion

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Bookmarks");

        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data != null) {
            Bundle extras = intent.getExtras();
        }
        // Both sections start hidden; onSuccess in getBookmarks shows only those that have at
        // least one item.
        videoLayout.setVisibility(View.GONE);
        notesLayout.setVisibility(View.GONE);
        lv_videoList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The list's adapter is the SubtopicAdapter set in getBookmarks, so the item at
                // the tapped position is cast to SubTopic.
                SubTopic subTopic = (SubTopic) lv_videoList.getAdapter().getItem(position);
                Intent intent=new Intent(context, VideoPlayerActivity.class);
                intent.putExtra("topicName",subTopic.topicSubName);
                intent.putExtra("topicId",subTopic.topicId);
                intent.putExtra("topicSubId",subTopic.topicSubId);
                String videolink=subTopic.topicVideoUrl;
                // The video key is the part after the last '=' of the URL
                videolink=videolink.substring(videolink.lastIndexOf("=")+1);
                intent.putExtra("key",videolink);
                startActivity(intent);
            }
        });
        lv_notesList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Only the tapped note's chapterId is passed on; no other field of the note
                // reaches NotesActivity.
                Notes noteSubTopic = (Notes) lv_notesList.getAdapter().getItem(position);
                Intent intent=new Intent(context,NotesActivity.class);
                intent.putExtra("chapterId",noteSubTopic.chapterId);
                startActivity(intent);
            }
        });
    }


    private void getBookmarks(){
        // Nothing is fetched and the dialog is not shown unless the connectivity helper returns
        // true.
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {
            progressDialog.show();
            BookmarkService bookmarkService = new BookmarkService(context);
            bookmarkService.getBookmark(new IServerCallbackBookmark() {
                @Override
                public void onSuccess(Bookmark bookmark) {
                    // Each flag becomes 1 once its list is shown, so the toast at the end appears
                    // only when both lists are null or empty.
                    int videoFlag=0,noteFlag=0;
                    progressDialog.dismiss();
                    subTopicArrayList=new ArrayList<>();
                    notesArrayList=new ArrayList<>();
                    notesArrayList = bookmark.listNotes;
                    subTopicArrayList = bookmark.listVideo;
                    // A null list and an empty list are handled the same way: the section is
                    // hidden and no new adapter is set.
                    if(subTopicArrayList!=null) {
                        if(subTopicArrayList.size()>0) {
                            videoLayout.setVisibility(View.VISIBLE);
                            SubtopicAdapter subtopicAdapter=new SubtopicAdapter(context,subTopicArrayList);
                            lv_videoList.setAdapter(subtopicAdapter);
                            // Called after setAdapter so the helper works on the adapter holding
                            // the new items.
                            StaticClass.setListViewHeightBasedOnItems2(lv_videoList);
                            videoFlag=1;
                        }
                        else{
                            videoLayout.setVisibility(View.GONE);
                        }
                    }
                    else{
                        videoLayout.setVisibility(View.GONE);
                    }
                    if(notesArrayList!=null) {
                        if(notesArrayList.size()>0) {
                            notesLayout.setVisibility(View.VISIBLE);
                            NotesListAdapter notesListAdapter=new NotesListAdapter(context,notesArrayList);
                            lv_notesList.setAdapter(notesListAdapter);
                            StaticClass.setListViewHeightBasedOnItems2(lv_notesList);
                            noteFlag=1;
                        }
                        else{
                            notesLayout.setVisibility(View.GONE);
                        }
                    }
                    else{
                        notesLayout.setVisibility(View.GONE);
                    }
                    if(videoFlag==0&&noteFlag==0){
                        Toast.makeText(context,"No Bookmarks added.!!!",Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    progressDialog.dismiss();
                    // Failures show only a generic string resource; the VolleyError is not
                    // reported, and the sections keep whatever visibility they had.
                    String errorstring = getString(R.string.errorTag);
                    Toast.makeText(context,errorstring,Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Refetches on every return to the foreground, not only on first start, so each visit to the
     * screen rebuilds both adapters from the server's current bookmarks.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //region Google Analytics Tracker
        EventCreator.screenName(this,((AnalyticsApplication)getApplication()).getDefaultTracker());
        //endregion
        getBookmarks();
   }
}
