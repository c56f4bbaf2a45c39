/*
 * Shows three install-referrer values from shared preferences, one per line in a single TextView:
 * the referrer, the click timestamp and the install-begin timestamp.
 */
package com.renvidor.sandhyaclasses;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.renvidor.sandhyaclasses.Common.MySharedPref;

public class ReferTestingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_testing);
        TextView tv_referTestingActivity = (TextView) findViewById(R.id.tv_referTestingActivity);
        // Each value is followed by a newline, so the text ends with one, and string concatenation
        // shows a null value as "null".
        String test = MySharedPref.getInstallReferrer(this) + "\n";
        test += MySharedPref.getReferrerClickTimestamp(this) + "\n";
        test += MySharedPref.getInstallBeginTimestamp(this) + "\n";
        tv_referTestingActivity.setText(test);
    }
}
