// Stand-in for React Native's ReactApplication: the runtime is not available on the JVM.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
