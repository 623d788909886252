// Stand-in for react-native-google-cast's module. Starting Cast does what the Cast framework does at
// start: it takes the CastOptions from the provider that the manifest names. No device discovery.
package com.reactnative.googlecast;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.cast.framework.CastOptions;

public class GoogleCastModule {
    private static final String OPTIONS_PROVIDER_CLASS_NAME =
            "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";

    public static boolean CAST_AVAILABLE = false;

    private static CastOptions castOptions;

    public static void initializeCast(Context context) {
        try {
            String providerClassName = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString(OPTIONS_PROVIDER_CLASS_NAME);
            GoogleCastOptionsProvider provider = (GoogleCastOptionsProvider)
                    Class.forName(providerClassName).getDeclaredConstructor().newInstance();
            castOptions = provider.getCastOptions(context);
        } catch (Exception e) {
            throw new IllegalStateException("Failed to load the Cast options provider", e);
        }
    }

    public static CastOptions getCastOptions() {
        return castOptions;
    }
}
