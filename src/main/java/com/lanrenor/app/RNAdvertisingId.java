/*
 * Resolves the device advertising ID for JS from a promise-based native method. Play Services is
 * tried first, and the result is tagged "aid". Only if Play Services is unavailable are the secure
 * settings read, and that result is tagged "other". Every other failure rejects the promise with
 * the caught exception.
 */
package com.lanrenor.app;

import android.content.ContentResolver;
import android.provider.Settings;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class RNAdvertisingId extends ReactContextBaseJavaModule {

    private static final String TAG = "RNAdvertisingId";

    public RNAdvertisingId(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void getAdvertisingId(Promise promise) {
        try {
            // This call does blocking I/O and throws the three checked exceptions handled below.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getReactApplicationContext());
            WritableMap params = Arguments.createMap();
            params.putString("advertisingIdType", "aid");
            params.putString("advertisingId", adInfo.getId());
            params.putBoolean("isLimitAdTrackingEnabled", adInfo.isLimitAdTrackingEnabled());
            promise.resolve(params);
        } catch(IOException e) {
            Log.d(TAG, "getAdvertisingId.IOException");
            promise.reject(e);
        } catch(GooglePlayServicesNotAvailableException e) {
            Log.d(TAG, "getAdvertisingId.GooglePlayServicesNotAvailableException");
            try {
                ContentResolver cr = getReactApplicationContext().getContentResolver();
                // getInt throws when the setting is absent, which rejects the promise through the
                // inner catch. Any nonzero value counts as limited tracking.
                int lat = Settings.Secure.getInt(cr, "limit_ad_tracking") == 0 ? 0 : 1;
                // A missing setting gives a null string, which is resolved as a null
                // advertisingId.
                String id = Settings.Secure.getString(cr, "advertising_id");
                WritableMap params = Arguments.createMap();
                params.putString("advertisingIdType", "other");
                params.putString("advertisingId", id);
                params.putBoolean("isLimitAdTrackingEnabled", lat != 0);
                promise.resolve(params);
            } catch (Exception e2) {
                Log.d(TAG, "getAdvertisingId.InvalidSetting");
                promise.reject(e2);
            }
        } catch (GooglePlayServicesRepairableException e) {
            Log.d(TAG, "getAdvertisingId.GooglePlayServicesRepairableException");
            promise.reject(e);
        }
    }

    @Override
    public String getName() {
        return TAG;
    }

}
