// Stand-in for the IMA SDK (an ad service served only by Google's repository); it fetches no VAST.
// A request whose tag is not an http(s) URL fails; any other gives an ads manager for that tag. As
// with the SDK, the answer comes later on the main thread.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AdsLoader {
    private final AdDisplayContainer adDisplayContainer;
    private final List<AdErrorEvent.AdErrorListener> adErrorListeners = new ArrayList<>();
    private final List<AdsLoadedListener> adsLoadedListeners = new ArrayList<>();

    AdsLoader(AdDisplayContainer adDisplayContainer) {
        this.adDisplayContainer = adDisplayContainer;
    }

    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent);
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        adErrorListeners.add(listener);
    }

    public void addAdsLoadedListener(AdsLoadedListener listener) {
        adsLoadedListeners.add(listener);
    }

    /**
     * In the SDK, contentComplete below lets scheduled post-roll ads play; here it does nothing.
     */
    public void requestAds(final AdsRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                answer(request.getAdTagUrl());
            }
        });
    }

    private void answer(String tag) {
        if (tag == null || !tag.matches("(?i)https?://.+")) {
            AdErrorEvent event = new AdErrorEvent(new AdError("Invalid ad tag URL: " + tag));
            for (AdErrorEvent.AdErrorListener listener : adErrorListeners) {
                listener.onAdError(event);
            }
            return;
        }
        AdsManagerLoadedEvent event = new AdsManagerLoadedEvent(new AdsManager(adDisplayContainer, tag));
        for (AdsLoadedListener listener : adsLoadedListeners) {
            listener.onAdsManagerLoaded(event);
        }
    }

    public void contentComplete() {
    }
}
