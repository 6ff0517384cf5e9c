/*
 * Acts as a mediation host for the Tap network adapter under Robolectric. It initialises
 * TapTapADNManagerHolder with a MediaConfig, then handles banner, interstitial, splash, reward
 * video, native feed and express feed ads in turn. For each one it loads a single ad through load,
 * attaches printer proxies as listeners, shows or renders the ad, drives a click or a timed wait,
 * and prints the ad's reportedEvents. All steps share one activity. They also share lastArgs,
 * which always holds the arguments of the latest listener call and is what the express step reads
 * to get its rendered view.
 */
package com.tapsdk.tapad.adapter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tapsdk.tapad.TapRewardVideoAd;
import com.tapsdk.tapad.TapSplashAd;
import com.tapsdk.tapad.group.AdLoadRunnable;
import com.tapsdk.tapad.group.DirichletAdRequest;
import com.tapsdk.tapad.group.IAdIpc;
import com.tapsdk.tapad.group.ads.DirichletAd;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Does the mediation host's part for the Tap network adapter: starts it from a media config, then for each ad
 * type runs its load runnable, shows or renders the ad and prints every callback and reported event.
 * Run: mvn -B test -Dtest=MediationHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class MediationHostExample {
    /**
     * Built once at the start of run and handed to every load runnable as its context.
     */
    private Activity activity;
    /**
     * Overwritten by every proxy call from printer, whichever ad it belongs to; null after a call
     * with no arguments.
     */
    private Object[] lastArgs;

    @Test
    public void run() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MediaConfig mediaConfig = new MediaConfig();
        mediaConfig.mediaId = "1000";
        mediaConfig.mediaName = "Example";
        mediaConfig.mediaKey = "example-key";
        mediaConfig.tapClientId = "example-client";
        mediaConfig.debug = true;
        new TapTapADNManagerHolder().init(activity, mediaConfig,
                () -> System.out.println("init: onInitSuccess, media " + mediaConfig.getMediaId()));

        DirichletBannerAd banner = load("banner", new TapTapADNBannerLoadRunnable(), "1001", new DirichletAdRequest());
        banner.setBannerInteractionListener(printer("banner", DirichletBannerAd.BannerInteractionListener.class));
        // Shown at 600 by 100 in the activity.
        banner.show(activity, 600, 100);
        // A direct click on the banner view should reach the proxy set as the banner's interaction
        // listener.
        banner.getBannerView().performClick();
        events("banner", banner);

        DirichletInterstitialAd interstitial = load("interstitial", new TapTapADNInterstitialAdLoadRunnable(), "1002",
                new DirichletAdRequest());
        interstitial.setInteractionListener(printer("interstitial",
                DirichletInterstitialAd.InterstitialAdInteractionListener.class));
        interstitial.show(activity);
        // The interstitial lives in a dialog, so the label is searched for in the latest dialog's
        // decor view and not in the activity.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "关闭");
        events("interstitial", interstitial);

        DirichletSplashAd splash = load("splash", new TapTapADNSplashAdLoadRunnable(), "1003", new DirichletAdRequest());
        splash.setSplashInteractionListener(printer("splash", DirichletSplashAd.AdInteractionListener.class));
        splash.show(activity);
        // Moves the looper clock by the splash's full display time, so timed splash callbacks fire
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TapSplashAd.SHOW_MILLIS));
        events("splash", splash);

        DirichletAdRequest rewardRequest = new DirichletAdRequest();
        rewardRequest.rewardAmount = 10;
        rewardRequest.rewardName = "coin";
        rewardRequest.userId = "player-1";
        DirichletRewardVideoAd reward = load("reward video", new TapTapADNRewardedAdLoadRunnable(), "1004", rewardRequest);
        reward.setRewardAdInteractionListener(printer("reward video",
                DirichletRewardVideoAd.RewardAdInteractionListener.class));
        reward.showRewardVideoAd(activity);
        // The video time is run out before the label is clicked, so the close happens after
        // playback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TapRewardVideoAd.VIDEO_MILLIS));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "关闭");
        events("reward video", reward);

        DirichletAdRequest feedRequest = new DirichletAdRequest();
        // The space id on the request matches the network space id "1005" passed to load.
        feedRequest.spaceId = 1005;
        DirichletNativeFeedAd feed = load("native feed", new TapTapADNNativeFeedAdLoadRunnable(), "1005", feedRequest);
        feed.setDownloadListener(printer("native feed", DirichletAppDownloadListener.class));
        feed.setVideoAdListener(printer("native feed", DirichletNativeFeedAd.VideoAdListener.class));
        LinearLayout container = new LinearLayout(activity);
        TextView title = new TextView(activity);
        title.setText(feed.getTitle());
        container.addView(title);
        container.addView(feed.getAdView());
        activity.setContentView(container);
        // Only the title is passed as a clickable view; the four nulls fill the arguments this
        // host does not use.
        feed.registerViewForInteraction(container, List.of(title), null, null, null, null,
                printer("native feed", DirichletNativeFeedAd.AdInteractionListener.class));
        title.performClick();
        // Gives the ad's video 500 ms of looper time before playback is stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        feed.stopVideoPlay();
        events("native feed", feed);

        DirichletAdRequest expressRequest = new DirichletAdRequest();
        expressRequest.spaceId = 1006;
        DirichletExpressFeedAd express = load("express feed", new TapTapADNExpressFeedAdLoadRunnable(), "1006",
                expressRequest);
        express.setExpressRenderListener(printer("express feed", DirichletExpressFeedAd.ExpressRenderListener.class));
        FeedOption option = new FeedOption();
        option.videoOption = new VideoOption();
        option.videoOption.autoPlayPolicy = VideoOption.AutoPlayPolicy.ALWAYS;
        option.expressWidth = 600;
        option.expressHeight = 300;
        express.render(activity, option);
        // Depends on the last listener call made during render having the rendered View as its
        // first argument; any callback after it would replace lastArgs.
        View view = (View) lastArgs[0];
        activity.setContentView(view);
        click(view, "关闭");
        events("express feed", express);
    }

    @SuppressWarnings("unchecked")
    private <T> T load(String name, AdLoadRunnable<T> runnable, String networkSpaceId, DirichletAdRequest request) {
        // Filled by onLoadSuccess; when the load fails or brings no ad, loaded.get(0) throws
        // IndexOutOfBoundsException and the test ends there.
        List<T> loaded = new ArrayList<>();
        runnable.setUp(activity, new AdLoadRunnable.NetworkConfig(networkSpaceId), request, new IAdIpc.IAdLoadListener<T>() {
            @Override
            public void onLoadSuccess(List<T> ads) {
                System.out.println("[" + name + "] onLoadSuccess: " + ads.size() + " ad(s)");
                loaded.addAll(ads);
            }

            @Override
            public void onLoadFail(int code, String message) {
                System.out.println("[" + name + "] onLoadFail: " + code + " " + message);
            }
        });
        runnable.run();
        // Results posted to the main looper are delivered before loaded is read.
        shadowOf(Looper.getMainLooper()).idle();
        return loaded.get(0);
    }

    @SuppressWarnings("unchecked")
    private <T> T printer(String name, Class<T> type) {
        // One proxy implements one listener interface; every method prints and returns null, so it
        // only suits methods returning void or an object, since a primitive return type would fail
        // on unboxing null.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            List<String> shown = new ArrayList<>();
            for (int i = 0; args != null && i < args.length; i++) {
                // Views and ads print by class name, such as [banner] onX [LinearLayout], instead
                // of their toString; other arguments go through String.valueOf, so null prints as
                // null.
                boolean object = args[i] instanceof View || args[i] instanceof DirichletAd;
                shown.add(object ? args[i].getClass().getSimpleName() : String.valueOf(args[i]));
            }
            System.out.println("[" + name + "] " + method.getName() + (shown.isEmpty() ? "" : " " + shown));
            lastArgs = args;
            return null;
        });
    }

    private static void events(String name, DirichletAd ad) {
        System.out.println("[" + name + "] reported events: " + ad.reportedEvents);
    }

    /**
     * Depth-first search that clicks the first TextView whose text equals the label, idles the
     * looper and returns true to stop the walk; returns false when nothing matches, and callers
     * here ignore the result.
     */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
