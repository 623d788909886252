/*
 * Hosts an IMA ad flow inside a React Native view and acts as IMA's custom video ad player, while
 * the actual video and ad playback happen in JavaScript. The JSON config prop is parsed, and its
 * "ima" object is kept. The onLoad command then starts IMAManager with that object, and progress
 * commands keep it informed. IMA's player calls (loadAd, playAd, pauseAd, stopAd) become events
 * sent to JS. JS reports ad playback back through commands, and those reports are relayed to every
 * callback IMA registered. A config containing "ima" must arrive before onLoad, or IMA stays
 * inactive and host pause/resume only asks JS to pause or play.
 */
package com.lanrenor.app;

import android.util.Log;
import android.view.Choreographer;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class RCTIMA extends RelativeLayout implements LifecycleEventListener, IMAManager.ContentCompleteCallback, IMAManager.PlayerControl, IMAManager.VideoInfo, VideoAdPlayer, IMAManagerListener {

    private static final String TAG = "RCTIMA";

    /**
     * Created once per view and wired back to this view for play/pause requests, content
     * completion and content duration/progress queries.
     */
    private IMAManager imaManager;

    /**
     * Set by the onLoad command and returned through getVideoDuration for IMAManager.
     */
    private double videoDuration;
    /**
     * Latest content position from the videoProgress command, also pushed to IMAManager as it
     * arrives.
     */
    private int videoProgress;
    /**
     * True only after onLoad found an "ima" config; it decides whether host pause/resume drives
     * IMA or is forwarded to JS.
     */
    private boolean isImaActive;

    /**
     * Starting at "{}" means a first prop value of exactly "{}" is skipped without parsing.
     */
    private String currentPlayerConfig = "{}";
    /**
     * Holds the last non-null "ima" object; a later config without "ima" leaves the old value in
     * place.
     */
    private LinkedTreeMap imaConfig = null;
    private Choreographer.FrameCallback layoutHack;

    public RCTIMA(ThemedReactContext context) {
        super(context);

        imaManager = new IMAManager(context.getCurrentActivity(), this, this);
        // The player control, completion callback and video info all point at this view, so
        // IMAManager reads state and triggers events through it.
        imaManager.setPlayerControl(this);
        imaManager.setContentCompleteCallback(this);
        imaManager.setVideoInfo(this);
        // Host pause and resume reach the ad flow through the context's lifecycle events.
        context.addLifecycleEventListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach starts a fresh self-reposting frame callback; detach removes it.
        setupLayoutHack();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the callback first stops the per-frame layout before the manager is destroyed.
        Choreographer.getInstance().removeFrameCallback(layoutHack);
        imaManager.destroy();
        super.onDetachedFromWindow();
    }

    // Lays out the native children on every frame, since React Native does not do it for them
    void setupLayoutHack() {
        // The callback re-posts itself, so it runs on every frame while the view is attached; it
        // is removed at detach and posted again at the next attach.
        Choreographer.getInstance().postFrameCallback(layoutHack = new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                manuallyLayoutChildren();
                getViewTreeObserver().dispatchOnGlobalLayout();
                Choreographer.getInstance().postFrameCallback(this);
            }
        });
    }

    /**
     * Each visible child is measured to exactly this view's measured size and placed at the
     * top-left, so all children overlap at full size.
     */
    void manuallyLayoutChildren() {

        for (int i = 0; i < getChildCount(); i++) {

            View child = getChildAt(i);

            // A GONE child gets no size; the pass goes on to the children after it.
            if (child.getVisibility() == View.GONE) {

                // A measure spec of 0 is UNSPECIFIED with size 0, giving the hidden child a
                // zero-sized frame.
                child.measure(0, 0);
                child.layout(0, 0, 0, 0);
                continue;

            } else {

                child.measure(
                    MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY)
                );
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            }

        }

    }

    /**
     * Only a true value starts a request; false does nothing and cancels nothing.
     */
    public void sendAdRequest(boolean needRequestAd) {
        if (needRequestAd) {
            imaManager.performAdRequest();
        }
    }

    /**
     * An identical string returns early. Malformed JSON is printed and leaves imaConfig unchanged,
     * and because currentPlayerConfig is already updated, the same bad string is not parsed again.
     */
    public void setConfig(String config) {

        if (config.equals(currentPlayerConfig))
            return;

        currentPlayerConfig = config;

        HashMap configMap = null;

        try {
            Gson gson = new Gson();
            // With Object as the value type, Gson turns nested JSON objects into LinkedTreeMap,
            // which is why "ima" is read back as one and must be a JSON object.
            java.lang.reflect.Type type = new TypeToken<HashMap<String, Object>>() {}.getType();
            configMap = gson.fromJson(config, type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (configMap != null && configMap.get("ima") != null)
            imaConfig = (LinkedTreeMap) configMap.get("ima");

    }

    /**
     * The "ima" map is copied into a new HashMap before being passed on, so IMAManager does not
     * hold the instance kept for later onLoad calls.
     */
    public void onLoad(double videoDuration) {

        this.videoDuration = videoDuration;

        if (imaConfig != null) {

            HashMap config = new HashMap(imaConfig);
            imaManager.setup(config, this);
            isImaActive = true;

        } else {
            isImaActive = false;
        }

    }

    /**
     * IMAManager receives every progress value at once, and getVideoProgress returns the same
     * stored value.
     */
    public void videoProgress(int videoProgress) {
        this.videoProgress = videoProgress;
        imaManager.updateProgress(videoProgress);
    }

    @Override
    public void onIMAContentComplete() {
        dispatchFinishEvent();
    }

    @Override
    public void onHostResume() {

        // Without IMA, a host resume becomes an onPlayRequested event so JS restarts its own
        // player.
        if (isImaActive)
            imaManager.onResume();
        else
            triggerPlayerPlay();

    }

    @Override
    public void onHostPause() {

        // Without IMA, a host pause becomes an onPauseRequested event.
        if (isImaActive)
            imaManager.onPause();
        else
            triggerPlayerPause();

    }

    @Override
    public void onHostDestroy() {
        Log.d(TAG, "onHostDestroy");
    }

    /**
     * Like the other trigger methods, this sends an empty-payload event addressed to this view's
     * React id; the event name must be registered in the manager's bubbling event map.
     */
    private void dispatchFinishEvent() {
        WritableMap event = Arguments.createMap();
        ((ReactContext)getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onFinish", event);
    }

    /**
     * IMAManager calls this through PlayerControl to ask JS to resume the content video.
     */
    @Override
    public void triggerPlayerPlay() {
        WritableMap event = Arguments.createMap();
        ((ReactContext)getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onPlayRequested", event);
    }

    @Override
    public void triggerPlayerPause() {
        WritableMap event = Arguments.createMap();
        ((ReactContext)getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onPauseRequested", event);
    }

    @Override
    public void triggerClicked() {
        WritableMap event = Arguments.createMap();
        ((ReactContext)getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onClicked", event);
    }

    @Override
    public void triggerTapped() {
        WritableMap event = Arguments.createMap();
        ((ReactContext)getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onTapped", event);
    }

    @Override
    public double getVideoDuration() {
        return videoDuration;
    }

    @Override
    public int getVideoProgress() {
        return videoProgress;
    }

    // IMA

    /*
     * CUSTOM VIDEO PLAYER
     */

    private long adVideoDurationMs;
    private long adVideoProgressMs;

    /**
     * PAUSED only changes how the next playAd is reported: callbacks receive onResume instead of
     * onPlay.
     */
    enum AdState {
        NONE,
        PLAYING,
        PAUSED
    }

    private AdState adState = AdState.NONE;
    private AdMediaInfo adMediaInfo = null;
    /**
     * Filled by IMA through addCallback; every ad playback report from JS fans out to each entry
     * in order.
     */
    private final List<VideoAdPlayerCallback> adCallbacks =
            new ArrayList<VideoAdPlayerCallback>(1);

    /**
     * JS reports that the ad media has loaded. The report is ignored unless loadAd has stored
     * media info, and the state becomes PLAYING before callbacks hear onLoaded.
     */
    public void onAdLoad(long duration) {

        Log.d(TAG, "Called onAdLoad - DURATION = " + Long.toString(duration));

        if (adMediaInfo == null) {
            Log.d(TAG, "Invalid onAdLoad (called without media info)");
            return;
        }

        adState = AdState.PLAYING;
        adVideoDurationMs = duration;

        Log.d(TAG, "adCallbacks size = " + Integer.toString(adCallbacks.size()));

        for (int i = 0; i < adCallbacks.size(); i++) {
            Log.d(TAG, "Calling adCallback = " + Integer.toString(i));
            adCallbacks.get(i).onLoaded(adMediaInfo);
        }

    }

    /**
     * Each report stores the new position and sends each callback a fresh update; for example,
     * progress 5000 with duration 15000 yields VideoProgressUpdate(5000, 15000).
     */
    public void onAdVideoProgress(long progress) {

        Log.d(TAG, "Called onAdVideoProgress + PROGRESS = " + Long.toString(progress));

        adVideoProgressMs = progress;

        for (int i = 0; i < adCallbacks.size(); i++) {
            adCallbacks.get(i).onAdProgress(adMediaInfo, getAdProgress());
        }

    }

    /**
     * Relays a pause that JS performed; adState is set by pauseAd, not here.
     */
    public void onAdPause() {

        Log.d(TAG, "Called onPause");

        for (int i = 0; i < adCallbacks.size(); i++) {
            adCallbacks.get(i).onPause(adMediaInfo);
        }

    }

    /**
     * Relays a resume that JS performed, with the currently stored media info.
     */
    public void onAdResume() {

        Log.d(TAG, "Called onResume");

        for (int i = 0; i < adCallbacks.size(); i++) {
            adCallbacks.get(i).onResume(adMediaInfo);
        }

    }

    /**
     * Callbacks receive onEnded with the media info before it is cleared. Afterwards, onAdLoad and
     * onAdEnd are ignored until IMA calls loadAd again.
     */
    public void onAdEnd() {

        Log.d(TAG, "Called onAdEnd");

        if (adMediaInfo == null) {
            Log.d(TAG, "Invalid onAdEnd");
            return;
        }

        adState = AdState.NONE;

        for (int i = 0; i < adCallbacks.size(); i++) {
            adCallbacks.get(i).onEnded(adMediaInfo);
        }

        adMediaInfo = null;

    }

    /**
     * IMA asks for an ad to be loaded. The media info is kept for later reports, and JS gets the
     * media URL plus the ad tag last requested by IMAManager. JS is then expected to answer with
     * the onAdLoad command.
     */
    @Override
    public void loadAd(AdMediaInfo adMediaInfo, AdPodInfo adPodInfo) {

        if (adMediaInfo == null) {
            Log.d(TAG, "Called loadAd without info");
            return;
        }

        Log.d(TAG, "Called loadAd " + adMediaInfo.getUrl());

        this.adMediaInfo = adMediaInfo;

        WritableMap event = Arguments.createMap();
        event.putString("src", adMediaInfo.getUrl());
        event.putString("adTag", imaManager.lastRequestedAdTag);
        ((ReactContext)getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onLoadAdRequested", event);

    }

    /**
     * Callbacks are told onResume or onPlay from the state before this call, so the check has to
     * run before adState is set to PLAYING.
     */
    @Override
    public void playAd(AdMediaInfo adMediaInfo) {

        if (adMediaInfo == null) {
            Log.d(TAG, "Called playAd without info");
            return;
        }

        Log.d(TAG, "Called playAd " + adMediaInfo.getUrl());

        this.adMediaInfo = adMediaInfo;

        for (int i = 0; i < adCallbacks.size(); i++) {
            if (adState == AdState.PAUSED) {
                adCallbacks.get(i).onResume(adMediaInfo);
            } else {
                adCallbacks.get(i).onPlay(adMediaInfo);
            }
        }

        WritableMap event = Arguments.createMap();
        ((ReactContext)getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onPlayAdRequested", event);

        adState = AdState.PLAYING;

    }

    /**
     * Only JS is notified here; callbacks hear onPause when JS sends the onAdPause command.
     */
    @Override
    public void pauseAd(AdMediaInfo adMediaInfo) {

        if (adMediaInfo == null) {
            Log.d(TAG, "Called pauseAd without info");
            return;
        }

        Log.d(TAG, "called pauseAd");

        WritableMap event = Arguments.createMap();
        ((ReactContext)getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onPauseAdRequested", event);

        adState = AdState.PAUSED;

    }

    /**
     * Only emits an event; media info and state are cleared later by onAdEnd or release.
     */
    @Override
    public void stopAd(AdMediaInfo adMediaInfo) {

        if (adMediaInfo == null) {
            Log.d(TAG, "Called stopAd without info");
            return;
        }

        Log.d(TAG, "called stopAd");

        WritableMap event = Arguments.createMap();
        ((ReactContext)getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onStopAdRequested", event);

    }

    /**
     * Tells JS an ad request has started for the given tag.
     */
    @Override
    public void onAdRequestStart(String adTag) {
        WritableMap event = Arguments.createMap();
        event.putString("adTag", adTag);
        ((ReactContext)getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onRequest", event);
    }

    /**
     * Forwards a failed ad request to JS as onError, with the tag and the message text.
     */
    @Override
    public void onAdRequestError(String adTag, String error) {
        WritableMap event = Arguments.createMap();
        event.putString("adTag", adTag);
        event.putString("errorMessage", error);
        ((ReactContext)getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onError", event);
    }

    /**
     * Clears media info and state, but registered callbacks stay in the list.
     */
    @Override
    public void release() {
        Log.d(TAG, "called release");
        adMediaInfo = null;
        adState = AdState.NONE;
    }

    @Override
    public void addCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
        Log.d(TAG, "Called addCallback");
        adCallbacks.add(videoAdPlayerCallback);
    }

    @Override
    public void removeCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
        Log.d(TAG, "Called removeCallback");
        adCallbacks.remove(videoAdPlayerCallback);
    }

    /**
     * Built from the last values JS reported; both are 0 until the first onAdLoad and progress
     * reports.
     */
    @Override
    public VideoProgressUpdate getAdProgress() {
        return new VideoProgressUpdate(adVideoProgressMs, adVideoDurationMs);
    }

    /**
     * Returns a constant; no device or player volume is read.
     */
    @Override
    public int getVolume() {
        return 80;
    }

    /**
     * Passed straight to IMAManager.
     */
    public void setObstructions(List<Obstruction> obstructions) {
        imaManager.setObstructions(obstructions);
    }

}
