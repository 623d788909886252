/*
 * Drives video ads for one content player through the IMA SDK. setup() reads a configuration map
 * of ad tags, ad counts and break positions, adds a full-size ad overlay to the host view and
 * builds an ad display container. Positions passed to updateProgress() select a scheduled break,
 * which sets pendingAds and starts a chain: getAdBidding() may append bidding data to the tag,
 * requestAds() builds a fresh loader on the UI thread, and the SDK callbacks here start, show and
 * end each ad. After each ad finishes or fails, resumePlayback() either requests the next pending
 * ad or hands playback back through PlayerControl. The flags isAdComplete, isContentComplete,
 * isHostPaused and isAdDelayed are shared by the SDK callbacks, the host lifecycle methods and the
 * request chain, and setPlayerControl() must be called before setup(), because setup() may start
 * content at once.
 */
package com.lanrenor.app;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.FriendlyObstruction;
import com.google.ads.interactivemedia.v3.api.FriendlyObstructionPurpose;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.gson.internal.LinkedTreeMap;
import com.lanrenor.app.utilities.AdBiddingHelper;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * IMA SDK Implementation to handle advertisements and OMSDK
 */
public class IMAManager implements AdEvent.AdEventListener, AdsLoader.AdsLoadedListener, AdErrorEvent.AdErrorListener, ContentProgressProvider {
    private static final String TAG = "IMAManager";
    // Ads
    private AdsLoader adsLoader;
    /**
     * Set by onAdsManagerLoaded for the current request, and destroyed and cleared before each new
     * loader and in destroy(); null means no ad response is ready to start.
     */
    private AdsManager adsManager;
    private String midRollAdTag;
    private String preRollAdTag;
    /**
     * Stays -1 when the config has no bitrateKbps; it is passed unchanged to the rendering
     * settings of every ads manager.
     */
    private int bitrateKbps = -1;
    /**
     * Number of ads to chain for the break at position 0 and for any later break; the value is
     * copied into pendingAds when a break is reached.
     */
    private int preRollAdsQuantity = 0;
    private int midRollAdsQuantity = 0;
    /**
     * Tag of the latest requestAds() call, including any appended bidding data; it is reported to
     * the listener when the SDK raises an error.
     */
    public String lastRequestedAdTag = "";
    // Header Bidding
    private String publicaSiteId;
    private String publicaURL;
    private String publicaAppBundle;
    /**
     * Upper bound of the random cache-buster: 1000 gives whole numbers from 1 to 1000, since
     * (int)(Math.random() * 1000 + 1) never reaches 1001.
     */
    private Double publicaRandomValue;
    // State
    private boolean isAdComplete;
    /**
     * In this class it is set only by destroy() and cleared by setup(); together with isAdComplete
     * it makes onAdEvent drop late SDK events.
     */
    private boolean isContentComplete;
    /**
     * True from CONTENT_PAUSE_REQUESTED to CONTENT_RESUME_REQUESTED; it decides whether pause and
     * resume go to the ads manager or to the content player, and it makes getContentProgress
     * report not ready.
     */
    private boolean isAdDisplayed;
    /**
     * Marks an ad that became ready while the host was paused or before a manager existed; the
     * next resumePlayback() with a manager present starts it.
     */
    private boolean isAdDelayed;
    private boolean isContentStarted;
    private boolean isHostPaused;
    // Control
    private int lastClockTickPosition = 0;
    /**
     * Ads still to request for the current break; each requestPendingAds() call issues one and
     * decrements it. Example: midRollAdsQuantity 3 at a mid-roll gives three requests, one after
     * each ad ends.
     */
    private int pendingAds = 0;
    /**
     * Last reported playback position, also the key into adBreaks; 0 selects the pre-roll tag and
     * count, and any larger value the mid-roll ones.
     */
    private int position = 0;
    private int midRollNumber = 1;
    /**
     * Breaks keyed by their exact position, so a break fires only when updateProgress reports that
     * exact integer; a later entry with the same position replaces the earlier one.
     */
    private SparseArray<AdBreak> adBreaks;
    private WeakReference<ContentCompleteCallback> contentCompleteCallback;
    // OMSDK Objects
    private WeakReference<ViewGroup> componentView = null;
    private Activity activity = null;
    private RelativeLayout adView;
    // IMA
    private AdDisplayContainer adDisplayContainer = null;
    private ImaSdkFactory sdkFactory;
    private WeakReference<IMAManagerListener> listener;
    private WeakReference<VideoAdPlayer> component;
    private WeakReference<PlayerControl> playerControl = null;
    private WeakReference<VideoInfo> videoInfo = null;
    /**
     * Registered on every display container that resetAdContainer() builds, not only on the
     * current one.
     */
    private List<Obstruction> obstructions = new ArrayList<>();
    /**
     * Read each time a loader is built; setup() overwrites it from languageCode.
     */
    private String language = "es";

    // Callbacks to the current mediaplayer registered, used in pause, resume and progress
    interface ContentCompleteCallback {
        void onIMAContentComplete();
    }

    /**
     * Commands to the host content player: click and tap events from ads, pause when a break takes
     * over, and play when control returns.
     */
    interface PlayerControl {
        void triggerClicked();
        void triggerTapped();
        void triggerPlayerPause();
        void triggerPlayerPlay();
    }

    /**
     * Source of the content duration and progress that getContentProgress() passes to the SDK.
     */
    interface VideoInfo {
        double getVideoDuration();
        int getVideoProgress();
    }

    // IMA Interfaces

    @Override
    public void onAdEvent(AdEvent adEvent) {
        Log.d(TAG, "Ad Event: " + adEvent.getType());
        // Both flags are true after destroy(), so events from a torn-down session stop here.
        if (isAdComplete && isContentComplete) {
            Log.d(TAG, "Ignoring late ad event because ima work finished");
            return;
        }

        switch (adEvent.getType()) {
            case CLICKED:
                playerControl.get().triggerClicked();
                break;
            case TAPPED:
                playerControl.get().triggerTapped();
                break;
            // Ad breaks are not auto-played (see setupAdLoader), so the ad starts here unless the
            // host is paused; in that case resumePlayback() starts it later.
            case LOADED:
            case AD_BREAK_READY:
                if (isHostPaused || adsManager == null) {
                    isAdDelayed = true;
                } else {
                    adsManager.start();
                }
                break;
            case CONTENT_PAUSE_REQUESTED:
                isAdDisplayed = true;
                showAdView();
                playerControl.get().triggerPlayerPause();
                break;
            case CONTENT_RESUME_REQUESTED:
                isAdDisplayed = false;
                resumePlayback();
                break;
            // Ends this request; resumePlayback() then requests the next pending ad or restarts
            // content.
            case ALL_ADS_COMPLETED:
                isAdComplete = true;
                resumePlayback();
                checkContentComplete();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        // Any error counts as the end of the current request so the chain goes on: the listener
        // gets the failing tag, then the next pending ad is requested or content resumes.
        Log.d(TAG, "Ad Error: " + adErrorEvent.getError().getMessage());
        if (listener != null && listener.get() != null) {
            listener.get().onAdRequestError(lastRequestedAdTag, adErrorEvent.getError().getMessage());
        }
        isAdComplete = true;
        resumePlayback();
        checkContentComplete();
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        Log.d(TAG, "onAdsManagerLoaded");
        // The manager is only initialised here; a later LOADED or AD_BREAK_READY event starts it
        // in onAdEvent.
        adsManager = adsManagerLoadedEvent.getAdsManager();
        if (adsManager != null) {
            // Config Manager
            AdsRenderingSettings renderingSettings = sdkFactory.createAdsRenderingSettings();
            renderingSettings.setBitrateKbps(this.bitrateKbps);
            adsManager.addAdErrorListener(this);
            adsManager.addAdEventListener(this);
            adsManager.init(renderingSettings);
        } else {
            Log.d(TAG, "onAdsManagerLoaded ERROR (adsManager is null)");
        }

    }

    // Ad flow methods

    public void setup(HashMap map, ViewGroup component) {
        // Resets earlier ads through destroy(), reads the map, schedules breaks and builds the
        // overlay, then handles position 0 so a pre-roll starts its chain or content plays.
        // Numbers are read as Double, the type Gson gives map values; a missing ad count becomes 0
        // and a missing bitrate -1.
        Log.d(TAG, "Started IMA SDK Client");
        componentView = new WeakReference<>(component);
        destroy();
        // Set ad tag
        preRollAdTag = (String)map.get("preRollAdTag");
        midRollAdTag = (String)map.get("midRollAdTag");
        // set values for publica header bidding
        publicaURL = (String)map.get("publicaURL");
        publicaSiteId = (String)map.get("publicaSiteId");
        publicaAppBundle = (String)map.get("publicaAppBundle");
        publicaRandomValue = (Double)map.get("publicaRandomValue");
        // Set quantities
        Double preRollAdsQuantity = (Double) map.get("preRollAdsQuantity");
        Double midRollAdsQuantity = (Double) map.get("midRollAdsQuantity");
        Double bitrateKbps = (Double) map.get("bitrateKbps");
        this.preRollAdsQuantity = preRollAdsQuantity != null ? preRollAdsQuantity.intValue() : 0;
        this.midRollAdsQuantity = midRollAdsQuantity != null ? midRollAdsQuantity.intValue() : 0;
        this.bitrateKbps = bitrateKbps != null ? bitrateKbps.intValue() : -1;
        // Initial state
        isAdComplete = true;
        isContentStarted = false;
        isContentComplete = false;
        isHostPaused = false;
        isAdDelayed = false;
        // Control
        adBreaks = new SparseArray<>();
        setupAdBreaks((List<LinkedTreeMap>) map.get("adBreaks"));
        setupAdView();
        // Playback
        onPosition(0);
        resumePlayback();
        language = (String) map.get("languageCode");
    }

    /**
     * Each entry needs a numeric id and position. A missing list or field throws a
     * NullPointerException that stops parsing with only a log, and keeps the breaks added before
     * it.
     */
    private void setupAdBreaks(List<LinkedTreeMap> adBreakList) {
        try {
            for (LinkedTreeMap adBreakMap : adBreakList) {
                AdBreak adbreak = new AdBreak();
                adbreak.setId(((Double) adBreakMap.get("id")).intValue());
                adbreak.setPosition(((Double) adBreakMap.get("position")).intValue());
                Log.d(TAG, "Scheduled adBreak " + adbreak.getId() + " at position " + adbreak.getPosition());
                adBreaks.put(adbreak.getPosition(), adbreak);
            }
        } catch (NullPointerException nex) {
            Log.e(TAG, "Problem while parsing adbreak list");
        }
    }

    /**
     * Builds a full-size overlay above the content (Z 100) that keeps the screen on while visible,
     * then a display container bound to it; the overlay stays hidden until
     * CONTENT_PAUSE_REQUESTED.
     */
    private void setupAdView() {
        adView = new RelativeLayout(componentView.get().getContext());
        adView.setVisibility(View.GONE);
        adView.setZ(100);
        adView.setKeepScreenOn(true);
        componentView.get().addView(adView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        resetAdContainer();
        hideAdView();
    }

    /**
     * Each call makes a new container for the overlay and the SDK video player and registers the
     * obstructions on it; setupAdLoader() calls this for every request.
     */
    private void resetAdContainer() {
        sdkFactory = ImaSdkFactory.getInstance();
        adDisplayContainer = sdkFactory.createAdDisplayContainer();
        adDisplayContainer.setPlayer(component.get());
        adDisplayContainer.setAdContainer(adView);
        configureOpenMeasurement();
    }

    // Configures Obstructions and Reporting for Open Measurement, needs to run in the UI thread
    public void configureOpenMeasurement() {
        if (adDisplayContainer == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d(TAG, "Registering obstructions");
                    // Clearing first lets setObstructions() call this again without registering a
                    // view twice.
                    adDisplayContainer.unregisterAllFriendlyObstructions();
                    for (Obstruction obs : obstructions) {
                        if (obs.getViewId() == null) {
                            continue;
                        }
                        int viewId = obs.getViewId().intValue();
                        View v = activity.getWindow().getDecorView().findViewById(viewId);
                        if (v == null) {
                            Log.e(TAG, String.format("Invalid view id: %d", viewId));
                        } else {
                            FriendlyObstructionPurpose purpose = FriendlyObstructionPurpose.OTHER;
                            switch (obs.getPurpose()) {
                                case 0:
                                    purpose = FriendlyObstructionPurpose.VIDEO_CONTROLS;
                                    break;
                                case 1:
                                    purpose = FriendlyObstructionPurpose.CLOSE_AD;
                                    break;
                                case 2:
                                    purpose = FriendlyObstructionPurpose.NOT_VISIBLE;
                                    break;
                            }
                            FriendlyObstruction friendlyObs = sdkFactory.createFriendlyObstruction(v, purpose,
                                    obs.getDescription());
                            adDisplayContainer.registerFriendlyObstruction(friendlyObs);
                            Log.d(TAG, String.format("Registered obstruction: %s, %s, %s", obs.getViewId(), purpose, obs.getDescription()));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void hideAdView() {
        if (adView == null) {
            return;
        }
        adView.setVisibility(View.GONE);
    }

    private void showAdView() {
        if (adView == null) {
            return;
        }
        adView.setVisibility(View.VISIBLE);
    }

    /**
     * Destroys the previous manager and calls contentComplete() on the previous loader before
     * building new ones, so each request in a chain gets its own loader and container. Auto-play
     * of breaks is off, which is why onAdEvent starts ads itself.
     */
    private void setupAdLoader() {
        if (adsManager != null) {
            adsManager.destroy();
            adsManager = null;
        }
        if (adsLoader != null) {
            adsLoader.contentComplete();
        }
        sdkFactory = ImaSdkFactory.getInstance();
        ImaSdkSettings sdkSettings = sdkFactory.createImaSdkSettings();
        sdkSettings.setAutoPlayAdBreaks(false);
        sdkSettings.setLanguage(language);
        resetAdContainer();
        adsLoader = sdkFactory.createAdsLoader(activity, sdkSettings, adDisplayContainer);
        adsLoader.addAdErrorListener(this);
        adsLoader.addAdsLoadedListener(this);
    }

    /**
     * For a non-empty tag it marks the break running, notifies the listener and builds the loader
     * and request on the UI thread. A null or empty tag is reported as an error and treated as a
     * finished request, so resumePlayback() moves on. Without an activity it returns and leaves
     * isAdComplete unchanged.
     */
    private void requestAds(final String tag) {
        lastRequestedAdTag = tag;
        if (tag != null && tag.length() > 0) {
            if (activity == null) {
                Log.e(TAG, "Activity is not available");
                return;
            }
            isAdComplete = false;
            if (listener != null && listener.get() != null) {
                listener.get().onAdRequestStart(tag);
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setupAdLoader();
                    AdsRequest request = sdkFactory.createAdsRequest();
                    request.setAdTagUrl(tag);
                    // The SDK reads content time from getContentProgress() of this instance.
                    request.setContentProgressProvider(IMAManager.this);
                    adsLoader.requestAds(request);
                    Log.d(TAG, "requesting ads tag: " + tag);
                }
            });
        } else {
            Log.w(TAG, "Invalid ad tag: " + tag);
            isAdComplete = true;
            if (listener != null && listener.get() != null) {
                listener.get().onAdRequestError(tag, "Invalid ad tag: " + tag);
            }
            resumePlayback();
        }
    }

    /**
     * Central decision after each ad or host event: first start an ad delayed by a pause; else
     * wait while a request runs or the host is paused; else request the next pending ad; and only
     * when none is left, hide the overlay and play content. Example: a mid-roll with quantity 3
     * leaves pendingAds 2 after its first request; when that ad completes, this call issues the
     * second request and content stays paused.
     */
    private void resumePlayback() {
        if (adsManager != null && isAdDelayed) {
            Log.d(TAG, "Playing delayed ad");
            adsManager.start();
            isAdDelayed = false;
        } else if (!isAdComplete || isHostPaused || requestPendingAds()) { // Chain requests when possible, or cancel playback
            Log.d(TAG, "resumePlayback cancelled");
        } else {
            hideAdView();
            if (!isContentStarted) {
                playerControl.get().triggerPlayerPlay();
                isContentStarted = true;
            } else {
                playerControl.get().triggerPlayerPlay();
            }
            Log.d(TAG, "resumePlayback success");
        }
    }

    /**
     * Called when an ad request ends; the callback fires only when content and ads are both
     * complete and no ads remain pending.
     */
    public void checkContentComplete() {
        if (isContentComplete && isAdComplete) {
            if (contentCompleteCallback != null && pendingAds <= 0) {
                contentCompleteCallback.get().onIMAContentComplete();
            }
        }
    }

    public void setContentCompleteCallback(ContentCompleteCallback completeCallback) {
        this.contentCompleteCallback = new WeakReference<>(completeCallback);
    }

    public void setPlayerControl(PlayerControl playerControl) {
        this.playerControl = new WeakReference<>(playerControl);
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = new WeakReference<>(videoInfo);
    }

    /**
     * Destroys the current manager and removes the overlay from its parent, then sets the flags to
     * a finished state so that late SDK events are ignored and no pending ads remain. The loader
     * and the scheduled breaks are kept; setup() replaces the breaks.
     */
    public void destroy() {
        Log.d(TAG, "destroy");
        if (adsManager != null) {
            Log.d(TAG, "adsManager.destroy()");
            adsManager.destroy();
            adsManager = null;
        }
        if (adView != null) {
            hideAdView();
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adView.removeAllViews();
            adView = null;
        }
        pendingAds = 0;
        isAdComplete = true;
        isContentComplete = true;
        isHostPaused = false;
        isAdDelayed = false;
    }

    // Process playback position (all ima related)
    public void updateProgress(int position) {
        this.onPosition(position);
    }

    /**
     * A break fires on an exact key match and only once, since it is marked done. Example: a break
     * at 30 reached with midRollAdsQuantity 2 sets pendingAds to 2 and requests the first ad,
     * which leaves 1.
     */
    private void onPosition(int position) {
        this.position = position;
        AdBreak adbreak = adBreaks != null ? adBreaks.get(position) : null;
        if (adbreak != null && !adbreak.isDone()) {
            Log.d(TAG, "Selected adbreak: " + adbreak.getId());
            adbreak.setDone(true);
            pendingAds = position > 0 ? midRollAdsQuantity : preRollAdsQuantity;
            requestPendingAds();
        }
    }

    /**
     * Issues one request for the current break and returns true, or returns false when nothing is
     * pending so that resumePlayback() may restart content. The tag follows the current position:
     * the pre-roll tag at 0, the mid-roll tag otherwise.
     */
    private boolean requestPendingAds() {
        if (pendingAds == 0) {
            return false;
        }
        String tag = this.preRollAdTag;
        if (this.position > 0) {
            tag = this.midRollAdTag;
            midRollNumber++;
        }
        getAdBidding(tag);
        pendingAds -= 1;
        return true;
    }

    /**
     * Requests one ad for the current position outside the pendingAds count, choosing the tag as
     * requestPendingAds() does; it always returns true.
     */
    public boolean performAdRequest() {
        String tag = this.preRollAdTag;
        if (this.position > 0) {
            tag = this.midRollAdTag;
            midRollNumber++;
        }
        getAdBidding(tag);
        return true;
    }

    // HUB PUBLICA
    private String getHeaderBidding(String adTag) {
        try {
            HeaderBidding hp = new HeaderBidding(activity);
            Thread t1 = new Thread(hp);
            t1.start();
            t1.join();
            adTag = adTag + hp.getValue();
        } catch (InterruptedException e) {
        }
        return adTag;
    }

    public class HeaderBidding implements Runnable {
        /**
         * Written on the worker thread and read by the caller after join().
         */
        private volatile String extraAdTag;
        private Context context;

        public HeaderBidding(Activity activity) {
            this.context = activity.getApplicationContext();
        }

        @Override
        public void run() {
            // Builds the same placeholder-substituted URL as getAdBidding() but fetches it
            // synchronously; without a site id the extra tag is empty.
            if (publicaSiteId != null && publicaSiteId.length() != 0) {
                int publicaCB = (int) (Math.random() * publicaRandomValue + 1);
                String publicaUA = System.getProperty("http.agent");
                String requestURL = publicaURL.replace("publicaCB", encodeURIComponent(String.valueOf(publicaCB))).replace("publicaUA", encodeURIComponent(publicaUA));
                requestURL = requestURL.replace("publicaAB", encodeURIComponent(publicaAppBundle));
                requestURL = requestURL.replace("publicaSID", encodeURIComponent(publicaSiteId));
                extraAdTag = AdBiddingHelper.getExtraAdTag(requestURL);
            } else {
                extraAdTag = "";
            }
        }

        // Result computed by the worker thread
        public String getValue() {
            return extraAdTag;
        }

    }

    /**
     * Form-encodes as UTF-8, then turns '+' into %20 and un-escapes ! ' ( ) ~, which gives the
     * same escaping as JavaScript's encodeURIComponent. Example: "a b(1)" becomes "a%20b(1)". Any
     * exception, including one from a null input, yields an empty string.
     */
    public String encodeURIComponent(String str) {
        String result;
        try {
            result = URLEncoder.encode(str, "UTF-8")
                    .replaceAll("\\+", "%20")
                    .replaceAll("\\%21", "!")
                    .replaceAll("\\%27", "'")
                    .replaceAll("\\%28", "(")
                    .replaceAll("\\%29", ")")
                    .replaceAll("\\%7E", "~");
        } catch (Exception e) {
            result = "";
            Log.e(TAG, "encodeURIComponent"+e.getMessage(), e);
        }
        return result;
    }
    //END HUB PUBLICA

    public IMAManager(Activity activity, VideoAdPlayer player, IMAManagerListener listener) {
        // Only stores the activity and weak references to the SDK video player and the listener;
        // all ad work waits for setup().
        super();
        this.activity = activity;
        this.component = new WeakReference<>(player);
        this.listener = new WeakReference<>(listener);
        Log.d(TAG, "IMAManager constructor");
    }

    public void onResume() {
        // While an ad is on screen the SDK resumes it; otherwise resumePlayback() starts a delayed
        // ad, chains pending ads or restarts content.
        isHostPaused = false;
        if (adsManager != null && isAdDisplayed) {
            adsManager.resume();
        } else {
            resumePlayback();
        }
    }

    public void onPause() {
        // Pauses the ad if one is on screen, else the content player; isHostPaused then holds back
        // ad starts and content resumes until onResume().
        isHostPaused = true;
        if (adsManager != null && isAdDisplayed) {
            adsManager.pause();
        } else {
            playerControl.get().triggerPlayerPause();
        }
    }

    // Content progress reported to the IMA SDK
    @Override
    public VideoProgressUpdate getContentProgress() {
        // Content time is reported only while no ad shows and the duration is at least 1 after
        // truncation; for example, a duration of 0.5 casts to 0 and gives VIDEO_TIME_NOT_READY.
        if (!isAdDisplayed && (int) videoInfo.get().getVideoDuration() > 0) {
            return new VideoProgressUpdate(videoInfo.get().getVideoProgress(), (long) videoInfo.get().getVideoDuration());
        }
        return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
    }

    public void setObstructions(List<Obstruction> obstructions) {
        // The new list is registered at once on the current container and then on every container
        // built later.
        this.obstructions = obstructions;
        configureOpenMeasurement();
    }

    /**
     * The placeholder tokens in publicaURL are replaced with encoded values. On success the
     * bidding data is appended to the tag. On error, or without a Publica site id, the bare tag is
     * still requested so the ad break proceeds.
     */
    public void getAdBidding(final String tag){
        if (publicaSiteId == null || publicaSiteId.length() == 0) {
            requestAds(tag);
            return;
        }
        // Cache-buster from 1 to publicaRandomValue, as in HeaderBidding.
        final String publicaCB = String.valueOf((int) (Math.random() * publicaRandomValue + 1));
        final String publicaUA = System.getProperty("http.agent");
        final String requestURL = publicaURL.replace("publicaCB", encodeURIComponent(publicaCB)).replace("publicaUA", encodeURIComponent(publicaUA))
                .replace("publicaAB", encodeURIComponent(publicaAppBundle))
                .replace("publicaSID", encodeURIComponent(publicaSiteId));

        // The break counts as running while the bids are fetched, so resumePlayback() issues no
        // other request of the break meanwhile.
        isAdComplete = false;
        // Both callbacks end in requestAds(), which sets isAdComplete again from its own tag
        // check.
        AdBiddingHelper.getExtraValuesAdTag(requestURL, new IAdRequestCallback() {
            @Override
            public void onSuccess(String publicaData) {
                String updatedTag = tag + publicaData;
                requestAds(updatedTag);
            }

            @Override
            public void onError( String message) {
                Log.e(TAG, TAG +"-getExtraValuesAdTag " + message);
                requestAds(tag);
            }
        }, activity);
    }
}
