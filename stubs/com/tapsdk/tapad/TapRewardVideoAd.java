// Stand-in for the Tap ad SDK (an outside ad service): a reward video, "played" for a few seconds in a dialog.
package com.tapsdk.tapad;

import android.app.Activity;
import android.content.Context;

public class TapRewardVideoAd extends BaseAd {
    public static final long VIDEO_MILLIS = 5000;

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

    private RewardAdInteractionListener listener;
    private boolean playing;
    private final Runnable complete = () -> {
        playing = false;
        if (listener != null) {
            listener.onVideoComplete();
            listener.onRewardVerify(true, request.rewardAmount, request.rewardName, 0, null);
        }
    };

    TapRewardVideoAd(Context context, AdRequest request) {
        super(context, request);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        showDialog(activity, withButton(makeView(activity, v -> {
            if (listener != null) {
                listener.onAdClick();
            }
        }), "跳过", v -> {
            if (playing) {
                playing = false;
                handler.removeCallbacks(complete);
                if (listener != null) {
                    listener.onSkippedVideo();
                }
            }
        }), () -> {
            playing = false;
            handler.removeCallbacks(complete);
            if (listener != null) {
                listener.onAdClose();
            }
        });
        if (listener != null) {
            listener.onAdShow();
            listener.onAdValidShow();
        }
        playing = true;
        // The video ends on a fixed 5-second timer in this stub. Unless it is skipped or closed
        // first, it always reports the reward as verified with code 0, where the SDK follows the
        // actual playback.
        handler.postDelayed(complete, VIDEO_MILLIS);
    }
}
