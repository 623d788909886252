// Stand-in for the Play services ads identifier (served only by Google's repository). Without the
// Play services package on the device it fails as Play services does; with it, the id is made once
// on the device and kept there.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
    private static final String PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    /**
     * Calling this on the main thread does not throw here, while Play services throws
     * IllegalStateException.
     */
    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        try {
            context.getPackageManager().getPackageInfo(PLAY_SERVICES_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new GooglePlayServicesNotAvailableException(PLAY_SERVICES_PACKAGE + " is not installed");
        }
        SharedPreferences preferences = context.getSharedPreferences("adid_settings", Context.MODE_PRIVATE);
        String id = preferences.getString("adid_key", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("adid_key", id).apply();
        }
        // Limit ad tracking is always false here.
        return new Info(id, false);
    }

    public static final class Info {
        private final String id;
        private final boolean limitAdTrackingEnabled;

        Info(String id, boolean limitAdTrackingEnabled) {
            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }
}
