/*
 * Answers the launcher's capability request by sending the capabilities broadcast again; this
 * receiver ignores any other action.
 */
package com.lanrenor.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AmazonRequestCapabilityReceiver extends BroadcastReceiver {
    public static final String TAG = "AmzReqCapRec";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals("com.amazon.device.REQUEST_CAPABILITIES")) {
            Log.d(TAG, "amazon is requesting capabilities");
            // A full new broadcast goes out for each request that arrives.
            AmazonProvider.broadcastCapabilities(context);
        }
    }
}
