/*
 * Reads the background color of a TextView whose background is a ColorDrawable; any other or
 * missing background makes the cast or getColor throw, and that exception is swallowed.
 */
package com.renvidor.sandhyaclasses.Common;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class ClickDisplayAnimation extends AppCompatActivity {
    Context context;

    public ClickDisplayAnimation(Context context) {
        this.context = context;
    }

    public void show(TextView textView) {
        try {

            ColorDrawable btnDrawable = (ColorDrawable) textView.getBackground();
            int btnColor = btnDrawable.getColor();
        } catch (Exception ex) {

        }
    }
}
