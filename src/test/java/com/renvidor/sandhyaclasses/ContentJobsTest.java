/*
 * Robolectric tests that drive the app's content screens end to end against the in-process
 * `backend`, whose `store` tables the assertions read back. Covered flows are topic browsing and
 * video playback, video feedback, notes and their shared links, NCERT, book and syllabus web
 * pages, the picture viewer, wait dialogs, and bookmarks. Each test logs in with the same
 * credentials and then walks screens by tapping a label and taking the started activity of the
 * expected class with `next`. The private helpers at the end chain these steps for videos, web
 * pages, note text, sharing and toasts.
 */
package com.renvidor.sandhyaclasses;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.renvidor.sandhyaclasses.Common.MySharedPref;
import com.renvidor.sandhyaclasses.Common.StaticClass;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContentJobsTest extends AppTestBase {
    @Before
    public void noBookmarksOrFeedback() {
        // Emptying these three tables before each test lets later checks read row 0 of
        // videoFeedbacks, expect exactly one videoWatches row, and find no bookmarks on the first
        // visit.
        emptyTables("bookmarks", "videoWatches", "videoFeedbacks");
    }

    @Test
    public void browseTopicsAndWatchAVideo() throws Exception {
        HomeActivity home = login("9876500001", "1234");
        tap(home, "Physics");
        TopicActivity topics = next(home, TopicActivity.class);
        // The centre count is polled because it fills in only after the reply arrives. Once it
        // reads 3, the left and right counts are already set and are checked directly.
        waitFor(() -> "3".equals(shown(topics, R.id.tv_custom_nameCentre_value_test)));
        assertEquals("3", shown(topics, R.id.tv_custom_nameLeft_value_topic));
        assertEquals("4", shown(topics, R.id.tv_custom_nameRight_value_video));
        // `row` climbs from the chapter title to its list row, and that row's free marker must be
        // visible.
        assertTrue(row(text(root(topics), "Units and Measurement")).findViewById(R.id.iv_isFree).isShown());
        tap(topics, "Units");
        SubTopicActivity videos = next(topics, SubTopicActivity.class);
        tap(videos, "SI base units");
        VideoPlayerActivity player = next(videos, VideoPlayerActivity.class);
        // The player fragment must hold the key of the tapped video, "siBaseUnit1" for "SI base
        // units".
        assertEquals("siBaseUnit1", ((YouTubePlayerSupportFragment) player.getSupportFragmentManager()
                .findFragmentById(R.id.fl_video_player)).getVideoId());
        // The list entry for the video now playing is drawn in white.
        assertEquals(Color.WHITE, text(root(player), "Video: siBaseUnit1").getCurrentTextColor());
        // Opening the video writes one watch row for subTopicId 1 asynchronously, so the count is
        // polled rather than read once.
        waitFor(() -> backend.store.where("videoWatches", "subTopicId", 1).size() == 1);

        // Tapping another video here does not switch playback. It raises a two-button dialog whose
        // OK button reads "View Plans", and the fragment keeps the first key.
        tap(player, "Derived units");
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("View Plans", ((TextView) d.findViewById(R.id.tv_custom_dialog_textview_with_2_button_okButton)).getText().toString());
        assertEquals("siBaseUnit1", ((YouTubePlayerSupportFragment) player.getSupportFragmentManager()
                .findFragmentById(R.id.fl_video_player)).getVideoId());
    }

    @Test
    public void rateAVideoWithTemplatesAndText() throws Exception {
        VideoPlayerActivity player = openVideo(login("9876500001", "1234"), "Errors in Measurement", "Significant figures");
        click(player, R.id.iv_video_player_feedback);
        FeedbackVideoPlayerActivity feedback = next(player, FeedbackVideoPlayerActivity.class);
        ((RatingBar) feedback.findViewById(R.id.ratingBar_feedback_video)).setRating(2);
        // The template labels load after the screen opens. The test waits for the label, then
        // clicks the checkbox that sits beside it under the same parent.
        waitFor(() -> text(root(feedback), "Need more examples") != null);
        ((View) text(root(feedback), "Need more examples").getParent()).findViewById(R.id.checkbox_alert).performClick();
        type(feedback, R.id.et_feedback_video_feedback, "More solved problems please");
        click(feedback, R.id.submitFeedbackButton);
        waitForToast("Feedback Submitted Successfully");
        // Only one row can exist because the table was emptied before the test. subTopicId 3
        // belongs to "Significant figures", template 3 to "Need more examples", and rating 2 is
        // the value set above.
        JsonObject row = backend.store.rows("videoFeedbacks").get(0);
        assertEquals(3, row.get("subTopicId").getAsInt());
        assertEquals(3, row.get("feedbackTemplateId").getAsInt());
        assertEquals(2, row.get("rating").getAsInt());
        assertEquals("More solved problems please", row.get("feedback").getAsString());
    }

    @Test
    public void readNotesOfAChapterAndOpenTheSharedLink() throws Exception {
        HomeActivity home = login("9876500001", "1234");
        TopicActivity topics = chapterButton(home, R.id.btnNotesbutton);
        NotesActivity notes = next(topics, NotesActivity.class);
        assertTrue(noteText(notes, "SI units").contains("seven base units"));
        String errors = noteText(notes, "Errors in measurement");
        assertTrue(errors.contains("Absolute error"));
        // its line break and percent sign reach the page's script as written
        assertTrue(errors.contains("</p>\\n<p>") && errors.contains("times 100%25</p>"));

        // The shared message ends with a link, and opening that link must show the same note text
        // again.
        String message = share(notes);
        assertTrue(message.contains("notes of Units and Measurement"));
        assertTrue(noteText(openLink(message), "SI units").contains("seven base units"));
    }

    @Test
    public void notesTileLeadsThroughSubjectAndChapter() throws Exception {
        HomeActivity home = login("9876500001", "1234");
        tap(home, "Notes");
        SelectSubjectActivity subjects = next(home, SelectSubjectActivity.class);
        tap(subjects, "Chemistry");
        SelectChapterActivity chapters = next(subjects, SelectChapterActivity.class);
        tap(chapters, "Some Basic Concepts of Chemistry");
        NotesActivity notes = next(chapters, NotesActivity.class);
        assertTrue(noteText(notes, "The mole").contains("6.022"));
        assertTrue(noteText(openLink(share(notes)), "The mole").contains("6.022"));

        // the subject list opened with no kind given goes to the chapters too
        SelectSubjectActivity plain = launch(SelectSubjectActivity.class, new Intent());
        tap(plain, "Physics");
        next(plain, SelectChapterActivity.class);
    }

    @Test
    public void ncertSolutionBookAndSyllabusPagesComeFromTheServer() throws Exception {
        HomeActivity home = login("9876500001", "1234");
        final WebView page = webPage(home, "Ncert Solution", "Physics", "Units and Measurement");
        // The solution page URL is built from the web root plus chapterId=1 and is loaded at once.
        // `get` fetches it to confirm the server serves the question text.
        assertEquals(StaticClass.WEB_API_WITHOUR_API + "/NCERT/solution?chapterId=1", shadowOf(page).getLastLoadedUrl());
        assertTrue(get(shadowOf(page).getLastLoadedUrl()).contains("Read the vernier scale shown in the figure."));

        WebView book = webPage(home, "Ncert Book", "Physics", "Motion in a Straight Line");
        // The book page URL arrives later than the solution URL, so it is polled before being
        // fetched.
        waitFor(() -> shadowOf(book).getLastLoadedUrl() != null);
        assertTrue(get(shadowOf(book).getLastLoadedUrl()).contains("Motion is change in position"));

        WebView syllabus = webPage(home, "Syllabus", "Mathematics", null);
        waitFor(() -> shadowOf(syllabus).getLastLoadedUrl() != null);
        assertTrue(get(shadowOf(syllabus).getLastLoadedUrl()).contains("<li>Sets and Subsets</li>"));

        // with an expired token the syllabus subjects are refused and said so
        MySharedPref.setToken(home, "expired");
        // The toast record is cleared so that only a toast raised by the relaunched screen can
        // satisfy the wait.
        ShadowToast.reset();
        launch(SelectSubjectByModeActivity.class, new Intent().putExtra("type", "syllabus"));
        waitForToast(home.getString(R.string.errorTag));
    }

    @Test
    public void ncertSolutionListOpensItsPicture() throws Exception {
        login("9876500001", "1234");
        NCERT_SolutionActivity list = launch(NCERT_SolutionActivity.class,
                new Intent().putExtra("chapterId", 1).putExtra("chapterName", "Units and Measurement"));
        waitFor(() -> text(root(list), "Read the vernier scale shown in the figure.") != null);
        View row = row(text(root(list), "Read the vernier scale shown in the figure."));
        ImageView picture = row.findViewById(R.id.iv_custom_ncert_questPic);
        // The row's picture is loaded before the click, which lets the viewer below show a
        // drawable without waiting.
        waitFor(() -> picture.getDrawable() != null);
        picture.performClick();
        Intent viewer = shadowOf(list).peekNextStartedActivity();
        // The viewer receives the picture URL, with the space in "Vernier scale" encoded as '+'.
        assertEquals(StaticClass.SERVER_ROOT + "/pic?name=Vernier+scale", viewer.getStringExtra("photoImage"));
        ImageviewerActivity full = next(list, ImageviewerActivity.class);
        assertNotNull(((ImageView) full.findViewById(R.id.photoview)).getDrawable());

        // a picture not loaded before comes when it is fetched; one that cannot be had is said so
        ImageviewerActivity other = launch(ImageviewerActivity.class,
                new Intent().putExtra("photoImage", StaticClass.SERVER_ROOT + "/pic?name=Other+scale"));
        waitFor(() -> ((ImageView) other.findViewById(R.id.photoview)).getDrawable() != null);
        // The literal string "null" as the picture must give the error toast and close the viewer.
        ImageviewerActivity none = launch(ImageviewerActivity.class, new Intent().putExtra("photoImage", "null"));
        waitForToast(none.getString(R.string.errorTag));
        assertTrue(none.isFinishing());
    }

    @Test
    public void leavingBeforeTheReplyClosesTheWaitDialog() throws Exception {
        login("9876500001", "1234");
        // Each of these screens fetches from the server as it opens and shows the wait dialog
        // meanwhile.
        Intent[] screens = {
                new Intent(RuntimeEnvironment.getApplication(), TopicActivity.class).putExtra("_subCourseId", 1).putExtra("_subCourseName", "Physics").putExtra("shortname", "P"),
                new Intent(RuntimeEnvironment.getApplication(), PrevExamYearActivity.class).putExtra("prevExamId", 1).putExtra("examName", "PUC I"),
                new Intent(RuntimeEnvironment.getApplication(), TestType2Activity.class).putExtra("chapterId", 1).putExtra("chapterName", "Units and Measurement")};
        for (Intent screen : screens) {
            // the server answers once the screen is gone
            synchronized (backend.store) {
                // The screen is built and torn down while the store's monitor is held. That is
                // what keeps the reply back until the activity is destroyed.
                ActivityController<? extends Activity> left = Robolectric.buildActivity(
                        Class.forName(screen.getComponent().getClassName()).asSubclass(Activity.class), screen).setup();
                left.pause().stop().destroy();
                // Destroying the screen must already have closed its dialog. The assertion message
                // names the screen that failed.
                assertFalse(screen.getComponent().getShortClassName(), ShadowDialog.getLatestDialog().isShowing());
            }
            // After the lock is released, the late reply gets time to arrive, and the dialog must
            // still not be showing.
            settle(500);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void bookmarkANoteAndAVideoAndOpenThemFromBookmarks() throws Exception {
        HomeActivity home = login("9876500001", "1234");
        tap(home, "Bookmarks");
        next(home, BookmarkActivity.class);
        waitForToast("No Bookmarks added.!!!");
        // An empty bookmark list must log nothing under the "logcatData" tag.
        assertTrue(ShadowLog.getLogsForTag("logcatData").isEmpty());
        TopicActivity topics = chapterButton(home, R.id.btnNotes);
        NotesActivity notes = next(topics, NotesActivity.class);
        noteText(notes, "Errors in measurement");
        // The bookmark star is the third child of the row holding the note title.
        View star = ((ViewGroup) text(root(notes), "Errors in measurement").getParent()).getChildAt(2);
        // Each click toggles the bookmark, so three clicks leave the note bookmarked.
        toast(star, "Bookmark Successfully !");
        toast(star, "Bookmark Removed");
        toast(star, "Bookmark Successfully !");

        VideoPlayerActivity player = openVideo(home, "Units", "SI base units");
        toast(player.findViewById(R.id.iv_video_player_bookmark), "Bookmark Successfully !");

        tap(home, "Bookmarks");
        BookmarkActivity bookmarks = next(home, BookmarkActivity.class);
        tap(bookmarks, "SI base units");
        // Taking the intent consumes it. The bookmark reopens the video with its key and
        // topicSubId 1.
        Intent video = shadowOf(bookmarks).getNextStartedActivity();
        assertEquals("siBaseUnit1", video.getStringExtra("key"));
        assertEquals(1, video.getIntExtra("topicSubId", 0));
        tap(bookmarks, "Errors in measurement");
        NotesActivity again = next(bookmarks, NotesActivity.class);
        assertTrue(noteText(again, "Errors in measurement").contains("Absolute error"));

        // The video bookmark is removed from the still-open player. The drawer route must then
        // list only the note.
        toast(player.findViewById(R.id.iv_video_player_bookmark), "Bookmark Removed");
        android.support.design.widget.NavigationView nav = home.findViewById(R.id.navigationView);
        nav.getMenu().performIdentifierAction(R.id.nav_bookmark, 0);
        BookmarkActivity fromDrawer = next(home, BookmarkActivity.class);
        waitFor(() -> text(root(fromDrawer), "Errors in measurement") != null);
        assertTrue(text(root(fromDrawer), "SI base units") == null);
    }

    @Test
    public void feedbackForAnUnknownVideoIsRefused() throws Exception {
        login("9876500001", "1234");
        // topicSubId 99 matches no video, so the submit is refused and no feedback row is written.
        FeedbackVideoPlayerActivity feedback = launch(FeedbackVideoPlayerActivity.class, new Intent().putExtra("topicSubId", 99));
        type(feedback, R.id.et_feedback_video_feedback, "Where is this video?");
        click(feedback, R.id.submitFeedbackButton);
        waitForToast("Feedback not Submitted");
        assertTrue(backend.store.rows("videoFeedbacks").isEmpty());
    }

    // ---- helpers (test code only) ----

    private static VideoPlayerActivity openVideo(HomeActivity home, String topic, String video) throws Exception {
        tap(home, "Physics");
        TopicActivity topics = next(home, TopicActivity.class);
        tap(topics, topic);
        SubTopicActivity videos = next(topics, SubTopicActivity.class);
        tap(videos, video);
        return next(videos, VideoPlayerActivity.class);
    }

    /** Home tile, subject and (unless null) chapter to the WebView of the page they name. */
    private static WebView webPage(HomeActivity home, String tile, String subject, String chapter) throws Exception {
        tap(home, tile);
        // Without a chapter the page is reached through the by-mode subject list, as the syllabus
        // is. Otherwise it is reached through the subject and chapter lists.
        Class<? extends Activity> list = chapter == null ? SelectSubjectByModeActivity.class : SelectSubjectActivity.class;
        Activity subjects = next(home, list);
        tap(subjects, subject);
        Activity from = subjects;
        if (chapter != null) {
            from = next(subjects, SelectChapterActivity.class);
            tap(from, chapter);
        }
        return next(from, WebviewActivity.class).findViewById(R.id.webview);
    }

    /** The text a note's card injects into its page once the page has loaded. */
    private static String noteText(NotesActivity notes, String title) throws Exception {
        waitFor(() -> text(root(notes), title) != null);
        View card = text(root(notes), title);
        while (!(card instanceof android.support.v7.widget.CardView)) card = (View) card.getParent();
        WebView page = find(card, WebView.class).get(0);
        // Firing the page-finished callback makes the card inject its note. The injected script is
        // what the shadow records as the last loaded URL.
        shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/html_katex.html");
        return shadowOf(page).getLastLoadedUrl();
    }

    /** Shares the notes shown and answers the message that the share sends. */
    private static String share(NotesActivity notes) throws Exception {
        shadowOf(notes).clickMenuItem(R.id.menu_tb_notes_share);
        Intent[] started = new Intent[1];
        // A one-element array lets the lambda keep the intent it polled, since a lambda cannot
        // assign a local.
        waitFor(() -> (started[0] = shadowOf(notes).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_SEND, started[0].getAction());
        return started[0].getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Opens the link that ends a shared message, as its receiver would, through SharedActivity. */
    private static NotesActivity openLink(String message) throws Exception {
        // The link is everything after the last space, so it must hold no spaces.
        String link = message.substring(message.lastIndexOf(' ') + 1);
        return next(launch(SharedActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))), NotesActivity.class);
    }

    private static void toast(View v, String text) throws Exception {
        // The toast record is cleared first so that an earlier toast with the same text cannot
        // satisfy the wait.
        ShadowToast.reset();
        v.performClick();
        waitForToast(text);
    }
}
