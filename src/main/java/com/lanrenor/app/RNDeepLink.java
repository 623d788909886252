/*
 * Exposes deep link URLs to JS: getInitialURL reads the current activity's intent, and onNewIntent
 * emits onDeepLink events for later intents. A static instance is set by initModule so native code
 * outside the bridge can reach the module through getInstance. Only intents with the app's custom
 * view action and a data URI produce a URL.
 */
package com.lanrenor.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class RNDeepLink extends ReactContextBaseJavaModule {

    private static final String TAG = "RNDeepLink";

    /**
     * Replaced on each initModule call and null before the first one.
     */
    private static RNDeepLink instance;

    private ReactApplicationContext reactContext = null;
    /**
     * Looked up on the first emitted intent and reused afterwards.
     */
    private DeviceEventManagerModule.RCTDeviceEventEmitter jsModule = null;

    private RNDeepLink(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    static RNDeepLink initModule(ReactApplicationContext reactContext) {
        instance = new RNDeepLink(reactContext);
        return instance;
    }

    static RNDeepLink getInstance() {
        return instance;
    }

    /**
     * Resolves null when there is no activity, no intent, or the intent is not a deep link.
     */
    @ReactMethod
    public void getInitialURL(Promise promise) {
        Activity currentActivity = reactContext.getCurrentActivity();
        if (currentActivity != null && currentActivity.getIntent() != null) {
            promise.resolve(parseDeepLinkIntent(currentActivity.getIntent()));
        } else {
            promise.resolve(null);
        }
    }

    private String parseDeepLinkIntent(Intent intent) {
        // Standard android.intent.action.VIEW intents are not accepted; only this exact action
        // string is.
        if ("com.lanrenor.app.ACTION_VIEW".equals(intent.getAction())) {
            Uri deepLink = intent.getData();
            if (deepLink != null) {
                return deepLink.toString();
            }
        }
        return null;
    }

    void onNewIntent(Intent intent) {
        String url = parseDeepLinkIntent(intent);
        // Intents arriving before the bridge is active are dropped, not queued.
        if (!reactContext.hasActiveCatalystInstance()) {
            // React native not ready - Let's skip then
            return;
        }
        if (jsModule == null) {
            jsModule = reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
        }
        // An intent without a matching URL emits nothing.
        if (url != null) {
            WritableMap params = new WritableNativeMap();
            params.putString("url", url);
            jsModule.emit("onDeepLink", params);
            Log.d(TAG, String.format("onDeepLink: %s", url));
        }
    }

    @Override
    public String getName() {
        return TAG;
    }
}
