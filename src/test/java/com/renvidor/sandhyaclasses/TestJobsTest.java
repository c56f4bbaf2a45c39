/*
 * Robolectric tests for taking tests: practice, subjective, custom and older test screens,
 * answered through option cards and Next/Previous, submitted and scored on the server into
 * TestReportActivity. Timers, quitting, locked tests and repeated submits are checked on screen
 * and in backend.store's attempt tables. The @After method restores the default uncaught-exception
 * handler and empties those tables so no test sees another's attempts. The helpers either launch a
 * test screen directly (openTest) or walk from Home (subjectsOf, kinds), and they confirm
 * submission, wait for started activities, tick chapters in the dialog and read answer pages.
 */
package com.renvidor.sandhyaclasses;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonObject;
import com.renvidor.sandhyaclasses.Common.StaticClass;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TestJobsTest extends AppTestBase {

    @After
    public void forgetAttempts() {
        // SubjectiveQuestActivity puts its own handler before every later uncaught exception.
        Thread.setDefaultUncaughtExceptionHandler(null);
        // These tables receive the attempt rows that submits write.
        emptyTables("userTestMains", "testCustomHeaders", "testCustomDetails");
    }

    @Test
    public void practiceTestIsScoredOnTheServerFromItsRightAnswers() throws Exception {
        // Row 0 of the test-type list is the practice test.
        SelectSubjectActivity subjects = subjectsOf(0, "Practice Test");
        waitFor(() -> text(root(subjects), "Chemistry") != null);
        // Only subjects that have practice tests are listed, so Mathematics is missing.
        assertNull(text(root(subjects), "Mathematics"));
        tap(subjects, "Physics");
        SelectChapterActivity chapters = next(subjects, SelectChapterActivity.class);
        tap(chapters, "Units and Measurement");
        TestListActivity list = next(chapters, TestListActivity.class);
        tap(list, "Units: Practice Set 1");
        TestQuestActivity quest = next(list, TestQuestActivity.class);
        // The set has four questions.
        waitFor(() -> "1 of 4".equals(shown(quest, R.id.tv_test_quest_quest_count)));
        // Q1 takes option 1, Q2 takes option 3, Q3 is skipped and Q4 takes image option 2. The
        // report then counts 2 right, 1 wrong (Q2, per the answer pages below) and 1 unanswered.
        click(quest, R.id.cardView1);
        tap(quest, "Next");
        click(quest, R.id.cardView3);
        tap(quest, "Next");
        tap(quest, "Next");
        assertEquals("4 of 4", shown(quest, R.id.tv_test_quest_quest_count));
        // Question 4 is shown with the image-option layout, and question 3 (after Previous) with
        // the true/false layout.
        assertTrue(quest.findViewById(R.id.LL_optionImageLayout).isShown());
        click(quest, R.id.cardViewImage2);
        tap(quest, "Previous");
        assertTrue(quest.findViewById(R.id.LL_optionTrueFalseLayout).isShown());
        submit(quest);

        TestReportActivity report = next(quest, TestReportActivity.class);
        waitFor(() -> "2".equals(shown(report, R.id.tvCorrect)));
        assertEquals("1", shown(report, R.id.tvInCorrect));
        assertEquals("1", shown(report, R.id.tvUnAnswered));
        List<Entry> pie = ((PieChart) report.findViewById(R.id.pc_testReport_ans)).getData().getDataSet().getEntries();
        // The pie checks only proportions: the first slice is twice the second and the second
        // equals the third, matching 2, 1 and 1.
        assertEquals(pie.get(0).getVal(), 2 * pie.get(1).getVal(), 1e-6);
        assertEquals(pie.get(1).getVal(), pie.get(2).getVal(), 1e-6);

        click(report, R.id.btn_testReport_viewQuest);
        ViewTestAnsActivity answers = next(report, ViewTestAnsActivity.class);
        waitFor(() -> text(root(answers), "2. ") != null);
        View row = row(text(root(answers), "2. "));
        // Q2's correct and chosen answers differ, while Q1's chosen answer mentions metre.
        assertTrue(page(row, R.id.wvCorrectAns).contains("[MLT^{-2}]"));
        assertTrue(page(row, R.id.wvUserAns).contains("[MLT^{-1}]"));
        assertTrue(page(row(text(root(answers), "1. ")), R.id.wvUserAns).contains("'metre'"));
    }

    @Test
    public void chapterRowOffersTheKindsItHasAndALockedTestAsksForAPlan() throws Exception {
        HomeActivity home = login("9876500001", "1234");
        TestType2Activity sets = kinds(home, "Mathematics", "Sets");
        waitFor(() -> text(root(sets), "Previous Exam Questions of Sets") != null);
        // The Sets chapter offers only previous-exam questions, so the other two kinds are absent.
        assertNull(text(root(sets), "Practice Test of Sets"));
        assertNull(text(root(sets), "Subjective Question of Sets"));

        TestType2Activity kinds = kinds(home, "Physics", "Units and Measurement");
        rowButton(kinds, "Subjective Question of Units and Measurement", R.id.btn_giveTest_custom);
        SubjectiveQuestActivity subjective = next(kinds, SubjectiveQuestActivity.class);
        waitFor(() -> text(root(subjective), "02.") != null);
        rowButton(kinds, "Practice Test of Units and Measurement", R.id.btn_giveTest_custom);
        TestListActivity list = next(kinds, TestListActivity.class);
        tap(list, "Units: Practice Set 2");
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("View Plans", ((TextView) d.findViewById(R.id.tv_custom_dialog_textview_with_2_button_okButton)).getText().toString());
        // The locked set shows the View Plans dialog and starts nothing.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void quittingMidTestAsksFirst() throws Exception {
        TestQuestActivity quest = openTest(1);
        quest.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you really want to quit test ?", shadowOf(ask).getMessage().toString());
        // The negative button keeps the test open; the toolbar back button with the positive
        // button then ends it.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(quest.isFinishing());
        click(quest, R.id.btnBack_custom_toolbar_test);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(quest::isFinishing);
        // Quitting saves no attempt.
        assertTrue(backend.store.rows("userTestMains").isEmpty());

        // once the test is left, its clock no longer runs out on it
        ActivityController<TestQuestActivity> left = Robolectric.buildActivity(TestQuestActivity.class, quest.getIntent()).setup();
        waitFor(() -> shown(left.get(), R.id.tv_test_quest_quest_count).startsWith("1 of"));
        left.pause().stop().destroy();
        // 601 seconds is past the 600-second totalTime that openTest passes, yet the destroyed
        // screen's timer must not have reached 00:00.
        shadowOf(quest.getMainLooper()).idleFor(Duration.ofSeconds(601));
        assertNotEquals("00:00", shown(left.get(), R.id.tv_timer));
    }

    @Test
    public void subjectiveQuestionsShowTheirPagesFromTheServer() throws Exception {
        Throwable[] handedOn = new Throwable[1];
        // Installed before the subjective screen opens, so this handler is the one the screen
        // finds and must pass crashes on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn[0] = e);
        SelectSubjectActivity subjects = subjectsOf(2, "Subjective Question");
        tap(subjects, "Physics");
        SelectChapterActivity chapters = next(subjects, SelectChapterActivity.class);
        tap(chapters, "Units and Measurement");
        SubjectiveQuestActivity subjective = next(chapters, SubjectiveQuestActivity.class);
        waitFor(() -> text(root(subjective), "02.") != null);
        // Questions carry difficulty labels such as Easy and Medium.
        assertTrue(text(root(subjective), "Easy") != null && text(root(subjective), "Medium") != null);
        List<String> urls = new ArrayList<>();
        for (WebView w : find(root(subjective), WebView.class)) urls.add(shadowOf(w).getLastLoadedUrl());
        String url = StaticClass.WEB_QUEST_URL + "/test/subjectiveQuest_byQuestId?testQuestId=2";
        assertTrue(urls.contains(url));
        assertTrue(get(url).contains("so the equation is dimensionally correct"));
        // a crash after this screen still reaches the handler that was there before
        IllegalStateException crash = new IllegalStateException("crash");
        // Calls whatever default handler is now installed; the crash must arrive unchanged at the
        // handler set above.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertSame(crash, handedOn[0]);
    }

    @Test
    public void customTestFromChosenChaptersIsScored() throws Exception {
        // Row 3 of the test-type list is the custom test.
        SelectSubjectActivity subjects = subjectsOf(3, "Custom Test");
        tap(subjects, "Physics");
        check("Units and Measurement");
        check("Motion in a Straight Line");
        // The other-subject button closes the chapter dialog so chapters from a second subject can
        // be added; Start then opens the test builder.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOtherSub_alertBox).performClick();
        tap(subjects, "Chemistry");
        check("Some Basic Concepts of Chemistry");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnStart_alertBox).performClick();
        CreateCustomTest create = next(subjects, CreateCustomTest.class);
        ((View) text(root(create), "Motion in a Straight Line").getParent()).findViewById(R.id.remove_chpter).performClick();
        tap(create, "Start Test");
        CustomTestQuestActivity quest = next(create, CustomTestQuestActivity.class);
        waitFor(() -> "1 of 6".equals(shown(quest, R.id.tv_test_quest_quest_count)));
        assertTrue(quest.findViewById(R.id.tv_timer).isShown());
        click(quest, R.id.cardView1);
        tap(quest, "Next");
        // On question 2 of 6, the progress bar reads 16.
        assertEquals(16, ((ProgressBar) quest.findViewById(R.id.pb_test_quest)).getProgress());
        click(quest, R.id.cardView2);
        click(quest, R.id.btnSubmitTest_cust_toolbar);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TestReportActivity report = next(quest, TestReportActivity.class);
        waitFor(() -> "1".equals(shown(report, R.id.tvCorrect)));
        assertEquals("1", shown(report, R.id.tvInCorrect));
        // One right, one wrong and the other 4 of the 6 unanswered.
        assertEquals("4", shown(report, R.id.tvUnAnswered));
        for (JsonObject d : backend.store.rows("testCustomDetails")) {
            int q = d.get("testQuestId").getAsInt();
            // The stored answers come only from the kept chapters' questions (ids up to 4, plus 10
            // and 11), none from the removed chapter.
            assertTrue(q <= 4 || q == 10 || q == 11);
        }
        // Back leaves the report for Home, and the report does not stay behind it
        report.onBackPressed();
        next(report, HomeActivity.class);
        assertTrue(report.isFinishing());
    }

    @Test
    public void customTestTimeOutSubmitsItsAnswers() throws Exception {
        login("9876500001", "1234");
        // chapterIds is a comma-separated string of chapter ids.
        CustomTestQuestActivity quest = launch(CustomTestQuestActivity.class, new Intent().putExtra("chapterIds", "1,3"));
        waitFor(() -> "1 of 6".equals(shown(quest, R.id.tv_test_quest_quest_count)));
        click(quest, R.id.cardView1);
        // Advances the main looper's clock by 181 seconds so the custom test's time runs out and
        // its time-up dialog appears.
        shadowOf(quest.getMainLooper()).idleFor(Duration.ofSeconds(181));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        TestReportActivity report = next(quest, TestReportActivity.class);
        waitFor(() -> "1".equals(shown(report, R.id.tvCorrect)));
        assertEquals("0", shown(report, R.id.tvInCorrect));
        assertEquals("5", shown(report, R.id.tvUnAnswered));
        // The answer picked before the timeout is saved as "A".
        assertEquals("A", backend.store.find("testCustomDetails", "testQuestId", 1).get("userAns").getAsString());

        // a test that is quit no longer times out
        ActivityController<CustomTestQuestActivity> left = Robolectric.buildActivity(CustomTestQuestActivity.class, quest.getIntent()).setup();
        waitFor(() -> "1 of 6".equals(shown(left.get(), R.id.tv_test_quest_quest_count)));
        left.pause().stop().destroy();
        // After the screen is destroyed, the same wait must open no new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(quest.getMainLooper()).idleFor(Duration.ofSeconds(181));
        assertSame(before, ShadowDialog.getLatestDialog());
        // chapters with no questions: Next has nothing to move to
        CustomTestQuestActivity empty = launch(CustomTestQuestActivity.class, new Intent().putExtra("chapterIds", "99"));
        waitForToast("No Data Found");
        tap(empty, "Next");
    }

    @Test
    public void oldTestScreenShowsQuestionsAndTakesNumberTaps() throws Exception {
        login("9876500001", "1234");
        Test_Activity test = launch(Test_Activity.class,
                new Intent().putExtra("testHeaderId", 3).putExtra("testHeaderName", "Motion: Practice Set 1"));
        waitFor(() -> "A body moving with constant velocity has an acceleration that is".equals(shown(test, R.id.question)));
        assertEquals("zero", shown(test, R.id.tv_optionA));
        // Waits until the numbered question buttons up to 3 exist before tapping number 2.
        waitFor(() -> text(root(test), "3") != null);
        TextView second = text(root(test), "2");
        second.performClick();
        Drawable green = ContextCompat.getDrawable(test, R.drawable.round_green);
        // Compared through constant states, because each getDrawable call returns a new Drawable
        // instance.
        assertEquals(green.getConstantState(), second.getBackground().getConstantState());
        assertEquals("The slope of the position-time graph shown gives the", shown(test, R.id.question));
        // a test with no questions yet shows none, and the screen stays
        JsonObject none = backend.store.find("testHeaders", "testHeaderId", 3).deepCopy();
        none.addProperty("testHeaderId", 90);
        backend.store.table("testHeaders").add(none);
        try {
            Test_Activity empty = launch(Test_Activity.class, new Intent().putExtra("testHeaderId", 90).putExtra("testHeaderName", "None"));
            // Gives the empty load a second to finish before checking that the screen stays open.
            settle(1000);
            assertFalse(empty.isFinishing());
        } finally {
            backend.store.table("testHeaders").remove(none);
        }
    }

    @Test
    public void lockedTestIsNotServedWhenOpenedDirectly() throws Exception {
        login("9876500001", "1234");
        launch(TestQuestActivity.class, new Intent().putExtra("testHeaderId", 2).putExtra("totalTime", "300"));
        // Header 2 is locked, so the test is refused with this toast.
        waitForToast("Subscribe to open this test");
        // The latest dialog must be closed rather than left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void submittingTheSameAnswersTwiceMakesOneAttempt() throws Exception {
        TestQuestActivity quest = openTest(3);
        click(quest, R.id.cardView1);
        submit(quest);
        // The second submit of unchanged answers must lead to the same userTestMainId and leave a
        // single attempt row.
        int first = started(quest).getIntExtra("userTestMainId", 0);
        submit(quest);
        assertEquals(first, started(quest).getIntExtra("userTestMainId", 0));
        assertEquals(1, backend.store.rows("userTestMains").size());
    }

    // ---- helpers (test code only) ----

    private static TestQuestActivity openTest(int testHeaderId) throws Exception {
        login("9876500001", "1234");
        TestQuestActivity quest = launch(TestQuestActivity.class, new Intent().putExtra("testHeaderId", testHeaderId)
                .putExtra("chapterId", 1).putExtra("totalQuest", 3).putExtra("totalTime", "600"));
        waitFor(() -> shown(quest, R.id.tv_test_quest_quest_count).startsWith("1 of"));
        return quest;
    }

    private static Intent started(Activity a) throws Exception {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call to started yields a
        // later start.
        waitFor(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
        return started[0];
    }

    private static void submit(TestQuestActivity quest) {
        click(quest, R.id.btnSubmitTest_cust_toolbar);
        // Submitting goes through a confirmation dialog whose Yes button is clicked here.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
    }

    /** Logs in and opens this kind of test, its row scrolled into view, from Home's "Start Test" tile to its subjects. */
    private static SelectSubjectActivity subjectsOf(int row, String kind) throws Exception {
        HomeActivity home = login("9876500001", "1234");
        tap(home, "Start Test");
        TestTypeActivity types = next(home, TestTypeActivity.class);
        ((ListView) types.findViewById(R.id.stage0_list_test_type)).setSelection(row);
        rowButton(types, kind, R.id.btn_giveTest_custom);
        return next(types, SelectSubjectActivity.class);
    }

    private static TestType2Activity kinds(HomeActivity home, String subject, String chapter) throws Exception {
        tap(home, subject);
        TopicActivity topics = next(home, TopicActivity.class);
        waitFor(() -> text(root(topics), chapter) != null);
        rowButton(topics, chapter, R.id.btnTestbutton);
        return next(topics, TestType2Activity.class);
    }

    /** Ticks the chapter's box in the open chapter dialog. */
    private static void check(String chapter) throws Exception {
        // Searches the dialog's own view tree, not the activity's.
        waitFor(() -> text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), chapter) != null);
        View row = (View) text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), chapter).getParent();
        row.findViewById(R.id.checkbox_alert).performClick();
    }

    /** The text a result row's WebView injects once its page has loaded. */
    private static String page(View row, int id) {
        WebView page = row.findViewById(id);
        // Robolectric loads no pages, so the test calls the client's onPageFinished itself;
        // whatever the client loads in response is then read back as the last loaded URL.
        shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/html_katex.html");
        return shadowOf(page).getLastLoadedUrl();
    }
}
