/*
 * Handles two kinds of broadcast in one receiver and passes on what it finds through
 * LocalBroadcastManager. An install referrer longer than three characters is kept in a static
 * field and sent as "referCode" on the action "referIntent". For each SMS in the "pdus" extra
 * whose sender contains "SCLASS", the digits in the body are joined, parsed and sent as "otpCode"
 * on the action "otp".
 */
package com.renvidor.sandhyaclasses.Common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsMessage;
import android.util.Log;

public class BroadCastReciever extends BroadcastReceiver {
    private static String referrer = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        try {
            // A null extras bundle or a missing "referrer" throws here and is swallowed, so the
            // SMS part still runs.
            if (extras.getString("referrer").length() > 3) {
                referrer = extras.getString("referrer");
                Log.d("REFERRER", "Referer is: " + referrer);
                Intent in=new Intent("referIntent");
                in.putExtra("referCode",referrer);
                LocalBroadcastManager.getInstance(context).sendBroadcast(in);
            }
        } catch (Exception ex) {
        }

        // Retrieves a map of extended data from the intent.
        final Bundle bundle = intent.getExtras();
        try {
            if (bundle != null) {
                final Object[] pdusObj = (Object[]) bundle.get("pdus");
                // A missing "pdus" entry makes this throw and skips all SMS handling.
                for (int i = 0; i < pdusObj.length; i++) {
                    SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                    String phoneNumber = currentMessage.getDisplayOriginatingAddress();
                    String message = currentMessage.getDisplayMessageBody();
                    try {
                        if (phoneNumber.contains("SCLASS")) {
                            Intent in = new Intent("otp");
                            // Every digit in the body is joined before parsing, so "Code 0481
                            // valid 10 min" gives "048110", which is sent as "48110". A body with
                            // no digits, or with too many to fit an int, throws and is skipped.
                            String otp = Integer.toString(Integer.parseInt(message.replaceAll("[\\D]", "")));
                            in.putExtra("otpCode", otp);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(in);
                        }

                    } catch (Exception ex) {

                    }
                }
            }
        } catch (Exception ex) {

        }
    }
}
