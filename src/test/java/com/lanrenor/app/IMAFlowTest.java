/*
 * Drives the IMA ad view the way React Native does, setting its config prop and sending named
 * commands through RCTIMAManager, while a local HttpServer plays the header-bidding server and
 * records each query. The events the view sends to JS are read back from the calls ReactNativeJs
 * records, so each test checks the order of ad requests, pauses, ad loads and play requests.
 * Main-looper frames are advanced by hand, and the waits between them give the bidding thread time
 * to finish.
 */
package com.lanrenor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The IMA ad view as React Native drives it, with the Publica bidding server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class IMAFlowTest {
    /**
     * Both tags end with cust_params=, so the bid data is appended directly to the tag.
     */
    private static final String PRE_ROLL = "https://ads.example/preroll?cust_params=";
    private static final String MID_ROLL = "https://ads.example/midroll?cust_params=";
    /**
     * URL-encoded form of the server's single bid: AdBiddingHelper turns it into
     * &hb_pb=1.50&hb_bidder=publica, drops the leading &, and encodes = as %3D and & as %26.
     */
    private static final String BIDS = "hb_pb%3D1.50%26hb_bidder%3Dpublica";
    /**
     * About one frame at 60 Hz.
     */
    private static final Duration FRAME = Duration.ofMillis(17);

    /**
     * The server's handler thread writes to this list while the test thread reads it, hence a
     * concurrent list.
     */
    private final List<String> bidRequests = new CopyOnWriteArrayList<>();
    private HttpServer publica;
    private ActivityController<MainActivity> controller;
    private RCTIMAManager manager;
    private RCTIMA view;

    @Before
    public void startAppWithAdView() throws IOException {
        // The ad view lays out its children on every frame: frames come only as the clock moves.
        ShadowChoreographer.setPaused(true);
        // Port 0 lets the system pick a free port, which config() reads back into the bidding URL.
        publica = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        publica.createContext("/bids", exchange -> {
            bidRequests.add(exchange.getRequestURI().getRawQuery());
            // A single bid with two fields, the source of BIDS.
            byte[] body = "[{\"hb_pb\":\"1.50\",\"hb_bidder\":\"publica\"}]".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        publica.start();

        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ReactApplicationContext context = ReactNativeJs.runningContext();
        // The package's only view manager, of the same type the bridge registers.
        manager = (RCTIMAManager) new RNLanrenorPackage().createViewManagers(context).get(0);
        // The view needs a themed context that wraps the running activity, as React Native
        // provides it.
        view = manager.createView(new ThemedReactContext(context, controller.get()));
    }

    @After
    public void stopPublica() {
        publica.stop(0);
    }

    /**
     * Builds the JSON config prop. The bidding URL carries sid, cb and ab query parameters, which
     * the tests expect the view to replace with the site id, a random value no larger than
     * publicaRandomValue, and the app bundle. With an empty site id the tests expect the bare tag
     * and no bid request.
     */
    private String config(String preRollTag, int preRolls, String siteId, String breaks) {
        return "{\"ima\":{\"preRollAdTag\":\"" + preRollTag + "\",\"midRollAdTag\":\"" + MID_ROLL + "\","
                + "\"publicaURL\":\"http://127.0.0.1:" + publica.getAddress().getPort()
                + "/bids?sid=publicaSID&cb=publicaCB&ab=publicaAB\",\"publicaSiteId\":\"" + siteId + "\","
                + "\"publicaAppBundle\":\"com.example.exampletv\",\"publicaRandomValue\":1000,"
                + "\"preRollAdsQuantity\":" + preRolls + ",\"midRollAdsQuantity\":1,"
                + "\"adBreaks\":" + breaks + ",\"languageCode\":\"es\"}}";
    }

    private void command(String name, double... values) {
        WritableArray args = Arguments.createArray();
        for (double value : values) {
            args.pushDouble(value);
        }
        // Commands are dispatched by the id the manager maps each name to, with every argument
        // sent as a double, as the JS bridge sends numbers.
        manager.receiveCommand(view, manager.getCommandsMap().get(name), args);
    }

    private void load(String config) {
        // The config must be set before onLoad, which starts the flow with the value 600.
        manager.setConfig(view, config);
        command("onLoad", 600);
    }

    /** The events the view sent to JS, in order, waiting for the bidding thread up to a count. */
    private List<String> events(int atLeast) throws InterruptedException {
        // The groups are the view's tag (which may be negative), the event name and the payload
        // map; an empty payload is reduced to the bare name.
        Pattern event = Pattern.compile("RCTEventEmitter\\.receiveEvent\\[-?\\d+, (\\w+), (\\{.*\\})\\]");
        List<String> events = new ArrayList<>();
        // Rebuilds the full list from every recorded call on each pass, so the result is
        // cumulative from the start of the test. It stops at the requested count or after 300
        // passes, about 3 seconds of real time, and returns what it has, leaving the assertion to
        // fail.
        for (int tries = 0; tries < 300; tries++) {
            // Each pass runs one frame on the main looper, which delivers the results the bidding
            // thread posted there.
            shadowOf(Looper.getMainLooper()).idleFor(FRAME);
            events.clear();
            for (String call : ReactNativeJs.calls()) {
                Matcher matcher = event.matcher(call);
                if (matcher.matches()) {
                    String payload = matcher.group(2);
                    events.add(payload.equals("{}") ? matcher.group(1) : matcher.group(1) + payload);
                }
            }
            if (events.size() >= atLeast) {
                break;
            }
            // The real sleep gives the background bidding thread time to reach the server.
            Thread.sleep(10);
        }
        return events;
    }

    /** Frames come one at a time: in each the ad view lays out its children, then the window its views. */
    private static void frames(int count) {
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(FRAME);
        }
    }

    /**
     * One full ad: a load with 15000, progress at 5000, a pause and a resume, then its end.
     */
    private void playAd() {
        command("onAdLoad", 15000);
        command("onAdVideoProgress", 5000);
        command("onAdPause");
        command("onAdResume");
        command("onAdEnd");
    }

    @Test
    public void playsAPreRollBreakOfTwoAdsWithHeaderBidding() throws InterruptedException {
        // Two pre-roll ads in a break at position 0, with a site id so that header bidding runs.
        load(config(PRE_ROLL, 2, "site 1", "[{\"id\":1,\"position\":0}]"));
        List<String> events = events(3);
        String tag = PRE_ROLL + BIDS;
        assertEquals(List.of("onRequest{adTag=" + tag + "}", "onPauseRequested",
                "onLoadAdRequested{src=" + tag + ", adTag=" + tag + "}"), events);
        // The site id arrives URL-encoded, with the space as %20, and cb is a number from 1 to
        // 1000.
        assertTrue(bidRequests.get(0).matches("sid=site%201&cb=([1-9]\\d{0,2}|1000)&ab=com.example.exampletv"));

        playAd();
        // events() is cumulative, so entries 3 to 6 are the first ad's end followed by the second
        // ad's request cycle.
        events = events(8);
        assertEquals(List.of("onPlayAdRequested", "onRequest{adTag=" + tag + "}", "onPauseRequested",
                "onLoadAdRequested{src=" + tag + ", adTag=" + tag + "}"), events.subList(3, 7));
        // IMAManager logs every ad event that IMA reported for the ad it played.
        for (String reported : new String[]{"STARTED", "AD_PROGRESS", "PAUSED", "RESUMED"}) {
            assertTrue(reported, ShadowLog.getLogsForTag("IMAManager").stream().anyMatch(log -> log.msg.equals("Ad Event: " + reported)));
        }

        playAd();
        // After the second ad the break is over: the view asks JS to resume the content, and one
        // bid request was made for each ad.
        events = events(9);
        assertEquals(List.of("onPlayAdRequested", "onPlayRequested"), events.subList(7, 9));
        assertEquals(2, bidRequests.size());
    }

    @Test
    public void takesAMidRollOnceAtItsExactPosition() throws InterruptedException {
        // One pre-roll slot, but the only break sits at position 30, so loading goes straight to
        // content playback.
        load(config(PRE_ROLL, 1, "", "[{\"id\":2,\"position\":30}]"));
        // 29 is one short of the break position, so no request is made.
        command("videoProgress", 29);
        assertEquals(List.of("onPlayRequested"), events(1));

        // At exactly 30 the break fires; events(4) waits for its request before the ad is played.
        command("videoProgress", 30);
        events(4);
        playAd();
        // Moving past 30 and back to it must not fire the break again once it is done, which the
        // final six-event list confirms.
        command("videoProgress", 31);
        command("videoProgress", 30);

        assertEquals(List.of("onPlayRequested", "onRequest{adTag=" + MID_ROLL + "}", "onPauseRequested",
                "onLoadAdRequested{src=" + MID_ROLL + ", adTag=" + MID_ROLL + "}", "onPlayAdRequested",
                "onPlayRequested"), events(6));
        // No site id, so the mid-roll tag is used without any bid request.
        assertTrue(bidRequests.isEmpty());
    }

    @Test
    public void reportsAnInvalidTagAndPlaysTheContent() throws InterruptedException {
        // A tag that is not a URL makes the request fail; the view reports onError carrying the
        // tag and then lets the content play.
        load(config("not-a-tag", 1, "", "[{\"id\":1,\"position\":0}]"));
        List<String> events = events(3);
        assertEquals("onRequest{adTag=not-a-tag}", events.get(0));
        assertTrue(events.get(1).startsWith("onError{") && events.get(1).contains("adTag=not-a-tag"));
        assertEquals("onPlayRequested", events.get(2));
    }

    @Test
    public void pausesAndResumesTheAdThenTheContentWithTheHost() throws InterruptedException {
        load(config(PRE_ROLL, 1, "", "[{\"id\":1,\"position\":0}]"));
        events(3);
        command("onAdLoad", 15000);
        // Pausing the host during an ad asks JS to pause the ad, and resuming asks it to play the
        // ad again.
        controller.pause();
        controller.resume();
        command("onAdEnd");
        events(7);
        // After the ad, the same host pause and resume map to a content pause and play.
        controller.pause();
        controller.resume();

        List<String> events = events(9);
        assertEquals(List.of("onPlayAdRequested", "onPauseAdRequested", "onPlayAdRequested",
                "onPlayRequested", "onPauseRequested", "onPlayRequested"), events.subList(3, 9));
    }

    @Test
    public void registersObstructionsWithTheirPurposes() {
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        // Two real views with ids 101 and 102, so the view can find them by id in the window.
        for (int id : new int[]{101, 102}) {
            View overlay = new View(controller.get());
            overlay.setId(id);
            content.addView(overlay);
        }
        // No pre-rolls and no breaks, so loading only makes the view ready for obstructions.
        load(config(PRE_ROLL, 0, "", "[]"));
        WritableArray obstructions = Arguments.createArray();
        // Purpose 0 maps to VIDEO_CONTROLS; 102 has no purpose, which reads as -1 and maps to
        // OTHER; 999 matches no view and its id is logged as an int; the entry without a view id
        // is not registered at all.
        obstructions.pushMap(obstruction(101.0, 0.0, "controls"));
        obstructions.pushMap(obstruction(102.0, null, "logo"));
        obstructions.pushMap(obstruction(999.0, 1.0, "gone"));
        obstructions.pushMap(obstruction(null, 2.0, "no view"));

        manager.setObstructions(view, obstructions);

        List<String> logs = new ArrayList<>();
        ShadowLog.getLogsForTag("IMAManager").forEach(log -> logs.add(log.msg));
        assertTrue(logs.contains("Registered obstruction: 101.0, VIDEO_CONTROLS, controls"));
        assertTrue(logs.contains("Registered obstruction: 102.0, OTHER, logo"));
        assertTrue(logs.contains("Invalid view id: 999"));
        // Only the two obstructions whose views exist are registered.
        assertEquals(2, logs.stream().filter(log -> log.startsWith("Registered obstruction")).count());

        // JS dropping the prop clears them
        manager.setObstructions(view, null);
        List<ShadowLog.LogItem> imaLogs = ShadowLog.getLogsForTag("IMAManager");
        // With a null prop, the last IMAManager log is the start of registration, and nothing is
        // registered after it.
        assertEquals("Registering obstructions", imaLogs.get(imaLogs.size() - 1).msg);
    }

    /**
     * Leaves out any key whose value is null, so the view sees a missing field rather than a null
     * one.
     */
    private static WritableMap obstruction(Double viewId, Double purpose, String description) {
        WritableMap map = Arguments.createMap();
        if (viewId != null) {
            map.putDouble("viewId", viewId);
        }
        if (purpose != null) {
            map.putDouble("purpose", purpose);
        }
        map.putString("description", description);
        return map;
    }

    @Test
    public void requestsOneMoreAdWhenAsked() throws InterruptedException {
        // With nothing scheduled, loading plays the content at once.
        load(config(PRE_ROLL, 0, "", "[]"));
        // false requests nothing; true adds exactly one request cycle with the bare tag.
        manager.shouldRequestAd(view, false);
        manager.shouldRequestAd(view, true);

        assertEquals(List.of("onPlayRequested", "onRequest{adTag=" + PRE_ROLL + "}", "onPauseRequested",
                "onLoadAdRequested{src=" + PRE_ROLL + ", adTag=" + PRE_ROLL + "}"), events(4));
    }

    @Test
    public void laysOutChildrenAfterTheHiddenAdViewWhileAttached() {
        load(config(PRE_ROLL, 0, "", "[]"));
        View player = new View(controller.get());
        // A 10 by 10 child that the ad view must stretch to its own size.
        view.addView(player, new RelativeLayout.LayoutParams(10, 10));
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        content.addView(view, new FrameLayout.LayoutParams(1280, 720));
        // Layout runs only on frames, and two are needed: one for the ad view's own pass and one
        // for the window's.
        frames(2);

        // Index 0 belongs to the ad view itself, not to the player added later, and it stays
        // hidden while no ad plays.
        assertEquals(View.GONE, view.getChildAt(0).getVisibility());
        assertEquals(1280, player.getWidth());
        assertEquals(720, player.getHeight());

        content.removeView(view);
        // While detached the view does no per-frame layout, so a manual 1 by 1 layout survives two
        // frames.
        player.layout(0, 0, 1, 1);
        frames(2);
        assertEquals(1, player.getWidth());

        // Re-attaching brings back the per-frame layout, and the player grows back to 1280 wide.
        content.addView(view);
        frames(2);
        assertEquals(1280, player.getWidth());
    }
}
