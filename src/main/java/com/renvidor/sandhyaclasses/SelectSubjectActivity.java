/*
 * Lists the subjects (sub-courses) of the course id kept in MySharedPref and routes a tap on a
 * subject by the "type" extra the activity was started with: "syllabus" opens a WebviewActivity,
 * "CustomText" opens a chapter picker, and other values open SelectChapterActivity. For custom
 * tests, getChapters loads one subject's chapters and builds the index-aligned name, id and flag
 * arrays, then customDialog lets the user tick chapters into mSelected. AddListDialog turns those
 * positions into stored chapters in listSubCourseWithChaptersArray, one entry per subject id,
 * which builds up across subjects until a start button sends the whole list to CreateCustomTest. A
 * ProgressDialog and a shimmer placeholder cover each server call until its callback runs.
 */
package com.renvidor.sandhyaclasses;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.renvidor.sandhyaclasses.Adapters.CheckBoxWithItemAdapter;
import com.renvidor.sandhyaclasses.Adapters.TextWithImageAdapter;
import com.renvidor.sandhyaclasses.Common.MySharedPref;
import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Firebase.AnalyticsApplication;
import com.renvidor.sandhyaclasses.Firebase.EventCreator;
import com.renvidor.sandhyaclasses.Interface.ICallbackItemClickListener;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackListChapter;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackListSubCourse;
import com.renvidor.sandhyaclasses.Models.Chapter;
import com.renvidor.sandhyaclasses.Models.SubCourse;
import com.renvidor.sandhyaclasses.Models.SubCourseWithChapters;
import com.renvidor.sandhyaclasses.Models.TestList;
import com.renvidor.sandhyaclasses.Services.ChapterService;
import com.renvidor.sandhyaclasses.Services.CourseService;

import java.util.ArrayList;

/**
 * Holds the custom-test selection only in its own fields, so the accumulated subjects last only as
 * long as this activity instance.
 */
public class SelectSubjectActivity extends AppCompatActivity
{
    /**
     * The activity itself, used for dialogs, toasts and the progress dialog. Inner callbacks that
     * declare their own local context shadow it.
     */
    protected Context context = this;
    /**
     * The latest chapter response from getChapters. Its itemChecked flags are set for chapters
     * already stored for that subject before customDialog shows it.
     */
    protected ArrayList<Chapter>chpaterList = new ArrayList<>();
    ShimmerFrameLayout shimmer_view;
    /**
     * Mode sent to CourseService.getAllSubCourse: "appcourse" unless the type extra is "syllabus"
     * (ignoring case), which switches it to "all".
     */
    protected String subCourseMode="appcourse";
    protected ProgressDialog _ProgressDialog;
    protected Toolbar tbselectSubject;
    protected AlertDialog alertDialog;
    /**
     * Positions, not chapter ids, of the ticked rows in the current chapter list. AddListDialog
     * reads each position as an index into listChapter_charSeq and chapterIdsArray, so it must be
     * used before any button handler clears it.
     */
    protected ArrayList<Integer> mSelected = new ArrayList<Integer>();
    /**
     * Reset to an empty string by the Other Subject and Dismiss buttons of dialog_selectChapter.
     */
    protected String itemsSelected="";
    /**
     * One tick flag per chapter, sized in getChapters from the same response as
     * listChapter_charSeq. It is the check state of dialog_selectChapter's multi-choice list.
     */
    protected boolean[] checkedItems;
    protected int size=0,deleteSize = 0;
    /**
     * Chapter ids in the same order as listChapter_charSeq, so index i in both refers to one
     * chapter. Both are rebuilt together on each getChapters response.
     */
    protected ArrayList<Integer> chapterIdsArray;
    protected String type;
    protected CharSequence[] listChapter_charSeq;
    protected ArrayList<Integer> idsSelected;
    /**
     * The custom-test selection: AddListDialog keeps at most one entry per subject id here. It is
     * passed whole, as a Serializable, under "selectedChapter" to CreateCustomTest.
     */
    private ArrayList<SubCourseWithChapters> listSubCourseWithChaptersArray= new ArrayList<>();
    protected ArrayList<String> items;
    public ArrayList<SubCourseWithChapters> listSelected = new ArrayList<SubCourseWithChapters>();
    /***********************
     * Perform custom operation on activity is crated.
     * @param savedInstanceState Saved instance from bundle.
     * **********************/
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_subject);
        // Not cancelable, so the user cannot get back to the list while a request is running. Each
        // fetch method shows it and every callback path dismisses it.
        _ProgressDialog = new ProgressDialog(context);
        _ProgressDialog.setTitle("");
        _ProgressDialog.setMessage("Please wait....");
        _ProgressDialog.setCancelable(false);
        tbselectSubject=(Toolbar) findViewById(R.id.tbselectSubject);
        setSupportActionBar(tbselectSubject);
        tbselectSubject.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Select Subject");
        // Reports this screen through EventCreator with the application's default tracker. This
        // requires the Application to be an AnalyticsApplication, or the cast fails.
        EventCreator.screenName(SelectSubjectActivity.this,((AnalyticsApplication)getApplication()).getDefaultTracker());
        shimmer_view = (ShimmerFrameLayout)findViewById(R.id.shimmer_view);
        // With no extras, type stays null and subCourseMode keeps "appcourse", so the plain
        // subject list is fetched.
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null)
        {
            type=bundle.getString("type");
            // Calling equalsIgnoreCase on the literal keeps a null type from throwing.
            if("syllabus".equalsIgnoreCase(type))
            {
                subCourseMode="all";
            }
        }
        // Test-type lists use a separate CourseService call that takes no mode. Every other type,
        // including null, goes through getAllSubCourse.
        if("testtypeactivity".equalsIgnoreCase(type))
        {
            getAllSubCourse_testTypeWise();
        }
        else
        {
            getAllSubCourse();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        shimmer_view.startShimmer();
    }

    /*******************************
     * Handle back key press.
     * @return result of the superclass call.
     * **************************/
    @Override
    public boolean onSupportNavigateUp()
    {
        // Handles the toolbar up arrow like the back key before returning the superclass result.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /*********************
     * Method to get subjects.
     * ******************/
    protected void getAllSubCourse()
    {
        // The fetch runs only when this StaticClass check returns true. Otherwise no request is
        // made, the list stays empty and the shimmer keeps running.
        if(StaticClass.showToastwhenNoInternetAvailableBoolean(context))
        {

            getSupportActionBar().setTitle("Select Subject");
            _ProgressDialog.show();
            // Sends the stored course id and subCourseMode. The progress dialog and shimmer are
            // cleared in either callback.
            new CourseService(getApplicationContext()).getAllSubCourse(MySharedPref.getCourseId(context),subCourseMode, new IServerCallbackListSubCourse() {
                @Override
                public void onSuccess(ArrayList<SubCourse> listSubCourse) {
                    _ProgressDialog.dismiss();
                    shimmer_view.stopShimmer();
                    shimmer_view.setVisibility(View.GONE);

                    // A null response is treated as an empty list. An empty list hides the
                    // placeholder but sets no adapter or click listener, so the screen shows an
                    // empty list.
                    if (listSubCourse == null) {
                        listSubCourse = new ArrayList<>();
                    }

                    if (listSubCourse.size() > 0) {
                        ListView selectSubject = (ListView) findViewById(R.id.lv_select_subjects_subjects);
                        items = new ArrayList<String>();
                        // This local context is taken from the ListView and shadows the activity
                        // field inside this callback.
                        final Context context = selectSubject.getContext();
                        final LayoutAnimationController controller =
                                AnimationUtils.loadLayoutAnimation(context, R.anim.layout_slide_from_right);
                        selectSubject.setAdapter(new TextWithImageAdapter(context, listSubCourse, 0));
                        selectSubject.setLayoutAnimation(controller);
                        // Queues the slide-from-right animation so the rows animate in on their
                        // next layout pass.
                        selectSubject.scheduleLayoutAnimation();


                        // The listSubCourse parameter was reassigned above, so it is not
                        // effectively final. The anonymous listener needs this final copy to read
                        // it.
                        final ArrayList<SubCourse> finalListSubCourse = listSubCourse;
                        selectSubject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The branches are checked in order: "syllabus" ignoring case
                                // first, then any type that is not exactly "CustomText" (this
                                // includes null and other casings) goes to chapter selection. Only
                                // the exact "CustomText" opens the chapter picker. For example,
                                // type "customtext" opens SelectChapterActivity.
                                if ("syllabus".equalsIgnoreCase(type)) {
                                    int subjectId = finalListSubCourse.get(position).subCourseId;
                                    Intent syllabusActivity = new Intent(SelectSubjectActivity.this, WebviewActivity.class);
                                    syllabusActivity.putExtra("subCourseId", subjectId);
                                    syllabusActivity.putExtra("title", finalListSubCourse.get(position).subCourseName);
                                    // WebviewActivity gets an empty url together with the subject
                                    // id, title and type.
                                    syllabusActivity.putExtra("url","");
                                    syllabusActivity.putExtra("type", type);
                                    startActivity(syllabusActivity);
                                } else if (!"CustomText".equals(type)) {
                                    int selectSubjectId = finalListSubCourse.get(position).subCourseId;
                                    Intent selectChapter = new Intent(SelectSubjectActivity.this, SelectChapterActivity.class);
                                    selectChapter.putExtra("selectedSubjectId", selectSubjectId);
                                    selectChapter.putExtra("type", type);
                                    startActivity(selectChapter);
                                } else if ("CustomText".equals(type)) {
                                    // Starts the custom-test path: getChapters fetches this
                                    // subject's chapters and, on success, shows customDialog.
                                    getChapters(finalListSubCourse.get(position).subCourseId, finalListSubCourse.get(position).subCourseName);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onError(VolleyError message) {
                    // On failure the placeholder is hidden, the progress dialog is dismissed and
                    // the errorTag string is shown as a toast. No list is set up, so taps are not
                    // possible.
                    shimmer_view.stopShimmer();
                    shimmer_view.setVisibility(View.GONE);
                    _ProgressDialog.dismiss();
                    Toast.makeText(context,R.string.errorTag,Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /*******************
     * Method to get subject according to test type.
     * ****************/
    protected void getAllSubCourse_testTypeWise()
    {
        if(StaticClass.showToastwhenNoInternetAvailableBoolean(context))
        {
            getSupportActionBar().setTitle("Select Subject");
            _ProgressDialog.show();
            // Unlike getAllSubCourse, this request takes only the course id.
            new CourseService(getApplicationContext()).getSubCourse_byTestType(MySharedPref.getCourseId(context), new IServerCallbackListSubCourse() {
                @Override
                public void onSuccess(ArrayList<SubCourse> listSubCourse) {
                    _ProgressDialog.dismiss();
                    shimmer_view.stopShimmer();
                    shimmer_view.setVisibility(View.GONE);

                    if(listSubCourse==null)
                    {
                        listSubCourse=new ArrayList<>();
                    }
                    if (listSubCourse.size() > 0) {
                        ListView selectSubject = (ListView) findViewById(R.id.lv_select_subjects_subjects);
                        items = new ArrayList<String>();
                        final Context context = selectSubject.getContext();
                        final LayoutAnimationController controller =
                                AnimationUtils.loadLayoutAnimation(context, R.anim.layout_slide_from_right);
                        selectSubject.setAdapter(new TextWithImageAdapter(context, listSubCourse, 0));
                        selectSubject.setLayoutAnimation(controller);
                        selectSubject.scheduleLayoutAnimation();


                        final ArrayList<SubCourse> finalListSubCourse = listSubCourse;
                        selectSubject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                // When called from onCreate, type has matched "testtypeactivity"
                                // ignoring case, so this first branch is the one taken and a tap
                                // opens SelectChapterActivity.
                                if (!type.equals("CustomText")) {
                                    int selectSubjectId = finalListSubCourse.get(position).subCourseId;
                                    Intent selectChapter = new Intent(SelectSubjectActivity.this, SelectChapterActivity.class);
                                    selectChapter.putExtra("selectedSubjectId", selectSubjectId);
                                    selectChapter.putExtra("type", type);
                                    startActivity(selectChapter);
                                } else if (type.equals("CustomText")) {
                                    getChapters(finalListSubCourse.get(position).subCourseId, finalListSubCourse.get(position).subCourseName);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onError(VolleyError message)
                {
                    shimmer_view.stopShimmer();
                    shimmer_view.setVisibility(View.GONE);
                    _ProgressDialog.dismiss();
                    Toast.makeText(context,R.string.errorTag,Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
/**
 * Builds a multi-choice AlertDialog over listChapter_charSeq and checkedItems for subject Id.
 * Chapters already stored for that subject are pre-ticked. getChapters must have filled
 * chapterIdsArray, listChapter_charSeq and checkedItems from the same response first, because the
 * id lookup and the dialog items rely on their shared indexing.
 */
protected void dialog_selectChapter(final int Id,final String subjectName)
{
    if(StaticClass.showToastwhenNoInternetAvailableBoolean(context))
    {

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Chapter");
        builder.setMessage(null);

        alertDialog = builder.create();
        ArrayList<Chapter> listChapter=new ArrayList<>();

        // Takes the stored chapter list of the first entry whose subject id matches. With no
        // match, listChapter stays empty and nothing is pre-ticked.
        for(int i=0;i<listSubCourseWithChaptersArray.size();i++)
        {
            if(listSubCourseWithChaptersArray.get(i).subject.subCourseId==Id)
            {
                listChapter=listSubCourseWithChaptersArray.get(i).listChapter;
                break;
            }
        }

        if(listChapter.size()>0)
        {
            for(int i=0;i<listChapter.size();i++)
            {
                if(listChapter.get(i).itemChecked)
                {
                    // Maps each stored, checked chapter to its position in chapterIdsArray by id,
                    // then records that position in mSelected and checkedItems. For example,
                    // stored id 9 with chapterIdsArray [7, 8, 9] gives position 2, so mSelected
                    // gains 2 and checkedItems[2] becomes true.
                    for(int j=0;j<chapterIdsArray.size();j++)
                    {
                        try{
                            if(listChapter.get(i).chapterId==chapterIdsArray.get(j))
                            {
                                mSelected.add(j);
                                checkedItems[j]=true;
                            }
                        }catch (Exception e){
                            e.getMessage();
                        }

                    }
                }
            }
        }
        builder.setMultiChoiceItems(listChapter_charSeq, checkedItems,
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // Only tick events change mSelected. An untick (isChecked false) leaves it
                        // unchanged.
                        if (isChecked == true) {
                            try {
                                if (!mSelected.contains(which)) {

                                    mSelected.add(which);

                                } else {
                                    mSelected.remove(which);
                                }
                            } catch (Exception e) {
                                e.getMessage();
                            }
                        }
                    }
                });
        builder.setCancelable(false);
        builder.setPositiveButton("GO", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                // The selection is stored before mSelected is cleared below. In the reverse order
                // AddListDialog would store an empty chapter list.
                AddListDialog(Id, subjectName);

                if(checkedItems.length>0)
                {
                    for(int i=0;i<checkedItems.length;i++)
                    {
                        checkedItems[i]=false;
                        mSelected.clear();
                    }
                }
                // Opens CreateCustomTest with every subject stored so far, not only the one in
                // this dialog.
                Intent intent = new Intent(SelectSubjectActivity.this,  CreateCustomTest.class);
                Bundle b = new Bundle();
                b.putSerializable("selectedChapter",listSubCourseWithChaptersArray);
                intent.putExtras(b);
                startActivity(intent);
            }
        });


        builder.setNegativeButton("Other Subject", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                // Stores this subject's ticks and resets the shared selection state so the next
                // subject's dialog starts unticked. The user then picks another subject from the
                // list behind.
                AddListDialog(Id, subjectName);
                if(checkedItems.length>0)
                {
                    for(int i=0;i<checkedItems.length;i++)
                    {
                        checkedItems[i]=false;
                        mSelected.clear();
                        itemsSelected="";
                    }
                }

                dialog.dismiss();


            }
        });




        builder.setNeutralButton("Dismiss", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // Dismiss discards the current ticks without calling AddListDialog. Entries
                // already stored for any subject stay as they were.
                if(checkedItems.length>0)
                {
                    for(int i1=0;i1<checkedItems.length;i1++)
                    {
                        checkedItems[i1]=false;
                        mSelected.clear();
                        itemsSelected="";
                    }
                }
            }
        });
        alertDialog = builder.create();
        alertDialog.show();

        // AlertDialog.getButton only returns the buttons once the dialog has been shown, which is
        // why this follows show().
        Button positiveText = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button negativeText = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button neutralText = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        positiveText.setTextSize(12.0F);
        negativeText.setTextSize(12.0F);
        neutralText.setTextSize(12.0F);

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialog) {
                ListView mylist = alertDialog.getListView();
                mylist.setDividerHeight(0);
                alertDialog.setView(mylist);
            }
        });
        alertDialog.show();
    }

}
/**
 * Set by getChapters on each response: whether the subject already has a stored entry, and that
 * entry's index. posSubSelect is read only when isExits is true.
 */
boolean isExits=false;
int posSubSelect=0;
   /**
    * Fetches the chapters of one subject. It rebuilds the index-aligned arrays that
    * dialog_selectChapter and AddListDialog depend on, pre-ticks any chapters already stored for
    * the subject, and opens customDialog. The subject name is passed through only to title that
    * dialog and to label the stored entry.
    */
   protected void getChapters(final int subCourseId,final String subCourseName)
   {
       if(StaticClass.showToastwhenNoInternetAvailableBoolean(context))
       {
           _ProgressDialog.show();
           // The subject id goes to ChapterService as the last argument, after the callback.
           new ChapterService(SelectSubjectActivity.this).getAllChapter(new IServerCallbackListChapter() {
               @Override
               public void onSuccess(ArrayList<Chapter> dataList) {

                   // Keeps the response itself, so the itemChecked flags set below are on the same
                   // Chapter objects that customDialog's adapter shows.
                   chpaterList=dataList;
                   ArrayList<CharSequence> listChapterName=new ArrayList<>();
                   chapterIdsArray = new ArrayList<>();
                   if (chapterIdsArray.size()>0)
                   {
                       chapterIdsArray.clear();
                   }
                   // Builds the three parallel arrays from one response. For example, chapters A
                   // (id 7) and B (id 9) give names [A, B], ids [7, 9] and checkedItems [false,
                   // false].
                   for (int i=0;i<dataList.size();i++)
                   {
                       listChapterName.add(dataList.get(i).chapterName);
                       chapterIdsArray.add(dataList.get(i).chapterId);
                   }
                   listChapter_charSeq = listChapterName.toArray(new CharSequence[listChapterName.size()]);
                   checkedItems = new boolean[listChapterName.size()];
                   _ProgressDialog.dismiss();


                   try {
                      isExits=false;
                       posSubSelect=0;
                       // Finds this subject's stored entry, if any. The flags are reset first so a
                       // result from an earlier subject is not reused.
                       for (int i = 0; i <listSubCourseWithChaptersArray.size(); i++) {
                           if (listSubCourseWithChaptersArray.get(i).subject.subCourseId == subCourseId) {
                               posSubSelect=i;
                               isExits=true;
                               break;
                           }
                       }
                   }catch (Exception e)
                   {

                   }

                   // Both branches open the same dialog. The difference is that a stored entry
                   // first marks matching chapters as checked. For example, stored ids {9} against
                   // the response above tick only B.
                   if (isExits)
                   {
                       // Mark chapters that were already selected for this subject
                       for (int i=0;i<chpaterList.size();i++)
                       {
                           for (int j =0;j<listSubCourseWithChaptersArray.get(posSubSelect).listChapter.size();j++)
                           {
                               if (chpaterList.get(i).chapterId==listSubCourseWithChaptersArray.get(posSubSelect).listChapter.get(j).chapterId)
                               {
                                   chpaterList.get(i).itemChecked=true;
                               }
                           }
                       }
                       customDialog(subCourseId,subCourseName,chpaterList);
                   }
                   else
                   {
                       customDialog(subCourseId,subCourseName,chpaterList);
                   }
               }

               @Override
               public void onError(VolleyError message)
               {
                   // On failure only the progress dialog is dismissed. No dialog or message is
                   // shown and the arrays from any earlier response are kept.
                   _ProgressDialog.dismiss();
               }
           },subCourseId);
       }

   }

    int index=0;
    /**************************
     * Stores the selected chapters of the given subject.
     * ******************/
    protected void AddListDialog(int selectedSubjectId, String title)
    {
        // Inserts or replaces the entry for selectedSubjectId. Its chapters are built from
        // mSelected positions, taking names from listChapter_charSeq and ids from chapterIdsArray.
        // For example, mSelected [0, 2] with names [A, B, C] and ids [7, 8, 9] stores A/7 and C/9.
        // An empty mSelected still stores the subject with no chapters.
        int item_len=listSubCourseWithChaptersArray.size();

        if(item_len>0)
        {
            boolean isAlreadyAdded=false;
            int selectedPosition=0;
            // The loop does not break, so the last matching index is used. Because this method
            // keeps one entry per subject id, there is at most one match.
            for(int i=0;i<item_len;i++)
            {
                if(listSubCourseWithChaptersArray.get(i).subject.subCourseId==selectedSubjectId)
                {
                    selectedPosition=i;
                    isAlreadyAdded=true;
                }
            }
            if(!isAlreadyAdded)
            {
                // An exception while building the chapters, such as a position outside the arrays,
                // is swallowed, and in that case no entry is appended for the subject.
                try
                {
                    SubCourse subCourse = new SubCourse();
                    ArrayList<Chapter> listChapter = new ArrayList<>();
                    subCourse.subCourseId = selectedSubjectId;
                    subCourse.subCourseName=title;
                    for(int j=0;j<mSelected.size();j++)
                    {
                        Chapter chapter = new Chapter();
                        // The names came from String chapter names via a CharSequence array, which
                        // is why this cast back to String is needed.
                        chapter.chapterName=(String) listChapter_charSeq[mSelected.get(j)];
                        chapter.chapterId=chapterIdsArray.get(mSelected.get(j));
                        chapter.itemChecked=true;
                        listChapter.add(chapter);
                    }
                    SubCourseWithChapters subCourseWithChapters=new SubCourseWithChapters();
                    subCourseWithChapters.subject=subCourse;
                    subCourseWithChapters.listChapter=listChapter;
                    listSubCourseWithChaptersArray.add(subCourseWithChapters);
                }
                catch (Exception e)
                {
                    e.getMessage();
                }
            }
            else if(isAlreadyAdded)
            {

                try
                {
                    SubCourse subCourse = new SubCourse();
                    ArrayList<Chapter> listChapter = new ArrayList<>();
                    subCourse.subCourseId = selectedSubjectId;
                    subCourse.subCourseName = title;
                    // The chapters are replaced, not merged, so chapters the user unticked drop
                    // out. If building the new list then throws, the entry is left with its old
                    // list already cleared.
                    listSubCourseWithChaptersArray.get(selectedPosition).listChapter.clear();
                    for(int x=0;x<mSelected.size();x++)
                    {
                        Chapter chapter = new Chapter();
                        chapter.chapterName=(String) listChapter_charSeq[mSelected.get(x)];
                        chapter.chapterId=chapterIdsArray.get(mSelected.get(x));
                        chapter.itemChecked=true;
                        listChapter.add(chapter);
                    }
                    listSubCourseWithChaptersArray.get(selectedPosition).subject=subCourse;
                    listSubCourseWithChaptersArray.get(selectedPosition).listChapter=listChapter;
                }
                catch (Exception e)
                {
                    e.getMessage();
                }
            }
        }
        else if(item_len==0)
        {

            SubCourse subCourse = new SubCourse();
            ArrayList<Chapter> listChapter = new ArrayList<>();
            subCourse.subCourseId = selectedSubjectId;
            subCourse.subCourseName = title;
            for (int j = 0; j < mSelected.size(); j++) {
                Chapter chapter = new Chapter();
                chapter.chapterName=(String) listChapter_charSeq[mSelected.get(j)];
                chapter.chapterId=chapterIdsArray.get(mSelected.get(j));
                chapter.itemChecked=true;
                listChapter.add(chapter);
            }
            SubCourseWithChapters subCourseWithChapters=new SubCourseWithChapters();
            subCourseWithChapters.subject=subCourse;
            subCourseWithChapters.listChapter=listChapter;

            listSubCourseWithChaptersArray.add(subCourseWithChapters);

        }

    }

    /**
     * Shows a custom-layout dialog with a checkbox row per chapter for one subject. Its three
     * buttons dismiss the dialog, store and pick another subject, or store and start the test.
     * listChapter must be the list the shared name and id arrays were built from, because
     * mSelected positions index into all of them.
     */
    protected void customDialog(final int id,final String subjectName,final ArrayList<Chapter>listChapter)
    {
        mSelected.clear();
        // Rebuilds mSelected from the itemChecked flags so already-stored chapters count as
        // selected even if the user does not touch them. For example, flags [false, true, true]
        // give mSelected [1, 2].
        for(int x=0;x<listChapter.size();x++)
        {
            if(listChapter.get(x).itemChecked)
            {
                mSelected.add(x);
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(SelectSubjectActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        int layout = R.layout.custom_alert_row_item;
        View view = inflater.inflate(layout, null);
        ListView list_alertBox=(ListView)view.findViewById(R.id.lv_alertBox);
        TextView txtAlertTitle=(TextView)view.findViewById(R.id.title_alertBox);
        TextView btnDismiss=(TextView)view.findViewById(R.id.btnDismiss_alertBox);
        TextView btnOtherSub=(TextView)view.findViewById(R.id.btnOtherSub_alertBox);
        TextView btnStart=(TextView)view.findViewById(R.id.btnStart_alertBox);

        btnOtherSub.setVisibility(View.VISIBLE);
        txtAlertTitle.setText(subjectName);

        // Only the boolean callback reacts to taps. The other three overloads do nothing.
        CheckBoxWithItemAdapter itemAdapter=new CheckBoxWithItemAdapter(context,listChapter,new ICallbackItemClickListener(){
            @Override
            public void onItemClick(View view, int position, ImageView type_icon) {

            }

            @Override
            public void onItemClick(View view, int position, TextView txtChapter) {

            }

            @Override
            public void onItemClick(View view, int position, CardView cardListView, TestList test) {

            }

            @Override
            public void onItemClick(View view, int position, boolean is_checked)
            {
                // A checked event for a position that is already in mSelected works as a toggle
                // off: the row's flag is cleared and that position is removed by its index in
                // mSelected.
                if(is_checked)
                {
                    try
                    {

                        if(!mSelected.contains(position))
                        {
                            mSelected.add(position);
                        }
                        else if(mSelected.contains(position))
                        {
                            listChapter.get(position).itemChecked=false;
                            mSelected.remove(mSelected.indexOf(position));
                        }
                    }
                    catch(Exception ex)
                    {

                    }

                }
                else
                {
                    try
                    {
                        // If the position is not in mSelected, indexOf returns -1 and remove
                        // throws an IndexOutOfBoundsException, which is caught. The itemChecked
                        // reset after it is then skipped.
                        mSelected.remove(mSelected.indexOf(position));
                        listChapter.get(position).itemChecked=false;
                    }
                    catch(IndexOutOfBoundsException ex)
                    {
                        ex.getMessage();
                    }

                }
            }

        });
        list_alertBox.setAdapter(itemAdapter);
        StaticClass.setListViewHeightBasedOnItems2(list_alertBox);
        itemAdapter.notifyDataSetChanged();


        builder.setView(view);

        // Not cancelable, so the dialog closes only through the three buttons below, and each of
        // them clears mSelected.
        builder.setCancelable(false);

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {

                // Discards this dialog's ticks without storing them. Entries stored earlier are
                // kept.
                mSelected.clear();
                alertDialog.dismiss();

            }
        });
        btnOtherSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // AddListDialog reads mSelected, so it must run before the clear.
                AddListDialog(id, subjectName);
                mSelected.clear();
                alertDialog.dismiss();

            }
        });
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {

                // Stores the current subject first so it is included in the list sent to
                // CreateCustomTest along with every subject stored earlier.
                AddListDialog(id, subjectName);
                mSelected.clear();
                alertDialog.dismiss();
                Intent intent = new Intent(SelectSubjectActivity.this,  CreateCustomTest.class);
                Bundle b = new Bundle();
                b.putSerializable("selectedChapter",listSubCourseWithChaptersArray);
                intent.putExtras(b);
                startActivity(intent);

            }
        });


    }
    /*****************************************
     * Perform operation that activity start again.
     * *************************************/
    @Override
    protected void onResume()
    {
        super.onResume();
        // Restarts the shimmer and reports the screen again each time the activity returns to the
        // foreground.
        shimmer_view.startShimmer();
        EventCreator.screenName(SelectSubjectActivity.this,((AnalyticsApplication)getApplication()).getDefaultTracker());
    }
}
