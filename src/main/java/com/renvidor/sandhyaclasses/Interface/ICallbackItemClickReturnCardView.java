/*
 * Item-click callback passing the view, its position, a string and a CardView.
 */
package com.renvidor.sandhyaclasses.Interface;

import android.support.v7.widget.CardView;
import android.view.View;

public interface ICallbackItemClickReturnCardView {
    void onItemClick(View view, int position, String s, CardView cardView);
}
