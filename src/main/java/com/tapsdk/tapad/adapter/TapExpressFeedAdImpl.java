/*
 * Adapts a Tap feed ad in its express form to the group's DirichletExpressFeedAd. Render options
 * arrive as group FeedOption objects and are converted by TapADNDataConverter before they reach
 * the Tap ad. Render and interaction callbacks come back through one listener installed in the
 * constructor. That listener reports click, close and valid-view events, then forwards every
 * callback to the group listener, if one is set.
 */
package com.tapsdk.tapad.adapter;

import android.app.Activity;
import android.view.View;

import com.tapsdk.tapad.TapFeedAd;
import com.tapsdk.tapad.group.AdNetworkType;
import com.tapsdk.tapad.group.ads.DirichletExpressFeedAd;
import com.tapsdk.tapad.group.ads.feed.FeedOption;
import com.tapsdk.tapad.group.entities.DirichletSdk;

import java.util.Map;

public class TapExpressFeedAdImpl extends DirichletExpressFeedAd {

    TapFeedAd ad;

    /**
     * Read at callback time. Callbacks that arrive before setExpressRenderListener are still
     * reported where applicable, but are not forwarded.
     */
    ExpressRenderListener listener = null;

    public TapExpressFeedAdImpl(TapFeedAd ad) {
        this.ad = ad;
        this.ad.setExpressRenderListener(new TapFeedAd.ExpressRenderListener() {
            @Override
            public void onAdClicked(View view) {
                TapExpressFeedAdImpl.this.reportEvent(DirichletSdk.EventType.EventType_click);
                if (listener != null) {
                    listener.onAdClicked(view);
                }
            }

            @Override
            public void onAdClosed(View view) {
                TapExpressFeedAdImpl.this.reportEvent(DirichletSdk.EventType.EventType_close);
                if (listener != null) {
                    listener.onAdClosed(view);
                }
            }

            @Override
            public void onAdShow(View view) {
                if (listener != null) {
                    listener.onAdShow(view);
                }
            }

            @Override
            public void onAdValidShow(View view) {
                TapExpressFeedAdImpl.this.reportEvent(DirichletSdk.EventType.EventType_view);
                if (listener != null) {
                    listener.onAdValidShow(view);
                }
            }

            @Override
            public void onRenderFail(View view, TapFeedAd ad, int code, String msg) {
                if (listener != null) {
                    // The Tap ad passed into the failure callback is replaced with this adapter,
                    // so the group listener receives the group-facing ad object.
                    listener.onRenderFail(view, TapExpressFeedAdImpl.this, code, msg);
                }
            }

            @Override
            public void onRenderSuccess(View view) {
                if (listener != null) {
                    listener.onRenderSuccess(view);
                }
            }
        });
    }

    @Override
    public void destroy() {
        // This adapter has no separate dispose override; destroy is the path that disposes the
        // wrapped Tap ad.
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
    public void render(Activity activity, FeedOption option) {
        // Both render overloads convert the option on every call, so option.videoOption must be
        // non-null (see convertVideoOption).
        this.ad.render(activity, TapADNDataConverter.convertFeedOption(option));
    }

    @Override
    public void render(FeedOption option) {
        this.ad.render(TapADNDataConverter.convertFeedOption(option));
    }

    @Override
    public void sendLossNotification(Map<String, Object> map) {
        this.ad.sendLossNotification(map);
    }

    @Override
    public void sendWinNotification(Map<String, Object> map) {
        this.ad.sendWinNotification(map);
    }

    @Override
    public void setExpressRenderListener(ExpressRenderListener listener) {
        this.listener = listener;
    }
}
