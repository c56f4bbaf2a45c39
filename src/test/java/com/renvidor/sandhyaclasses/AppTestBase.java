package com.renvidor.sandhyaclasses;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Retrofit_API.ApiClient;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the backend replacement, started fresh for each test class. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static Backend backend;
    private static final Logger SERVER_LOG = Logger.getLogger("backend");
    /** The SMS the backend's gateway stand-in sends, as it logs them: "SMS to {mobile}: OTP {code}". */
    protected static final List<String> sms = new CopyOnWriteArrayList<>();

    static {
        SERVER_LOG.addHandler(new Handler() {
            @Override
            public void publish(LogRecord r) {
                if (r.getMessage().startsWith("SMS to ")) sms.add(r.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        // Retrofit hands its answers to the main thread only on a VM that says it is Android's.
        System.setProperty("java.vm.name", "Dalvik");
        backend = Backend.start(StaticClass.SERVER_PORT);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void freshClients() {
        // The Retrofit client keeps the first Context it was built with; each test has a new application.
        ApiClient.retrofit = null;
        ApiClient.retrofit_withToken = null;
        // A device always has an ANDROID_ID; the app sends it as a header.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device1");
    }

    /** Empties these tables of the backend's store, so a test starts without rows that another one wrote. */
    protected static void emptyTables(String... names) {
        for (String t : names) {
            while (backend.store.table(t).size() > 0) backend.store.table(t).remove(0);
        }
    }

    /** Runs the main looper, letting the app's HTTP calls answer, until the condition holds (10 s at most). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** Runs the main looper for this long, so that replies still on their way have arrived. */
    protected static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Waits for the activity to start another screen and launches it with that Intent. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(started[0].getComponent());
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return launch(expected, started[0]);
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        return controller.setup().get();
    }

    protected static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull(v);
        v.performClick();
    }

    /** The text of the TextView with this id. */
    protected static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The shown TextView within v that has exactly this text, or null. */
    protected static TextView text(View v, String s) {
        for (TextView t : find(v, TextView.class)) if (s.equals(t.getText().toString()) && t.isShown()) return t;
        return null;
    }

    /** The views of this type within v, v included. */
    protected static <T extends View> List<T> find(View v, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(find(((ViewGroup) v).getChildAt(i), type));
        }
        return out;
    }

    /** The first TextView within v, shown or not, with exactly this text (and a click listener if clickable), or null. */
    protected static View find(View v, String text, boolean clickable) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && (!clickable || v.hasOnClickListeners())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text, clickable);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Clicks the TextView with this text that has a click listener. */
    protected static void clickText(Activity a, String text) {
        View v = find(root(a), text, true);
        assertNotNull(text, v);
        v.performClick();
    }

    /** Taps the button, tile, row or list item that shows this text, once it is there. */
    protected static void tap(Activity a, String s) throws Exception {
        waitFor(() -> text(root(a), s) != null);
        View v = text(root(a), s);
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        if (v.hasOnClickListeners()) {
            v.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int p = list.getPositionForView(v);
            list.performItemClick(v, p, list.getItemIdAtPosition(p));
        }
    }

    /** The page at this URL, as text. */
    protected static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    /** The bytes at this URL. */
    protected static byte[] read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Logs in through LoginActivity as the seed user (or another) and answers the HomeActivity it reaches. */
    protected static HomeActivity login(String mobile, String pin) throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        type(login, R.id.et_login_mobileNo, mobile);
        type(login, R.id.et_login_password, pin); // a fourth digit logs in
        return next(login, HomeActivity.class);
    }

    /** The list row (of an AdapterView or a RecyclerView) that holds this view. */
    protected static View row(View v) {
        while (!(v.getParent() instanceof AdapterView) && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Clicks the button of the list row that shows this text. */
    protected static void rowButton(Activity a, String s, int button) throws Exception {
        waitFor(() -> text(root(a), s) != null);
        row(text(root(a), s)).findViewById(button).performClick();
    }

    /** The text that the drawer's "Share App" sends. */
    protected static String sharedAppText(HomeActivity home) {
        ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent chooser;
        do {
            chooser = shadowOf(home).getNextStartedActivity();
        } while (!Intent.ACTION_CHOOSER.equals(chooser.getAction()));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Opens Physics from Home and clicks a button of its chapter "Units and Measurement". */
    protected static TopicActivity chapterButton(HomeActivity home, int button) throws Exception {
        tap(home, "Physics");
        TopicActivity topics = next(home, TopicActivity.class);
        rowButton(topics, "Units and Measurement", button);
        return topics;
    }
}
