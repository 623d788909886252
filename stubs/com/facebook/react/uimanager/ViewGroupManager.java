// Stand-in for React Native's UI manager (its native libraries do not load on the JVM).
package com.facebook.react.uimanager;

import android.view.ViewGroup;

public abstract class ViewGroupManager<T extends ViewGroup> extends ViewManager<T> {

    public boolean needsCustomLayoutForChildren() {
        return false;
    }
}
