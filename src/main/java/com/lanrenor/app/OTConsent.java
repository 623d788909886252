/*
 * Exposes consent management from the OneTrust headless SDK to JavaScript as the native module
 * "OTConsent". One SDK instance is created lazily and shared by every method. initializeConsent
 * downloads the consent data and resolves with it, and on its first success registers a listener
 * that forwards SDK UI events to JavaScript. Each forwarded event is a single "oneTrustUpdate"
 * event whose action string names what happened. The other methods open SDK screens, read or
 * change consent, or read the IAB strings from default shared preferences. Some of them also emit
 * the same event themselves, so JavaScript hears about changes made without the SDK UI.
 */
package com.lanrenor.app;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.onetrust.otpublishers.headless.Public.DataModel.OTSdkParams;
import com.onetrust.otpublishers.headless.Public.OTCallback;
import com.onetrust.otpublishers.headless.Public.OTEventListener;
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK;
import com.onetrust.otpublishers.headless.Public.Response.OTResponse;

import org.json.JSONException;

public class OTConsent extends ReactContextBaseJavaModule {

    private static String TAG = "OTConsent";
    /**
     * Stays null until getSdk first runs; every method that needs the SDK reaches it through
     * getSdk.
     */
    private OTPublishersHeadlessSDK sdk = null;
    /**
     * Set once the listener is registered and never cleared afterwards, so registration happens at
     * most once per module instance.
     */
    private boolean isEventListenerAdded = false;

    public OTConsent(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * The context argument is used only on the first call, when the instance is created; later
     * calls return the cached instance and ignore the argument.
     */
    public OTPublishersHeadlessSDK getSdk(ReactApplicationContext reactApplicationContext) {
        if (this.sdk == null) {
            this.sdk = new OTPublishersHeadlessSDK(reactApplicationContext);
        }
        return this.sdk;
    }

    /**
     * Settles the promise asynchronously from the SDK callback. It rejects with "OTConsentError"
     * on missing parameters and with "OpenTrustError" on a failed download, and otherwise resolves
     * with a map.
     */
    @ReactMethod
    public void initializeConsent(
            ReadableMap configurations,
            Promise promise) {
        Log.d(TAG, "initializeConsent");
        String storageLocation = configurations.getString("storageLocation");
        String domainIdentifier = configurations.getString("domainIdentifier");

        // Both values are required, so a missing one rejects before any SDK call is made.
        if (storageLocation == null || domainIdentifier == null) {
            promise.reject("OTConsentError", "OpenTrust configuration not found");
            return;
        }

        String languageCode = configurations.getString("languageCode");
        String countryCode = configurations.getString("countryCode");
        String regionCode = configurations.getString("regionCode");
        String apiVersion = configurations.getString("apiVersion");

        // The language code is required as well. The country code, region code and API version
        // below are optional.
        if (languageCode == null) {
            promise.reject("OTConsentError", "Invalid params");
            return;
        }

        // Every call sets profile creation to the string "true" and the banner height ratio to
        // "one_half".
        OTSdkParams.SdkParamsBuilder sdkParamsBuilder 
            = OTSdkParams.SdkParamsBuilder.newInstance()
                .shouldCreateProfile("true")
                .setOtBannerHeightRatio("one_half");
        // Each optional value is passed to the builder only when present; an absent one leaves the
        // builder unchanged.
        if (countryCode != null) {
            Log.d(TAG, String.format("countryCode = %s", countryCode));
            sdkParamsBuilder.setOTCountryCode(countryCode);
        }
        if (regionCode != null) {
            Log.d(TAG, String.format("regionCode = %s", regionCode));
            sdkParamsBuilder.setOTRegionCode(regionCode);
        }
        if (apiVersion != null) {
            Log.d(TAG, String.format("apiVersion = %s", apiVersion));
            sdkParamsBuilder.setAPIVersion(apiVersion);
        }
        Log.d(TAG, String.format("languageCode = %s", languageCode));
        OTSdkParams sdkParams = sdkParamsBuilder.build();
        Log.d(TAG, String.format("OpenTrust configuration: %s, %s", storageLocation, domainIdentifier));
        // This call returns at once. The promise is settled later in onSuccess or onFailure.
        this.getSdk(getReactApplicationContext()).initOTSDKData(
                storageLocation,
                domainIdentifier,
                languageCode,
                sdkParams,
                new OTCallback() {
                    @Override
                    public void onSuccess(@NonNull OTResponse otResponse) {
                        Log.i(TAG, "Data Downloaded Successfully");
                        OTPublishersHeadlessSDK otPublishersHeadlessSDK = getSdk(
                                getReactApplicationContext());

                        // The listener is registered on the first successful init only, so a
                        // repeated initializeConsent does not emit each SDK UI event twice.
                        if (!isEventListenerAdded) {
                            setupEventListener();
                            isEventListenerAdded = true;
                        }

                        // Each of the four JSON objects is converted to a map under its own key,
                        // for example {bannerData, preferenceCenterData, commonData, domainInfo}.
                        try {
                            WritableMap map = Arguments.createMap();
                            map.putMap(
                                    "bannerData",
                                    ReactNativeUtils.convertJsonToMap(
                                            otPublishersHeadlessSDK.getBannerData()));
                            map.putMap(
                                    "preferenceCenterData",
                                    ReactNativeUtils
                                    .convertJsonToMap(otPublishersHeadlessSDK.getPreferenceCenterData()));
                            map.putMap(
                                    "commonData",
                                    ReactNativeUtils.convertJsonToMap(otPublishersHeadlessSDK.getCommonData()));
                            map.putMap(
                                    "domainInfo",
                                    ReactNativeUtils.convertJsonToMap(otPublishersHeadlessSDK.getDomainInfo()));
                            promise.resolve(map);
                        } catch (JSONException e) {
                            // A conversion error resolves with null instead of rejecting, so
                            // JavaScript sees success with no data and must check for null.
                            promise.resolve(null);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull OTResponse otResponse) {
                        Log.e(TAG, "Data Download Unsuccessful");
                        // This error code differs from the one used for bad parameters, so
                        // JavaScript can tell a failed download from a bad call.
                        promise.reject("OpenTrustError", "Data Download Unsuccessful");
                    }
                });
    }

    /**
     * Maps SDK UI callbacks to action strings. The four callbacks that report a change for a
     * single purpose or vendor send nothing, so JavaScript learns of such changes only through the
     * confirm, accept-all and reject-all actions.
     */
    public void setupEventListener() {
        this.getSdk(getReactApplicationContext())
                .addEventListener(
                        new OTEventListener() {
                            @Override
                            public void onShowBanner() {
                                sendOneTrustUpdateEvent("showBanner");
                            }

                            @Override
                            public void onHideBanner() {
                                sendOneTrustUpdateEvent("hideBanner");
                            }

                            @Override
                            public void onBannerClickedAcceptAll() {
                                sendOneTrustUpdateEvent("bannerClickedAcceptAll");
                            }

                            @Override
                            public void onBannerClickedRejectAll() {
                                sendOneTrustUpdateEvent("bannerClickedRejectAll");
                            }

                            @Override
                            public void onShowPreferenceCenter() {
                                sendOneTrustUpdateEvent("showPreferenceCenter");
                            }

                            @Override
                            public void onHidePreferenceCenter() {
                                sendOneTrustUpdateEvent("hidePreferenceCenter");
                            }

                            @Override
                            public void onPreferenceCenterPurposeConsentChanged(
                                    @Nullable String groupId,
                                    int status) {

                            }

                            @Override
                            public void onPreferenceCenterPurposeLegitimateInterestChanged(
                                    @Nullable String groupId,
                                    int status) {

                            }

                            @Override
                            public void onPreferenceCenterAcceptAll() {
                                sendOneTrustUpdateEvent("preferenceCenterAcceptAll");
                            }

                            @Override
                            public void onPreferenceCenterRejectAll() {
                                sendOneTrustUpdateEvent("preferenceCenterRejectAll");
                            }

                            @Override
                            public void onPreferenceCenterConfirmChoices() {
                                sendOneTrustUpdateEvent("preferenceCenterConfirmChoices");
                            }

                            @Override
                            public void onShowVendorList() {
                                sendOneTrustUpdateEvent("showVendorList");
                            }

                            @Override
                            public void onHideVendorList() {
                                sendOneTrustUpdateEvent("hideVendorList");
                            }

                            @Override
                            public void onVendorListVendorConsentChanged(
                                    @Nullable String vendorId,
                                    int status) {

                            }

                            @Override
                            public void onVendorListVendorLegitimateInterestChanged(
                                    @Nullable String vendorId,
                                    int status) {

                            }

                            @Override
                            public void onVendorConfirmChoices() {
                                sendOneTrustUpdateEvent("vendorConfirmChoices");
                            }
                        });
    }

    /**
     * All events go out under one name, so listeners tell them apart by the action field. For
     * example, sendOneTrustUpdateEvent("showBanner") emits "oneTrustUpdate" with {action:
     * "showBanner"}.
     */
    public void sendOneTrustUpdateEvent(String action) {
        WritableMap payload = Arguments.createMap();
        payload.putString("action", action);

        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("oneTrustUpdate", payload);
    }

    /**
     * The promise is rejected only when there is no current activity. An unknown uiType opens
     * nothing and still resolves.
     */
    @ReactMethod
    public void loadPrefCenter(String uiType, Promise promise) {
        OTPublishersHeadlessSDK sdk = this.getSdk(getReactApplicationContext());
        AppCompatActivity activity = (AppCompatActivity) getCurrentActivity();

        Log.v(TAG, "Show UI Triggered with UIType = " + uiType);

        if (activity == null) {
            Log.e(TAG, "Activity not found");
            promise.reject("OpenTrustError", "Activity not found");
            return;
        }

        if (uiType.equals("prefCenter")) {
            Log.v(TAG, "Preference center will open");
            sdk.showPreferenceCenterUI(activity);
        } else if(uiType.equals("banner")) {
            Log.v(TAG, "Banner will open");
            // An exception from showing the banner is logged and swallowed, so the promise below
            // still resolves.
            try {
                sdk.showBannerUI(activity);
            }catch (Exception ex) {
                Log.v(TAG, "Banner error: " + ex.getMessage());
            }
        }
        promise.resolve(null);
    }

    @ReactMethod
    public void getConsentStatusForGroupId(String groupId, Promise promise) {
        OTPublishersHeadlessSDK sdk = this.getSdk(getReactApplicationContext());
        Log.d(TAG, String.format("Fetching consent status for: %s", groupId));
        // The SDK's status value is passed to JavaScript unchanged.
        promise.resolve(sdk.getConsentStatusForGroupId(groupId));
    }

    @ReactMethod
    public void shouldShowBanner(Promise promise) {
        OTPublishersHeadlessSDK sdk = this.getSdk(getReactApplicationContext());
        promise.resolve(sdk.shouldShowBanner());
    }

    /**
     * Reads the IAB US privacy string from default shared preferences and resolves with "" when it
     * has not been stored.
     */
    @ReactMethod
    public void getUSPrivacyString(Promise promise) {
        ReactApplicationContext reactApplicationContext =
                getReactApplicationContext();
        SharedPreferences sharedPref =
                PreferenceManager.getDefaultSharedPreferences(reactApplicationContext);

        String uspPrivacyString =
                sharedPref.getString("IABUSPrivacy_String", "");
        promise.resolve(uspPrivacyString);
    }

    /**
     * Works like getUSPrivacyString for the IAB TCF string, and also resolves with "" when the
     * string is absent.
     */
    @ReactMethod
    public void getTCFString(Promise promise) {
        ReactApplicationContext reactApplicationContext =
                getReactApplicationContext();
        SharedPreferences sharedPref =
                PreferenceManager.getDefaultSharedPreferences(reactApplicationContext);

        String tcString =
                sharedPref.getString("IABTCF_TCString", "");
        promise.resolve(tcString);
    }

    /**
     * There is no promise, so JavaScript cannot await this. It emits the same action as the
     * preference center's accept-all button, so listeners handle both alike.
     */
    @ReactMethod
    public void acceptAll() {
        OTPublishersHeadlessSDK sdk = this.getSdk(getReactApplicationContext());

        Log.d(TAG, "acceptAll");
        sdk.acceptAll();
        sendOneTrustUpdateEvent("preferenceCenterAcceptAll");
    }

    /**
     * Emits no event. Listeners hear about the change when saveConsentValue or
     * saveDefaultConsentValues sends "preferenceCenterConfirmChoices".
     */
    @ReactMethod
    public void updatePurposeConsent(String purposeId, boolean hasConsent) {
        OTPublishersHeadlessSDK sdk = this.getSdk(getReactApplicationContext());
        Log.d(TAG, String.format("Update purpose consent: %s, %s", purposeId, hasConsent ? "true": "false"));
        sdk.updatePurposeConsent(purposeId, hasConsent);
    }

    @ReactMethod
    public void updatePurposeLegitInterest(String purposeId, boolean isLegit) {
        OTPublishersHeadlessSDK sdk = this.getSdk(getReactApplicationContext());
        Log.d(TAG, String.format("updatePurposeLegitInterest: %s, %s", purposeId, isLegit ? "true": "false"));
        sdk.updatePurposeLegitInterest(purposeId, isLegit);
    }

    /**
     * Sends the same action as the SDK's confirm-choices callback, so a save made from JavaScript
     * looks the same to listeners as one made in the SDK UI.
     */
    @ReactMethod
    public void saveConsentValue() {
        OTPublishersHeadlessSDK sdk = this.getSdk(getReactApplicationContext());
        Log.d(TAG, "saveConsentValueForCategory");
        sdk.saveConsentValueForCategory();
        sendOneTrustUpdateEvent("preferenceCenterConfirmChoices");
    }

    /**
     * Also reports "preferenceCenterConfirmChoices", so listeners cannot tell restored defaults
     * from a normal save.
     */
    @ReactMethod
    public void saveDefaultConsentValues() {
        OTPublishersHeadlessSDK sdk = this.getSdk(getReactApplicationContext());
        Log.d(TAG, "saveDefaultConsentValues");
        sdk.saveDefaultConsentValues();
        sendOneTrustUpdateEvent("preferenceCenterConfirmChoices");
    }

    /**
     * JavaScript reaches this module under the name returned here, as NativeModules.OTConsent.
     */
    @Override
    public String getName() {
        return "OTConsent";
    }
}
