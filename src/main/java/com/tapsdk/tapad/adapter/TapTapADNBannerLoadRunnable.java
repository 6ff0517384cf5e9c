/*
 * Loads one TapTap banner ad for the aggregation layer. It takes the TapAdNative cached per
 * Context in TapTapADNManagerHolder, creating and caching one when none is present. It then
 * requests a banner for the configured network space id. The result goes to the load listener: one
 * wrapped TapBannerAdImpl on success, or the SDK's code and message on error.
 */
package com.tapsdk.tapad.adapter;

import android.content.Context;

import com.tapsdk.tapad.AdRequest;
import com.tapsdk.tapad.TapAdManager;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapBannerAd;
import com.tapsdk.tapad.group.AdLoadRunnable;
import com.tapsdk.tapad.group.AdNetworkType;
import com.tapsdk.tapad.group.DirichletAdRequest;
import com.tapsdk.tapad.group.IAdIpc;
import com.tapsdk.tapad.group.ads.DirichletBannerAd;

import java.util.List;

public class TapTapADNBannerLoadRunnable extends AdLoadRunnable<DirichletBannerAd> {
    @Override
    public AdNetworkType getAdNetworkType() {
        return AdNetworkType.AD_TAP;
    }

    @Override
    protected void loadAd(Context context, DirichletAdRequest request, IAdIpc.IAdLoadListener<DirichletBannerAd> listener) {
        // One TapAdNative per Context is cached in the shared map, and every ad type reuses it. A
        // cached null is not reused: createAdNative is asked again, so a load after the SDK is set
        // up succeeds.
        TapAdNative tapAdNative = TapTapADNManagerHolder.tapAdNativeMap.get(context);
        if (tapAdNative == null) {
            tapAdNative = TapAdManager.get().createAdNative(context);
            TapTapADNManagerHolder.tapAdNativeMap.put(context, tapAdNative);
        }
        if (tapAdNative == null)
        {
            // 9999 marks a missing TapAdNative, which keeps it apart from the SDK's own error
            // codes.
            listener.onLoadFail(9999, "tapAdNative is null");
            return;
        }
        // The space id comes from the runnable's config, not from the request. A non-numeric id
        // makes Long.parseLong throw NumberFormatException before any listener call.
        tapAdNative.loadBannerAd(new AdRequest.Builder()
                .withSpaceId(Long.parseLong(super.config.getNetworkSpaceId()))
                .build(), new TapAdNative.BannerAdListener() {
            @Override
            public void onBannerAdLoad(TapBannerAd tapBannerAd) {
                // A null banner becomes failure code -1 instead of a wrapped null.
                if (tapBannerAd == null) {
                    listener.onLoadFail(-1, "bannerAd is null");
                    return;
                }
                listener.onLoadSuccess(List.of(new TapBannerAdImpl(tapBannerAd)));
            }

            @Override
            public void onError(int code, String message) {
                listener.onLoadFail(code, message);
            }
        });
    }
}
