/*
 * Holds one feed ad as a list entry, set once at construction, as a subtype separate from
 * AdRecyclerViewItem.
 */
package com.tds.tapad.demo.feed;

import com.tapsdk.tapad.TapFeedAd;

/**
 * 自渲染视频Feed
 */
public class VideoAdRecyclerViewItem extends RecyclerViewItem {
    public final TapFeedAd tapFeedAd;

    public VideoAdRecyclerViewItem(TapFeedAd ad) {
        this.tapFeedAd = ad;
    }
}
