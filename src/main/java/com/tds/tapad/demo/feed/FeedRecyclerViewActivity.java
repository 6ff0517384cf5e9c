/*
 * Screen that owns the item list and passes it to FeedAdapter. It appends each loaded batch to
 * that list and also records the items in SingleFeedDataInstance for SecondPageFeedActivity.
 */
package com.tds.tapad.demo.feed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.tapsdk.tapad.AdRequest;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapFeedAd;
import com.tds.tapad.demo.R;
import com.tds.tapad.demo.utils.AdSpaceIdParser;
import com.tds.tapad.demo.views.ILoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 自渲染Feed列表: picture and video feed ads in one list, more loaded at its end; the shared lists
 * feed the second page.
 */
public class FeedRecyclerViewActivity extends AppCompatActivity {
    private final List<Object> datas = new ArrayList<>();
    private TapAdNative tapAdNative;
    private FeedAdapter feedAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_recycler_view);

        tapAdNative = new TapAdNativeSingle(this).tapAdNative;
        // The shared lists start empty on each creation, so they hold only ads loaded by this
        // screen.
        SingleFeedDataInstance.getInstance().feedVideoData.clear();
        SingleFeedDataInstance.getInstance().feedNormalData.clear();

        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        feedAdapter = new FeedAdapter(this, this, datas);
        // Load-more runs the same double request as the first load.
        feedAdapter.setLoadMoreListener(new ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadAds();
            }
        });
        recyclerView.setAdapter(feedAdapter);

        bindSecondPageButton(R.id.feedSecondPageVideoButton, true);
        bindSecondPageButton(R.id.feedSecondPagePictureButton, false);

        loadAds();
    }

    private void bindSecondPageButton(int buttonId, final boolean isVideo) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FeedRecyclerViewActivity.this, SecondPageFeedActivity.class);
                // Tells the second page whether the video button or the picture button opened it.
                intent.putExtra("SECOND_PAGE_FEED_ACTIVITY_IS_VIDEO", isVideo);
                startActivity(intent);
            }
        });
    }

    /**
     * One request per space id; the two answers arrive independently, so the order of picture and
     * video batches in the list depends on which comes back first.
     */
    private void loadAds() {
        AdSpaceIdParser.FeedIds feedIds = AdSpaceIdParser.getFeedIds();
        loadAd(feedIds.pictureId, false);
        loadAd(feedIds.videoId, true);
    }

    private void loadAd(int spaceId, final boolean isVideo) {
        tapAdNative.loadFeedAd(new AdRequest.Builder().withSpaceId(spaceId).build(), new TapAdNative.FeedAdListener() {
            @Override
            public void onFeedAdLoad(List<TapFeedAd> ads) {
                // A null list adds nothing and leaves the adapter unnotified; the adapter then
                // makes no further load-more request at the same list end.
                if (ads == null) {
                    return;
                }
                for (TapFeedAd ad : ads) {
                    Object item;
                    if (isVideo) {
                        item = new VideoAdRecyclerViewItem(ad);
                        SingleFeedDataInstance.getInstance().feedVideoData.add(item);
                    } else {
                        item = new AdRecyclerViewItem(ad);
                        SingleFeedDataInstance.getInstance().feedNormalData.add(item);
                    }
                    // Every item goes to both the shared list of its kind and this screen's list.
                    datas.add(item);
                }
                // One notify per batch, after all its items are appended.
                feedAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String message) {
                // Failures only show a short toast with the code and message; nothing is retried.
                Toast.makeText(FeedRecyclerViewActivity.this, "code:" + code + ",message:" + message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
