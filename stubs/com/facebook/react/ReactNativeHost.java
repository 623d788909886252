// Stand-in for React Native's ReactNativeHost: the runtime is not available on the JVM.
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {
    private final Application application;
    private ReactInstanceManager reactInstanceManager;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null) {
            // Unlike React Native's host, this never reads the JS module name or developer-support
            // flag.
            reactInstanceManager = new ReactInstanceManager(application, getPackages());
        }
        return reactInstanceManager;
    }

    protected abstract List<ReactPackage> getPackages();

    protected abstract String getJSMainModuleName();

    public abstract boolean getUseDeveloperSupport();
}
