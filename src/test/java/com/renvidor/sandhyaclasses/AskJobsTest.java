/*
 * End-to-end tests of the question-and-answer screens: asking with a photo from the gallery or the
 * camera, refused submits, browsing and filtering questions, liking and disliking an answer,
 * posting an answer, and sending feedback on the app, a note and a subjective question. Each test
 * logs in as the seed user, drives the real activities under Robolectric, and checks the backend's
 * store and served files. Three private helpers choose a subject, play the gallery, and cast one
 * vote. PHOTO is the one picture used by every upload. pickFromGallery must be called only after
 * the click that made the screen start its pick.
 */
package com.renvidor.sandhyaclasses;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.renvidor.sandhyaclasses.Common.StaticClass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Collections;

import static com.renvidor.sandhyaclasses.PrevExamJobsTest.card;
import static com.renvidor.sandhyaclasses.PrevExamJobsTest.check;
import static com.renvidor.sandhyaclasses.PrevExamJobsTest.drawer;
import static com.renvidor.sandhyaclasses.PrevExamJobsTest.feedbackIcon;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Posted rows stay in the store after a test. Only the rows a test edits by hand are put back,
 * namely the settings contact number and the extra answer row.
 */
public class AskJobsTest extends AppTestBase {
    /**
     * Every photo test hands these picture bytes to the app and then reads the uploaded file back
     * from its server URL, comparing byte for byte, so any change to the bytes on the upload path
     * fails the test.
     */
    private static final byte[] PHOTO = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2"
            + "AAAAIklEQVR42mP4jwQUEg7AES5xhkGogRhFyOKDUcNoPAwKDQCXsh6fz5lcMwAAAABJRU5ErkJggg==");

    @Test
    public void askWithAPhotoFromTheGallery() throws Exception {
        HomeActivity home = login("9876500001", "1234");
        click(home, R.id.fab1);
        AskQuestionActivity ask = next(home, AskQuestionActivity.class);
        subject(ask, "Chemistry");
        type(ask, R.id.et_AskQuestion, "Why does ice float on water although it is a solid?");
        // The image button opens a chooser dialog; pickFromGallery with true picks its "Gallery"
        // item.
        click(ask, R.id.image_ask_question_solution);
        // this gallery gives no file path for its pictures
        pickFromGallery(ask, true, MediaStore.Images.Media.DISPLAY_NAME);
        click(ask, R.id.button_ask_submit);
        waitForToast("Question Posted Successfully");
        AskedQuestActivity list = next(ask, AskedQuestActivity.class);
        waitFor(() -> text(root(list), "Why does ice float on water although it is a solid?") != null);
        // The row is found by its question text; subCourseId 2 is what choosing "Chemistry" sent.
        JsonObject row = backend.store.find("asks", "quest", "Why does ice float on water although it is a solid?");
        assertEquals(2, row.get("subCourseId").getAsInt());
        // imgPath holds a URL the backend serves, which read fetches as raw bytes.
        assertArrayEquals(PHOTO, read(row.get("imgPath").getAsString()));
    }

    @Test
    public void askWithAPhotoFromTheCamera() throws Exception {
        login("9876500001", "1234");
        // With both permissions already granted, the app goes straight to the camera intent
        // without asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // On a device the public Pictures folder lies in the external storage the FileProvider shares.
        Path storage = Files.createTempDirectory("sdcard");
        // Both folders point at the same temporary directory, so the Pictures file that the
        // FileProvider Uri names lands inside it.
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        AskQuestionActivity ask = launch(AskQuestionActivity.class, new Intent());
        subject(ask, "Physics");
        click(ask, R.id.image_ask_question_solution);
        // Item 0 of the chooser dialog starts the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(ask).getNextStartedActivityForResult();
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.renvidor.sandhyaclasses.provider", out.getAuthority());
        // The test plays the camera by writing PHOTO to the Pictures file named by the Uri's last
        // segment, where the app will look for it.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), out.getLastPathSegment());
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), PHOTO);
        // The camera writes to EXTRA_OUTPUT and returns an empty Intent, so the app must read the
        // picture from the file, not from the result.
        shadowOf(ask).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        click(ask, R.id.button_ask_submit);
        waitForToast("Question Posted Successfully");
        // No question text was typed, so this row can only be found as the newest in "asks", and
        // its quest is JSON null.
        JsonObject row = backend.store.rows("asks").get(backend.store.rows("asks").size() - 1);
        assertTrue(row.get("quest").isJsonNull());
        assertArrayEquals(PHOTO, read(row.get("imgPath").getAsString()));
    }

    @Test
    public void askingWithNoTextShowsTheAppsMessage() throws Exception {
        login("9876500001", "1234");
        // Counting the rows first lets the last assert prove that neither refused submit posted
        // anything.
        int asked = backend.store.rows("asks").size();
        AskQuestionActivity ask = launch(AskQuestionActivity.class, new Intent());
        // The spinner is enabled only once the subjects have loaded; clicking earlier could race
        // that load.
        waitFor(() -> ((Spinner) ask.findViewById(R.id.spinner_AskActivity_subcourse)).isEnabled());
        // With no subject chosen, the subject message comes first. With a subject and only "Sets?"
        // typed, the app still answers "Please enter a question".
        click(ask, R.id.button_ask_submit);
        waitForToast("Please Select a Subject for the Question");
        subject(ask, "Mathematics");
        type(ask, R.id.et_AskQuestion, "Sets?");
        click(ask, R.id.button_ask_submit);
        waitForToast("Please enter a question");
        assertEquals(asked, backend.store.rows("asks").size());
    }

    @Test
    public void browseFilterReadLikeAndDislike() throws Exception {
        HomeActivity home = login("9876500001", "1234");
        drawer(home, R.id.nav_menu_solutionActivity);
        AskedQuestActivity all = next(home, AskedQuestActivity.class);
        // The full list holds seed questions of Mathematics and Physics, but not "Budding and
        // fragmentation".
        waitFor(() -> text(root(all), "How many subsets does the empty set have?") != null);
        assertTrue(text(root(all), "Why is the candela a base unit?") != null);
        assertNull(text(root(all), "Budding and fragmentation"));

        shadowOf(all).clickMenuItem(R.id.menu_tb_listofQuest_filter);
        FilterActivity filter = next(all, FilterActivity.class);
        Spinner subjects = filter.findViewById(R.id.sp_filter_subject);
        // Settling first lets every load reply of the filter screen arrive before its subject
        // count is checked.
        settle(1000);
        waitFor(() -> subjects.getCount() > 0);
        // Four entries, where index 3 is Mathematics, as the following wait confirms.
        assertEquals(4, subjects.getCount());
        subjects.setSelection(3);
        waitFor(() -> text(root(filter), "Mathematics") != null);
        // Applying the filter starts a new list holding only Mathematics, so the Physics question
        // is absent from it.
        shadowOf(filter).clickMenuItem(R.id.menu_tb_filter_apply);
        AskedQuestActivity maths = next(filter, AskedQuestActivity.class);
        waitFor(() -> text(root(maths), "How many subsets does the empty set have?") != null);
        assertNull(text(root(maths), "Why is the candela a base unit?"));

        // an answer whose picture came back as an empty text is shown like one without
        JsonObject blank = backend.store.find("askAnswers", "askAnsId", 1).deepCopy();
        blank.addProperty("askAnsId", 90);
        blank.addProperty("ans", "Photometry needs its own unit.");
        blank.addProperty("ansImg", "");
        backend.store.table("askAnswers").add(blank);
        // The first, unfiltered list is tapped, since its rows are still in place.
        tap(all, "Why is the candela a base unit?");
        AskSolutionActivity solution = next(all, AskSolutionActivity.class);
        waitFor(() -> text(root(solution), "See the diagram.") != null);
        assertTrue(text(root(solution), "Photometry needs its own unit.") != null);
        backend.store.table("askAnswers").remove(blank);
        assertEquals("Physics", shown(solution, R.id.tv_askSolution_subCourseName));
        // The seed answer starts with one like.
        assertEquals("1", shown(solution, R.id.tv_askSolution_likes));

        // Tapping the answer that has a picture opens ImageviewerActivity with the full upload URL
        // under SERVER_ROOT.
        tap(solution, "See the diagram.");
        Intent picture = shadowOf(solution).getNextStartedActivity();
        assertEquals(ImageviewerActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals(StaticClass.SERVER_ROOT + "/uploads/seed_ans2.png", picture.getStringExtra("photoImage"));

        // The first like raises the count from 1 to 2. A second like is refused with its own
        // message, and the count stays at 2.
        vote(solution, R.id.btn_askSolution_like, "Liked");
        vote(solution, R.id.btn_askSolution_like, "You already liked this question.");
        assertEquals("2", shown(solution, R.id.tv_askSolution_likes));
        // The first dislike makes 1; a repeat is refused and the count stays 1.
        vote(solution, R.id.btn_askSolution_dislike, "Disliked");
        assertEquals("1", shown(solution, R.id.tv_askSolution_Dislikes));
        vote(solution, R.id.btn_askSolution_dislike, "You already disliked this question.");
        assertEquals("1", shown(solution, R.id.tv_askSolution_Dislikes));

        // "My Question" lists only the user's own
        AskedQuestActivity mine = launch(AskedQuestActivity.class, new Intent().putExtra("courseId", 1).putExtra("questtype", "MQ"));
        waitFor(() -> text(root(mine), "Why is the candela a base unit?") != null);
        settle(1000);
        assertNull(text(root(mine), "How many subsets does the empty set have?"));
    }

    @Test
    public void answerWithAPhotoThroughAddSolution() throws Exception {
        HomeActivity home = login("9876500001", "1234");
        drawer(home, R.id.nav_menu_solutionActivity);
        AskedQuestActivity list = next(home, AskedQuestActivity.class);
        tap(list, "Why is the candela a base unit?");
        Intent open = shadowOf(list).getNextStartedActivity();
        // The controller is built here rather than through next, so the test can later cycle this
        // screen's lifecycle.
        ActivityController<AskSolutionActivity> controller = Robolectric.buildActivity(AskSolutionActivity.class, open).setup();
        AskSolutionActivity solution = controller.get();
        waitFor(() -> text(root(solution), "See the diagram.") != null);
        click(solution, R.id.fab_askSolution);
        AddSolutionActivity add = next(solution, AddSolutionActivity.class);
        type(add, R.id.et_add_solution_answer, "It is kept as a base unit for practical photometry.");
        click(add, R.id.iv_add_solution_image);
        // Here there is no dialog, and the cursor's DATA column gives a real file path.
        pickFromGallery(add, false, MediaStore.Images.Media.DATA);
        click(add, R.id.btn_add_solution_submit);
        waitForToast("Your answer has been posted");
        // After a successful post, the app finishes AddSolutionActivity.
        assertTrue(add.isFinishing());

        // Stopping and restarting the solution screen brings it back to the foreground, and only
        // then does it show the new answer.
        controller.pause().stop().restart().resume();
        waitFor(() -> text(root(solution), "It is kept as a base unit for practical photometry.") != null);
        JsonObject answer = backend.store.find("askAnswers", "ans", "It is kept as a base unit for practical photometry.");
        // askId 1 is the candela question, and userId 1 is the logged-in seed user.
        assertEquals(1, answer.get("askId").getAsInt());
        assertEquals(1, answer.get("userId").getAsInt());
        assertArrayEquals(PHOTO, read(answer.get("ansImg").getAsString()));
    }

    @Test
    public void answerToAnUnknownQuestionIsRefused() throws Exception {
        login("9876500001", "1234");
        // No question has askId 99. The app shows its generic errorTag text, and no answer row is
        // written for it.
        AddSolutionActivity add = launch(AddSolutionActivity.class, new Intent().putExtra("askId", 99));
        type(add, R.id.et_add_solution_answer, "An answer to nothing");
        click(add, R.id.btn_add_solution_submit);
        waitForToast(add.getString(R.string.errorTag));
        assertNull(backend.store.find("askAnswers", "askId", 99));
    }

    @Test
    public void appFeedbackAndTheSupportNumber() throws Exception {
        JsonObject settings = backend.store.rows("settings").get(0);
        String kept = settings.get("contactNo").getAsString();
        // The contact number is blanked for this test, yet the screen must still show
        // +919876543210. The finally block restores the value for later tests.
        settings.addProperty("contactNo", "");
        try {
            HomeActivity home = login("9876500001", "1234");
            drawer(home, R.id.nav_feedback);
            FeedbackActivity feedback = next(home, FeedbackActivity.class);
            waitFor(() -> "+919876543210".equals(shown(feedback, R.id.tv_feedback_mobileNo)));
            // With CALL_PHONE granted, the click places an ACTION_CALL intent directly.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
            click(feedback, R.id.tv_feedback_mobileNo);
            Intent call = shadowOf(feedback).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals("tel:+919876543210", call.getDataString());

            // "Good" is refused as feedback, and a longer text is then accepted.
            type(feedback, R.id.et_feedback_feedback, "Good");
            tap(feedback, "Submit");
            waitForToast("Please enter some feedback");
            type(feedback, R.id.et_feedback_feedback, "Please add more chemistry videos");
            tap(feedback, "Submit");
            waitForToast("Feedback Submitted  Successfully");
            // The saved feedback is stored under the seed user's id, 1.
            assertEquals("Please add more chemistry videos", backend.store.find("appFeedbacks", "userId", 1).get("feedback").getAsString());
        } finally {
            settings.addProperty("contactNo", kept);
        }
    }

    @Test
    public void feedbackOnANoteAndOnASubjectiveQuestion() throws Exception {
        HomeActivity home = login("9876500001", "1234");
        // chapterButton opens the Physics chapter "Units and Measurement" and clicks its Notes
        // button.
        NotesActivity notes = next(chapterButton(home, R.id.btnNotesbutton), NotesActivity.class);
        waitFor(() -> text(root(notes), "SI units") != null);
        // card and feedbackIcon find the "SI units" note and its white feedback icon.
        feedbackIcon(card(notes, "SI units"), R.drawable.ic_feedback_white_24dp).performClick();
        FeedbackCommonActivity onNote = next(notes, FeedbackCommonActivity.class);
        // A ticked template is stored by its id, here "6", in feedbackTemplateIDs.
        check(onNote, "Please add more examples");
        click(onNote, R.id.submitFeedbackButton_notes);
        waitForToast("Feedback saved successfully.");
        JsonObject row = backend.store.where("userFeedbacks", "fType", "notes").get(0);
        assertEquals(1, row.get("itemId").getAsInt());
        assertEquals("6", row.get("feedbackTemplateIDs").getAsString());

        // The same HomeActivity is reused to reach the chapter's test kinds.
        TestType2Activity kinds = next(chapterButton(home, R.id.btnTestbutton), TestType2Activity.class);
        rowButton(kinds, "Subjective Question of Units and Measurement", R.id.btn_giveTest_custom);
        SubjectiveQuestActivity questions = next(kinds, SubjectiveQuestActivity.class);
        // Subjective questions carry the black feedback icon, which only appears once they have
        // loaded.
        waitFor(() -> feedbackIcon(root(questions), R.drawable.ic_feedback_black_24dp) != null);
        feedbackIcon(root(questions), R.drawable.ic_feedback_black_24dp).performClick();
        FeedbackCommonActivity onQuestion = next(questions, FeedbackCommonActivity.class);
        // Typed text goes to the feedback column, and this screen answers with a different toast
        // than the notes one.
        type(onQuestion, R.id.et_feedback_notes_feedback, "The units of time are missing");
        click(onQuestion, R.id.submitFeedbackButton_notes);
        waitForToast("Your Feedback Saved Successfully !");
        row = backend.store.where("userFeedbacks", "fType", "subtest").get(0);
        assertEquals(1, row.get("itemId").getAsInt());
        assertEquals("The units of time are missing", row.get("feedback").getAsString());
    }

    // ---- helpers (test code only) ----

    /** Chooses a subject of the preselected class, once the subjects are there. */
    private static void subject(AskQuestionActivity ask, String name) throws Exception {
        Spinner s = ask.findViewById(R.id.spinner_AskActivity_subcourse);
        // More than one entry is required, so at least one item beyond position 0 exists before
        // any name is matched.
        waitFor(() -> s.isEnabled() && s.getCount() > 1);
        for (int i = 0; i < s.getCount(); i++) if (name.equals(s.getItemAtPosition(i))) s.setSelection(i);
        // The question field becomes visible only after a subject is chosen.
        waitFor(() -> ask.findViewById(R.id.et_AskQuestion).getVisibility() == View.VISIBLE);
    }

    /** Answers the gallery pick the screen started (after "Gallery" in its dialog, if any) with a picture file, its path under this column. */
    private static void pickFromGallery(Activity a, boolean dialog, String column) throws Exception {
        // Item 1 of the chooser dialog is "Gallery".
        if (dialog) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // A real file holds PHOTO, so a path taken from a DATA column can be opened.
        File file = File.createTempFile("working", ".png");
        Files.write(file.toPath(), PHOTO);
        Uri uri = Uri.parse("content://gallery.example/images/" + file.getName());
        // Registering a content observer on this cursor does nothing.
        RoboCursor row = new RoboCursor() {
            @Override
            public void registerContentObserver(ContentObserver observer) {
            }
        };
        // A single row and a single column. The column name decides whether the app gets a file
        // path (DATA) or only a name.
        row.setColumnNames(Collections.singletonList(column));
        row.setResults(new Object[][]{{file.getAbsolutePath()}});
        shadowOf(resolver).setCursor(uri, row);
        // Reads of the Uri through the resolver are served PHOTO.
        shadowOf(resolver).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(PHOTO));
        // The pick returns RESULT_OK with the made-up Uri as its data.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private static void vote(AskSolutionActivity s, int button, String toast) throws Exception {
        // Clearing the toasts first means waitForToast sees this click's message, not the same
        // text left over from an earlier vote.
        ShadowToast.reset();
        click(s, button);
        waitForToast(toast);
    }
}
