// Stand-in for the mediation SDK (an outside ad service): a mediated splash ad.
package com.tapsdk.tapad.group.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public abstract class DirichletSplashAd extends DirichletAd {

    public interface AdInteractionListener {
        void onAdShow();

        void onAdValidShow();

        void onAdClick();

        void onAdSkip();

        void onAdTimeOver();
    }

    public abstract void setSplashInteractionListener(AdInteractionListener listener);

    public abstract long getExpirationTimestamp();

    public abstract View getSplashView(Activity activity);

    public abstract void show(Activity hostActivity);

    public abstract void show(ViewGroup container);

    public abstract void destroyView();

    public abstract void dispose();
}
