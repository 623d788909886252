// Stand-in for the IMA SDK (an ad service served only by Google's repository); it fetches no VAST.
// It plays one linear ad whose media URL is the ad tag, through the container's player: start pauses
// the content and has the player load the ad, and play it once loaded; what the player reports comes
// back as ad events, and when it reports the end, the content resumes and all ads are complete.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.ArrayList;
import java.util.List;

public class AdsManager implements VideoAdPlayer.VideoAdPlayerCallback {
    private final VideoAdPlayer player;
    private final AdMediaInfo adMediaInfo;
    private final List<AdErrorEvent.AdErrorListener> adErrorListeners = new ArrayList<>();
    private final List<AdEvent.AdEventListener> adEventListeners = new ArrayList<>();
    private boolean destroyed;

    AdsManager(AdDisplayContainer adDisplayContainer, String adTagUrl) {
        this.player = adDisplayContainer.getPlayer();
        this.adMediaInfo = new AdMediaInfo(adTagUrl);
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        adErrorListeners.add(listener);
    }

    public void addAdEventListener(AdEvent.AdEventListener listener) {
        adEventListeners.add(listener);
    }

    private void fire(AdEvent.AdEventType type) {
        AdEvent event = new AdEvent(type);
        for (AdEvent.AdEventListener listener : new ArrayList<>(adEventListeners)) {
            if (destroyed) {
                return;
            }
            listener.onAdEvent(event);
        }
    }

    /**
     * The settings are ignored here, while the SDK applies them to ad playback.
     */
    public void init(AdsRenderingSettings settings) {
        fire(AdEvent.AdEventType.LOADED);
    }

    public void start() {
        player.addCallback(this);
        fire(AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED);
        if (!destroyed) {
            player.loadAd(adMediaInfo, null);
        }
    }

    public void pause() {
        player.pauseAd(adMediaInfo);
    }

    public void resume() {
        player.playAd(adMediaInfo);
    }

    public void destroy() {
        destroyed = true;
        player.removeCallback(this);
    }

    @Override
    public void onEnded(AdMediaInfo adMediaInfo) {
        player.removeCallback(this);
        // Like the SDK, the end is reported after the player's callback has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fire(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED);
                fire(AdEvent.AdEventType.ALL_ADS_COMPLETED);
            }
        });
    }

    @Override
    public void onLoaded(AdMediaInfo adMediaInfo) {
        player.playAd(adMediaInfo);
    }

    @Override
    public void onPlay(AdMediaInfo adMediaInfo) {
        fire(AdEvent.AdEventType.STARTED);
    }

    @Override
    public void onPause(AdMediaInfo adMediaInfo) {
        fire(AdEvent.AdEventType.PAUSED);
    }

    @Override
    public void onResume(AdMediaInfo adMediaInfo) {
        fire(AdEvent.AdEventType.RESUMED);
    }

    @Override
    public void onAdProgress(AdMediaInfo adMediaInfo, VideoProgressUpdate progress) {
        fire(AdEvent.AdEventType.AD_PROGRESS);
    }
}
