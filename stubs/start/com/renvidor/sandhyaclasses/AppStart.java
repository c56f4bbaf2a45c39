// The README's start command: starts the backend replacement (stubs/backend) and launches the app's launcher
// activity under Robolectric, the app's host here, then prints the screen the app reaches.
// The Play Store stand-in (stubs/playstore) is on the device; the setting install.referrer gives the install its
// referrer, as a store link's "referrer=" would (without it, the install has none).
// Run: mvn -B -q test -Dtest=AppStart [-Dinstall.referrer=CODE]   (not one of the tests: its name matches no test pattern)
package com.renvidor.sandhyaclasses;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.finsky.externalreferrer.GetInstallReferrerService;
import com.renvidor.sandhyaclasses.Common.MySharedPref;
import com.renvidor.sandhyaclasses.Common.StaticClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start(StaticClass.SERVER_PORT);
        GetInstallReferrerService.install(RuntimeEnvironment.getApplication(), System.getProperty("install.referrer"));
        try {
            Activity splash = Robolectric.buildActivity(SplashScreenActivity.class,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
            System.out.println("App started: " + splash.getClass().getSimpleName());
            Intent next = null;
            for (int i = 0; i < 100 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                next = shadowOf(splash).getNextStartedActivity();
            }
            if (next == null) {
                System.out.println("The app stayed on " + splash.getClass().getSimpleName());
                return;
            }
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            System.out.println("Screen reached: " + screen.getClass().getSimpleName()
                    + " (" + screen.getTitle() + ")");
            System.out.println("Install referrer: " + MySharedPref.getInstallReferrer(screen));
        } finally {
            backend.stop();
        }
    }
}
