// Stand-in for the IMA SDK (an ad service served only by Google's repository); it fetches no VAST.
// A request whose tag is not an http(s) URL fails; any other gives an ads manager for that tag.
package com.google.ads.interactivemedia.v3.api;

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

    public void requestAds(AdsRequest request) {
        String tag = request.getAdTagUrl();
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
