// Stand-in for the Instamojo SDK: no payment service here, so every payment ends unpaid. Not the real library.
package instamojo.library;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class InstamojoPay extends BroadcastReceiver {

    // Reports the failure on the main thread, after the caller has returned.
    public void start(Activity activity, JSONObject payment, final InstapayListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(1, "Payment service not available");
            }
        });
    }

    // Nothing is ever broadcast to it.
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
