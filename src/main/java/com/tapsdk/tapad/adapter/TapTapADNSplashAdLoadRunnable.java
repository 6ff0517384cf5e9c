/*
 * Loads one TapTap splash ad. It gets or creates the TapAdNative cached for the Context and
 * requests a splash ad for the network space id from config. It reports either the SDK error as
 * given or a single TapSplashAdImpl wrapping the loaded ad.
 */
package com.tapsdk.tapad.adapter;

import android.content.Context;

import com.tapsdk.tapad.AdRequest;
import com.tapsdk.tapad.TapAdManager;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapSplashAd;
import com.tapsdk.tapad.group.AdLoadRunnable;
import com.tapsdk.tapad.group.AdNetworkType;
import com.tapsdk.tapad.group.DirichletAdRequest;
import com.tapsdk.tapad.group.IAdIpc;
import com.tapsdk.tapad.group.ads.DirichletSplashAd;

import java.util.List;

public class TapTapADNSplashAdLoadRunnable extends AdLoadRunnable<DirichletSplashAd> {
    @Override
    public AdNetworkType getAdNetworkType() {
        return AdNetworkType.AD_TAP;
    }

    @Override
    protected void loadAd(Context context, DirichletAdRequest request, IAdIpc.IAdLoadListener<DirichletSplashAd> listener) {
        // The cache is shared with every other TapTap loader, so a TapAdNative that any of them
        // created for this Context is reused here.
        TapAdNative tapAdNative = TapTapADNManagerHolder.tapAdNativeMap.get(context);
        if (tapAdNative == null) {
            tapAdNative = TapAdManager.get().createAdNative(context);
            TapTapADNManagerHolder.tapAdNativeMap.put(context, tapAdNative);
        }

        // A null from createAdNative fails the load, and the next load asks again.
        if (tapAdNative == null)
        {
            listener.onLoadFail(9999, "tapAdNative is null");
            return;
        }
        // Long.parseLong needs a numeric network space id; otherwise NumberFormatException is
        // thrown before the SDK request starts.
        tapAdNative.loadSplashAd(new AdRequest.Builder()
                .withSpaceId(Long.parseLong(super.config.getNetworkSpaceId()))
                .build(), new TapAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onLoadFail(code, message);
            }

            @Override
            public void onSplashAdLoad(TapSplashAd tapSplashAd) {
                // The wrapper installs its own listener on the splash ad when it is constructed,
                // so event reporting is wired before success is reported.
                listener.onLoadSuccess(List.of(new TapSplashAdImpl(tapSplashAd)));
            }
        });
    }
}
