// Stand-in for the mediation SDK (an outside ad service): a mediated interstitial ad.
package com.tapsdk.tapad.group.ads;

import android.app.Activity;

public abstract class DirichletInterstitialAd extends DirichletAd {

    public interface InterstitialAdInteractionListener {
        void onAdClick();

        void onAdClose();

        void onAdError();

        void onAdShow();

        void onAdValidShow();
    }

    public abstract void dispose();

    public abstract void setInteractionListener(InterstitialAdInteractionListener listener);

    public abstract void show(Activity activity);
}
