/*
 * Robolectric tests that drive the account screens end to end against a local backend whose store
 * they read and change. They cover registration with OTP, login, PIN reset, the dashboard's
 * start-up calls, logout, profile editing and photo upload, and the older sign-up screen. Each
 * test launches an activity, types and clicks, follows to the activity it opens with next, and
 * polls with waitFor until asynchronous replies have landed. OTPs are taken from the SMS messages
 * recorded for a mobile number, and photos come from the Gallery provider defined here. The two
 * tests that change the settings row put it back in a finally block.
 */
package com.renvidor.sandhyaclasses;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.renvidor.sandhyaclasses.Common.MySharedPref;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, log in, reset the PIN, dashboard upkeep, log out, profile, and the old sign-up screen. */
public class AccountJobsTest extends AppTestBase {
    /**
     * Runs before each test, so screens that need the SMS permissions go on without asking. The
     * PIN-reset test denies them itself.
     */
    @Before
    public void device() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS,
                Manifest.permission.SEND_SMS, Manifest.permission.READ_SMS);
    }

    /**
     * Walks the whole new-user path: form, wrong then right OTP, class choice, and the home screen
     * with that class's subjects.
     */
    @Test
    public void registerWithOtpThenChooseClassShowsItsSubjects() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        clickText(login, "New user? Register");
        RegisterActivity reg = next(login, RegisterActivity.class);
        type(reg, R.id.et_reg_name, "Nisha Patel");
        type(reg, R.id.et_reg_mobile, "9000000011");
        type(reg, R.id.et_reg_pass, "1357");
        type(reg, R.id.et_schoolName, "Model School");
        pickStateAndCity(reg, R.id.et_city, 1, 0);
        clickText(reg, "Register");
        VerifyOTPActivity verify = next(reg, VerifyOTPActivity.class);
        // The second SMS sent to this number. The test first types a code that surely differs from
        // it (1111, or 2222 when the real one is 1111) to get the wrong-OTP error.
        String otp = otp("9000000011", 2);
        TextView otpField = verify.findViewById(R.id.et_reg_otp);
        type(verify, R.id.et_reg_otp, otp.equals("1111") ? "2222" : "1111");
        click(verify, R.id.cvVerifyOTP);
        waitFor(() -> "Wrong OTP Entered".equals(String.valueOf(otpField.getError())));
        type(verify, R.id.et_reg_otp, otp);
        click(verify, R.id.cvVerifyOTP);
        ChooseClassActivity choose = next(verify, ChooseClassActivity.class);
        waitFor(() -> find(root(choose), "XII", true) != null);
        clickText(choose, "XII");
        HomeActivity home = next(choose, HomeActivity.class);
        waitFor(() -> find(root(home), "Biology", false) != null);
        // Subjects depend on the class: XII shows Biology but not Chemistry.
        assertNull(find(root(home), "Chemistry", false));
        JsonObject u = backend.store.find("users", "mobile", "9000000011");
        assertTrue(u.get("isVerified").getAsBoolean());
        // Picking state index 1 and city index 0 stores cityId 3 in the backend's data.
        assertEquals(3, u.get("cityId").getAsInt());
        // The user code begins with the first four letters of the typed name in capitals.
        assertEquals("NISH", u.get("userCode").getAsString().substring(0, 4));
        // The app's share text carries the new user's code as the referrer.
        assertTrue(sharedAppText(home).endsWith("&referrer=" + u.get("userCode").getAsString()));
    }

    @Test
    public void registeringAKnownMobileIsRefused() throws Exception {
        // The typed mobile belongs to a seeded user who logs in elsewhere with 1234, so the server
        // refuses it.
        RegisterActivity reg = launch(RegisterActivity.class, new Intent().putExtra("isVerified", true).putExtra("mobile", "0"));
        type(reg, R.id.et_reg_name, "Asha");
        type(reg, R.id.et_reg_mobile, "9876500001");
        type(reg, R.id.et_reg_pass, "1111");
        pickStateAndCity(reg, R.id.et_city, 0, 0);
        clickText(reg, "Register");
        waitForToast("This Mobile No Already Registered.");
    }

    /**
     * The login screen shows the news before anyone signs in. After login, the drawer header shows
     * the user's name.
     */
    @Test
    public void loginShowsNewsAndReachesHome() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        TextView news = login.findViewById(R.id.tv_login_message);
        waitFor(news::isShown);
        assertEquals("Admissions open for the new session", news.getText().toString());
        HomeActivity home = signIn(login, "9876500001", "1234", HomeActivity.class);
        View header = ((NavigationView) home.findViewById(R.id.navigationView)).getHeaderView(0);
        assertEquals("Asha Rao", ((TextView) header.findViewById(R.id.tv_navigation_username)).getText().toString());
        // the PIN is not kept on the device
        assertEquals("", MySharedPref.getPwd(home));
    }

    @Test
    public void wrongPinIsRefused() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        type(login, R.id.et_login_mobileNo, "9876500001");
        type(login, R.id.et_login_password, "9999");
        waitForToast("Wrong Mobile No or Password");
    }

    @Test
    public void unverifiedUserIsAskedForOtp() throws Exception {
        VerifyOTPActivity verify = signIn(launch(LoginActivity.class, new Intent()), "9876500002", "2222", VerifyOTPActivity.class);
        assertEquals("9876500002", verify.getIntent().getStringExtra("mobileNo"));
    }

    @Test
    public void forgotPinSetsANewOneAndTheOldOneStopsWorking() throws Exception {
        // without the SMS permissions the tap asks for them, and goes on once they are answered
        String[] smsPermissions = {Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS, Manifest.permission.READ_SMS};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(smsPermissions);
        LoginActivity login = launch(LoginActivity.class, new Intent());
        click(login, R.id.tv_login_forgotPass);
        // The login screen asks with request code 1.
        assertEquals(1, shadowOf(login).getLastRequestedPermission().requestCode);
        // Robolectric records the permission request as a started activity with the
        // REQUEST_PERMISSIONS action. The next check shows that nothing else was started, so the
        // reset screen waits for the answer.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(login).getNextStartedActivity().getAction());
        assertNull(shadowOf(login).getNextStartedActivity());
        // Granting all three under the same request code is what opens ForgotPasswordActivity.
        login.onRequestPermissionsResult(1, smsPermissions, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ForgotPasswordActivity forgot = next(login, ForgotPasswordActivity.class);
        type(forgot, R.id.et_forgetpass_mobile, "9111111111");
        click(forgot, R.id.btn_forgetPass_OtpVerify);
        // An unknown number gets a toast and the screen stays at its first stage.
        waitForToast("Mobile No not Registered.");
        type(forgot, R.id.et_forgetpass_mobile, "9876500003");
        click(forgot, R.id.btn_forgetPass_OtpVerify);
        waitFor(forgot.findViewById(R.id.ll_forgetPass_stage2)::isShown);
        // The first SMS to this number carries the reset OTP, and submitting it reveals the third
        // stage.
        type(forgot, R.id.et_forgetPass_otp, otp("9876500003", 1));
        click(forgot, R.id.btn_forgetPass_OtpSubmit);
        waitFor(forgot.findViewById(R.id.ll_forgetPass_stage3)::isShown);
        type(forgot, R.id.et_forgetpass_pass, "8642");
        type(forgot, R.id.et_forgetpass_ConfirmPass, "8624");
        click(forgot, R.id.btn_forgetPass_resetPass);
        // A mismatched confirmation only sets the error on the confirm field; matching PINs then
        // reach home.
        assertEquals("Pin doesn't matched", String.valueOf(((TextView) forgot.findViewById(R.id.et_forgetpass_ConfirmPass)).getError()));
        type(forgot, R.id.et_forgetpass_ConfirmPass, "8642");
        click(forgot, R.id.btn_forgetPass_resetPass);
        next(forgot, HomeActivity.class);
        // on a device that is not signed in, the old PIN is refused
        MySharedPref.clearAllValues(forgot);
        LoginActivity again = launch(LoginActivity.class, new Intent());
        type(again, R.id.et_login_mobileNo, "9876500003");
        type(again, R.id.et_login_password, "3333");
        waitForToast("Wrong Mobile No or Password");
    }

    @Test
    public void dashboardReportsInstallShowsNewsAndSendsPushToken() throws Exception {
        // Starts from the launcher entry so the whole splash, login and home path runs.
        SplashScreenActivity splash = launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        HomeActivity home = signIn(next(splash, LoginActivity.class), "9876500001", "1234", HomeActivity.class);
        // getFirst turns false once the install report is done, and the backend then holds a row
        // for uuid device1.
        waitFor(() -> !MySharedPref.getFirst(home));
        assertNotNull(backend.store.find("installs", "uuid", "device1"));
        TextView news = home.findViewById(R.id.tv_home_message);
        waitFor(news::isShown);
        // The home news comes from the first settings row.
        assertEquals(backend.store.rows("settings").get(0).get("news").getAsString(), news.getText().toString());
        waitFor(() -> find(root(home), "Mathematics", false) != null);
        String pushToken = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        JsonObject u = backend.store.find("users", "userID", 1);
        // Compared as a JsonPrimitive because the row stores JSON values. The wait is needed
        // because the token is sent after home appears.
        waitFor(() -> new JsonPrimitive(pushToken).equals(u.get("fcmToken")));
    }

    @Test
    public void minimumVersionAbove46AsksToUpdate() throws Exception {
        JsonObject settings = backend.store.rows("settings").get(0);
        // With minVUpdate raised to 47, home shows the update dialog; it is set back to 40
        // afterwards so other tests do not see it.
        settings.addProperty("minVUpdate", 47);
        try {
            signIn(launch(LoginActivity.class, new Intent()), "9876500001", "1234", HomeActivity.class);
            Dialog[] d = new Dialog[1];
            waitFor(() -> (d[0] = ShadowDialog.getLatestDialog()) instanceof AlertDialog && d[0].isShowing());
            assertEquals("A new version is available", ((TextView) d[0].findViewById(android.R.id.message)).getText().toString());
        } finally {
            settings.addProperty("minVUpdate", 40);
        }
    }

    @Test
    public void homeShowsWhenOnlineAgainAndBearsAFailedSettingsCall() throws Exception {
        signIn(launch(LoginActivity.class, new Intent()), "9876500001", "1234", HomeActivity.class);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, a freshly set-up home keeps its content INVISIBLE.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        View content = home.get().findViewById(R.id.activityHome);
        assertEquals(View.INVISIBLE, content.getVisibility());
        shadowOf(cm).setActiveNetworkInfo(online);
        // Going back through restart, start and resume with the network restored makes the content
        // VISIBLE.
        home.pause().stop().restart().start().resume();
        assertEquals(View.VISIBLE, content.getVisibility());

        // the settings call answers 500, with no settings in it
        JsonElement settings = backend.store.table("settings").remove(0);
        try {
            HomeActivity again = launch(HomeActivity.class, new Intent());
            waitFor(() -> find(root(again), "Mathematics", false) != null);
            settle(1000);
            assertFalse(again.isFinishing());
        } finally {
            backend.store.table("settings").add(settings);
        }
    }

    /**
     * A token the server no longer knows leads from home back to login and clears the stored login
     * flag.
     */
    @Test
    public void unknownTokenLogsOut() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        MySharedPref.setLogin(app, true);
        MySharedPref.setToken(app, "no-longer-known");
        MySharedPref.setCourseId(app, 1);
        // With the login flag and a course stored, the splash goes straight to home.
        HomeActivity home = next(launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN)), HomeActivity.class);
        next(home, LoginActivity.class);
        assertFalse(MySharedPref.getLogin(home));
    }

    @Test
    public void logoutFromDrawerEndsTheSession() throws Exception {
        HomeActivity home = signIn(launch(LoginActivity.class, new Intent()), "9876500001", "1234", HomeActivity.class);
        String token = MySharedPref.getToken(home);
        ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        // Logout asks first in the custom two-button dialog, and its OK button confirms.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_custom_dialog_textview_with_2_button_okButton).performClick();
        next(home, LoginActivity.class);
        assertFalse(MySharedPref.getLogin(home));
        assertEquals("", MySharedPref.getToken(home));
        // The token is cleared on the device and the backend no longer maps it to a user.
        assertNull(backend.store.userByToken(token));
    }

    @Test
    public void profileEditIsSavedAndShownAgain() throws Exception {
        HomeActivity home = signIn(launch(LoginActivity.class, new Intent()), "9876500004", "4444", HomeActivity.class);
        ProfileActivity profile = openProfile(home);
        assertEquals("Kiran Das", shown(profile, R.id.tv_setting_name));
        click(profile, R.id.btn_setting_editDetails);
        EditProfileActivity edit = next(profile, EditProfileActivity.class);
        type(edit, R.id.et_setting_name, "Kiran Kumar Das");
        type(edit, R.id.et_setting_email, "kiran@example.com");
        type(edit, R.id.et_setting_school, "Model School");
        // State index 1 and city index 1 store stateId 2 and cityId 4 in the backend's data.
        pickStateAndCity(edit, R.id.et_city, 1, 1);
        clickText(edit, "Save");
        waitForToast("Your changes are saved.");
        ProfileActivity again = launch(ProfileActivity.class, new Intent());
        assertEquals("Kiran Kumar Das", shown(again, R.id.tv_setting_name));
        assertEquals("kiran@example.com", shown(again, R.id.tv_setting_email));
        assertEquals("Maharashtra", shown(again, R.id.tv_setting_state));
        assertEquals("Nagpur", shown(again, R.id.tv_setting_city));
        assertEquals("Model School", shown(again, R.id.tv_setting_school));
        JsonObject u = backend.store.find("users", "userID", 4);
        assertEquals(4, u.get("cityId").getAsInt());
        assertEquals(2, u.get("stateId").getAsInt());
        // reopened, the editor asks for no city, and a new name alone keeps the stored place
        EditProfileActivity reopened = launch(EditProfileActivity.class, new Intent());
        settle(1000);
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        type(reopened, R.id.et_setting_name, "Kiran K Das");
        // Reset so waitForToast waits for the new toast and not the earlier one with the same
        // text.
        ShadowToast.reset();
        clickText(reopened, "Save");
        waitForToast("Your changes are saved.");
        assertEquals(4, u.get("cityId").getAsInt());
        assertEquals("Nagpur", MySharedPref.getCity(reopened));
    }

    @Test
    public void profilePhotoIsUploadedKeptAndShown() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 4 by 3 JPEG, so a width of 4 later shows that this very picture was loaded.
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        byte[] photo = jpeg.toByteArray();
        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), photo);
        // The Gallery provider answers this file's path in its DATA column.
        Gallery.path = file.getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProfileActivity profile = openProfile(signIn(launch(LoginActivity.class, new Intent()), "9876500004", "4444", HomeActivity.class));
        click(profile, R.id.tvChangePhoto);
        // The second item of the photo dialog starts the picker, whose result is delivered as if a
        // photo had been chosen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));
        waitForToast("Image Updated Successfully");
        String url = backend.store.find("users", "userID", 4).get("userPic").getAsString();
        // The server kept exactly the uploaded bytes under the stored picture URL.
        assertArrayEquals(photo, read(url));
        ProfileActivity again = launch(ProfileActivity.class, new Intent());
        ImageView pic = again.findViewById(R.id.ivUserPic);
        waitFor(() -> pic.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth() == 4);

        // a picker that gives no file path: the picture itself is sent
        Gallery.path = null;
        byte[] second = Files.readAllBytes(file.toPath());
        // Flips one bit near the end so these bytes differ from the first upload, proving the new
        // picture was sent.
        second[second.length - 3] ^= 1;
        Uri picked = Uri.parse("content://gallery/2");
        shadowOf(again.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(second));
        ShadowToast.reset();
        pickAgain(again, picked);
        waitForToast("Image Updated Successfully");
        assertArrayEquals(second, read(backend.store.find("users", "userID", 4).get("userPic").getAsString()));
        // an expired token: the upload is refused and said so
        MySharedPref.setToken(again, "expired");
        pickAgain(again, picked);
        waitForToast(again.getString(R.string.errorTag));
    }

    /**
     * Repeats the photo-dialog tap and the picker result for a given Uri.
     */
    private static void pickAgain(ProfileActivity profile, Uri picked) {
        click(profile, R.id.tvChangePhoto);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
    }

    @Test
    public void oldSignUpScreenVerifiesAndChoosesClass() throws Exception {
        // A mobile extra other than "0" opens the screen at its second stage.
        Dump_activity dump = launch(Dump_activity.class, new Intent().putExtra("mobile", "9876500005"));
        assertTrue(dump.findViewById(R.id.llReg_2).isShown());
        // Waits for the first SMS, so the resend that follows is the second.
        otp("9876500005", 1);
        // the later stages read the first stage's fields, which the code expects filled
        type(dump, R.id.et_reg_name, "Sunil Rao");
        type(dump, R.id.et_reg_mobile, "9876500005");
        type(dump, R.id.et_reg_pass, "5555");
        clickText(dump, "Resend OTP");
        waitForToast("OTP has been sent. ");
        type(dump, R.id.et_reg_otp, otp("9876500005", 2));
        clickText(dump, "Verify");
        waitFor(() -> find(root(dump), "XI", true) != null);
        assertTrue(dump.findViewById(R.id.llReg_3).isShown());
        clickText(dump, "XI");
        HomeActivity home = next(dump, HomeActivity.class);
        waitFor(() -> find(root(home), "Chemistry", false) != null);
        JsonObject u = backend.store.find("users", "userID", 5);
        assertTrue(u.get("isVerified").getAsBoolean());
        // Choosing XI stores courseId 1.
        assertEquals(1, u.get("courseId").getAsInt());
    }

    @Test
    public void oldSignUpScreenChecksItsPinsAndOtp() throws Exception {
        // With mobile "0" the screen opens at the form.
        Dump_activity form = launch(Dump_activity.class, new Intent().putExtra("mobile", "0"));
        type(form, R.id.et_reg_name, "Sunil Rao");
        type(form, R.id.et_reg_mobile, "9876500006");
        type(form, R.id.et_reg_pass, "5555");
        type(form, R.id.et_reg_Confpass, "5556");
        clickText(form, "Get OTP");
        // Only the confirm field gets an error, and the mobile field has none.
        assertEquals("Pin doesn't matched", String.valueOf(((TextView) form.findViewById(R.id.et_reg_Confpass)).getError()));
        assertNull(((TextView) form.findViewById(R.id.et_reg_mobile)).getError());
        type(form, R.id.et_reg_Confpass, "5555");
        clickText(form, "Get OTP");
        // Matching PINs start the OTP request behind a progress dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());

        // an OTP kept from an earlier attempt is not the one just sent
        MySharedPref.setRegOTP(RuntimeEnvironment.getApplication(), "12345");
        Dump_activity verify = launch(Dump_activity.class, new Intent().putExtra("isVerified", false).putExtra("mobile", "9876500002"));
        type(verify, R.id.et_reg_otp, "12345");
        clickText(verify, "Verify");
        waitForToast("Wrong OTP entered");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Types the mobile and then the PIN, whose fourth digit logs in, and answers the screen reached. */
    private static <T extends Activity> T signIn(LoginActivity login, String mobile, String pin, Class<T> reached) throws Exception {
        type(login, R.id.et_login_mobileNo, mobile);
        type(login, R.id.et_login_password, pin);
        return next(login, reached);
    }

    /**
     * Opens the profile from the drawer's settings item.
     */
    private static ProfileActivity openProfile(HomeActivity home) throws Exception {
        ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.nav_setting, 0);
        return next(home, ProfileActivity.class);
    }

    /** The OTP of the n-th SMS the server sent to this mobile. */
    private static String otp(String mobile, int n) throws Exception {
        List<String> mine = new ArrayList<>();
        // Polls until at least n SMS messages to this mobile have been recorded. n counts from 1.
        waitFor(() -> {
            mine.clear();
            for (String m : sms) if (m.startsWith("SMS to " + mobile)) mine.add(m);
            return mine.size() >= n;
        });
        String m = mine.get(n - 1);
        // The code is the last four characters of the message.
        return m.substring(m.length() - 4);
    }

    /** Once the states have loaded, taps the field and picks a state and then a city. */
    private static void pickStateAndCity(Activity a, int field, int state, int city) throws Exception {
        // Waits until no dialog is showing, such as a loading dialog, before tapping the field.
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        click(a, field);
        // Each list dialog is awaited until it has enough rows for the index, then that row is
        // clicked: first the state, then the city.
        dialogWithItems(state + 1).getListView().performItemClick(null, state, 0);
        dialogWithItems(city + 1).getListView().performItemClick(null, city, 0);
    }

    private static AlertDialog dialogWithItems(int atLeast) throws Exception {
        Dialog[] d = new Dialog[1];
        waitFor(() -> (d[0] = ShadowDialog.getLatestDialog()) instanceof AlertDialog && d[0].isShowing()
                && ((AlertDialog) d[0]).getListView().getCount() >= atLeast);
        return (AlertDialog) d[0];
    }

    /** The gallery a photo is picked from: one image, kept in a file. */
    public static class Gallery extends ContentProvider {
        /**
         * Shared by every query. Null makes the DATA column null.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One row with the file path, whatever Uri, projection or selection is asked for.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{path});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
