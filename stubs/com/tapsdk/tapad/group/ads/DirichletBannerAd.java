// Stand-in for the mediation SDK (an outside ad service): a mediated banner ad.
package com.tapsdk.tapad.group.ads;

import android.app.Activity;
import android.view.View;

public abstract class DirichletBannerAd extends DirichletAd {

    public interface BannerInteractionListener {
        void onAdClick();

        void onAdClose();

        void onAdShow();

        void onAdValidShow();

        void onDownloadClick();
    }

    public abstract void dispose();

    public abstract View getBannerView();

    public abstract void setBannerInteractionListener(BannerInteractionListener listener);

    public abstract void show(Activity activity, int width, int height);
}
