/*
 * Checks the demo's main screen under Robolectric: its action bar, that each menu button starts
 * the matching screen, and that the SDK and ad-space id tables are ready once the screen has
 * started. A second test shows that another screen reuses the same action bar, whose back button
 * is visible there and finishes that screen.
 */
package com.tds.tapad.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tapsdk.tapad.TapAdManager;
import com.tds.tapad.demo.feed.ExpressFeedViewActivity;
import com.tds.tapad.demo.feed.TapFeedViewActivity;
import com.tds.tapad.demo.feed.WebViewActivity;
import com.tds.tapad.demo.interstitial.InterstitialActivity;
import com.tds.tapad.demo.utils.AdSpaceIdParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startOpensEachScreenWithTheSdkAndIdsReady() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        // The main screen is the root, so its action bar hides the back button.
        assertEquals(View.GONE, activity.findViewById(R.id.customActionBarBackButton).getVisibility());
        assertEquals("TapAd Demo", ((TextView) activity.findViewById(R.id.customActionBarTitleTextView)).getText().toString());
        // buttons and screens are parallel arrays: a click on buttons[i] must start screens[i].
        int[] buttons = {R.id.main_menu_feed_button, R.id.main_menu_template_feed_button,
                R.id.main_menu_interstitial_button, R.id.main_menu_webview_feed_button};
        Class<?>[] screens = {TapFeedViewActivity.class, ExpressFeedViewActivity.class,
                InterstitialActivity.class, WebViewActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            assertTrue(activity.findViewById(buttons[i]) instanceof Button);
            activity.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // start caused by its own click.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        // Starting MainActivity is expected to have set up the SDK, so an ad native can be created
        // for it.
        assertNotNull(TapAdManager.get().createAdNative(activity));
        // These ids come from the parser's tables, which are expected to be filled by the time
        // MainActivity is running.
        assertEquals(1000465, AdSpaceIdParser.getFeedIds().videoId);
        assertEquals(1000472, AdSpaceIdParser.getInterstitialIds().horizontalInterstitialIds.halfScreenId);
        assertEquals(1000502, AdSpaceIdParser.getRewardIds().verticalId);
    }

    @Test
    public void actionBarShowsTheTitleAndItsBackButtonFinishesTheScreen() {
        // MainActivity is started first so the SDK is set up before the feed screen needs it.
        Robolectric.setupActivity(MainActivity.class);
        ActivityController<ExpressFeedViewActivity> controller = Robolectric.buildActivity(ExpressFeedViewActivity.class).setup();
        ExpressFeedViewActivity activity = controller.get();

        assertEquals("模板 Feed", ((TextView) activity.findViewById(R.id.customActionBarTitleTextView)).getText().toString());
        View back = activity.findViewById(R.id.customActionBarBackButton);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(activity.isFinishing());
    }
}
