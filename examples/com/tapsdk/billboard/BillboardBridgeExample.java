/*
 * Runs the board's bridge service end to end under Robolectric and prints what it reports. It
 * builds a BillboardServer from a JSON fixture of pattern, navigate, splash and marquee data and
 * registers the server's url as the replacement for each host that BillboardServer.hosts gives for
 * the client id. It then initialises TDSBillboardServiceImpl from one JSON string and calls its
 * methods in a fixed order. Between the calls whose callbacks the run waits for, runFor passes
 * real time and looper time together, so delayed work gets its turn before the next step.
 */
package com.tapsdk.billboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.tapsdk.billboard.server.BillboardServer;
import com.tapsdk.billboard.wrapper.TDSBillboardService;
import com.tapsdk.billboard.wrapper.TDSBillboardServiceImpl;
import com.tds.common.net.util.HostReplaceUtil;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's part: starts the board server stand-in, points the board's hosts at it and calls the
 * bridge service, printing every bridge callback. Run: mvn -B test -Dtest=BillboardBridgeExample
 */
@RunWith(RobolectricTestRunner.class)
public class BillboardBridgeExample {
    private static final String CLIENT_ID = "exampleclient01";

    @Test
    public void run() throws Exception {
        // Seconds, not milliseconds, because expire_time below is compared in seconds; the splash
        // item expires at now + 6, so the 7000 ms wait after openSplashPanel runs past it.
        long now = System.currentTimeMillis() / 1000;
        // show_duration 2 means each marquee stays 2 seconds, so the two marquees take about 4
        // seconds, inside the 5000 ms wait after startFetchMarqueeData.
        BillboardServer server = new BillboardServer(new JSONObject()
                .put("pattern", new JSONObject().put("marquee_config", new JSONObject().put("show_duration", 2)))
                .put("navigate", new JSONArray().put(new JSONObject().put("id", 1).put("title", "Season 3 patch notes")
                        .put("content", "New maps and a ranked reset.").put("link", "game://events/season3")))
                .put("splash", new JSONArray().put(new JSONObject().put("id", 5).put("title", "Double XP weekend")
                        .put("expire_time", now + 6)))
                .put("marquee", new JSONArray().put(new JSONObject().put("id", 1).put("content", "Maintenance at 02:00"))
                        .put(new JSONObject().put("id", 2).put("content", "Guild war starts Friday"))));
        // Replacements are registered before the service is built or any service call is made.
        for (String host : BillboardServer.hosts(CLIENT_ID)) {
            HostReplaceUtil.getInstance().setReplacedHost(host, server.url());
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TDSBillboardService service = new TDSBillboardServiceImpl();

        // The service takes its whole configuration as one JSON string; dimensionSet is an array
        // of [key, value] arrays, here the single pair server = s1, and serverUrl points at the
        // same server.
        service.init(activity, new JSONObject().put("clientID", CLIENT_ID).put("clientToken", "example-token")
                .put("isCN", true).put("billboardConfig", new JSONObject()
                        .put("dimensionSet", new JSONArray().put(new JSONArray().put("server").put("s1")))
                        .put("template", "navigate").put("serverUrl", server.url())).toString());
        // All three listeners are registered before the splash and marquee calls, so their
        // callbacks are printed during the waits below.
        service.registerCustomLinkListener(result -> print("customLink", result));
        service.registerMarqueeListener(result -> print("marquee", result));
        service.registerOutputStateListener(result -> print("outputState", result));
        service.queryBadgeDetails(result -> print("queryBadgeDetails", result));
        service.openSplashPanel(activity, result -> print("openSplashPanel", result));
        runFor(7000);
        service.openPanel(activity, result -> print("openPanel", result));
        runFor(500);
        service.closePanel();
        runFor(500);
        service.startFetchMarqueeData(activity, result -> print("startFetchMarqueeData", result));
        runFor(5000);
        // Fetching stops with clearCache true and the listeners are dropped before the server is
        // stopped last.
        service.stopFetchMarqueeData(true);
        service.unRegisterAllMarqueeListeners();
        server.stop();
    }

    private static void print(String name, String result) {
        System.out.println("[bridge] " + name + ": " + result);
    }

    /**
     * Lets background work finish and runs the main looper, its clock following the wall clock.
     */
    private static void runFor(long millis) throws InterruptedException {
        // Steps of 50 ms: the sleep lets wall time pass and idleFor moves the looper clock by the
        // same 50 ms, so runFor(7000) makes 140 steps; a length that is not a multiple of 50
        // rounds up, as 120 gives 3 steps or 150 ms.
        for (long waited = 0; waited < millis; waited += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
