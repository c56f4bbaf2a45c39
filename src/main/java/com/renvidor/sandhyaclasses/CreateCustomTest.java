/*
 * Shows the sub-courses and chapters chosen for a custom test and starts that test. onCreate takes
 * the selected list from the "selectedChapter" extra and hands it to a CustomTestAdapter, whose
 * callback replaces the activity's list with the adapter's updated one. startTest joins the
 * chapter ids of that list into one comma-separated string and passes it as "chapterIds" to
 * CustomTestQuestActivity.
 */
package com.renvidor.sandhyaclasses;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.renvidor.sandhyaclasses.Adapters.CustomTestAdapter;
import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.CustomLibraries.NonScrollListView;
import com.renvidor.sandhyaclasses.Firebase.AnalyticsApplication;
import com.renvidor.sandhyaclasses.Interface.ICalbackClickListnerRetunList;
import com.renvidor.sandhyaclasses.Models.SubCourseWithChapters;

import java.util.ArrayList;

public class CreateCustomTest extends AppCompatActivity {

    protected ProgressDialog _ProgressDialog;
    /**
     * Starts empty so the adapter and startTest still have a list when the activity is launched
     * without extras.
     */
    protected ArrayList<SubCourseWithChapters> listSelectedChapter = new ArrayList<>();
    protected NonScrollListView listViewSelectedChapter;
    protected Context context;
    protected Toolbar tbcreateCustomTest;
    //Comma-separated chapter ids
    protected String chapterIds = "";

    public CreateCustomTest() {
        // Set here so the field is ready before onCreate uses it for the dialog, adapter and
        // intents.
        context=this;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_custom_test);
        _ProgressDialog = new ProgressDialog(context);
        _ProgressDialog.setTitle("");
        _ProgressDialog.setMessage("Please wait....");
        _ProgressDialog.setCancelable(false);
        tbcreateCustomTest = findViewById(R.id.tbcreate_custom_test);
        setSupportActionBar(tbcreateCustomTest);
        tbcreateCustomTest.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Create Custom Test");

        listViewSelectedChapter = findViewById(R.id.listview_customTestList);

        AnalyticsApplication application = (AnalyticsApplication) getApplication();


        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
            listSelectedChapter = (ArrayList<SubCourseWithChapters>) bundle.getSerializable("selectedChapter");


        CustomTestAdapter customTestAdapter = new CustomTestAdapter(context, listSelectedChapter, new ICalbackClickListnerRetunList() {
            @Override
            public void onItemClick(View v, int position, int flag, ArrayList<SubCourseWithChapters> listNew) {
                // Whatever list the adapter reports becomes the one startTest reads, so changes
                // made in the list are reflected in the ids sent.
                listSelectedChapter = listNew;
            }
        });
        listViewSelectedChapter.setAdapter(customTestAdapter);
        // Called after setAdapter so the helper works on the adapter holding the chosen chapters.
        StaticClass.setListViewHeightBasedOnItems2(listViewSelectedChapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void startTest(View view) {
        if(StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {

            // Reset on each call so a second tap does not append to the ids built by the first.
            chapterIds = "";
            for (int i = 0; i < listSelectedChapter.size(); i++){
                for (int j = 0; j < listSelectedChapter.get(i).listChapter.size(); j++) {
                    // A comma goes only before the second and later ids: sub-course A with
                    // chapters 4 and 7 plus sub-course B with chapter 9 give "4,7,9", and an empty
                    // selection sends "".
                    if (chapterIds.length() > 0)
                        chapterIds = chapterIds + "," + Integer.toString(listSelectedChapter.get(i).listChapter.get(j).chapterId);
                    else
                        chapterIds = Integer.toString(listSelectedChapter.get(i).listChapter.get(j).chapterId);
                }
            }

            Intent intent = new Intent(context, CustomTestQuestActivity.class);
            intent.putExtra("chapterIds", chapterIds);
            startActivity(intent);
        }
    }
}
