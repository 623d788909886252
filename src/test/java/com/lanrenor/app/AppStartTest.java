/*
 * Starts the real app on a phone configuration and checks that one launch wires everything
 * together: application startup with analytics and Cast, the capability broadcast, the
 * gesture-handler React root view for the lanrenor component, a live React context bound to the
 * activity, and a new deep-link module instance.
 */
package com.lanrenor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactApplicationContext;
import com.reactnative.googlecast.GoogleCastModule;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsTheAppOnAPhone() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainApplication);
        // The first log under the analytics tag must carry the configured C2 value, which the
        // application writes during its startup.
        assertTrue(ShadowLog.getLogsForTag("comScore").get(0).msg.contains("YOUR_COMSCORE_C2_VALUE"));
        assertTrue(GoogleCastModule.CAST_AVAILABLE);
        assertEquals("YOUR_CAST_APP_ID", GoogleCastModule.getCastOptions().getReceiverApplicationId());

        // Captured before the activity exists, so the last assertion can show that starting React
        // created a new deep-link module.
        RNDeepLink deepLinkBefore = RNDeepLink.getInstance();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // With no request sent, the capability broadcast is the first broadcast the app makes
        // after launch.
        Intent capabilities = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.amazon.device.CAPABILITIES", capabilities.getAction());
        ReactRootView rootView = (ReactRootView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(rootView instanceof RNGestureHandlerEnabledRootView);
        assertEquals("lanrenor", rootView.getJSModuleName());
        ReactApplicationContext context = ReactNativeJs.runningContext();
        assertTrue(context.hasActiveCatalystInstance());
        assertSame(activity, context.getCurrentActivity());
        assertNotNull(RNDeepLink.getInstance());
        assertNotSame(deepLinkBefore, RNDeepLink.getInstance());
    }
}
