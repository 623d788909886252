/*
 * Calls each native module the package creates, the way the JS bridge would, on the running app's
 * React context, and checks what their promises resolve or reject with and which events reach JS.
 * The consent module is exercised from initialization and its UI through saved choices to the IAB
 * strings it reads from default shared preferences. The advertising id and install referrer
 * modules are checked both with and without their data.
 */
package com.lanrenor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.WritableMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The app's JS modules, called as the bridge calls them on the running app's context. */
@RunWith(RobolectricTestRunner.class)
public class JsModulesTest {
    private ActivityController<MainActivity> controller;
    private List<NativeModule> modules;

    @Before
    public void startApp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // A fresh module list for each test, built on the context of the activity started just
        // before, so modules that need the current activity can find it.
        modules = new RNLanrenorPackage().createNativeModules(ReactNativeJs.runningContext());
    }

    /**
     * Returns the first module of the type; if the package has none, an AssertionError naming the
     * class fails the test.
     */
    private <T extends NativeModule> T module(Class<T> type) {
        for (NativeModule module : modules) {
            if (type.isInstance(module)) {
                return type.cast(module);
            }
        }
        throw new AssertionError(type);
    }

    private static WritableMap consentConfiguration(String storageLocation, String domainIdentifier, String languageCode) {
        WritableMap configuration = Arguments.createMap();
        configuration.putString("storageLocation", storageLocation);
        configuration.putString("domainIdentifier", domainIdentifier);
        configuration.putString("languageCode", languageCode);
        return configuration;
    }

    private ReactNativeJs.JsPromise initializeConsent(WritableMap configuration) {
        ReactNativeJs.JsPromise promise = new ReactNativeJs.JsPromise();
        module(OTConsent.class).initializeConsent(configuration, promise);
        return promise;
    }

    /**
     * Runs a module method with a fresh promise and returns the promise's value field.
     */
    private Object resolved(java.util.function.Consumer<ReactNativeJs.JsPromise> call) {
        ReactNativeJs.JsPromise promise = new ReactNativeJs.JsPromise();
        call.accept(promise);
        return promise.value;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void initializesConsentWithTheSdkData() {
        WritableMap configuration = consentConfiguration("cdn.cookielaw.org", "domain-1", "es");
        configuration.putString("countryCode", "MX");
        configuration.putString("apiVersion", "202310.1.0");

        // The promise resolves with a WritableMap; toHashMap turns nested maps and arrays into
        // plain Maps and Lists so they compare with Map.of and List.of.
        HashMap<String, Object> data = ((WritableMap) initializeConsent(configuration).value).toHashMap();

        // The configured language lands in the banner and preference center data and the country
        // code in the geolocation, while the rest of the configuration goes into domainInfo with
        // the language as a one-item list.
        assertEquals(Map.of("language", "es", "showBanner", true), data.get("bannerData"));
        assertEquals(Map.of("language", "es"), data.get("preferenceCenterData"));
        assertEquals(Map.of("country", "MX"), ((Map<String, Object>) data.get("commonData")).get("geolocation"));
        assertEquals(Map.of("storageLocation", "cdn.cookielaw.org", "domainIdentifier", "domain-1",
                "apiVersion", "202310.1.0", "languages", List.of("es")), data.get("domainInfo"));
    }

    @Test
    public void rejectsConsentWithoutItsConfigurationOrData() {
        // Each case breaks one input: no storage location, no language code, and an empty domain
        // id, and each is rejected with its own message.
        assertEquals("OTConsentError: OpenTrust configuration not found",
                initializeConsent(consentConfiguration(null, "domain-1", "es")).rejection);
        assertEquals("OTConsentError: Invalid params",
                initializeConsent(consentConfiguration("cdn.cookielaw.org", "domain-1", null)).rejection);
        assertEquals("OpenTrustError: Data Download Unsuccessful",
                initializeConsent(consentConfiguration("cdn.cookielaw.org", "", "es")).rejection);
    }

    @Test
    public void opensTheConsentUiAndTellsJs() {
        OTConsent consent = module(OTConsent.class);
        initializeConsent(consentConfiguration("cdn.cookielaw.org", "domain-1", "es"));

        // banner shows the banner and prefCenter the preference center, and each is announced by a
        // oneTrustUpdate event.
        consent.loadPrefCenter("banner", new ReactNativeJs.JsPromise());
        consent.loadPrefCenter("prefCenter", new ReactNativeJs.JsPromise());
        assertTrue(ReactNativeJs.received("emit[oneTrustUpdate, {action=showBanner}]"));
        assertTrue(ReactNativeJs.received("emit[oneTrustUpdate, {action=showPreferenceCenter}]"));

        // With the activity destroyed, there is nothing to show the UI on, so the call is
        // rejected.
        controller.pause().stop().destroy();
        ReactNativeJs.JsPromise withoutActivity = new ReactNativeJs.JsPromise();
        consent.loadPrefCenter("banner", withoutActivity);
        assertEquals("OpenTrustError: Activity not found", withoutActivity.rejection);
    }

    @Test
    public void savesConsentChoices() {
        OTConsent consent = module(OTConsent.class);
        // Before any values are saved the group status is -1 and the banner is due.
        assertEquals(-1, resolved(promise -> consent.getConsentStatusForGroupId("C0002", promise)));
        assertEquals(true, resolved(consent::shouldShowBanner));

        // Defaults set the status to 0 but leave the banner due.
        consent.saveDefaultConsentValues();
        assertEquals(0, resolved(promise -> consent.getConsentStatusForGroupId("C0002", promise)));
        assertEquals(true, resolved(consent::shouldShowBanner));

        // Updates are staged: the status stays 0 until saveConsentValue writes them, after which
        // it reads 1 and the banner is no longer due.
        consent.updatePurposeConsent("C0002", true);
        consent.updatePurposeLegitInterest("C0003", false);
        assertEquals(0, resolved(promise -> consent.getConsentStatusForGroupId("C0002", promise)));
        consent.saveConsentValue();
        assertEquals(1, resolved(promise -> consent.getConsentStatusForGroupId("C0002", promise)));
        // The legitimate-interest update is read back from the SDK's local state, 0 for false.
        assertEquals(0, consent.getSdk(ReactNativeJs.runningContext()).getPurposeLegitInterestLocal("C0003"));
        assertEquals(false, resolved(consent::shouldShowBanner));

        // Accept all grants every group, shown on C0004, which was never updated.
        consent.acceptAll();
        assertEquals(1, resolved(promise -> consent.getConsentStatusForGroupId("C0004", promise)));
        // The calls above emit confirm choices twice and accept all once.
        assertEquals(2, countEvents("preferenceCenterConfirmChoices"));
        assertEquals(1, countEvents("preferenceCenterAcceptAll"));
    }

    /**
     * Counts the exact matches of one oneTrustUpdate action among all recorded JS calls.
     */
    private static long countEvents(String action) {
        return ReactNativeJs.calls().stream()
                .filter(call -> call.equals("RCTDeviceEventEmitter.emit[oneTrustUpdate, {action=" + action + "}]")).count();
    }

    @Test
    public void readsThePrivacyStringsStoredByTheSdk() {
        OTConsent consent = module(OTConsent.class);
        // Both strings are empty before anything has been stored.
        assertEquals("", resolved(consent::getUSPrivacyString));
        assertEquals("", resolved(consent::getTCFString));

        // The module reads the IAB keys from the default shared preferences, so writing them there
        // is enough.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("IABUSPrivacy_String", "1YNN").putString("IABTCF_TCString", "CPXxRfAPXxRfAAfKABENB-CgAAAAAAAAAAYgAAAAAAAA").apply();
        assertEquals("1YNN", resolved(consent::getUSPrivacyString));
        assertEquals("CPXxRfAPXxRfAAfKABENB-CgAAAAAAAAAAYgAAAAAAAA", resolved(consent::getTCFString));
    }

    @Test
    public void givesTheAdvertisingIdWithOrWithoutPlayServices() {
        RNAdvertisingId advertisingId = module(RNAdvertisingId.class);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        ReactNativeJs.JsPromise missing = new ReactNativeJs.JsPromise();
        // Without Play Services and without settings, the promise is rejected.
        advertisingId.getAdvertisingId(missing);
        assertNotNull(missing.rejection);

        // Without Play Services, the id and the limit flag come from Settings.Secure with type
        // other, and 1 reads as true.
        Settings.Secure.putInt(resolver, "limit_ad_tracking", 1);
        Settings.Secure.putString(resolver, "advertising_id", "amazon-ad-id");
        Map<String, Object> other = ((WritableMap) resolved(advertisingId::getAdvertisingId)).toHashMap();
        assertEquals(Map.of("advertisingIdType", "other", "advertisingId", "amazon-ad-id",
                "isLimitAdTrackingEnabled", true), other);

        // Registering the Play Services package switches the source to the aid type, with tracking
        // not limited.
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
        Map<String, Object> aid = ((WritableMap) resolved(advertisingId::getAdvertisingId)).toHashMap();
        assertEquals("aid", aid.get("advertisingIdType"));
        assertEquals(false, aid.get("isLimitAdTrackingEnabled"));
        // A second call returns an equal map, so the id is stable across calls.
        assertEquals(aid, ((WritableMap) resolved(advertisingId::getAdvertisingId)).toHashMap());
    }

    @Test
    public void givesTheStoredInstallReferrer() {
        RNInstallReferrer installReferrer = module(RNInstallReferrer.class);
        // Empty until an install_referrer entry exists in the default shared preferences; after
        // that it is returned as stored.
        assertEquals("", resolved(installReferrer::getInstallReferrer));

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("install_referrer", "utm_source=tv").apply();
        assertEquals("utm_source=tv", resolved(installReferrer::getInstallReferrer));
    }
}
