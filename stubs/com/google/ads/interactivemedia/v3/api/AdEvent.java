// Stand-in for the IMA SDK (an ad service served only by Google's repository); it fetches no VAST.
package com.google.ads.interactivemedia.v3.api;

public class AdEvent {
    private final AdEventType type;

    AdEvent(AdEventType type) {
        this.type = type;
    }

    public AdEventType getType() {
        return type;
    }

    public enum AdEventType {
        LOADED,
        AD_BREAK_READY,
        CONTENT_PAUSE_REQUESTED,
        STARTED,
        AD_PROGRESS,
        PAUSED,
        RESUMED,
        CONTENT_RESUME_REQUESTED,
        ALL_ADS_COMPLETED,
        CLICKED,
        TAPPED
    }

    public interface AdEventListener {
        void onAdEvent(AdEvent adEvent);
    }
}
