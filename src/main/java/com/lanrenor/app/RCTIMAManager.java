/*
 * Registers the RCTIMA view with React Native under the name "RCTIMA". It creates RCTIMA instances
 * and maps the config, obstructions and shouldRequestAd props onto view methods. Named commands
 * from JS are turned into numeric ids and dispatched to the view's playback and ad report methods.
 * It also declares every event the view emits as a bubbling event. Command ids, the command map
 * and the switch have to stay in step, and any new event name emitted by the view has to be added
 * to the event map.
 */
package com.lanrenor.app;

import android.util.Log;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RCTIMAManager extends ViewGroupManager<RCTIMA> {

    public static final String REACT_CLASS = "RCTIMA";

    /**
     * Ids shared by getCommandsMap and receiveCommand; each must be unique and listed in both
     * places.
     */
    private static final int COMMAND_ON_LOAD    = 0;
    private static final int COMMAND_VIDEO_PROGRESS   = 1;
    private static final int COMMAND_ON_AD_LOAD = 2;
    private static final int COMMAND_ON_AD_VIDEO_PROGRESS = 3;
    private static final int COMMAND_ON_AD_END  = 4;
    private static final int COMMAND_ON_AD_PAUSE  = 5;
    private static final int COMMAND_ON_AD_RESUME  = 6;

    @Override
    protected RCTIMA createViewInstance(ThemedReactContext reactContext) {
        return new RCTIMA(reactContext);
    }

    @ReactProp(name = "config")
    public void setConfig(RCTIMA view, String config) {
        view.setConfig(config);
    }

    /**
     * Rebuilds the whole obstruction list on each prop change. Entries with no viewId are skipped,
     * and numbers arrive as Double because JS numbers convert that way in toArrayList.
     */
    @ReactProp(name = "obstructions")
    public void setObstructions(RCTIMA view, ReadableArray obstructions) {

        ArrayList<Obstruction> obstructionList = new ArrayList<>();
        // Unchecked cast: each array entry is assumed to be a JS object, converted to a HashMap. A
        // null array (the prop removed) clears the obstructions.
        ArrayList<HashMap<String, Object>> items = obstructions != null ? (ArrayList) obstructions.toArrayList() : new ArrayList<>();

        for (HashMap<String, Object> item : items) {

            if (item.get("viewId") == null) {
                continue;
            }

            Obstruction obstruction = new Obstruction();
            obstruction.setViewId((Double) item.get("viewId"));
            // A missing purpose or description is passed on as null.
            obstruction.setPurpose((Double) item.get("purpose"));
            obstruction.setDescription((String) item.get("description"));
            obstructionList.add(obstruction);

        }

        Log.d("RCTIMA", String.format("Setting obstructions: %s", obstructionList.size()));

        view.setObstructions(obstructionList);

    }

    /**
     * Runs whenever the prop is applied; only true triggers an ad request.
     */
    @ReactProp(name = "shouldRequestAd")
    public void shouldRequestAd(RCTIMA view, boolean needRequestAd) {
        view.sendAdRequest(needRequestAd);
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of(
                "onLoad",  COMMAND_ON_LOAD,
                "videoProgress", COMMAND_VIDEO_PROGRESS,
                "onAdLoad", COMMAND_ON_AD_LOAD,
                "onAdVideoProgress", COMMAND_ON_AD_VIDEO_PROGRESS,
                "onAdEnd", COMMAND_ON_AD_END,
                "onAdPause", COMMAND_ON_AD_PAUSE,
                "onAdResume", COMMAND_ON_AD_RESUME
        );
    }

    @Override
    public void receiveCommand(RCTIMA view, int commandType, ReadableArray args) {

        // Missing args become 0, and unknown command ids fall through with no effect.
        switch (commandType) {
            case COMMAND_ON_LOAD: {
                double videoDuration = args != null ? args.getDouble(0) : 0;
                view.onLoad(videoDuration);
                return;
            }
            case COMMAND_VIDEO_PROGRESS: {
                int videoProgress = args != null ? args.getInt(0) : 0;
                view.videoProgress(videoProgress);
                return;
            }
            case COMMAND_ON_AD_LOAD: {
                // getInt drops the fractional part of the JS number, so 1500.7 ms arrives as 1500.
                long duration = args != null ? args.getInt(0) : 0;
                view.onAdLoad(duration);
                return;
            }
            case COMMAND_ON_AD_VIDEO_PROGRESS: {
                long progress = args != null ? args.getInt(0) : 0;
                view.onAdVideoProgress(progress);
                return;
            }
            case COMMAND_ON_AD_END: {
                view.onAdEnd();
                return;
            }
            case COMMAND_ON_AD_PAUSE: {
                view.onAdPause();
                return;
            }
            case COMMAND_ON_AD_RESUME: {
                view.onAdResume();
                return;
            }
        }

    }

    /**
     * Each event uses the same name for its bubbled registration name, so JS props such as onError
     * match the names RCTIMA emits.
     */
    @Override
    public Map getExportedCustomBubblingEventTypeConstants() {
        return MapBuilder.builder()
            .put(
                "onPlayRequested",
                MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onPlayRequested")))
            .put(
                "onPauseRequested",
                MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onPauseRequested")))
            .put(
                "onFinish",
                MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onFinish")))
            .put(
                "onLoadAdRequested",
                MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onLoadAdRequested")))
            .put(
                "onPlayAdRequested",
                MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onPlayAdRequested")))
            .put(
                "onPauseAdRequested",
                MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onPauseAdRequested")))
            .put(
                "onStopAdRequested",
                MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onStopAdRequested")))
            .put(
                "onRequest",
                MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onRequest")))
            .put(
                "onError",
                MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onError")))
            .put(
                "onClicked",
                MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onClicked")))
            .put(
                "onTapped",
                MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onTapped")))
            .build();
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    /**
     * Returning true stops React Native from laying out the children; RCTIMA's per-frame pass
     * sizes them instead.
     */
    @Override
    public boolean needsCustomLayoutForChildren() {
        return true;
    }

}
