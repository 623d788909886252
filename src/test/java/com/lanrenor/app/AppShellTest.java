/*
 * Checks the app shell under Robolectric: the capability broadcast, deep links at launch and on
 * new intents, key forwarding to JS, configuration broadcasts, the Cast options and the television
 * case. Each test acts on the real application or on a MainActivity that Robolectric builds, and
 * it reads the results from shadow broadcast records, logs or the JS calls that ReactNativeJs
 * records.
 */
package com.lanrenor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.common.images.WebImage;
import com.reactnative.googlecast.GoogleCastExpandedControlsActivity;
import com.reactnative.googlecast.GoogleCastModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppShellTest {
    /**
     * Robolectric creates the manifest's application class for each test, so this is the app's own
     * instance.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Filters every broadcast the application has sent so far by action, keeping send order; the
     * tests count the result, so a second send of the same action would show up as size 2.
     */
    private List<Intent> broadcasts(String action) {
        List<Intent> sent = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                sent.add(intent);
            }
        }
        return sent;
    }

    @Test
    public void answersTheAmazonCapabilityRequestOnly() {
        app.sendBroadcast(new Intent("com.amazon.device.REQUEST_CAPABILITIES"));
        // Broadcast delivery is posted to the main looper, so the receiver runs only when the
        // looper is idled here.
        shadowOf(Looper.getMainLooper()).idle();

        List<Intent> capabilities = broadcasts("com.amazon.device.CAPABILITIES");
        assertEquals(1, capabilities.size());
        Intent intent = capabilities.get(0);
        assertEquals("com.amazon.tv.launcher", intent.getPackage());
        assertEquals("com.lanrenor.app.ACTION_VIEW", intent.getStringExtra("amazon.intent.extra.PLAY_INTENT_ACTION"));
        assertEquals("com.lanrenor.app", intent.getStringExtra("amazon.intent.extra.PLAY_INTENT_PACKAGE"));
        assertEquals("com.lanrenor.app.MainActivity", intent.getStringExtra("amazon.intent.extra.PLAY_INTENT_CLASS"));
        // The play intent flags are the two activity flags OR-ed together, so a play from the
        // launcher starts MainActivity in a fresh task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                intent.getIntExtra("amazon.intent.extra.PLAY_INTENT_FLAGS", 0));
        assertEquals("", intent.getStringExtra("amazon.intent.extra.PARTNER_ID"));
        assertEquals("ExampleTV", intent.getStringExtra("amazon.intent.extra.DISPLAY_NAME"));

        BroadcastReceiver receiver = null;
        // Finds the registered receiver so that another action can be handed to it directly,
        // bypassing its intent filter; if none is registered, receiver stays null and the call
        // below fails the test.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() instanceof AmazonRequestCapabilityReceiver) {
                receiver = wrapper.getBroadcastReceiver();
            }
        }
        // An unrelated action must produce no reply, so the count stays at one.
        receiver.onReceive(app, new Intent("com.amazon.device.OTHER"));
        assertEquals(1, broadcasts("com.amazon.device.CAPABILITIES").size());
    }

    @Test
    public void resolvesDeepLinksAtStartAndWhileRunning() {
        Intent link = new Intent("com.lanrenor.app.ACTION_VIEW", Uri.parse("lanrenor://show/42"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, link).setup();
        // JsPromise keeps whatever getInitialURL resolves with in its value field.
        ReactNativeJs.JsPromise initial = new ReactNativeJs.JsPromise();
        RNDeepLink.getInstance().getInitialURL(initial);
        assertEquals("lanrenor://show/42", initial.value);

        // A link that arrives while the activity is running goes out as an onDeepLink event rather
        // than through getInitialURL.
        controller.newIntent(new Intent("com.lanrenor.app.ACTION_VIEW", Uri.parse("lanrenor://show/7")));
        assertTrue(ReactNativeJs.received("RCTDeviceEventEmitter.emit[onDeepLink, {url=lanrenor://show/7}]"));

        // A fresh launch whose intent carries no data must reset the stored initial URL.
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        ReactNativeJs.JsPromise other = new ReactNativeJs.JsPromise();
        // Preset so that the null check proves the promise resolved with null rather than never
        // being resolved.
        other.value = "unset";
        RNDeepLink.getInstance().getInitialURL(other);
        assertNull(other.value);
    }

    @Test
    public void forwardsRemoteKeysToJsAndConsumesMediaKeys() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // A true return means the activity consumed the key: media keys are consumed, while D-pad
        // keys return false and pass on to the view hierarchy.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_REWIND)));
        assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
        // A multiple event with repeat count 3; only its event is checked, not its return value.
        activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_DPAD_RIGHT, 3));

        // Numbers cross the bridge as doubles, so KEYCODE_MEDIA_PLAY_PAUSE (85) appears as 85.0
        // and the repeat count 3 as 3.0.
        assertTrue(ReactNativeJs.received("emit[onKeyDown, {", "keyCode=85.0"));
        assertTrue(ReactNativeJs.received("emit[onKeyUp, {", "keyCode=89.0"));
        assertTrue(ReactNativeJs.received("emit[onKeyDown, {", "keyCode=21.0"));
        assertTrue(ReactNativeJs.received("emit[onKeyMultiple, {", "keyCode=22.0", "repeatcount=3.0"));
    }

    @Test
    public void broadcastsAConfigurationChange() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Configuration landscape = new Configuration(app.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;

        controller.configurationChange(landscape);

        List<Intent> sent = broadcasts("onConfigurationChanged");
        assertEquals(1, sent.size());
        // The broadcast carries the whole Configuration as a parcelable under newConfig, so
        // receivers read the orientation from it.
        Configuration carried = sent.get(0).getParcelableExtra("newConfig");
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, carried.orientation);
    }

    @Test
    public void loadsTheCastOptionsFromTheManifest() {
        CastOptions options = GoogleCastModule.getCastOptions();
        assertEquals("YOUR_CAST_APP_ID", options.getReceiverApplicationId());
        CastMediaOptions media = options.getCastMediaOptions();
        String expandedControls = GoogleCastExpandedControlsActivity.class.getName();
        // Both the notification's tap target and the expanded controller must point at the
        // library's expanded controls activity.
        assertEquals(expandedControls, media.getNotificationOptions().getTargetActivityClassName());
        assertEquals(expandedControls, media.getExpandedControllerActivityClassName());

        MediaMetadata metadata = new MediaMetadata();
        // With no images the picker returns null; with two it returns the first, the poster, for
        // type 0.
        assertNull(media.getImagePicker().onPickImage(metadata, 0));
        metadata.addImage(new WebImage(Uri.parse("https://img.example/poster.jpg")));
        metadata.addImage(new WebImage(Uri.parse("https://img.example/thumb.jpg")));
        assertEquals("https://img.example/poster.jpg", media.getImagePicker().onPickImage(metadata, 0).getUrl().toString());
    }

    @Test
    public void leavesCastOffOnATelevision() {
        UiModeManager uiModeManager = (UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE);
        // The UI mode is switched to television before onCreate runs again, so the app must skip
        // Cast setup.
        shadowOf(uiModeManager).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        // Reset because the app's first onCreate in this process set it true on the phone
        // configuration; the assertion then shows that onCreate did not turn it back on.
        GoogleCastModule.CAST_AVAILABLE = false;
        ShadowLog.clear();

        app.onCreate();

        assertFalse(GoogleCastModule.CAST_AVAILABLE);
        // No log under the Cast module's tag is written either.
        assertTrue(ShadowLog.getLogsForTag("RNGoogleCast").isEmpty());
    }
}
