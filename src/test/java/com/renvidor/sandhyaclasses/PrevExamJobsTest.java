/*
 * Robolectric tests for previous-exam questions: browsing from class to exam, year and subject
 * into a question list paged ten at a time, switching subject through the filter menu, the
 * chapter-wise list drawn from all papers, and feedback saved to the userFeedbacks table. Question
 * cards load their HTML from server URLs, which the tests read from shadow WebViews and fetch with
 * get. Cards are located by a text inside them, and card walks up from that text to the enclosing
 * CardView; assertPage waits for a page, then checks its label and the run of question numbers on
 * it.
 */
package com.renvidor.sandhyaclasses;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.CardView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.renvidor.sandhyaclasses.Common.StaticClass;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PrevExamJobsTest extends AppTestBase {
    @Test
    public void paperQuestionsComeInPagesOfTenAndBySubject() throws Exception {
        HomeActivity home = login("9876500001", "1234");
        tap(home, "Prev. Exams");
        PrevExamActivity exams = next(home, PrevExamActivity.class);
        tap(exams, "PUC I");
        assertTrue(text(root(exams), "KCET") != null);
        PrevExamYearActivity years = next(exams, PrevExamYearActivity.class);
        tap(years, "2019");
        PrevExamSubjectActivity subjects = next(years, PrevExamSubjectActivity.class);
        tap(subjects, "Physics");
        PrevExamQuestActivity paper;
        // The block must contain the start of the question screen; the lock is released only when
        // the block is left.
        synchronized (backend.store) {
            // On a device the menu is drawn before the server answers; the server waits until then.
            paper = next(subjects, PrevExamQuestActivity.class);
        }

        // The paper has 25 questions: pages of ten give 1–10, 11–20 and 21–25, so three pages.
        assertPage(paper, "Page 1/3", 1, 10);
        tap(paper, "Next");
        assertPage(paper, "Page 2/3", 11, 20);
        tap(paper, "Next");
        assertPage(paper, "Page 3/3", 21, 25);
        // Next on the last page stays there.
        tap(paper, "Next");
        assertPage(paper, "Page 3/3", 21, 25);
        tap(paper, "Previous");
        assertPage(paper, "Page 2/3", 11, 20);
        WebView page = find(card(paper, "Q.19"), WebView.class).get(0);
        // Each card's WebView loads its own question page by prevExamQuestId.
        assertEquals(StaticClass.SERVER_ROOT + "/prevExam/quest?prevExamQuestId=19", shadowOf(page).getLastLoadedUrl());
        String html = get(shadowOf(page).getLastLoadedUrl());
        assertTrue(html.contains("Its speed after 5 s is") && html.contains("<b>Answer:</b> B. 10 m/s"));

        // The filter item's title names the subject being shown.
        assertEquals("Physics", shadowOf(paper).getOptionsMenu().findItem(R.id.menu_filter).getTitle().toString());
        shadowOf(paper).clickMenuItem(R.id.menu_filter);
        ShadowAlertDialog filter = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Mathematics", filter.getItems()[2].toString());
        // Index 1 is Chemistry; its three questions (26–28) fit on one page, so the label becomes
        // 1/1.
        filter.clickOnItem(1);
        assertPage(paper, "Page 1/1", 26, 28);
        assertEquals("Chemistry", shadowOf(paper).getOptionsMenu().findItem(R.id.menu_filter).getTitle().toString());
        // The static URL builder reaches the same server pages.
        assertTrue(get(StaticClass.getPrevExamQuestWebUrl_byPrevExamQuestId(27)).contains("definite proportions"));
    }

    @Test
    public void drawerAndStartTestAlsoOpenTheBoardExams() throws Exception {
        HomeActivity home = login("9876500001", "1234");
        drawer(home, R.id.nav_prevExamPaper);
        PrevExamActivity fromDrawer = next(home, PrevExamActivity.class);
        waitFor(() -> text(root(fromDrawer), "PUC I") != null);
        tap(home, "Start Test");
        TestTypeActivity kinds = next(home, TestTypeActivity.class);
        // The board exams also open from the Start Test path, through its "Previous Exam
        // Questions" row.
        rowButton(kinds, "Previous Exam Questions", R.id.btn_giveTest_custom);
        PrevExamActivity exams = next(kinds, PrevExamActivity.class);
        tap(exams, "PUC I");
        tap(next(exams, PrevExamYearActivity.class), "2020");
    }

    @Test
    public void chapterWiseQuestionsOfAllPapers() throws Exception {
        PrevExamQuestChapterWiseActivity list = chapterWise(login("9876500001", "1234"));
        waitFor(() -> text(root(list), "Q.13") != null);
        // The chapter-wise list collects 15 questions across all papers.
        assertEquals(15, cards(list).size());
        // The card carrying this mark and year holds question 2, whose page text is then fetched.
        View card = card(list, "Mark - 2, Year - 2020");
        assertTrue(text(card, "Q.2") != null);
        assertTrue(get(shadowOf(find(card, WebView.class).get(0)).getLastLoadedUrl()).contains("astronomical unit"));
    }

    @Test
    public void feedbackOnAQuestionIsKeptForTheUser() throws Exception {
        PrevExamQuestChapterWiseActivity list = chapterWise(login("9876500001", "1234"));
        waitFor(() -> text(root(list), "Q.5") != null);
        feedbackIcon(card(list, "Q.5"), R.drawable.ic_feedback_black_24dp).performClick();
        FeedbackCommonActivity feedback = next(list, FeedbackCommonActivity.class);
        click(feedback, R.id.submitFeedbackButton_notes);
        // An empty submission is refused with a toast.
        waitForToast("Select Feedback or enter some feedback ");
        check(feedback, "The answer is wrong");
        type(feedback, R.id.et_feedback_notes_feedback, "Option B is also right");
        click(feedback, R.id.submitFeedbackButton_notes);
        waitForToast("Your Feedback Saved Successfully !");
        // Ticking the template shown as "The answer is wrong" stores "2" in feedbackTemplateIDs,
        // together with the user, the question id and the typed text.
        JsonObject row = backend.store.where("userFeedbacks", "fType", "PrevExam").get(0);
        assertEquals(1, row.get("userId").getAsInt());
        assertEquals(5, row.get("itemId").getAsInt());
        assertEquals("2", row.get("feedbackTemplateIDs").getAsString());
        assertEquals("Option B is also right", row.get("feedback").getAsString());
    }

    @Test
    public void feedbackOnAnUnknownQuestionIsRefused() throws Exception {
        login("9876500001", "1234");
        // Opened directly with question id 999, which no card leads to.
        FeedbackCommonActivity feedback = launch(FeedbackCommonActivity.class,
                new Intent().putExtra("callFrom", "PrevExam").putExtra("prevExamQestId", 999));
        type(feedback, R.id.et_feedback_notes_feedback, "Where is this question?");
        click(feedback, R.id.submitFeedbackButton_notes);
        waitForToast("Failed ! Please try again.");
        // The refused feedback writes no row.
        assertNull(backend.store.find("userFeedbacks", "itemId", 999));
    }

    // ---- helpers (test code only; AskJobsTest uses them too) ----

    private static PrevExamQuestChapterWiseActivity chapterWise(HomeActivity home) throws Exception {
        TestType2Activity kinds = next(chapterButton(home, R.id.btnTestbutton), TestType2Activity.class);
        rowButton(kinds, "Previous Exam Questions of Units and Measurement", R.id.btn_giveTest_custom);
        return next(kinds, PrevExamQuestChapterWiseActivity.class);
    }

    static void drawer(HomeActivity home, int item) {
        ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(item, 0);
    }


    /** The page label, and the question numbers from-to (in "Q.n") as its cards, once shown. */
    private static void assertPage(PrevExamQuestActivity paper, String label, int from, int to) throws Exception {
        // Waits for both the label and the first number, so a new label shown with the old page's
        // cards does not pass.
        waitFor(() -> label.equals(shown(paper, R.id.tvCenterPage))
                && text(root(paper), "Q." + from) != null);
        List<CardView> cards = cards(paper);
        // The card count must be to − from + 1, for example 25 − 21 + 1 = 5 on the last page.
        assertEquals(to - from + 1, cards.size());
        // Each card must hold the next number in order.
        for (int i = 0; i < cards.size(); i++) assertTrue(text(cards.get(i), "Q." + (from + i)) != null);
    }

    private static List<CardView> cards(Activity a) {
        return find(a.findViewById(R.id.LL_preExamQuest), CardView.class);
    }

    static View card(Activity a, String s) {
        View v = text(root(a), s);
        while (!(v instanceof CardView)) v = (View) v.getParent();
        return v;
    }

    /** The first feedback icon (an image of this drawable) in the view, or null. */
    static View feedbackIcon(View v, int drawable) {
        for (ImageView i : find(v, ImageView.class)) {
            // Matches by the resource id the drawable was created from, which the shadow records.
            if (i.getDrawable() != null && shadowOf(i.getDrawable()).getCreatedFromResId() == drawable) return i;
        }
        return null;
    }

    /** Ticks the feedback template with this text, once the templates are there. */
    static void check(Activity a, String template) throws Exception {
        waitFor(() -> text(root(a), template) != null);
        ((View) text(root(a), template).getParent()).findViewById(R.id.checkbox_alert).performClick();
    }
}
