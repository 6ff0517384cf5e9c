// Stand-in for the Tap ad SDK (an outside ad service): a splash ad that ends by its skip button or after a
// few seconds.
package com.tapsdk.tapad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class TapSplashAd extends BaseAd {
    public static final long SHOW_MILLIS = 5000;
    private static final long VALID_MILLIS = 30 * 60 * 1000;

    public interface AdInteractionListener {
        void onAdShow();

        void onAdValidShow();

        void onAdClick();

        void onAdSkip();

        void onAdTimeOver();
    }

    private final long expirationTimestamp = System.currentTimeMillis() + VALID_MILLIS;
    private AdInteractionListener listener;
    private View splashView;
    private final Runnable timeOver = () -> {
        destroyView();
        if (listener != null) {
            listener.onAdTimeOver();
        }
    };

    TapSplashAd(Context context, AdRequest request) {
        super(context, request);
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public long getExpirationTimestamp() {
        return expirationTimestamp;
    }

    public View getSplashView(Activity activity) {
        return splashView(activity);
    }

    private View splashView(Context context) {
        if (splashView == null) {
            splashView = withButton(makeView(context, v -> {
                if (listener != null) {
                    listener.onAdClick();
                }
            }), "跳过", v -> {
                destroyView();
                if (listener != null) {
                    listener.onAdSkip();
                }
            });
        }
        return splashView;
    }

    public void show(Activity hostActivity) {
        show((ViewGroup) hostActivity.findViewById(android.R.id.content));
    }

    public void show(ViewGroup container) {
        container.addView(splashView(container.getContext()));
        if (listener != null) {
            listener.onAdShow();
            listener.onAdValidShow();
        }
        handler.postDelayed(timeOver, SHOW_MILLIS);
    }

    public void destroyView() {
        handler.removeCallbacks(timeOver);
        if (splashView != null && splashView.getParent() != null) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        destroyView();
    }
}
