/*
 * Reads back, from Robolectric's captured log, what native code sent to JS modules during a test,
 * and gives tests a promise that records its outcome. calls() gathers the messages logged under
 * the ReactNativeJS tag, and received() searches those messages. runningContext() reaches the
 * React context of the application under test, which may be null until a context has been created.
 */
package com.lanrenor.app;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** What the JS side of the running app receives, as the React Native stand-in logs it. */
class ReactNativeJs {

    /**
     * Gives an empty list when nothing was logged under the tag.
     */
    static List<String> calls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReactNativeJS")) {
            calls.add(item.msg);
        }
        return calls;
    }

    /** Whether one call to JS holds all these parts. */
    static boolean received(String... parts) {
        // All parts must appear in one message, in any order; e.g. parts "emit" and "ready" match
        // "RCTDeviceEventEmitter.emit[ready, {}]". With no parts, any message matches; an empty
        // log gives false.
        for (String logged : calls()) {
            boolean all = true;
            for (String part : parts) {
                all &= logged.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    static ReactApplicationContext runningContext() {
        // The test application must implement ReactApplication, or this cast throws
        // ClassCastException.
        return ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
    }

    /** A promise as JS holds it. */
    static class JsPromise implements Promise {
        /**
         * Null until resolve is called, and also after resolve(null), so check rejection as well.
         */
        Object value;
        /**
         * Holds "code: message", e.g. reject("E_X", "bad") gives "E_X: bad"; a later call
         * overwrites an earlier one.
         */
        String rejection;

        @Override
        public void resolve(Object value) {
            this.value = value;
        }

        @Override
        public void reject(String code, String message) {
            rejection = code + ": " + message;
        }

        @Override
        public void reject(Throwable throwable) {
            rejection = throwable.toString();
        }
    }
}
