/*
 * Exercises the TapTap ad-network adapter under Robolectric. Each test runs a load runnable
 * through the shared load helper, then drives the Dirichlet-facing ad it returns. Listener
 * interfaces are replaced by dynamic proxies that append each callback's method name to calls and
 * keep its arguments in lastArgs. A test can therefore assert the exact callback order next to the
 * ad's own reportedEvents list. The runnables take the TapAdNative that the manager holder keeps
 * per activity, so setUp initialises the holder before every test. find and click locate views by
 * their visible text and drain the main looper, so callbacks posted by a show or click have
 * already run when assertions look at them.
 */
package com.tapsdk.tapad.adapter;

import static com.tapsdk.tapad.group.entities.DirichletSdk.EventType.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tapsdk.tapad.AdRequest;
import com.tapsdk.tapad.TapAdConfig;
import com.tapsdk.tapad.TapAdCustomController;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapAdSdk;
import com.tapsdk.tapad.TapRewardVideoAd;
import com.tapsdk.tapad.TapSplashAd;
import com.tapsdk.tapad.group.AdLoadRunnable;
import com.tapsdk.tapad.group.DirichletAdRequest;
import com.tapsdk.tapad.group.IAdIpc;
import com.tapsdk.tapad.group.ads.DirichletAppDownloadListener;
import com.tapsdk.tapad.group.ads.DirichletBannerAd;
import com.tapsdk.tapad.group.ads.DirichletExpressFeedAd;
import com.tapsdk.tapad.group.ads.DirichletInterstitialAd;
import com.tapsdk.tapad.group.ads.DirichletNativeFeedAd;
import com.tapsdk.tapad.group.ads.DirichletRewardVideoAd;
import com.tapsdk.tapad.group.ads.DirichletSplashAd;
import com.tapsdk.tapad.group.ads.feed.FeedOption;
import com.tapsdk.tapad.group.ads.feed.VideoOption;
import com.tapsdk.tapad.group.config.MediaConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TapTapADNAdapterTest {
    /**
     * Method names of every proxied listener call, in the order they arrived; tests clear it
     * between phases so each assertion sees only the callbacks of that phase.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Outcome of the most recent load: the success list, or a "code message" string on failure.
     * load clears it first, so a size of 1 means the listener was answered exactly once.
     */
    private final List<Object> loads = new ArrayList<>();
    /**
     * Arguments of the latest proxied callback, used to reach the ad or rendered view that the
     * callback carried.
     */
    private Object[] lastArgs;
    private Activity activity;

    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume, so ads can be shown on it
        // and dialogs attached to it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MediaConfig mediaConfig = new MediaConfig();
        mediaConfig.mediaId = "1";
        // A mediaId of "1" is enough to initialise; the no-op callback ignores success. The init
        // must happen here because the loads read the per-activity TapAdNative that init provides.
        new TapTapADNManagerHolder().init(activity, mediaConfig, () -> { });
    }

    @Test
    public void initStartsTheSdkFromTheMediaConfig() {
        MediaConfig mediaConfig = new MediaConfig();
        mediaConfig.mediaId = "1001";
        mediaConfig.mediaName = "media";
        mediaConfig.mediaKey = "key";
        mediaConfig.tapClientId = "client";
        mediaConfig.debug = true;
        mediaConfig.data = "{\"level\":3}";
        mediaConfig.enableShake = true;
        // calls is checked straight after init returns, so the success callback has to run
        // synchronously inside init.
        new TapTapADNManagerHolder().init(activity, mediaConfig, () -> calls.add("onInitSuccess"));
        assertEquals(List.of("onInitSuccess"), calls);

        TapAdConfig config = TapAdSdk.getConfig();
        assertEquals(1001, config.mediaId);
        assertEquals("media", config.mediaName);
        assertEquals("key", config.mediaKey);
        assertEquals("client", config.tapClientId);
        assertTrue(config.debug);
        assertEquals("{\"level\":3}", config.data);
        assertTrue(config.shakeEnabled);
        // answered from the media config when the SDK asks, one question at a time
        TapAdCustomController controller = config.customController;
        // Each pass sets exactly one flag true, e.g. i = 2 sets only canUseAndroidId. The flags
        // change after init, so the controller has to read the media config when asked rather than
        // keep copies, and the array order must match the assignment order (alist pairs with
        // canGetInstallList).
        for (int i = 0; i < 6; i++) {
            boolean[] allowed = new boolean[6];
            allowed[i] = true;
            mediaConfig.canGetInstallList = allowed[0];
            mediaConfig.canUseWriteExternal = allowed[1];
            mediaConfig.canUseAndroidId = allowed[2];
            mediaConfig.canUseLocation = allowed[3];
            mediaConfig.canUsePhoneState = allowed[4];
            mediaConfig.canUseWifiState = allowed[5];
            assertArrayEquals(allowed, new boolean[]{controller.alist(), controller.isCanUseWriteExternal(),
                    controller.isCanUseAndroidId(), controller.isCanUseLocation(), controller.isCanUsePhoneState(),
                    controller.isCanUseWifiState()});
        }
    }

    @Test
    public void bannerAndInterstitialLoadThroughTheSharedNativeAndRelayTheirCallbacks() {
        // The network space id "7" is parsed into the banner's space_id extra as the long 7, which
        // the next assertions check.
        DirichletBannerAd banner = load(new TapTapADNBannerLoadRunnable(), "7", new DirichletAdRequest()).get(0);
        // Kept so the interstitial load below can prove it reuses the same TapAdNative cached for
        // this activity instead of building another.
        TapAdNative tapAdNative = TapTapADNManagerHolder.tapAdNativeMap.get(activity);
        assertEquals(7L, banner.getMediaExtraInfo().get("space_id"));
        banner.setBannerInteractionListener(recorder(DirichletBannerAd.BannerInteractionListener.class));
        banner.show(activity, 300, 100);
        // Showing produces onAdShow and onAdValidShow, and the click adds onAdClick; the ad
        // records only one view event for the two show callbacks.
        banner.getBannerView().performClick();
        assertEquals(List.of("onAdShow", "onAdValidShow", "onAdClick"), calls);
        assertEquals(List.of(EventType_view, EventType_click), banner.reportedEvents);

        calls.clear();
        DirichletInterstitialAd interstitial = load(new TapTapADNInterstitialAdLoadRunnable(), "8", new DirichletAdRequest()).get(0);
        assertSame(tapAdNative, TapTapADNManagerHolder.tapAdNativeMap.get(activity));
        interstitial.setInteractionListener(recorder(DirichletInterstitialAd.InterstitialAdInteractionListener.class));
        interstitial.show(activity);
        // The interstitial appears in a dialog, so its decor view is the root searched by text.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // "Ad 8" is the title built from the space id "8". Clicking it and then the 关闭 text yields
        // onAdClick and onAdClose, reported as click and close.
        click(dialog, "Ad 8");
        click(dialog, "关闭");
        assertEquals(List.of("onAdShow", "onAdValidShow", "onAdClick", "onAdClose"), calls);
        assertEquals(List.of(EventType_view, EventType_click, EventType_close), interstitial.reportedEvents);
    }

    @Test
    public void splashAndRewardVideoRelayTheirCallbacks() throws Exception {
        DirichletSplashAd splash = load(new TapTapADNSplashAdLoadRunnable(), "5", new DirichletAdRequest()).get(0);
        splash.setSplashInteractionListener(recorder(DirichletSplashAd.AdInteractionListener.class));
        splash.show(activity);
        View content = activity.getWindow().getDecorView();
        click(content, "Ad 5");
        // Clicking 跳过 ends the first show with onAdSkip, which the ad reports as a close event.
        click(content, "跳过");
        // The second show is left to run out: advancing the main looper by SHOW_MILLIS fires
        // onAdTimeOver, also reported as close.
        splash.show(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TapSplashAd.SHOW_MILLIS));
        assertEquals(List.of("onAdShow", "onAdValidShow", "onAdClick", "onAdSkip", "onAdShow", "onAdValidShow",
                "onAdTimeOver"), calls);
        assertEquals(List.of(EventType_view, EventType_click, EventType_close, EventType_view, EventType_close),
                splash.reportedEvents);

        calls.clear();
        DirichletAdRequest request = new DirichletAdRequest();
        request.rewardAmount = 10;
        request.rewardName = "coin";
        request.query = "q";
        request.userId = "user";
        request.extra1 = "extra";
        DirichletRewardVideoAd reward = load(new TapTapADNRewardedAdLoadRunnable(), "6", request).get(0);
        // the SDK answers both load and cached
        assertEquals(1, loads.size());
        // The SDK ad's request is held in a private field of BaseAd, so reflection reads it to
        // check that the space id parsed from "6" and every request field were copied across.
        Field field = Class.forName("com.tapsdk.tapad.BaseAd").getDeclaredField("request");
        field.setAccessible(true);
        AdRequest adRequest = (AdRequest) field.get(((TapRewardVideoVideoAdImpl) reward).ad);
        assertEquals(List.of(6L, 10, "coin", "q", "user", "extra"), List.of(adRequest.spaceId, adRequest.rewardAmount,
                adRequest.rewardName, adRequest.query, adRequest.userId, adRequest.extra1));

        reward.setRewardAdInteractionListener(recorder(DirichletRewardVideoAd.RewardAdInteractionListener.class));
        reward.showRewardVideoAd(activity);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The title text "Ad 6 q" shows that the request's query is carried into the rendered ad.
        click(dialog, "Ad 6 q");
        // Advancing VIDEO_MILLIS plays the video to its end, which gives onVideoComplete and
        // onRewardVerify before the close click adds onAdClose.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TapRewardVideoAd.VIDEO_MILLIS));
        click(dialog, "关闭");
        // The second show is skipped before the video ends, giving onSkippedVideo and a skipped
        // event, with no completion or close.
        reward.showRewardVideoAd(activity);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "跳过");
        assertEquals(List.of("onAdShow", "onAdValidShow", "onAdClick", "onVideoComplete", "onRewardVerify", "onAdClose",
                "onAdShow", "onAdValidShow", "onSkippedVideo"), calls);
        assertEquals(List.of(EventType_view, EventType_click, EventType_video_end, EventType_close, EventType_view,
                EventType_skipped), reward.reportedEvents);
    }

    @Test
    public void nativeFeedTakesTheRequestSpaceIdAndReportsViewClickDownloadAndVideo() {
        DirichletAdRequest request = new DirichletAdRequest();
        // The request's spaceId 9 wins over the network id "1", which is why the title is "Ad 9".
        request.spaceId = 9;
        List<DirichletNativeFeedAd> ads = load(new TapTapADNNativeFeedAdLoadRunnable(), "1", request);
        assertEquals(1, ads.size());
        DirichletNativeFeedAd ad = ads.get(0);
        assertEquals("Ad 9", ad.getTitle());
        ad.setDownloadListener(recorder(DirichletAppDownloadListener.class));
        ad.setVideoAdListener(recorder(DirichletNativeFeedAd.VideoAdListener.class));
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        TextView button = new TextView(activity);
        container.addView(button);
        container.addView(ad.getAdView());
        // Only the button is registered as a click view; the other arguments are passed as null,
        // and the last listener records the interaction callbacks.
        ad.registerViewForInteraction(container, List.of(button), null, null, null, null,
                recorder(DirichletNativeFeedAd.AdInteractionListener.class));
        button.performClick();
        // Advancing 500 ms lets the posted download steps run: four progress updates, then
        // completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Detaching the ad view is what produces the final onVideoPause.
        container.removeView(ad.getAdView());
        // In this order the video starts before the show callbacks, and one click on the button
        // gives onAdClicked followed by the whole download sequence.
        assertEquals(List.of("onVideoStart", "onAdShow", "onAdValidView", "onDistinctAdShow", "onAdClicked",
                "onDownloadStart", "onUpdateDownloadProgress", "onUpdateDownloadProgress", "onUpdateDownloadProgress",
                "onUpdateDownloadProgress", "onDownloadComplete", "onVideoPause"), calls);
        // lastArgs comes from the final callback, onVideoPause, which carries this same ad
        // instance.
        assertSame(ad, lastArgs[0]);
        assertEquals(List.of(EventType_video_start, EventType_view, EventType_click, EventType_download,
                EventType_downloaded, EventType_video_pause), ad.reportedEvents);

        calls.clear();
        // A passive creative click replays only the click and the start of a download, so the last
        // reported event is download.
        ad.getAdClickPassiveListener().adCreativePassiveClick();
        assertEquals(List.of("onAdClicked", "onDownloadStart"), calls);
        assertEquals(EventType_download, ad.reportedEvents.get(ad.reportedEvents.size() - 1));
    }

    @Test
    public void expressFeedRendersWithConvertedOptionsAndReportsViewClickClose() {
        DirichletAdRequest request = new DirichletAdRequest();
        request.spaceId = 11;
        List<DirichletExpressFeedAd> ads = load(new TapTapADNExpressFeedAdLoadRunnable(), "1", request);
        assertEquals(1, ads.size());
        DirichletExpressFeedAd ad = ads.get(0);
        // The express feed also takes its space id from the request, 11, not from the network id
        // "1".
        assertEquals(11L, ad.getMediaExtraInfo().get("space_id"));
        ad.setExpressRenderListener(recorder(DirichletExpressFeedAd.ExpressRenderListener.class));
        FeedOption option = new FeedOption();
        option.videoOption = new VideoOption();
        option.videoOption.autoPlayPolicy = VideoOption.AutoPlayPolicy.NEVER;
        option.expressWidth = 300;
        option.expressHeight = 200;
        // The NEVER policy is converted to the SDK's WIFI policy, while the express width and
        // height are copied unchanged.
        ad.render(activity, option);
        com.tapsdk.tapad.feed.FeedOption rendered = ((TapExpressFeedAdImpl) ad).ad.renderOption;
        assertEquals(com.tapsdk.tapad.feed.VideoOption.AutoPlayPolicy.WIFI, rendered.videoOption.autoPlayPolicy);
        assertEquals(List.of(300, 200), List.of(rendered.expressWidth, rendered.expressHeight));
        option.videoOption.autoPlayPolicy = VideoOption.AutoPlayPolicy.ALWAYS;
        // This overload renders again without an activity, this time with ALWAYS mapped straight
        // to ALWAYS; each render fires onRenderSuccess, hence two in the list below.
        ad.render(option);
        rendered = ((TapExpressFeedAdImpl) ad).ad.renderOption;
        assertEquals(com.tapsdk.tapad.feed.VideoOption.AutoPlayPolicy.ALWAYS, rendered.videoOption.autoPlayPolicy);

        // The first argument of onRenderSuccess is the rendered view; attaching it to the activity
        // is what makes the show callbacks fire.
        View view = (View) lastArgs[0];
        activity.setContentView(view);
        click(view, "Ad 11");
        click(view, "关闭");
        assertEquals(List.of("onRenderSuccess", "onRenderSuccess", "onAdShow", "onAdValidShow", "onAdClicked",
                "onAdClosed"), calls);
        assertEquals(List.of(EventType_view, EventType_click, EventType_close), ad.reportedEvents);
    }

    @Test
    public void loadsFailBeforeInitAndWithTheSdkError() {
        // Clearing the SDK config makes every runnable fail with code 9999 before any SDK load is
        // attempted.
        TapAdSdk.updateAdConfig(null);
        for (AdLoadRunnable<?> runnable : runnables()) {
            load(runnable, "6", new DirichletAdRequest());
            // load clears loads each time, so every runnable must produce exactly this one failure
            // string.
            assertEquals(List.of("9999 tapAdNative is null"), loads);
        }
        // the same context reaches the SDK once it is set up
        MediaConfig mediaConfig = new MediaConfig();
        mediaConfig.mediaId = "1";
        new TapTapADNManagerHolder().init(activity, mediaConfig, () -> { });
        for (AdLoadRunnable<?> runnable : runnables()) {
            // Space id "0" reaches the SDK and fails there; the runnable relays the SDK's
            // ERROR_INVALID_SPACE_ID code and message unchanged.
            load(runnable, "0", new DirichletAdRequest());
            assertEquals(List.of(TapAdNative.ERROR_INVALID_SPACE_ID + " invalid space id 0"), loads);
        }
    }

    /**
     * One runnable for each of the six ad formats, built fresh on every call.
     */
    private static List<AdLoadRunnable<?>> runnables() {
        return List.of(new TapTapADNBannerLoadRunnable(), new TapTapADNInterstitialAdLoadRunnable(),
                new TapTapADNSplashAdLoadRunnable(), new TapTapADNRewardedAdLoadRunnable(),
                new TapTapADNNativeFeedAdLoadRunnable(), new TapTapADNExpressFeedAdLoadRunnable());
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> load(AdLoadRunnable<T> runnable, String networkSpaceId, DirichletAdRequest request) {
        loads.clear();
        runnable.setUp(activity, new AdLoadRunnable.NetworkConfig(networkSpaceId), request, new IAdIpc.IAdLoadListener<T>() {
            @Override
            public void onLoadSuccess(List<T> ads) {
                loads.add(ads);
            }

            @Override
            public void onLoadFail(int code, String message) {
                loads.add(code + " " + message);
            }
        });
        runnable.run();
        shadowOf(Looper.getMainLooper()).idle();
        // Callers that call get(0) on the result depend on the load having succeeded, otherwise
        // they throw a NullPointerException.
        return loads.isEmpty() || !(loads.get(0) instanceof List) ? null : (List<T>) loads.get(0);
    }

    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        // Every listener method returns null here, so only interfaces whose methods return void or
        // an object can be recorded; returning null for a primitive result would throw at the call
        // site.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName());
            lastArgs = args;
            return null;
        });
    }

    private static void click(View root, String text) {
        // find returns null when no view shows the text, so a missing label ends the test with a
        // NullPointerException.
        find(root, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        // Searches depth first, children in index order, and returns the first match;
        // contentEquals also compares styled CharSequence text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
