// Stand-in for React Native's bridge (its native libraries do not load on the JVM).
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {
    double getDouble(int index);

    int getInt(int index);

    /** Numbers as Double, maps as HashMap, arrays as ArrayList. */
    ArrayList<Object> toArrayList();
}
