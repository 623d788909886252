/*
 * Hands React Native the app's four native modules and its single IMA ad view manager; the bridge
 * calls both factory methods with the same application context, and the tests take the manager
 * back out as the first list entry.
 */
package com.lanrenor.app;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The app's own native modules and view managers, registered with React Native by MainApplication.
 */
public class RNLanrenorPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Arrays.asList gives a fixed-size list, so callers can read the modules but cannot add or
        // remove entries.
        return Arrays.<NativeModule>asList(
                new OTConsent(reactContext),
                new RNAdvertisingId(reactContext),
                RNDeepLink.initModule(reactContext),
                RNInstallReferrer.initModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.<ViewManager>singletonList(new RCTIMAManager());
    }
}
