/*
 * Robolectric tests that drive the billboard's bridge service end to end against a local
 * BillboardServer. Every host the client would call for CLIENT_ID is redirected to it, and bridge
 * callbacks collect their JSON answers in results in arrival order. Tests index results by
 * position, so each assertion depends on the exact sequence of callbacks before it. Asynchronous
 * work is awaited with waitFor, which alternates short sleeps with idling the main looper, and
 * delayed main-thread tasks such as the marquee timers are advanced with idleFor.
 */
package com.tapsdk.billboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tapsdk.billboard.entities.PatternAllConfig;
import com.tapsdk.billboard.model.BadgeModel;
import com.tapsdk.billboard.server.BillboardServer;
import com.tapsdk.billboard.ui.MarqueeManager;
import com.tapsdk.billboard.ui.TapBillboardDialogFragment;
import com.tapsdk.billboard.ui.TapBillboardWebFragment;
import com.tapsdk.billboard.wrapper.TDSBillboardServiceImpl;
import com.tds.common.bridge.BridgeCallback;
import com.tds.common.entities.Pair;
import com.tds.common.entities.TapConfig;
import com.tds.common.net.TdsHttp;
import com.tds.common.net.util.HostReplaceUtil;
import com.tds.common.reactor.functions.Action1;
import com.tds.common.utils.GUIDHelper;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TapBillboardTest {
    private static final String CLIENT_ID = "abcdefghijk";
    private BillboardServer server;
    private Activity activity;
    private final TDSBillboardServiceImpl service = new TDSBillboardServiceImpl();
    /**
     * Synchronized because answers may be added from threads other than the test's; tests read
     * answers by index in arrival order.
     */
    private final List<String> results = Collections.synchronizedList(new ArrayList<>());
    private final BridgeCallback callback = results::add;

    @Before
    public void setUp() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // Fixture: marquees show for 2 s and refresh every 30 s; two navigate items; splash 7
        // expires two seconds from now and splash 8 in a minute; marquees 1 and 2.
        server = new BillboardServer(new JSONObject("{'pattern':{'marquee_config':{'show_duration':2,'refresh_interval':30}},"
                + "'navigate':[{'id':1,'title':'Patch','dimensions':{'server':'s1'}},{'id':2,'dimensions':{'server':'s2'}}],"
                + "'splash':[{'id':7,'expire_time':" + (now + 2) + "},{'id':8,'expire_time':" + (now + 60) + "}],"
                + "'marquee':[{'id':1,'content':'Maintenance'},{'id':2,'content':'New event'}]}"));
        // Redirects every host the client would use for CLIENT_ID to the local server.
        for (String host : BillboardServer.hosts(CLIENT_ID)) {
            HostReplaceUtil.getInstance().setReplacedHost(host, server.url());
        }
        // Fresh billboard per test, so no initialization carries over.
        TapBillboard.billboard = new TapBillboardImpl();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The marquee manager is a process-wide singleton; without clearing its cache and
        // listeners, ids shown here would be skipped in later tests.
        MarqueeManager.getInstance().stopFetchMarqueeData(true);
        MarqueeManager.getInstance().unRegisterAllMarqueeListeners();
        server.stop();
    }

    private void init(boolean cn, String serverUrl) throws Exception {
        // Builds the JSON the bridge passes to init: credentials, region flag and a billboard
        // config with one dimension, the navigate template and the server url.
        service.init(activity, new JSONObject().put("clientID", CLIENT_ID).put("clientToken", "token-1").put("isCN", cn)
                .put("billboardConfig", new JSONObject().put("dimensionSet", new JSONArray("[['server','s1']]"))
                        .put("template", "navigate").put("serverUrl", serverUrl)).toString());
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms for up to 5 s, idling the main looper each turn so answers posted to
        // it run; fails with "timed out".
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String waitForResult(int index) throws InterruptedException {
        waitFor(() -> results.size() > index);
        return results.get(index);
    }

    private TapBillboardDialogFragment panel() {
        // Idles first so a pending fragment transaction is committed before the lookup; null means
        // no panel is shown.
        shadowOf(Looper.getMainLooper()).idle();
        return (TapBillboardDialogFragment) activity.getFragmentManager().findFragmentByTag("TapBillboardDialogFragment");
    }

    private WebView webView() {
        // The panel's web view is the first child of its container frame.
        return (WebView) ((FrameLayout) panel().getView().findViewById(R.id.containerFrameLayout)).getChildAt(0);
    }

    private boolean click(WebView webView, String url) {
        // Calls the web view client's hook directly: true means the panel handled the link itself,
        // false lets the web view load it.
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    @Test
    public void initTakesTheBridgeConfigAndItsRegionRules() throws Exception {
        List<TapConfig> configs = new ArrayList<>();
        // Subclass records the TapConfig the service builds, so the conversion can be checked.
        TapBillboard.billboard = new TapBillboardImpl() {
            @Override
            public void init(TapConfig config) {
                configs.add(config);
                super.init(config);
            }
        };
        init(true, server.url());
        TapConfig config = configs.get(0);
        assertEquals(CLIENT_ID, config.clientId);
        assertEquals("token-1", config.clientToken);
        // isCN true maps to region type 0, false to 1.
        assertEquals(0, config.regionType);
        assertEquals(Collections.singleton(Pair.create("server", "s1")), config.tapBillboardConfig.dimensionSet);
        assertEquals("navigate", config.tapBillboardConfig.template);
        assertEquals(server.url(), config.tapBillboardConfig.serverUrl);

        init(false, "");
        assertEquals(1, configs.get(1).regionType);
        // With an empty server url outside the CN region, a default address derived from the
        // client id is used.
        assertEquals("https://abcdefgh.billboard.ap-sg.tapapis.com", configs.get(1).tapBillboardConfig.serverUrl);

        TapBillboard.billboard = new TapBillboardImpl();
        // With isCN true and an empty server url the service stays uninitialized: openPanel fails
        // at once, the badge answer carries no details and no panel opens.
        init(true, "");
        service.openPanel(activity, callback);
        service.queryBadgeDetails(callback);
        JSONObject error = new JSONObject(new JSONObject(results.get(0)).getString("error"));
        assertEquals("TapBillboard not initialized", error.getString("error_description"));
        assertTrue(new JSONObject(waitForResult(1)).isNull("badgeDetails"));
        assertNull(panel());
    }

    @Test
    public void openPanelShowsThePageAndReportsItsClose() throws Exception {
        service.openPanel(activity, callback);
        // Before init, openPanel answers at once with a not-initialized error.
        assertTrue(new JSONObject(results.get(0)).getString("error").contains("not initialized"));
        init(true, server.url());
        service.openPanel(activity, callback);
        assertTrue(new JSONObject(results.get(1)).isNull("error"));
        TapBillboardDialogFragment panel = panel();
        assertTrue(panel.getDialog().isShowing());
        TextView label = panel.getView().findViewById(R.id.tv_retry_load);
        // Checks the loading label's text and color in one string.
        assertEquals("Loading… " + 0xFF333333, label.getText() + " " + label.getCurrentTextColor());
        Uri url = Uri.parse(shadowOf(webView()).getLastLoadedUrl());
        assertEquals(server.url() + "/webapp/" + CLIENT_ID, url.buildUpon().clearQuery().build().toString());
        // The business parameter is URL-safe Base64 of the template and the dimension list.
        String business = new String(Base64.decode(url.getQueryParameter("business"), Base64.URL_SAFE));
        assertTrue(business, business.contains("template=navigate") && business.contains("dimension_list=[{\"server\":\"s1\"}]"));
        assertNotNull(url.getQueryParameter("track"));

        // A second openPanel while one is showing and closeSplashPanel on a normal panel both
        // answer nothing and leave it open.
        service.openPanel(activity, callback);
        service.closeSplashPanel();
        assertEquals(2, results.size());
        assertTrue(panel().getDialog().isShowing());

        // The close answer is the third result, and one close track event with the template and
        // client id reaches the server.
        service.closePanel();
        JSONObject closed = new JSONObject(results.get(2));
        assertEquals(1, closed.getInt("user_interaction"));
        assertEquals("close", closed.getString("action_name"));
        assertNull(panel());
        waitFor(() -> server.trackEvents().size() == 1);
        JSONObject event = server.trackEvents().get(0);
        assertEquals("close navigate " + CLIENT_ID, event.getString("type") + " " + event.getString("template") + " " + event.getString("client_id"));
    }

    @Test
    public void badgeComesFromTheServerThenFromTheCache() throws Exception {
        init(true, server.url());
        service.queryBadgeDetails(callback);
        // The first query comes from the server and shows a red dot.
        assertEquals(1, new JSONObject(waitForResult(0)).getJSONObject("badgeDetails").getInt("showRedDot"));

        List<String> submitted = new ArrayList<>();
        // Marks item 1 read on the server directly, without touching the cached badge.
        new BadgeModel().submitReadingRecord(CLIENT_ID, GUIDHelper.INSTANCE.getUID(), 1, "token-1")
                .subscribe((Action1<String>) submitted::add, (Action1<Throwable>) Throwable::printStackTrace);
        waitFor(() -> submitted.size() == 1);
        // the cached badge is two seconds from its five-minute expiry; reading it must not renew it
        long expiry = System.currentTimeMillis() + 2000;
        ReflectionHelpers.setField(TapBillboard.billboard, "lastUpdateTime", expiry - TimeUnit.MINUTES.toMillis(5));
        service.queryBadgeDetails(callback);
        // Still 1: the cached answer is served although the server now has item 1 read.
        assertEquals(1, new JSONObject(waitForResult(1)).getJSONObject("badgeDetails").getInt("showRedDot"));
        Thread.sleep(Math.max(0, expiry + 10 - System.currentTimeMillis()));
        service.queryBadgeDetails(callback);
        // After expiry the query goes to the server again and sees the read record.
        assertEquals(0, new JSONObject(waitForResult(2)).getJSONObject("badgeDetails").getInt("showRedDot"));
    }

    @Test
    public void readPanelDismissalSubmitsTheReadingRecord() throws Exception {
        init(true, server.url());
        service.queryBadgeDetails(callback);
        assertEquals(1, new JSONObject(waitForResult(0)).getJSONObject("badgeDetails").getInt("showRedDot"));
        service.openPanel(activity, callback);
        WebView webView = webView();
        service.closePanel();
        String redDot = new JSONObject().put(CLIENT_ID, false).toString();
        // Answers the JavaScript the panel evaluated on close with a quoted Base64 of the
        // URL-encoded red-dot JSON, which marks CLIENT_ID as read.
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue(
                "\"" + Base64.encodeToString(URLEncoder.encode(redDot, "UTF-8").getBytes(), Base64.NO_WRAP) + "\"");
        waitFor(() -> server.hasRead(GUIDHelper.INSTANCE.getUID(), 1));
        service.queryBadgeDetails(callback);
        // Index 3: results 0 to 2 are the first badge, the open and the close.
        assertEquals(0, new JSONObject(waitForResult(3)).getJSONObject("badgeDetails").getInt("showRedDot"));
    }

    @Test
    public void customLinksReachTheRegisteredListeners() throws Exception {
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        BridgeCallback firstCallback = first::add;
        service.registerCustomLinkListener(firstCallback);
        service.registerCustomLinkListener(second::add);
        init(true, server.url());
        service.openPanel(activity, callback);
        WebView webView = webView();
        // A link with a custom scheme is consumed and passed to every registered custom-link
        // listener.
        assertTrue(click(webView, "game://shop/42"));
        service.unRegisterCustomLinkListener(firstCallback);
        click(webView, "game://bag");
        assertEquals(Collections.singletonList("game://shop/42"), first);
        // Only the listener still registered gets the second link.
        assertEquals(List.of("game://shop/42", "game://bag"), second);
    }

    @Test
    public void linksOfThePageStayInItOrOpenElsewhere() throws Exception {
        init(true, server.url());
        service.openPanel(activity, callback);
        WebView webView = webView();
        // A page of the same server stays in the web view.
        assertFalse(click(webView, server.url() + "/webapp/other"));
        // The tdsTarget=browser query sends the link out as an ACTION_VIEW intent.
        assertTrue(click(webView, "https://example.org/news?tdsTarget=browser"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Any other host opens in a TapBillboardWebFragment, tagged with its class name.
        assertTrue(click(webView, "https://example.org/news"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getFragmentManager().findFragmentByTag(TapBillboardWebFragment.class.getName()));
    }

    @Test
    public void splashPanelShowsTheFirstUnreadItemAndClosesItself() throws Exception {
        init(true, server.url());
        service.openSplashPanel(activity, callback);
        assertTrue(new JSONObject(waitForResult(0)).isNull("error"));
        TapBillboardDialogFragment panel = panel();
        String page = shadowOf(webView()).getLastLoadedUrl();
        // Splash 7 is the first unread item.
        assertTrue(new String(Base64.decode(Uri.parse(page).getQueryParameter("business"), Base64.URL_SAFE)).contains("splash_id=7"));
        // The splash is still showing right after the back key and closePanel; its close arrives
        // later as the second result.
        panel.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        service.closePanel();
        assertTrue(panel.getDialog().isShowing());
        waitFor(() -> results.size() == 2);
        assertEquals("close", new JSONObject(results.get(1)).getString("action_name"));
        assertNull(panel());

        // the page, once loaded, counts as read
        TdsHttp.newClientBuilder().build().execute("GET", page, null, null);
        // With the first page read, the next splash opens, and unlike the first one
        // closeSplashPanel removes it at once.
        service.openSplashPanel(activity, callback);
        waitForResult(2);
        page = shadowOf(webView()).getLastLoadedUrl();
        service.closeSplashPanel();
        assertNull(panel());
        TdsHttp.newClientBuilder().build().execute("GET", page, null, null);
        service.openSplashPanel(activity, callback);
        // Both splash items read: the open fails with error code -1.
        assertEquals(-1, new JSONObject(new JSONObject(waitForResult(4)).getString("error")).getInt("code"));
    }

    @Test
    public void marqueeGoesToTheRegisteredListeners() throws Exception {
        init(true, server.url());
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        BridgeCallback secondCallback = second::add;
        service.registerMarqueeListener(first::add);
        service.registerMarqueeListener(secondCallback);
        // Marquee timings come from the pattern config saved during init.
        waitFor(() -> PatternAllConfig.getCache(activity) != null);
        // the saved config reaches the marquee manager through the main looper just after
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        service.startFetchMarqueeData(activity, callback);
        waitFor(() -> second.size() == 1);
        // Each listener gets the same marquee JSON with the show duration from the fixture.
        JSONObject shown = new JSONObject(first.get(0));
        assertEquals("Maintenance", shown.getJSONObject("marquee").getString("content"));
        assertEquals(2, shown.getJSONObject("marqueeConfig").getInt("show_duration"));
        // After show_duration seconds: onClose, then the next marquee.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, new JSONObject(first.get(1)).getInt("onClose"));
        assertEquals("New event", new JSONObject(second.get(2)).getJSONObject("marquee").getString("content"));
        service.unRegisterMarqueeListener(secondCallback);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The second close reached only the first listener: show, close, show, close for first,
        // while second stopped at three.
        assertEquals(4, first.size());
        assertEquals(3, second.size());

        service.stopFetchMarqueeData(false);
        // Restart keeping the cache: the fetch returns ids already shown, so nothing shows.
        service.startFetchMarqueeData(activity, callback);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(4, first.size());
        // Clearing the cache forgets the ids, so marquee 1 shows again.
        service.stopFetchMarqueeData(true);
        service.startFetchMarqueeData(activity, callback);
        waitFor(() -> first.size() == 5);
        service.unRegisterAllMarqueeListeners();
        // No listeners are left, so the close and the rest of the cycle reach no one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(5, first.size());
    }

    @Test
    public void audiblePageCommandStartsAndCloseStopsTheVoice() throws Exception {
        service.registerOutputStateListener(callback);
        init(true, server.url());
        service.openPanel(activity, callback);
        WebView webView = webView();
        // The audible fragment is consumed and reports onVoice 1 once; the repeat adds nothing.
        assertTrue(click(webView, server.url() + "/webapp/x#com_taptap_tdsbillboard_audible"));
        click(webView, server.url() + "/webapp/x#com_taptap_tdsbillboard_audible");
        // Closing reports onVoice 0 before the close result.
        service.closePanel();
        assertEquals(List.of("{\"error\":null}", "{\"onVoice\":1}", "{\"onVoice\":0}"), results.subList(0, 3));
        service.unRegisterOutputStateListener();
        shadowOf(Looper.getMainLooper()).idle();
        service.openPanel(activity, callback);
        click(webView(), server.url() + "/webapp/x#com_taptap_tdsbillboard_audible");
        // Without the listener the audible link adds no result: only the close and the second open
        // follow.
        assertEquals(5, results.size());
    }
}
