/*
 * Robolectric tests of app start. With a network, the splash shows version 2.0.1, opens login and
 * finishes. With no active network, it shows a toast and starts nothing.
 */
package com.renvidor.sandhyaclasses;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestBase {

    @Test
    public void freshInstallRoutesFromSplashToLogin() throws Exception {
        SplashScreenActivity splash = launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(((TextView) splash.findViewById(R.id.tvVersionSplash)).getText().toString().contains("2.0.1"));
        LoginActivity login = next(splash, LoginActivity.class);
        assertTrue(login.findViewById(R.id.et_login_mobileNo).isShown());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineStartSaysSoAndStays() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the splash screen.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashScreenActivity splash = launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // Three seconds of main-looper time are run so that any delayed move off the splash would
        // have started by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
