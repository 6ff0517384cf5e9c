// Stand-in for the Tap ad SDK (an outside ad service): loads ads made from each request and answers on the
// main thread.
package com.tapsdk.tapad;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds every ad locally from its request instead of fetching one: each load posts to the main
 * thread, takes TapAdSdk's custom user from the config's controller if there is one, then fails
 * with ERROR_NO_NETWORK if no network is connected or ERROR_INVALID_SPACE_ID for a spaceId of 0 or
 * less, else hands the listener a new ad. Loaded ads are kept so pause, resume and dispose reach
 * them.
 */
public class TapAdNative {
    public static final int ERROR_NO_NETWORK = 300;
    public static final int ERROR_INVALID_SPACE_ID = 400;

    public interface FeedAdListener {
        void onFeedAdLoad(List<TapFeedAd> ads);

        void onError(int code, String message);
    }

    public interface InterstitialAdListener {
        void onInterstitialAdLoad(TapInterstitialAd ad);

        void onError(int code, String message);
    }

    public interface BannerAdListener {
        void onBannerAdLoad(TapBannerAd ad);

        void onError(int code, String message);
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoad(TapRewardVideoAd ad);

        void onRewardVideoCached(TapRewardVideoAd ad);

        void onError(int code, String message);
    }

    public interface SplashAdListener {
        void onSplashAdLoad(TapSplashAd ad);

        void onError(int code, String message);
    }

    private interface ErrorListener {
        void onError(int code, String message);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BaseAd> ads = new ArrayList<>();
    private final List<TapFeedAd> pausedAds = new ArrayList<>();

    TapAdNative(Context context) {
        this.context = context;
    }

    /**
     * Non-zero: the page-driven (web view) feed path is open.
     */
    public int canSwitchPassiveConnection() {
        return 1;
    }

    public void loadFeedAd(AdRequest request, FeedAdListener listener) {
        answer(request, listener::onError, () -> listener.onFeedAdLoad(List.of(keep(new TapFeedAd(context, request)))));
    }

    public void loadInterstitialAd(AdRequest request, InterstitialAdListener listener) {
        answer(request, listener::onError, () -> listener.onInterstitialAdLoad(keep(new TapInterstitialAd(context, request))));
    }

    public void loadBannerAd(AdRequest request, BannerAdListener listener) {
        answer(request, listener::onError, () -> listener.onBannerAdLoad(keep(new TapBannerAd(context, request))));
    }

    public void loadRewardVideoAd(AdRequest request, RewardVideoAdListener listener) {
        answer(request, listener::onError, () -> {
            TapRewardVideoAd ad = keep(new TapRewardVideoAd(context, request));
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached(ad);
        });
    }

    public void loadSplashAd(AdRequest request, SplashAdListener listener) {
        answer(request, listener::onError, () -> listener.onSplashAdLoad(keep(new TapSplashAd(context, request))));
    }

    /**
     * Pauses the videos of this native's feed ads that are playing.
     */
    public void pause() {
        for (BaseAd ad : ads) {
            if (ad instanceof TapFeedAd && ((TapFeedAd) ad).playing) {
                ((TapFeedAd) ad).stopVideoPlay();
                pausedAds.add((TapFeedAd) ad);
            }
        }
    }

    public void resume() {
        for (TapFeedAd ad : pausedAds) {
            ad.startVideoPlay();
        }
        pausedAds.clear();
    }

    public void dispose() {
        for (BaseAd ad : ads) {
            ad.dispose();
        }
        ads.clear();
        pausedAds.clear();
    }

    private <T extends BaseAd> T keep(T ad) {
        ads.add(ad);
        return ad;
    }

    private void answer(AdRequest request, ErrorListener error, Runnable load) {
        handler.post(() -> {
            TapAdCustomController controller = TapAdSdk.config.customController;
            if (controller != null) {
                TapAdSdk.customUser = controller.provideCustomUser();
            }
            NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                error.onError(ERROR_NO_NETWORK, "network unavailable");
            } else if (request.spaceId <= 0) {
                error.onError(ERROR_INVALID_SPACE_ID, "invalid space id " + request.spaceId);
            } else {
                load.run();
            }
        });
    }
}
