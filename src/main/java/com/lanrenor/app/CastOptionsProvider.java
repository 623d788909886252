/*
 * Gives the Cast framework its options. The receiver app ID is read from the manifest meta-data.
 * The media options send both the media notification and the expanded controller to the library's
 * expanded controls activity, and they use a custom image picker. If the package lookup fails, the
 * error is logged and null is returned instead of options.
 */
package com.lanrenor.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.reactnative.googlecast.GoogleCastExpandedControlsActivity;
import com.reactnative.googlecast.GoogleCastOptionsProvider;

public class CastOptionsProvider extends GoogleCastOptionsProvider {
    private static String TAG = "RNGoogleCast";

    @Override
    public CastOptions getCastOptions(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            final Bundle metaData = appInfo.metaData;
            // A missing meta-data key gives null here, and that value is then logged and passed on
            // as the receiver application ID.
            final String CAST_APP_ID = metaData.getString("CAST_APP_ID");

            Log.d(TAG, String.format("Cast app id is: %s", CAST_APP_ID));

            // Tapping the Cast media notification opens this expanded controls activity.
            NotificationOptions notificationOptions = new NotificationOptions.Builder()
                    .setTargetActivityClassName(GoogleCastExpandedControlsActivity.class.getName())
                    .build();

            // ImagePickerImpl is passed in as the image picker the Cast media UI uses for artwork.
            CastMediaOptions castMediaOptions = new CastMediaOptions.Builder()
                    .setImagePicker(new ImagePickerImpl())
                    .setNotificationOptions(notificationOptions)
                    .setExpandedControllerActivityClassName(GoogleCastExpandedControlsActivity.class.getName())
                    .build();

            return new CastOptions.Builder()
                    .setReceiverApplicationId(CAST_APP_ID)
                    .setCastMediaOptions(castMediaOptions)
                    .build();
        } catch(final PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Invalid package name at getCastOptions");
            return null;
        }
    }
}
