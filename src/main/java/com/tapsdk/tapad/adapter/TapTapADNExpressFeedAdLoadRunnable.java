/*
 * Loads TapTap feed ads and hands them to the aggregation layer as express feed ads. The
 * TapAdNative is looked up or created through the shared per-Context cache, and the request uses
 * the space id carried on the DirichletAdRequest. Every TapFeedAd returned is wrapped in a
 * TapExpressFeedAdImpl, and success is then reported once with the whole list.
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
import com.tapsdk.tapad.group.ads.DirichletExpressFeedAd;

import java.util.ArrayList;
import java.util.List;

public class TapTapADNExpressFeedAdLoadRunnable extends AdLoadRunnable<DirichletExpressFeedAd> {
    @Override
    public AdNetworkType getAdNetworkType() {
        return AdNetworkType.AD_TAP;
    }

    @Override
    protected void loadAd(Context context, DirichletAdRequest request, IAdIpc.IAdLoadListener<DirichletExpressFeedAd> listener) {
        // Reuses the TapAdNative cached for this Context, or creates one and caches it. A null
        // fails with 9999, and the next load asks for one again.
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
        // Unlike the banner, interstitial, rewarded and splash loads, the space id here is
        // request.spaceId rather than the network space id from config.
        tapAdNative.loadFeedAd(new AdRequest.Builder().withSpaceId(request.spaceId).build(), new TapAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onLoadFail(code, message);
            }

            @Override
            public void onFeedAdLoad(List<TapFeedAd> list) {
                // Order is kept: the nth SDK ad becomes the nth wrapper. An empty list reports
                // success with an empty list, and a null list throws NullPointerException in the
                // loop.
                List<DirichletExpressFeedAd> arrayList = new ArrayList<>();
                for (TapFeedAd feedAd :
                        list) {
                    arrayList.add(new TapExpressFeedAdImpl(feedAd));
                }
                listener.onLoadSuccess(arrayList);
            }
        });
    }
}
