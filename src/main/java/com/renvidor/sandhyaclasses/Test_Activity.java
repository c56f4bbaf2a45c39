/*
 * Shows a test one question at a time. onCreate reads the test header id and name from the intent.
 * getAllTestQuest then fetches up to 20 questions and, on success, fills a horizontal strip of
 * question numbers through bindQuestNo and draws the first question with setQuest. Tapping a
 * number moves _position and redraws that question. The option handlers then record or clear a
 * letter in that question's userAns, held in the shared _testQuestsList.
 */
package com.renvidor.sandhyaclasses;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Adapters.TestAdapter;
import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Firebase.AnalyticsApplication;
import com.renvidor.sandhyaclasses.Firebase.EventCreator;
import com.renvidor.sandhyaclasses.Interface.ICallbackItemClickListener;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackListTestQuest;
import com.renvidor.sandhyaclasses.Models.TestList;
import com.renvidor.sandhyaclasses.Models.TestQuest;
import com.renvidor.sandhyaclasses.Services.TestService;

import java.util.ArrayList;

public class Test_Activity extends AppCompatActivity {
    Toolbar _tbTest;
    LinearLayout activityTest;
    TextView _tvQuestNo, tv_qust, tv_optA, tv_optB, tv_optC, tv_optD;
    RecyclerView rv_QuestNo;
    /**
     * Questions from the server, kept in the same order as the labels in _listQuestNo.
     */
    ArrayList<TestQuest> _testQuestsList;
    /**
     * Question-number labels, one per question; appended to on each successful fetch and never
     * cleared.
     */
    ArrayList<String> _listQuestNo = new ArrayList<>();
    TestAdapter adapter_test;
    ProgressDialog progressDialog;
    /**
     * Index of the question on screen; every option handler writes to the question at this index.
     * Starts at 0 to match the setQuest(0) call after loading.
     */
    int  _position=0;
    /**
     * Question last drawn by setQuest.
     */
    TestQuest obj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        activityTest=findViewById(R.id.activityTest);
        tv_qust = findViewById(R.id.question);
        tv_optB = findViewById(R.id.tv_optionB);
        tv_optA = findViewById(R.id.tv_optionA);
        tv_optC = findViewById(R.id.tv_optionC);
        tv_optD = findViewById(R.id.tv_optionD);

        // 0 is used when the intent carries no testHeaderId.
        int _testHeaderId = getIntent().getIntExtra("testHeaderId", 0);
        // getStringExtra gives null when the extra is absent.
        String _testHeaderName = getIntent().getStringExtra("testHeaderName");

        _tbTest = findViewById(R.id.tb_test);
        setSupportActionBar(_tbTest);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(_testHeaderName);

        // Reports this screen to analytics; onResume repeats the call, so a fresh launch reports
        // it twice.
        EventCreator.screenName(this, ((AnalyticsApplication) getApplication()).getDefaultTracker());
        _testQuestsList= new ArrayList<TestQuest>();

        progressDialog=new ProgressDialog(this);
        progressDialog.setTitle("");
        progressDialog.setMessage("Please wait....");

        rv_QuestNo = (RecyclerView) findViewById(R.id.recycler_view_test_QNo);
        rv_QuestNo.setNestedScrollingEnabled(true);

        // Asks for page 1 with 20 questions per page, excluding none (0). The reply arrives
        // asynchronously, so the layout manager set below is already in place when the numbers are
        // bound.
        getAllTestQuest(_testHeaderId, 0, 1, 20);

        rv_QuestNo.setLayoutManager(new LinearLayoutManager(this, LinearLayout.HORIZONTAL, false));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * <p>This functions get the total list of testQuestion or test for a testHeaderId.</p>
     *
     * @param testHeaderId Test header unique number.
     * @param excludeTestQuestId  To exclude a Particular Test.
     * @param pageNo        Page number to fetch.
     * @param pageSize      No of Results in an Array.
     * @see TestService
     */
    private void getAllTestQuest(int testHeaderId,int excludeTestQuestId,int pageNo,int pageSize){
        // Nothing is requested when the connectivity check returns false.
        if(StaticClass.showToastwhenNoInternetAvailableBoolean(Test_Activity.this)) {
            progressDialog.show();
            // Content is hidden while loading; onError does not restore it, so a failed request
            // leaves it hidden.
            activityTest.setVisibility(View.GONE);
            TestService ts = new TestService(this);
            ts.getTestQuest_byTestHeaderId(testHeaderId, excludeTestQuestId, pageNo, pageSize, new IServerCallbackListTestQuest() {
                @Override
                public void onSuccess(ArrayList<TestQuest> _list) {
                    progressDialog.dismiss();
                    activityTest.setVisibility(View.VISIBLE);
                    // The first question shows when the server returns at least one.
                    _testQuestsList = _list;

                    // Builds one label per question from its questNo, e.g. questions numbered 1,
                    // 2, 3 give labels "1", "2", "3".
                    for(TestQuest i:_testQuestsList){
                        _listQuestNo.add(Integer.toString(i.questNo));
                    }
                    bindQuestNo(_listQuestNo);
                    // Guards setQuest, whose get(0) would throw on an empty list; the number strip
                    // is still bound when the list is empty.
                    if (_testQuestsList.size() > 0) {
                        setQuest(0);
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Set the list of question no in recycler view.
     *
     * @param _listQuestNo List of question numbers.
     * @see TestQuest
     */
    public void bindQuestNo(final ArrayList<String> _listQuestNo){
        // Repeats the connectivity check; if it fails here the numbers are not bound even though
        // questions loaded.
        if(StaticClass.showToastwhenNoInternetAvailableBoolean(Test_Activity.this)) {
            // Only the TextView overload reacts to taps; the other three callbacks are left empty.
            adapter_test = new TestAdapter(this, _listQuestNo, new ICallbackItemClickListener() {
                @Override
                public void onItemClick(View view, int position, boolean bookmarked) {

                }

                @Override
                public void onItemClick(View view, int position, ImageView imageView) {

                }

                @Override
                public void onItemClick(View view, int position, CardView cardView, TestList testList) {

                }

                @Override
                public void onItemClick(View view, int position, TextView textView) {
                    // position is the tapped label's index and is used directly as an index into
                    // _testQuestsList.
                    _position=position;
                    setQuest(position);
                    // Colours the tapped number green only while its question's answer is a Java
                    // null, not the string "null" the option handlers use.
                    if(_testQuestsList.get(_position).userAns==null) {
                        textView.setBackgroundDrawable(ContextCompat.getDrawable(Test_Activity.this, R.drawable.round_green));
                    }
                }
            });
            rv_QuestNo.setAdapter(adapter_test);
        }
    }


    /**
     * <p>Set the Quest of the test like title and options.
     * @param position Set the current position of recycler view.
     */
    public void setQuest(int position){
        // position must lie within 0..size-1 of _testQuestsList.
        obj = _testQuestsList.get(position);
        tv_qust.setText(obj.quest);
        // All four options are reset first, so a highlight from the previous question never
        // carries over.
        tv_optA.setBackgroundResource(R.color.unVisited);
        tv_optB.setBackgroundResource(R.color.unVisited);
        tv_optC.setBackgroundResource(R.color.unVisited);
        tv_optD.setBackgroundResource(R.color.unVisited);

        tv_optA.setText(obj.ans1);
        tv_optB.setText(obj.ans2);
        tv_optC.setText(obj.ans3);
        tv_optD.setText(obj.ans4);

        // Re-highlights the stored choice, e.g. userAns "C" leaves A, B and D unVisited and only C
        // selected. Any other value highlights nothing.
        if(obj.userAns!=null) {
            if (obj.userAns.equals("A"))
                tv_optA.setBackgroundResource(R.color.selected);
            else if (obj.userAns.equals("B"))
                tv_optB.setBackgroundResource(R.color.selected);
            else if (obj.userAns.equals("C"))
                tv_optC.setBackgroundResource(R.color.selected);
            else if (obj.userAns.equals("D"))
                tv_optD.setBackgroundResource(R.color.selected);
        }
    }

    /**
     * onClick handler for optionA.
     * Toggles optionA as the user's answer.
     * @see View
     */
    public void optionA(View view){
        // The string "null" means unanswered, so a tap selects A and a second tap on A clears it
        // back to "null". If another letter is stored, e.g. "B", tapping A changes nothing until B
        // is tapped off.
        if(_testQuestsList.get(_position).userAns.equals("null")){
            _testQuestsList.get(_position).userAns="A";
            tv_optA.setBackgroundResource(R.color.selected);
        }
        else if(_testQuestsList.get(_position).userAns.equals("A")){
            _testQuestsList.get(_position).userAns="null";
            tv_optA.setBackgroundResource(R.color.unVisited);
        }

    }

    /**
     * onClick handler for optionB.
     * Toggles optionB as the user's answer.
     * @see View
     */
    public void optionB(View view){
        // Same toggle as optionA, for letter B.
        if(_testQuestsList.get(_position).userAns.equals("null")){
            _testQuestsList.get(_position).userAns="B";
            tv_optB.setBackgroundResource(R.color.selected);
        }
        else if(_testQuestsList.get(_position).userAns.equals("B")){
            _testQuestsList.get(_position).userAns="null";
            tv_optB.setBackgroundResource(R.color.unVisited);
        }

    }

    /**
     * onClick handler for optionC.
     * Toggles optionC as the user's answer.
     * @see View
     */
    public void optionC(View view){
        // Same toggle as optionA, for letter C.
        if(_testQuestsList.get(_position).userAns.equals("null")){
            _testQuestsList.get(_position).userAns="C";
            tv_optC.setBackgroundResource(R.color.selected);
        }
        else if(_testQuestsList.get(_position).userAns.equals("C")){
            _testQuestsList.get(_position).userAns="null";
            tv_optC.setBackgroundResource(R.color.unVisited);
        }
    }

    /**
     * onClick handler for optionD.
     * Toggles optionD as the user's answer.
     * @see View
     */
    public void optionD(View view){
        // Same toggle as optionA, for letter D.
        if(_testQuestsList.get(_position).userAns.equals("null")){
            _testQuestsList.get(_position).userAns="D";
            tv_optD.setBackgroundResource(R.color.selected);
        }
        else if(_testQuestsList.get(_position).userAns.equals("D")){
            _testQuestsList.get(_position).userAns="null";
            tv_optD.setBackgroundResource(R.color.unVisited);
        }
    }

    /**
     * <p>Shows a short toast message on screen.
     *
     * @param val Text to display.
     */
    public void show(String val)
    {
        Toast.makeText(this,val, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen again each time the activity returns to the foreground.
        EventCreator.screenName(this, ((AnalyticsApplication) getApplication()).getDefaultTracker());
    }
}
