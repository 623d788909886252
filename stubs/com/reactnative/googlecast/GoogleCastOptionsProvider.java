// Stand-in for react-native-google-cast's options provider (the Cast framework is not available here).
package com.reactnative.googlecast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;

public abstract class GoogleCastOptionsProvider {
    public abstract CastOptions getCastOptions(Context context);
}
