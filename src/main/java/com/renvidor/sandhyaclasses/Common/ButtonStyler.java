/*
 * Each overload must run on a thread with a Looper, usually the UI thread, because new Handler()
 * ties the delayed restore to the calling thread's queue. In the four-argument forms, fillColor is
 * used as a color value while preColor goes through getColor as a resource id, so passing a color
 * value as preColor fails only when the restore runs.
 */
package com.renvidor.sandhyaclasses.Common;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvidor.sandhyaclasses.R;

/**
 * Press feedback: paints a fill color or the button_style drawable, then restores a color 20 ms later.
 */
public class ButtonStyler {

    /**
     * The card's earlier color isn't kept, so after the flash it is colorPrimary whatever it was
     * before.
     */
    public static void buttonStyle(final Context context, final CardView cardView) {

        // a card takes a color, so it is filled with the color of the button_style drawable
        cardView.setCardBackgroundColor(context.getResources().getColor(R.color.loginBtnColor));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cardView.setCardBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            }
        }, 20);
    }

    /**
     * Both Integers are unboxed: a null fillColor throws at once, while a null preColor throws
     * only when the Runnable runs 20 ms later.
     */
    public static void buttonStyle(final Context context, final CardView cardView, final Integer preColor, Integer fillColor) {

        cardView.setCardBackgroundColor(fillColor);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cardView.setCardBackgroundColor(context.getResources().getColor(preColor));
            }
        }, 20);
    }

    public static void buttonStyle(final Context context, final Button button) {

        // The restore calls setBackgroundColor, which replaces the button_style drawable, and any
        // earlier background, with a flat color.
        button.setBackgroundResource(R.drawable.button_style);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                button.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            }
        }, 20);
    }

    public static void buttonStyle(final Context context, final Button button, final Integer preColor, Integer fillColor) {

        // Calling again within 20 ms queues a second restore; both set the same preColor, so the
        // final look doesn't change.
        button.setBackgroundColor(fillColor);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                button.setBackgroundColor(context.getResources().getColor(preColor));
            }
        }, 20);
    }

    public static void buttonStyle(final Context context, final TextView button) {

        button.setBackgroundResource(R.drawable.button_style);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                button.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            }
        }, 20);
    }

    public static void buttonStyle(final Context context, final TextView button, final Integer preColor, Integer fillColor) {

        button.setBackgroundColor(fillColor);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                button.setBackgroundColor(context.getResources().getColor(preColor));
            }
        }, 20);
    }

    public static void buttonStyle(final Context context, final ImageView button) {

        // Only the ImageView's background changes, not its image, so the flash shows only where
        // the displayed drawable leaves the background visible.
        button.setBackgroundResource(R.drawable.button_style);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                button.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            }
        }, 20);
    }

    public static void buttonStyle(final Context context, final ImageView button, final Integer preColor, Integer fillColor) {

        button.setBackgroundColor(fillColor);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                button.setBackgroundColor(context.getResources().getColor(preColor));
            }
        }, 20);
    }
}
