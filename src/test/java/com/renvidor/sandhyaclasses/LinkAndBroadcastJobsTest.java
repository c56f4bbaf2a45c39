/*
 * Robolectric tests for the app's entry points: shared notes and video links, a launch intent
 * carrying question extras, the drawer's share text, install-referrer capture and an OTP read from
 * an incoming SMS. Each test drives screens through AppTestBase's launch, next, login and waitFor
 * helpers and checks results on screen or in backend.store. device() grants the SMS permissions
 * before every test. register and otp carry a new number from the login screen to a filled OTP
 * screen, and pdu with septets builds the raw SMS bytes that the SMS_RECEIVED broadcast carries.
 */
package com.renvidor.sandhyaclasses;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.Telephony;
import android.support.v7.app.AlertDialog;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.LinearLayout;

import com.google.android.finsky.externalreferrer.GetInstallReferrerService;
import com.renvidor.sandhyaclasses.Common.BroadCastReciever;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LinkAndBroadcastJobsTest extends AppTestBase {
    /**
     * Base of every shared link; the trailing slash lets paths such as "notes/1/single/1" be
     * appended directly.
     */
    private static final String SITE = "https://www.tutorsite.example/";

    @Before
    public void device() {
        // Granted before each test so that code checking these three permissions on the shadow
        // application finds them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS, Manifest.permission.READ_SMS);
    }

    @Test
    public void sharedLinkOpensNotesOrVideo() throws Exception {
        // the link NotesActivity shares for chapter 1 of class 1
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(SITE + "notes/1/single/1"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // Checks the manifest's routing: the package manager itself must pick SharedActivity for a
        // browsable link, not only an explicit launch.
        assertEquals(SharedActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // Before anyone is logged in, the same link ends on the login screen instead of the notes.
        next(launch(SharedActivity.class, link), LoginActivity.class);

        login("9876500001", "1234");
        NotesActivity notes = next(launch(SharedActivity.class, link), NotesActivity.class);
        // The notes screen must receive the chapter named by the link as its chapterId extra.
        assertEquals(1, notes.getIntent().getIntExtra("chapterId", 0));
        LinearLayout cards = notes.findViewById(R.id.LL_notes);
        // Cards are added after the data arrives, so the test waits until both cards are there.
        waitFor(() -> cards.getChildCount() == 2);

        Intent vid = new Intent(Intent.ACTION_VIEW, Uri.parse(SITE + "vid/6/0"));
        VideoPlayerActivity video = next(launch(SharedActivity.class, vid), VideoPlayerActivity.class);
        waitFor(() -> shown(video, R.id.tv_video_player_title).equals("Coulomb's law in vector form"));

        // the launcher opened with the link goes to the same notes
        SplashScreenActivity splash = launch(SplashScreenActivity.class, new Intent(link).setClass(RuntimeEnvironment.getApplication(), SplashScreenActivity.class));
        assertEquals(1, next(splash, NotesActivity.class).getIntent().getIntExtra("chapterId", 0));
        // a link that is cut short or has a word for its number opens nothing and says so
        String error = RuntimeEnvironment.getApplication().getString(R.string.errorTag);
        // The three links have no path, a word where a number belongs, and a notes path cut short.
        for (String bad : new String[]{"https://www.tutorsite.example", SITE + "vid/six/0", SITE + "notes/1"}) {
            // Clears recorded toasts so the error toast from an earlier link in the loop cannot
            // satisfy this iteration's wait.
            ShadowToast.reset();
            SharedActivity shared = launch(SharedActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(bad)));
            waitForToast(error);
            // A bad link must start no activity at all.
            assertNull(shadowOf(shared).getNextStartedActivity());
        }
    }

    @Test
    public void pushTapOpensTheQuestion() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The app's own launch intent with callFrom "ask" and a question id, the extras a
        // notification tap carries.
        Intent tap = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .putExtra("callFrom", "ask").putExtra("id", "1");
        assertEquals(SplashScreenActivity.class.getName(), tap.getComponent().getClassName());
        SplashScreenActivity splash = launch(SplashScreenActivity.class, tap);
        next(splash, LoginActivity.class);
        // Only the login screen is started; the question screen is not queued behind it.
        assertNull(shadowOf(splash).getNextStartedActivity());

        login("9876500001", "1234");
        // After login, the same tap opens the question directly.
        AskSolutionActivity ask = next(launch(SplashScreenActivity.class, tap), AskSolutionActivity.class);
        waitFor(() -> shown(ask, R.id.tv_askSolution_question_title).equals("Why is the candela a base unit?"));
    }

    @Test
    public void drawerSharesTheAppWithReferCode() throws Exception {
        HomeActivity home = login("9876500001", "1234");
        // The share text must end with a newline and the store link whose referrer parameter is
        // the logged-in user's refer code.
        assertTrue(sharedAppText(home).endsWith(
                "\nhttps://play.google.com/store/apps/details?id=com.renvidor.sandhyaclasses&referrer=ASHA01"));
    }

    @Test
    public void referredInstallSendsItsReferrerOnRegistration() throws Exception {
        // Records a referrer through the install-referrer service before the app is started.
        GetInstallReferrerService.install(RuntimeEnvironment.getApplication(), "ASHA01");
        LoginActivity login = next(launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN)), LoginActivity.class);
        // ReferTestingActivity shows the stored referrer as the first line of its text.
        ReferTestingActivity refer = launch(ReferTestingActivity.class, new Intent());
        assertTrue(shown(refer, R.id.tv_referTestingActivity).startsWith("ASHA01\n"));

        // A one-element array so the anonymous receiver can hand its value to the lambda passed to
        // waitFor.
        String[] republished = new String[1];
        // Listens on the local "referIntent" broadcast to observe what the app republishes after
        // the legacy referrer broadcast arrives.
        LocalBroadcastManager.getInstance(login).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                republished[0] = i.getStringExtra("referCode");
            }
        }, new IntentFilter("referIntent"));
        Intent legacy = new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(login.getPackageName()).putExtra("referrer", "ASHA01");
        // The manifest must route the legacy INSTALL_REFERRER action to BroadCastReciever as its
        // first receiver.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(legacy).get(0)
                instanceof BroadCastReciever);
        login.sendBroadcast(legacy);
        waitFor(() -> "ASHA01".equals(republished[0]));

        // The referred install then registers a new number, and the users row it creates must
        // carry the refer code.
        VerifyOTPActivity verify = register(login, "9123400002");
        type(verify, R.id.et_reg_otp, otp("9123400002"));
        click(verify, R.id.cvVerifyOTP);
        next(verify, ChooseClassActivity.class);
        assertEquals("ASHA01", backend.store.find("users", "mobile", "9123400002").get("referCode").getAsString());
    }

    @Test
    public void otpFromSmsIsFilledIn() throws Exception {
        LoginActivity login = next(launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN)), LoginActivity.class);
        VerifyOTPActivity verify = register(login, "9123400003");
        String otp = otp("9123400003");

        // The platform reads incoming SMS from the "pdus" array and the "format" extra, so the
        // broadcast carries one pdu built below with the "3gpp" format.
        Intent received = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{pdu("VM-SCLASS", "Your OTP is " + otp)}).putExtra("format", "3gpp");
        verify.sendBroadcast(received);
        // The OTP field is filled from the SMS body without typing.
        waitFor(() -> shown(verify, R.id.et_reg_otp).equals(otp));
        click(verify, R.id.cvVerifyOTP);
        next(verify, ChooseClassActivity.class);
    }

    /** From the login screen through RegisterActivity (name, mobile, PIN, first state and city) to the OTP screen. */
    private static VerifyOTPActivity register(LoginActivity login, String mobile) throws Exception {
        clickText(login, "New user? Register");
        RegisterActivity reg = next(login, RegisterActivity.class);
        type(reg, R.id.et_reg_name, "Ravi Kumar");
        type(reg, R.id.et_reg_mobile, mobile);
        type(reg, R.id.et_reg_pass, "4321");
        // Waits until the latest dialog has closed, so the dialogs picked next are the state and
        // city lists that the city field opens.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(reg, R.id.et_city);
        // Picks the first state, then the first city; passing the state dialog makes the second
        // wait skip it and take only a newer dialog.
        pickFirst(pickFirst(null));
        clickText(reg, "Register");
        return next(reg, VerifyOTPActivity.class);
    }

    /** The OTP that counts: one SMS goes on registering, one when the OTP screen opens, and the last one counts. */
    private static String otp(String mobile) throws Exception {
        // Counts only messages logged for this number, so SMS sent to earlier numbers in the same
        // test do not reach the count of two.
        waitFor(() -> sms.stream().filter(m -> m.startsWith("SMS to " + mobile + ":")).count() == 2);
        // The greedy ".*OTP " removes everything up to the last "OTP " in the latest logged
        // message, leaving the code that follows it.
        return sms.get(sms.size() - 1).replaceAll(".*OTP ", "");
    }

    private static Dialog pickFirst(Dialog previous) throws Exception {
        // A one-element array lets the waitFor lambda keep the dialog it inspected.
        Dialog[] d = new Dialog[1];
        // Accepts only a support AlertDialog that differs from previous; with a null previous, any
        // such dialog qualifies.
        waitFor(() -> (d[0] = ShadowDialog.getLatestDialog()) instanceof AlertDialog && d[0] != previous);
        ((AlertDialog) d[0]).getListView().performItemClick(null, 0, 0);
        return d[0];
    }

    /** A minimal SMS-DELIVER pdu: no SMSC, alphanumeric sender, GSM 7-bit body, a fixed timestamp. */
    private static byte[] pdu(String sender, String body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00);
        out.write(0x04);
        // Sender length in 4-bit units, rounded up: for the 9-character "VM-SCLASS" that is (63 +
        // 3) / 4 = 16.
        out.write((sender.length() * 7 + 3) / 4);
        out.write(0xD0);
        // Writes only ceil(7n/8) bytes of the packed sender and drops the spare byte septets adds:
        // 9 characters give 70 / 8 = 8 bytes.
        out.write(septets(sender), 0, (sender.length() * 7 + 7) / 8);
        out.write(0x00);
        out.write(0x00);
        out.write(new byte[]{0x42, 0x60, 0x30, 0x21, 0x00, 0x00, 0x00}, 0, 7);
        // The body length counts characters, not bytes, and write(int) keeps only its low 8 bits,
        // so bodies must stay under 256 characters.
        out.write(body.length());
        // Packed body bytes are trimmed the same way as the sender's.
        out.write(septets(body), 0, (body.length() * 7 + 7) / 8);
        return out.toByteArray();
    }

    /** Packs ASCII letters, digits, space and '-' (the same codes in the GSM 7-bit alphabet) as septets. */
    private static byte[] septets(String s) {
        // The buffer has one spare byte because the loop also writes to b[bit / 8 + 1] for the
        // last character.
        byte[] b = new byte[(s.length() * 7 + 7) / 8 + 1];
        for (int i = 0; i < s.length(); i++) {
            int bit = i * 7, c = s.charAt(i);
            // Each character takes 7 bits starting at bit i * 7: its low bits go into the current
            // byte, and the byte cast drops whatever does not fit.
            b[bit / 8] |= (byte) (c << (bit % 8));
            // The high bits that did not fit go into the next byte. For example, i = 1 gives bit =
            // 7, so b[0] receives the character's lowest bit at position 7 and b[1] receives c >>
            // 1. Characters must be below 128.
            b[bit / 8 + 1] |= (byte) (c >> (8 - bit % 8));
        }
        return b;
    }
}
