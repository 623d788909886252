// Stand-in for the OneTrust headless SDK (a consent service whose server is not here); it downloads
// nothing and shows no UI. Its data is built from what it is given; consent is kept per group in the
// app's SharedPreferences: 1 given, 0 refused, -1 no choice yet.
package com.onetrust.otpublishers.headless.Public;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.onetrust.otpublishers.headless.Public.DataModel.OTSdkParams;
import com.onetrust.otpublishers.headless.Public.Response.OTResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OTPublishersHeadlessSDK {
    private static final String PREFERENCES = "OTConsentPreferences";
    private static final String CHOICE_SAVED = "OT_CHOICE_SAVED";
    // The value of every group that has none of its own
    private static final String EVERY_GROUP = "OT_EVERY_GROUP";
    private static final String LEGIT_INTEREST = ".legitInterest";

    private final SharedPreferences preferences;
    private final List<OTEventListener> eventListeners = new ArrayList<>();
    private final Map<String, Integer> stagedValues = new HashMap<>();
    private JSONObject bannerData;
    private JSONObject preferenceCenterData;
    private JSONObject commonData;
    private JSONObject domainInfo;

    public OTPublishersHeadlessSDK(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * The callback runs before this method returns, on the calling thread; the OneTrust SDK
     * answers after its download.
     */
    public void initOTSDKData(String storageLocation, String domainIdentifier, String languageCode,
                              OTSdkParams params, OTCallback callback) {
        if (TextUtils.isEmpty(storageLocation) || TextUtils.isEmpty(domainIdentifier) || TextUtils.isEmpty(languageCode)) {
            callback.onFailure(new OTResponse(400, "Storage location, domain identifier and language are required"));
            return;
        }
        try {
            domainInfo = new JSONObject()
                    .put("storageLocation", storageLocation)
                    .put("domainIdentifier", domainIdentifier)
                    .put("apiVersion", params.getAPIVersion())
                    .put("languages", new JSONArray().put(languageCode));
            commonData = new JSONObject()
                    .put("language", languageCode)
                    .put("geolocation", new JSONObject()
                            .put("country", params.getOTCountryCode())
                            .put("state", params.getOTRegionCode()));
            bannerData = new JSONObject().put("language", languageCode).put("showBanner", shouldShowBanner());
            preferenceCenterData = new JSONObject().put("language", languageCode);
        } catch (JSONException e) {
            callback.onFailure(new OTResponse(500, e.getMessage()));
            return;
        }
        callback.onSuccess(new OTResponse(200, "Data downloaded"));
    }

    public JSONObject getBannerData() {
        return bannerData;
    }

    public JSONObject getPreferenceCenterData() {
        return preferenceCenterData;
    }

    public JSONObject getCommonData() {
        return commonData;
    }

    public JSONObject getDomainInfo() {
        return domainInfo;
    }

    public void addEventListener(OTEventListener listener) {
        eventListeners.add(listener);
    }

    /**
     * Only onShowBanner is sent; no hide or click event, which the OneTrust SDK sends on user
     * actions, ever follows.
     */
    public void showBannerUI(AppCompatActivity activity) {
        for (OTEventListener listener : eventListeners) {
            listener.onShowBanner();
        }
    }

    public void showPreferenceCenterUI(AppCompatActivity activity) {
        for (OTEventListener listener : eventListeners) {
            listener.onShowPreferenceCenter();
        }
    }

    /**
     * Any id gets an answer, falling back to the all-groups value or -1; the OneTrust SDK gives -1
     * for a group it does not know.
     */
    public int getConsentStatusForGroupId(String groupId) {
        return preferences.getInt(groupId, preferences.getInt(EVERY_GROUP, -1));
    }

    public int getPurposeLegitInterestLocal(String groupId) {
        return preferences.getInt(groupId + LEGIT_INTEREST, -1);
    }

    public boolean shouldShowBanner() {
        return !preferences.getBoolean(CHOICE_SAVED, false);
    }

    public void updatePurposeConsent(String groupId, boolean consent) {
        stagedValues.put(groupId, consent ? 1 : 0);
    }

    public void updatePurposeLegitInterest(String groupId, boolean legitInterest) {
        stagedValues.put(groupId + LEGIT_INTEREST, legitInterest ? 1 : 0);
    }

    public void saveConsentValueForCategory() {
        SharedPreferences.Editor editor = preferences.edit().putBoolean(CHOICE_SAVED, true);
        for (Map.Entry<String, Integer> staged : stagedValues.entrySet()) {
            editor.putInt(staged.getKey(), staged.getValue());
        }
        editor.apply();
        stagedValues.clear();
    }

    public void acceptAll() {
        stagedValues.clear();
        // Clearing also drops every legitimate-interest value, so getPurposeLegitInterestLocal
        // then gives -1, where the OneTrust SDK's accept-all grants legitimate interest too.
        preferences.edit().clear().putInt(EVERY_GROUP, 1).putBoolean(CHOICE_SAVED, true).apply();
    }

    /** Groups without a value of their own default to refused; the banner still asks for a choice. */
    public void saveDefaultConsentValues() {
        if (!preferences.contains(EVERY_GROUP)) {
            preferences.edit().putInt(EVERY_GROUP, 0).apply();
        }
    }
}
