/*
 * Wraps a TapSplashAd as a DirichletSplashAd. The constructor installs a listener on the SDK ad
 * that reports view, click and close events and then forwards each callback to the caller's
 * listener, if one is set. All other methods pass through to the wrapped ad: expiration, price,
 * validity, bid notices, the splash view, the two show overloads and the two teardown paths.
 */
package com.tapsdk.tapad.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.tapsdk.tapad.TapSplashAd;
import com.tapsdk.tapad.group.AdNetworkType;
import com.tapsdk.tapad.group.ads.DirichletSplashAd;
import com.tapsdk.tapad.group.entities.DirichletSdk;

import java.util.Map;

public class TapSplashAdImpl extends DirichletSplashAd {
    TapSplashAd ad;

    public TapSplashAdImpl(TapSplashAd ad) {
        this.ad = ad;
        // Installed once here. The callbacks read the listener field each time they run, so a
        // listener set later still receives the callbacks that follow.
        ad.setSplashInteractionListener(new TapSplashAd.AdInteractionListener() {
            @Override
            public void onAdShow() {
                // Show reports no event; the view event is sent only from the valid-show callback.
                if (TapSplashAdImpl.this.listener != null)
                    TapSplashAdImpl.this.listener.onAdShow();
            }

            @Override
            public void onAdValidShow() {
                TapSplashAdImpl.this.reportEvent(DirichletSdk.EventType.EventType_view);
                if (TapSplashAdImpl.this.listener != null)
                    TapSplashAdImpl.this.listener.onAdValidShow();
            }

            @Override
            public void onAdClick() {
                TapSplashAdImpl.this.reportEvent(DirichletSdk.EventType.EventType_click);
                if (TapSplashAdImpl.this.listener != null)
                    TapSplashAdImpl.this.listener.onAdClick();
            }

            @Override
            public void onAdSkip() {
                // Skip and time-over both report the close event, so the splash records a close
                // whichever way it ends.
                TapSplashAdImpl.this.reportEvent(DirichletSdk.EventType.EventType_close);
                if (TapSplashAdImpl.this.listener != null)
                    TapSplashAdImpl.this.listener.onAdSkip();
            }

            @Override
            public void onAdTimeOver() {
                TapSplashAdImpl.this.reportEvent(DirichletSdk.EventType.EventType_close);
                if (TapSplashAdImpl.this.listener != null)
                    TapSplashAdImpl.this.listener.onAdTimeOver();
            }
        });
    }

    /**
     * Null until setSplashInteractionListener is called; while it is null, events are still
     * reported but not forwarded.
     */
    AdInteractionListener listener = null;

    @Override
    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroy() {
        // Destroy only removes the view through destroyView; releasing the ad itself is left to
        // dispose.
        this.destroyView();
    }

    @Override
    public long getExpirationTimestamp() {
        return ad.getExpirationTimestamp();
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
        return this.ad.isValid();
    }

    @Override
    public void sendLossNotification(Map<String, Object> map) {
        this.ad.sendLossNotification(map);
    }

    @Override
    public void sendWinNotification(Map<String, Object> map) {
        this.ad.sendWinNotification(map);
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return this.ad.getMediaExtraInfo();
    }

    @Override
    public View getSplashView(Activity activity) {
        // The view comes from the wrapped ad for the given activity. The show overloads let the
        // SDK place the ad either in an activity or in a given container.
        return this.ad.getSplashView(activity);
    }

    @Override
    public void show(Activity hostActivity) {
        this.ad.show(hostActivity);
    }

    @Override
    public void show(ViewGroup container) {
        this.ad.show(container);
    }

    @Override
    public void destroyView() {
        this.ad.destroyView();
    }

    @Override
    public void dispose() {
        this.ad.dispose();
    }
}
