/*
 * Adapts a TapRewardVideoAd to the DirichletRewardVideoAd type. The constructor registers one
 * interaction listener on the wrapped ad, and each SDK callback first reports a Dirichlet event
 * where one is mapped, then forwards to whatever listener the caller has set. Price, validity, bid
 * win and loss notices, extra info, showing and disposal pass straight to the wrapped ad. The
 * caller's listener can be set after construction: callbacks that arrive before it is set are
 * still reported but not forwarded.
 */
package com.tapsdk.tapad.adapter;

import android.app.Activity;

import com.tapsdk.tapad.TapRewardVideoAd;
import com.tapsdk.tapad.group.AdNetworkType;
import com.tapsdk.tapad.group.ads.DirichletRewardVideoAd;
import com.tapsdk.tapad.group.entities.DirichletSdk;

import java.util.Map;

public class TapRewardVideoVideoAdImpl extends DirichletRewardVideoAd {
    /**
     * Wrapped SDK ad, set once in the constructor and the target of every delegating method.
     */
    TapRewardVideoAd ad;
    public TapRewardVideoVideoAdImpl(TapRewardVideoAd ad) {
        this.ad = ad;
        // Registered at construction so event reporting starts before any caller listener exists.
        // Each callback reads the listener field when it runs, so a later
        // setRewardAdInteractionListener takes effect from the next callback on.
        ad.setRewardAdInteractionListener(new TapRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                // Show reports no event; the view event is sent only from the valid-show callback.
                if (TapRewardVideoVideoAdImpl.this.listener != null) TapRewardVideoVideoAdImpl.this.listener.onAdShow();
            }

            @Override
            public void onAdClose() {
                TapRewardVideoVideoAdImpl.this.reportEvent(DirichletSdk.EventType.EventType_close);
                if (TapRewardVideoVideoAdImpl.this.listener != null) TapRewardVideoVideoAdImpl.this.listener.onAdClose();
            }

            @Override
            public void onAdClick() {
                TapRewardVideoVideoAdImpl.this.reportEvent(DirichletSdk.EventType.EventType_click);
                if (TapRewardVideoVideoAdImpl.this.listener != null) TapRewardVideoVideoAdImpl.this.listener.onAdClick();
            }

            @Override
            public void onAdValidShow() {
                TapRewardVideoVideoAdImpl.this.reportEvent(DirichletSdk.EventType.EventType_view);
                if (TapRewardVideoVideoAdImpl.this.listener != null) TapRewardVideoVideoAdImpl.this.listener.onAdValidShow();
            }

            @Override
            public void onSkippedVideo() {
                TapRewardVideoVideoAdImpl.this.reportEvent(DirichletSdk.EventType.EventType_skipped);
                if (TapRewardVideoVideoAdImpl.this.listener != null) TapRewardVideoVideoAdImpl.this.listener.onSkippedVideo();
            }

            @Override
            public void onVideoComplete() {
                TapRewardVideoVideoAdImpl.this.reportEvent(DirichletSdk.EventType.EventType_video_end);
                if (TapRewardVideoVideoAdImpl.this.listener != null) TapRewardVideoVideoAdImpl.this.listener.onVideoComplete();
            }

            @Override
            public void onVideoError() {
                // Video errors report no event and are only forwarded.
                if (TapRewardVideoVideoAdImpl.this.listener != null) TapRewardVideoVideoAdImpl.this.listener.onVideoError();
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String message) {
                // Reward verification reports no event, and all five values pass through
                // unchanged.
                if (TapRewardVideoVideoAdImpl.this.listener != null) TapRewardVideoVideoAdImpl.this.listener.onRewardVerify(rewardVerify, rewardAmount, rewardName, code, message);
            }
        });
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        // Null is accepted and only stops forwarding; the event reporting in the callbacks still
        // runs.
        this.listener = listener;
    }

    @Override
    public void destroy() {
        // Destroy and dispose both end in the same dispose call on the wrapped ad.
        this.dispose();
    }

    @Override
    public long getPrice() {
        return ad.getPrice();
    }

    @Override
    public AdNetworkType getAdNetworkType() {
        return AdNetworkType.AD_TAP;
    }

    @Override
    public boolean isValid() {
        return ad.isValid();
    }

    @Override
    public void sendLossNotification(Map<String, Object> map) {
        ad.sendLossNotification(map);
    }

    @Override
    public void sendWinNotification(Map<String, Object> map) {
        ad.sendWinNotification(map);
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return ad.getMediaExtraInfo();
    }

    @Override
    public void dispose() {
        ad.dispose();
    }

    /**
     * Caller's listener, read by the SDK callbacks and null until set.
     */
    RewardAdInteractionListener listener;

    @Override
    public void showRewardVideoAd(Activity activity) {
        ad.showRewardVideoAd(activity);
    }
}
