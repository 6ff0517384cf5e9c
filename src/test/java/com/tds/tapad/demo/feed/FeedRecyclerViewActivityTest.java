/*
 * Follows the feed flow from the feed screen to its recycler list and on to the two second-page
 * screens. All of these screens read the same SingleFeedDataInstance singleton, so the test checks
 * each adapter's item count against that singleton's normal and video lists. Scrolling to the end
 * of the list loads more items, and pausing and resuming the video page pauses and restarts the
 * video ad. The ads are invalidated only when the original feed screen is destroyed, even though
 * the list and page activities are still alive.
 */
package com.tds.tapad.demo.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tapsdk.tapad.TapFeedAd;
import com.tds.tapad.demo.MainActivity;
import com.tds.tapad.demo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedRecyclerViewActivityTest {

    @Test
    public void feedListLoadsMoreAndFeedsTheSecondPageUntilTheFeedScreenDisposesIt() {
        Robolectric.setupActivity(MainActivity.class);
        ActivityController<TapFeedViewActivity> feedScreen = Robolectric.buildActivity(TapFeedViewActivity.class).setup();
        feedScreen.get().findViewById(R.id.feedViewRecyclerButton).performClick();
        // The list is started from the captured intent, so it receives whatever extras the feed
        // screen put there.
        Intent listIntent = shadowOf(feedScreen.get()).getNextStartedActivity();
        FeedRecyclerViewActivity list = Robolectric.buildActivity(FeedRecyclerViewActivity.class, listIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView recycler = list.findViewById(R.id.recycler);
        SingleFeedDataInstance data = SingleFeedDataInstance.getInstance();
        // The first item of each list is an ad; the titles below carry the normal and video space
        // ids.
        assertTrue(data.feedNormalData.get(0) instanceof AdRecyclerViewItem);
        assertTrue(data.feedVideoData.get(0) instanceof VideoAdRecyclerViewItem);
        assertEquals("Ad 1000464", ((AdRecyclerViewItem) data.feedNormalData.get(0)).tapFeedAd.getTitle());
        assertEquals("Ad 1000465", ((VideoAdRecyclerViewItem) data.feedVideoData.get(0)).tapFeedAd.getTitle());
        int loaded = recycler.getAdapter().getItemCount();
        // The list adapter shows the normal and video items together, so its count is the sum of
        // both list sizes.
        assertEquals(data.feedNormalData.size() + data.feedVideoData.size(), loaded);
        assertTrue(com.tds.tapad.demo.interstitial.InterstitialActivityTest.textsOf(recycler).contains("Ad 1000464"));

        // Scrolling to the last loaded item triggers a load-more, so after idling the adapter
        // holds more items than before.
        recycler.scrollToPosition(loaded - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(recycler.getAdapter().getItemCount() > loaded);

        list.findViewById(R.id.feedSecondPageVideoButton).performClick();
        Intent videoIntent = shadowOf(list).getNextStartedActivity();
        ActivityController<SecondPageFeedActivity> videoPage = Robolectric.buildActivity(SecondPageFeedActivity.class, videoIntent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView videoRecycler = videoPage.get().findViewById(R.id.recycler);
        // The video page shows only the video list.
        assertEquals(data.feedVideoData.size(), videoRecycler.getAdapter().getItemCount());

        List<String> videoEvents = new ArrayList<>();
        TapFeedAd videoAd = ((VideoAdRecyclerViewItem) data.feedVideoData.get(0)).tapFeedAd;
        // The listener is set after the page is set up, so only the pause and resume below are
        // recorded.
        videoAd.setVideoAdListener(new RecordingVideoListener(videoEvents));
        videoPage.pause();
        videoPage.resume();
        // Pausing the page pauses the video and resuming starts it again, giving exactly this
        // pair.
        assertEquals(List.of("pause", "start"), videoEvents);

        list.findViewById(R.id.feedSecondPagePictureButton).performClick();
        SecondPageFeedActivity picturePage = Robolectric.buildActivity(SecondPageFeedActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The picture page shows only the normal list.
        assertEquals(data.feedNormalData.size(), ((RecyclerView) picturePage.findViewById(R.id.recycler)).getAdapter().getItemCount());

        feedScreen.destroy();
        // Destroying the feed screen invalidates ads that the list pages still show.
        assertFalse(videoAd.isValid());
    }

    /**
     * Records only pause and start; the other video callbacks are deliberately empty.
     */
    private static class RecordingVideoListener implements TapFeedAd.VideoAdListener {
        private final List<String> events;

        RecordingVideoListener(List<String> events) {
            this.events = events;
        }

        @Override
        public void onVideoError(TapFeedAd ad, int errorCode, String message) {
        }

        @Override
        public void onVideoPause(TapFeedAd ad) {
            events.add("pause");
        }

        @Override
        public void onVideoPrepared(TapFeedAd ad) {
        }

        @Override
        public void onVideoStart(TapFeedAd ad) {
            events.add("start");
        }

        @Override
        public void onVideoVolumeClose(TapFeedAd ad) {
        }

        @Override
        public void onVideoVolumeOpen(TapFeedAd ad) {
        }
    }
}
