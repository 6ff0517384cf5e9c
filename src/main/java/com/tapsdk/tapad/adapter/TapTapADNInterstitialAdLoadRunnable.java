/*
 * Loads one TapTap interstitial ad. It gets the TapAdNative cached for the Context, or creates and
 * caches one, and requests an interstitial for the configured network space id. It reports either
 * the SDK error as given or a one-element list holding a TapInterstitialAdImpl.
 */
package com.tapsdk.tapad.adapter;

import android.content.Context;

import com.tapsdk.tapad.AdRequest;
import com.tapsdk.tapad.TapAdManager;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapInterstitialAd;
import com.tapsdk.tapad.group.AdLoadRunnable;
import com.tapsdk.tapad.group.AdNetworkType;
import com.tapsdk.tapad.group.DirichletAdRequest;
import com.tapsdk.tapad.group.IAdIpc;
import com.tapsdk.tapad.group.ads.DirichletInterstitialAd;

import java.util.List;

public class TapTapADNInterstitialAdLoadRunnable extends AdLoadRunnable<DirichletInterstitialAd> {
    @Override
    public AdNetworkType getAdNetworkType() {
        return AdNetworkType.AD_TAP;
    }

    @Override
    protected void loadAd(Context context, DirichletAdRequest request, IAdIpc.IAdLoadListener<DirichletInterstitialAd> listener) {
        // Uses the same per-Context TapAdNative cache as the other loaders. A null from
        // createAdNative is stored too, but it reads as absent, so the next load calls
        // createAdNative again.
        TapAdNative tapAdNative = TapTapADNManagerHolder.tapAdNativeMap.get(context);
        if (tapAdNative == null) {
            tapAdNative = TapAdManager.get().createAdNative(context);
            TapTapADNManagerHolder.tapAdNativeMap.put(context, tapAdNative);
        }
        if (tapAdNative == null)
        {
            listener.onLoadFail(9999, "tapAdNative is null");
            return;
        }
        // The space id is parsed from the config's network space id; a non-numeric value throws
        // NumberFormatException before any listener call.
        tapAdNative.loadInterstitialAd(new AdRequest.Builder().withSpaceId(Long.parseLong(super.config.getNetworkSpaceId())).build(), new TapAdNative.InterstitialAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onLoadFail(code, message);
            }

            @Override
            public void onInterstitialAdLoad(TapInterstitialAd tapInterstitialAd) {
                // The loaded ad is wrapped as given and reported as a one-element list.
                listener.onLoadSuccess(List.of(new TapInterstitialAdImpl(tapInterstitialAd)));
            }
        });
    }
}
