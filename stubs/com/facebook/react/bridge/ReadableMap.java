// Stand-in for React Native's bridge (its native libraries do not load on the JVM).
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
    /** The value, or null when the key is missing. */
    String getString(String name);

    HashMap<String, Object> toHashMap();
}
