/*
 * Adapts a Tap interstitial ad to the group's DirichletInterstitialAd and passes show, price,
 * validity and bid win/loss notifications straight through to the wrapped TapInterstitialAd. The
 * constructor registers one internal listener on the Tap ad. That listener reports click, close
 * and valid-show events through reportEvent and forwards all five callbacks to the group listener
 * when one is present. The Tap ad is released through dispose.
 */
package com.tapsdk.tapad.adapter;

import android.app.Activity;

import com.tapsdk.tapad.TapInterstitialAd;
import com.tapsdk.tapad.group.AdNetworkType;
import com.tapsdk.tapad.group.ads.DirichletInterstitialAd;
import com.tapsdk.tapad.group.entities.DirichletSdk;

import java.util.Map;

public class TapInterstitialAdImpl extends DirichletInterstitialAd {

    TapInterstitialAd ad;
    /**
     * Assigned by setInteractionListener and checked on every callback. Until it is set, events
     * are reported but not forwarded.
     */
    private InterstitialAdInteractionListener interactionListener = null;

    public TapInterstitialAdImpl(TapInterstitialAd ad) {
        this.ad = ad;
        this.ad.setInteractionListener(new TapInterstitialAd.InterstitialAdInteractionListener() {
            @Override
            public void onAdClick() {
                TapInterstitialAdImpl.this.reportEvent(DirichletSdk.EventType.EventType_click);
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            }

            @Override
            public void onAdClose() {
                TapInterstitialAdImpl.this.reportEvent(DirichletSdk.EventType.EventType_close);
                if (interactionListener != null) {
                    interactionListener.onAdClose();
                }
            }

            // Errors and plain shows are forwarded without reporting; only click, close and valid
            // show produce a reported event.
            @Override
            public void onAdError() {
                if (interactionListener != null) {
                    interactionListener.onAdError();
                }
            }

            @Override
            public void onAdShow() {
                if (interactionListener != null) {
                    interactionListener.onAdShow();
                }
            }

            @Override
            public void onAdValidShow() {
                TapInterstitialAdImpl.this.reportEvent(DirichletSdk.EventType.EventType_view);
                if (interactionListener != null) {
                    interactionListener.onAdValidShow();
                }
            }
        });
    }

    @Override
    public void destroy() {
    }

    @Override
    public void dispose() {
        this.ad.dispose();
    }

    @Override
    public AdNetworkType getAdNetworkType() {
        return AdNetworkType.AD_TAP;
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
    public void setInteractionListener(InterstitialAdInteractionListener listener) {
        interactionListener = listener;
    }

    @Override
    public void show(Activity activity) {
        ad.show(activity);
    }
}
