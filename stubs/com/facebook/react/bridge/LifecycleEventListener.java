// Stand-in for React Native's bridge (its native libraries do not load on the JVM).
package com.facebook.react.bridge;

public interface LifecycleEventListener {
    void onHostResume();

    void onHostPause();

    void onHostDestroy();
}
