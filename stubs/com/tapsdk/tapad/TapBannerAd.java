// Stand-in for the Tap ad SDK (an outside ad service): a banner ad, shown at the foot of the screen.
package com.tapsdk.tapad;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TapBannerAd extends BaseAd {
    public interface BannerInteractionListener {
        void onAdClick();

        void onAdClose();

        void onAdShow();

        void onAdValidShow();

        void onDownloadClick();
    }

    private BannerInteractionListener listener;
    private View bannerView;

    TapBannerAd(Context context, AdRequest request) {
        super(context, request);
    }

    public void setBannerInteractionListener(BannerInteractionListener listener) {
        this.listener = listener;
    }

    public View getBannerView() {
        if (bannerView == null) {
            bannerView = makeView(context, v -> {
                if (listener != null) {
                    listener.onAdClick();
                }
            });
        }
        return bannerView;
    }

    public void show(Activity activity, int width, int height) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(getBannerView(), new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM));
        if (listener != null) {
            listener.onAdShow();
            listener.onAdValidShow();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        if (bannerView != null && bannerView.getParent() != null) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
    }
}
