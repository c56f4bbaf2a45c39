package com.renvidor.sandhyaclasses;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class LaunchTest extends AppTestBase {

    @Test
    public void freshInstallRoutesFromSplashToLogin() throws Exception {
        SplashScreenActivity splash = launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(((TextView) splash.findViewById(R.id.tvVersionSplash)).getText().toString().contains("2.0.1"));
        LoginActivity login = next(splash, LoginActivity.class);
        assertTrue(login.findViewById(R.id.et_login_mobileNo).isShown());
        assertTrue(splash.isFinishing());
    }
}
