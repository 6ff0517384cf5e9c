// Stand-in for the mediation SDK (an outside ad service): a mediated reward video ad.
package com.tapsdk.tapad.group.ads;

import android.app.Activity;

public abstract class DirichletRewardVideoAd extends DirichletAd {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdClose();

        void onAdClick();

        void onAdValidShow();

        void onSkippedVideo();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String message);
    }

    public abstract void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    public abstract void dispose();

    public abstract void showRewardVideoAd(Activity activity);
}
