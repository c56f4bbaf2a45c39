/*
 * Item-click callback with four onItemClick overloads that differ after view and position: a
 * TextView, an ImageView, a boolean, or a CardView with a TestList.
 */
package com.renvidor.sandhyaclasses.Interface;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvidor.sandhyaclasses.Models.TestList;

public interface ICallbackItemClickListener {
    void onItemClick(View view, int position, TextView textView);
    void onItemClick(View view, int position, ImageView imageView);
    void onItemClick(View view, int position, boolean b);
    void onItemClick(View view, int position, CardView cardView, TestList test);
}
