/*
 * RecyclerView adapter over a list shared with the owning activity, which appends items and
 * notifies. Each bind fills the row, moves a video ad's view into the row's media frame and
 * registers the row with the ad together with a listener that logs clicks. Binding the last row
 * may trigger a load-more.
 */
package com.tds.tapad.demo.feed;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tapsdk.tapad.TapFeedAd;
import com.tds.tapad.demo.R;
import com.tds.tapad.demo.views.ILoadMoreListener;

import java.util.Collections;
import java.util.List;

/**
 * One row per ad item: its title and description, and for a video ad the ad's own view. Reaching
 * the last row asks the load-more listener, if any, for the next batch.
 */
public class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.AdViewHolder> {
    private static final String TAG = "FeedAdapter";

    private final Context context;
    private final Activity activity;
    /**
     * Not copied: the activity's list is read directly, so the activity must notify after changing
     * it.
     */
    private final List<Object> datas;
    private ILoadMoreListener loadMoreListener;
    /**
     * The item count at the last load-more request, so one end of the list asks only once.
     */
    private int loadMoreRequestedCount = -1;

    public FeedAdapter(Context context, Activity activity, List<Object> datas) {
        this.context = context;
        this.activity = activity;
        this.datas = datas;
    }

    public void setLoadMoreListener(ILoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdViewHolder(LayoutInflater.from(context).inflate(R.layout.item_feed_ad, parent, false));
    }

    @Override
    public void onBindViewHolder(AdViewHolder holder, int position) {
        Object item = datas.get(position);
        boolean isVideo = item instanceof VideoAdRecyclerViewItem;
        // Items must be VideoAdRecyclerViewItem or AdRecyclerViewItem; anything else fails this
        // cast.
        TapFeedAd tapFeedAd = isVideo ? ((VideoAdRecyclerViewItem) item).tapFeedAd : ((AdRecyclerViewItem) item).tapFeedAd;
        holder.titleTextView.setText(tapFeedAd.getTitle());
        holder.descriptionTextView.setText(tapFeedAd.getDescription());
        // Rows are recycled, so a previous video's view is cleared before this item's is added.
        holder.mediaFrameLayout.removeAllViews();
        List<View> creativeViews = Collections.emptyList();
        if (isVideo) {
            View adView = tapFeedAd.getAdView();
            // A view can have only one parent; an ad view still attached elsewhere is detached
            // first, or addView would throw.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            holder.mediaFrameLayout.addView(adView);
            creativeViews = Collections.singletonList(adView);
        }
        // The title is registered as the click view, and for a video ad its view as the creative
        // view; picture ads pass no creative views.
        tapFeedAd.registerViewForInteraction(activity, (ViewGroup) holder.itemView,
                Collections.singletonList(holder.titleTextView), creativeViews, null, null, null,
                new TapFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TapFeedAd ad) {
                        Log.d(TAG, "onAdClicked " + ad.getTitle());
                    }

                    @Override
                    public void onAdCreativeClick(View view, TapFeedAd ad) {
                        Log.d(TAG, "onAdCreativeClick " + ad.getTitle());
                    }

                    @Override
                    public void onAdShow(TapFeedAd ad) {
                    }

                    @Override
                    public void onAdValidView(TapFeedAd ad) {
                    }

                    @Override
                    public void onDistinctAdShow(TapFeedAd ad) {
                    }
                });

        // Asks once per list end: with 10 items, binding position 9 calls onLoadMore and stores
        // 10, so rebinding position 9 does nothing until the list grows, for example to 20, when
        // position 19 asks again. If a load adds nothing, this end never asks again.
        if (loadMoreListener != null && position == datas.size() - 1 && loadMoreRequestedCount != datas.size()) {
            loadMoreRequestedCount = datas.size();
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class AdViewHolder extends RecyclerView.ViewHolder {
        final TextView titleTextView;
        final TextView descriptionTextView;
        final FrameLayout mediaFrameLayout;

        AdViewHolder(View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.feedAdTitleTextView);
            descriptionTextView = itemView.findViewById(R.id.feedAdDescriptionTextView);
            mediaFrameLayout = itemView.findViewById(R.id.feedAdMediaFrameLayout);
        }
    }
}
