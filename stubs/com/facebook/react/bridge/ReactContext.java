// Stand-in for React Native's bridge (its native libraries do not load on the JVM).
// JS modules are proxies that write every call to the log (tag ReactNativeJS), where the JS side
// would have received it.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {
    private final CopyOnWriteArrayList<LifecycleEventListener> lifecycleEventListeners = new CopyOnWriteArrayList<>();
    private Activity currentActivity;
    private boolean active;

    public ReactContext(Context base) {
        super(base);
    }

    public void setActive() {
        active = true;
    }

    public boolean hasActiveCatalystInstance() {
        return active;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * A listener added after resume is not told of it here; React Native calls its onHostResume at
     * once when the host is already resumed.
     */
    public void addLifecycleEventListener(LifecycleEventListener listener) {
        lifecycleEventListeners.add(listener);
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
        for (LifecycleEventListener listener : lifecycleEventListeners) {
            listener.onHostResume();
        }
    }

    public void onHostPause() {
        for (LifecycleEventListener listener : lifecycleEventListeners) {
            listener.onHostPause();
        }
    }

    public void onHostDestroy() {
        for (LifecycleEventListener listener : lifecycleEventListeners) {
            listener.onHostDestroy();
        }
        currentActivity = null;
    }

    /**
     * Each line reads Interface.method[args], e.g. emit("ready", map) logs
     * RCTDeviceEventEmitter.emit[ready, {a=1.0}]; a new proxy is built per call, where React
     * Native caches one.
     */
    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(final Class<T> jsInterface) {
        return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class[]{jsInterface},
                (proxy, method, args) -> {
                    Log.i("ReactNativeJS", jsInterface.getSimpleName() + "." + method.getName() + Arrays.toString(args));
                    return null;
                });
    }
}
