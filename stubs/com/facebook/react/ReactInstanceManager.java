// Stand-in for React Native's ReactInstanceManager: no JS engine runs here. Starting it creates the
// context and every package's native modules and view managers, as the real bridge does.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public class ReactInstanceManager {
    private final Application application;
    private final List<ReactPackage> packages;
    private ReactApplicationContext currentReactContext;

    ReactInstanceManager(Application application, List<ReactPackage> packages) {
        this.application = application;
        this.packages = packages;
    }

    void attachRootView(ReactRootView rootView) {
        if (currentReactContext != null) {
            return;
        }
        // Builds the context at once on the calling thread, while React Native loads JS and builds
        // it in the background.
        ReactApplicationContext context = new ReactApplicationContext(application);
        for (ReactPackage reactPackage : packages) {
            // The returned module and manager lists are dropped here, while React Native registers
            // them.
            reactPackage.createNativeModules(context);
            reactPackage.createViewManagers(context);
        }
        context.setActive();
        currentReactContext = context;
    }

    public ReactApplicationContext getCurrentReactContext() {
        return currentReactContext;
    }

    public void onHostResume(Activity activity) {
        if (currentReactContext != null) {
            currentReactContext.onHostResume(activity);
        }
    }

    public void onHostPause() {
        if (currentReactContext != null) {
            currentReactContext.onHostPause();
        }
    }

    public void onHostDestroy() {
        if (currentReactContext != null) {
            currentReactContext.onHostDestroy();
        }
    }
}
