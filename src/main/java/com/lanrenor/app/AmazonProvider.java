/*
 * Builds the capabilities broadcast for the Amazon TV launcher and sends it. The broadcast names
 * the action, package, activity and launch flags to use for playback, plus a partner ID and a
 * display name. The partner ID comes from the app's manifest meta-data. If the package lookup
 * fails, nothing is sent and only an error is logged.
 */
package com.lanrenor.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

public class AmazonProvider {
    public static final String TAG = "AmazonProvider";

    // Advertises the app's playback capabilities to the Amazon TV launcher.
    public static void broadcastCapabilities(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            final Bundle metaData = appInfo.metaData;
            // If the manifest has no entry under this key, getString returns null and the partner
            // extra is sent as null.
            final String PARTNER_ID_AMAZON = metaData.getString("PARTNER_ID_AMAZON");
            
            Intent intent = new Intent();

            // setPackage exists from API 4 (DONUT) on and limits delivery to the launcher package;
            // on earlier versions any matching receiver gets the broadcast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT) {
                intent.setPackage("com.amazon.tv.launcher");
            }
            intent.setAction("com.amazon.device.CAPABILITIES");

            intent.putExtra("amazon.intent.extra.PLAY_INTENT_ACTION", 
                "com.lanrenor.app.ACTION_VIEW");
            intent.putExtra("amazon.intent.extra.PLAY_INTENT_PACKAGE", 
                context.getPackageName());
            intent.putExtra("amazon.intent.extra.PLAY_INTENT_CLASS", 
                "com.lanrenor.app.MainActivity");
            intent.putExtra("amazon.intent.extra.PLAY_INTENT_FLAGS", 
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("amazon.intent.extra.PARTNER_ID", PARTNER_ID_AMAZON);
            intent.putExtra("amazon.intent.extra.DISPLAY_NAME", context.getString(R.string.APP_DISPLAY_NAME));

            context.sendBroadcast(intent);
            Log.d(TAG, "broadcast sent");
        } catch(final PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Invalid package name at getCastOptions");
        }
    }
}
