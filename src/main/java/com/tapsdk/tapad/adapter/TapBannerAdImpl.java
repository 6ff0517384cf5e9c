/*
 * Adapts a Tap banner ad to the group's DirichletBannerAd contract and delegates display, price,
 * validity and bid notifications to the wrapped TapBannerAd. The constructor installs a single
 * internal listener on the Tap ad. That listener reports click and view events through
 * reportEvent, then forwards each callback to the group listener, if one has been set.
 */
package com.tapsdk.tapad.adapter;

import android.app.Activity;
import android.view.View;

import com.tapsdk.tapad.TapBannerAd;
import com.tapsdk.tapad.group.AdNetworkType;
import com.tapsdk.tapad.group.ads.DirichletBannerAd;
import com.tapsdk.tapad.group.entities.DirichletSdk;

import java.util.Map;

public class TapBannerAdImpl extends DirichletBannerAd {

    TapBannerAd ad;

    /**
     * Set through setBannerInteractionListener and read each time a callback fires. Events that
     * fire before a listener is set are still reported but reach no listener.
     */
    BannerInteractionListener listener = null;

    public TapBannerAdImpl(TapBannerAd ad) {
        this.ad = ad;
        this.ad.setBannerInteractionListener(new TapBannerAd.BannerInteractionListener() {
            @Override
            public void onAdClick() {
                TapBannerAdImpl.this.reportEvent(DirichletSdk.EventType.EventType_click);
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdClose() {
                if (listener != null) {
                    listener.onAdClose();
                }
            }

            @Override
            public void onAdShow() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onAdValidShow() {
                // Only the valid-show callback is reported as a view; the plain onAdShow above is
                // forwarded without reporting.
                TapBannerAdImpl.this.reportEvent(DirichletSdk.EventType.EventType_view);
                if (listener != null) {
                    listener.onAdValidShow();
                }
            }

            @Override
            public void onDownloadClick() {
                // A download click is reported with the same click event type as an ordinary ad
                // click.
                TapBannerAdImpl.this.reportEvent(DirichletSdk.EventType.EventType_click);
                if (listener != null) {
                    listener.onDownloadClick();
                }
            }
        });
    }

    @Override
    public void destroy() {

    }

    @Override
    public void dispose() {
        // Releasing the Tap ad happens here, in dispose.
        this.ad.dispose();
    }

    @Override
    public AdNetworkType getAdNetworkType() {
        return AdNetworkType.AD_TAP;
    }

    @Override
    public View getBannerView() {
        return ad.getBannerView();
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return ad.getMediaExtraInfo();
    }

    @Override
    public long getPrice() {
        return ad.getPrice();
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
    public void setBannerInteractionListener(BannerInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void show(Activity activity, int width, int height) {
        ad.show(activity, width, height);
    }
}
