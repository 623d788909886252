// Stand-in for React Native's ReactActivityDelegate: the runtime is not available on the JVM.
package com.facebook.react;

import android.app.Activity;

public class ReactActivityDelegate {
    private final Activity activity;
    private final String mainComponentName;

    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
    }

    protected ReactRootView createRootView() {
        return new ReactRootView(activity);
    }

    private ReactInstanceManager getReactInstanceManager() {
        return ((ReactApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
    }

    /**
     * Starts the app without launch options, which React Native's delegate passes to
     * startReactApplication.
     */
    void onCreate() {
        ReactRootView rootView = createRootView();
        rootView.startReactApplication(getReactInstanceManager(), mainComponentName);
        activity.setContentView(rootView);
    }

    void onResume() {
        getReactInstanceManager().onHostResume(activity);
    }

    void onPause() {
        getReactInstanceManager().onHostPause();
    }

    void onDestroy() {
        getReactInstanceManager().onHostDestroy();
    }
}
