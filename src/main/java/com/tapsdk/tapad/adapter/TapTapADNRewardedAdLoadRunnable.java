/*
 * Loads one TapTap reward video ad. After getting the shared TapAdNative for the Context, it
 * builds a request from the configured network space id plus the reward amount, reward name,
 * query, user id and extra1 carried on the DirichletAdRequest. The SDK listener may call back both
 * on load and on cache. A field on that listener makes success reach the load listener once, with
 * a TapRewardVideoVideoAdImpl wrapping the ad.
 */
package com.tapsdk.tapad.adapter;

import android.content.Context;

import com.tapsdk.tapad.AdRequest;
import com.tapsdk.tapad.TapAdManager;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapRewardVideoAd;
import com.tapsdk.tapad.group.AdLoadRunnable;
import com.tapsdk.tapad.group.AdNetworkType;
import com.tapsdk.tapad.group.DirichletAdRequest;
import com.tapsdk.tapad.group.IAdIpc;
import com.tapsdk.tapad.group.ads.DirichletRewardVideoAd;

import java.util.List;

public class TapTapADNRewardedAdLoadRunnable extends AdLoadRunnable<DirichletRewardVideoAd> {
    @Override
    public AdNetworkType getAdNetworkType() {
        return AdNetworkType.AD_TAP;
    }

    @Override
    protected void loadAd(Context context, DirichletAdRequest request, IAdIpc.IAdLoadListener<DirichletRewardVideoAd> listener) {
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
        // The reward fields are copied from the request as they are; only the space id comes from
        // config.
        tapAdNative.loadRewardVideoAd(new AdRequest.Builder()
                .withSpaceId(Long.parseLong(super.config.getNetworkSpaceId()))
                .withRewardAmount(request.rewardAmount)
                .withRewardName(request.rewardName)
                .withQuery(request.query)
                .withUserId(request.userId)
                .withExtra1(request.extra1)
                .build(), new TapAdNative.RewardVideoAdListener() {
            // only the first of the load/cached callbacks reports success
            volatile TapRewardVideoAd ad;

            @Override
            public void onError(int code, String message) {
                // Errors are forwarded whether or not a success has already been reported.
                listener.onLoadFail(code, message);
            }

            @Override
            public void onRewardVideoAdLoad(TapRewardVideoAd tapRewardVideoAd) {

                // For example, if load arrives first and sets the field, the later cached callback
                // sees a non-null field and does nothing. If cached arrives first, the load
                // callback is the one skipped.
                if (ad == null)
                {
                    ad = tapRewardVideoAd;
                    listener.onLoadSuccess(List.of(new TapRewardVideoVideoAdImpl(ad)));
                }
            }

            @Override
            public void onRewardVideoCached(TapRewardVideoAd tapRewardVideoAd) {
                if (ad == null)
                {
                    ad = tapRewardVideoAd;
                    listener.onLoadSuccess(List.of(new TapRewardVideoVideoAdImpl(ad)));
                }
            }
        });
    }
}
