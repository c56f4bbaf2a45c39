/*
 * Callback for a dialog's positive and negative button clicks, each passing the dialog and which.
 */
package com.renvidor.sandhyaclasses.Interface;

import android.content.DialogInterface;

public interface IAlertDialog {
    void onPositiveButtonClick(DialogInterface dialog, int which);

    void onNegativeButtonClick(DialogInterface dialog, int which);
}
