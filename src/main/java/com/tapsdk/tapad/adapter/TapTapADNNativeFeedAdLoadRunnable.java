/*
 * Loads TapTap feed ads as native feed ads. It follows the same steps as the express feed loader:
 * it uses the shared per-Context TapAdNative and requests by request.spaceId. Each returned
 * TapFeedAd is wrapped, here in a TapNativeFeedAdImpl, before one success call with the whole
 * list.
 */
package com.tapsdk.tapad.adapter;

import android.content.Context;

import com.tapsdk.tapad.AdRequest;
import com.tapsdk.tapad.TapAdManager;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapFeedAd;
import com.tapsdk.tapad.group.AdLoadRunnable;
import com.tapsdk.tapad.group.AdNetworkType;
import com.tapsdk.tapad.group.DirichletAdRequest;
import com.tapsdk.tapad.group.IAdIpc;
import com.tapsdk.tapad.group.ads.DirichletNativeFeedAd;

import java.util.ArrayList;
import java.util.List;

public class TapTapADNNativeFeedAdLoadRunnable extends AdLoadRunnable<DirichletNativeFeedAd> {
    @Override
    public AdNetworkType getAdNetworkType() {
        return AdNetworkType.AD_TAP;
    }

    @Override
    protected void loadAd(Context context, DirichletAdRequest request, IAdIpc.IAdLoadListener<DirichletNativeFeedAd> listener) {
        TapAdNative tapAdNative = TapTapADNManagerHolder.tapAdNativeMap.get(context);
        if (tapAdNative == null) {
            tapAdNative = TapAdManager.get().createAdNative(context);
            TapTapADNManagerHolder.tapAdNativeMap.put(context, tapAdNative);
        }
        // 9999 is this adapter's code for a missing TapAdNative. The null stays in the map but
        // reads as absent, so the next load calls createAdNative again.
        if (tapAdNative == null)
        {
            listener.onLoadFail(9999, "tapAdNative is null");
            return;
        }
        tapAdNative.loadFeedAd(new AdRequest.Builder().withSpaceId(request.spaceId).build(), new TapAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                // SDK failures pass through with the SDK's own code and message.
                listener.onLoadFail(code, message);
            }

            @Override
            public void onFeedAdLoad(List<TapFeedAd> list) {
                // One wrapper per SDK ad, in the same order; an empty list gives success with no
                // ads.
                List<DirichletNativeFeedAd> arrayList = new ArrayList<>();
                for (TapFeedAd tapFeedAd :
                        list) {
                    arrayList.add(new TapNativeFeedAdImpl(tapFeedAd));
                }
                listener.onLoadSuccess(arrayList);
            }
        });
    }
}
