/*
 * Drives the template feed screen under Robolectric. Fetching renders one ad into the container, a
 * second fetch replaces that view instead of adding a second one, and destroying the screen
 * invalidates the ad it held. With no active network the load fails, the screen toasts the error
 * code and message, and the container stays empty. setUp starts MainActivity first so the SDK is
 * set up before the feed screen loads.
 */
package com.tds.tapad.demo.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.tapsdk.tapad.TapFeedAd;
import com.tds.tapad.demo.MainActivity;
import com.tds.tapad.demo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ExpressFeedViewActivityTest {

    private ActivityController<ExpressFeedViewActivity> controller;
    private ExpressFeedViewActivity activity;

    @Before
    public void setUp() {
        Robolectric.setupActivity(MainActivity.class);
        controller = Robolectric.buildActivity(ExpressFeedViewActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void fetchPutsOneRenderedAdIntoTheContainerAndAnotherFetchReplacesIt() {
        ViewGroup container = activity.findViewById(R.id.container);
        activity.findViewById(R.id.fetchAdButton).performClick();
        // Draining the main looper lets the load and render callbacks run before the container is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, container.getChildCount());
        View first = container.getChildAt(0);
        // textsOf collects the texts in a view tree; the title carries the screen's space id.
        assertTrue(com.tds.tapad.demo.interstitial.InterstitialActivityTest.textsOf(first).contains("Ad 1033804"));

        activity.findViewById(R.id.fetchAdButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, container.getChildCount());
        // Still one child but a different view, so the new ad replaced the old one.
        assertNotSame(first, container.getChildAt(0));

        // leaving the screen releases its ads
        TapFeedAd ad = ReflectionHelpers.getField(activity, "tapFeedAd");
        controller.destroy();
        assertFalse(ad.isValid());
    }

    @Test
    public void loadErrorToastsCodeAndMessage() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network the SDK fails the load with code 300.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        activity.findViewById(R.id.fetchAdButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("code:300,message:network unavailable", ShadowToast.getTextOfLatestToast());
        // A failed load adds nothing to the container.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.container)).getChildCount());
    }
}
