// Stand-in for React Native's ReactRootView: an empty FrameLayout, as no JS renders into it here.
package com.facebook.react;

import android.content.Context;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
    private String jsModuleName;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName) {
        jsModuleName = moduleName;
        reactInstanceManager.attachRootView(this);
    }

    public String getJSModuleName() {
        return jsModuleName;
    }
}
