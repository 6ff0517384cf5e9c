// Stand-in for the Tap ad SDK (an outside ad service): an interstitial ad, shown in a dialog.
package com.tapsdk.tapad;

import android.app.Activity;
import android.content.Context;

public class TapInterstitialAd extends BaseAd {
    public interface InterstitialAdInteractionListener {
        void onAdValidShow();

        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onAdError();
    }

    private InterstitialAdInteractionListener listener;

    TapInterstitialAd(Context context, AdRequest request) {
        super(context, request);
    }

    public void setInteractionListener(InterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        showDialog(activity, makeView(activity, v -> {
            if (listener != null) {
                listener.onAdClick();
            }
        }), () -> {
            if (listener != null) {
                listener.onAdClose();
            }
        });
        if (listener != null) {
            listener.onAdShow();
            listener.onAdValidShow();
        }
    }
}
