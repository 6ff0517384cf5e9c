/*
 * Holds one feed ad as a list entry; the ad is set at construction and never reassigned.
 */
package com.tds.tapad.demo.feed;

import com.tapsdk.tapad.TapFeedAd;

/**
 * 自渲染Feed
 */
public class AdRecyclerViewItem extends RecyclerViewItem {
    public final TapFeedAd tapFeedAd;

    public AdRecyclerViewItem(TapFeedAd ad) {
        this.tapFeedAd = ad;
    }
}
