/*
 * Exposes to JS an install referrer string stored in the default shared preferences under
 * "install_referrer". A static instance is kept by initModule for native code, in the same way as
 * the deep link module. Reads have no side effects and never reject.
 */
package com.lanrenor.app;

import android.preference.PreferenceManager;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class RNInstallReferrer extends ReactContextBaseJavaModule {

    private static final String TAG = "RNInstallReferrer";

    private static RNInstallReferrer instance;

    private ReactApplicationContext reactContext = null;

    private RNInstallReferrer(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    static RNInstallReferrer initModule(ReactApplicationContext reactContext) {
        instance = new RNInstallReferrer(reactContext);
        return instance;
    }

    static RNInstallReferrer getInstance() {
        return instance;
    }

    @ReactMethod
    public void getInstallReferrer(Promise promise) {
        // Resolves an empty string when no referrer has been stored.
        String referrer = PreferenceManager.getDefaultSharedPreferences(reactContext).getString("install_referrer", "");
        Log.d(TAG, "referrer=" + referrer);
        promise.resolve(referrer);
    }

    @Override
    public String getName() {
        return TAG;
    }
}
