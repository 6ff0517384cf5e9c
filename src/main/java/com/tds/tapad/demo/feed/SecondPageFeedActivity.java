/*
 * Shows a vertical list of feed items taken from the shared feed data holder, choosing its video
 * list or its normal list by a boolean intent extra. The activity also passes its resume and pause
 * events on to the native ad object reached through TapAdNativeSingle.
 */
package com.tds.tapad.demo.feed;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.tds.tapad.demo.R;

import java.util.List;

public class SecondPageFeedActivity extends AppCompatActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_second_page);

        // A missing extra gives false, which selects the normal feed.
        boolean isVideo = this.getIntent().getBooleanExtra("SECOND_PAGE_FEED_ACTIVITY_IS_VIDEO", false);
        List<Object> datas;
        if (isVideo)
        {
            // Takes a reference to the shared list rather than a copy.
            datas = SingleFeedDataInstance.getInstance().feedVideoData;
        }
        else
        {
            datas = SingleFeedDataInstance.getInstance().feedNormalData;
        }

        RecyclerView recyclerView = findViewById(R.id.recycler);
        // Vertical orientation, with false meaning items are not laid out in reverse.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        FeedAdapter feedAdapter = new FeedAdapter(this, this, datas);
        recyclerView.setAdapter(feedAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the pause call in onPause, so the ad object follows this screen's
        // visibility.
        TapAdNativeSingle.tapAdNativeInstance.tapAdNative.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TapAdNativeSingle.tapAdNativeInstance.tapAdNative.pause();
    }
}
