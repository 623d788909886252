// Stand-in for react-native-gesture-handler's root view: gestures are handled in JS, which does not
// run here, so it is a plain React root view.
package com.swmansion.gesturehandler.react;

import android.content.Context;

import com.facebook.react.ReactRootView;

/**
 * Touches reach plain ReactRootView, never a gesture handler.
 */
public class RNGestureHandlerEnabledRootView extends ReactRootView {
    public RNGestureHandlerEnabledRootView(Context context) {
        super(context);
    }
}
