/*
 * Robolectric tests that drive InterstitialActivity only through its buttons and then check what
 * appears on screen. After each click, a test idles the main looper so the ad callbacks queued
 * there can run. ShadowDialog.getLatestDialog() then tells the loading dialog apart from the ad
 * dialog, and ShadowToast reads the toasts. The textsOf helper gathers every text in a dialog's
 * view tree, so a test can look for the ad title without knowing the layout.
 */
package com.tds.tapad.demo.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tapsdk.tapad.TapInterstitialAd;
import com.tds.tapad.demo.MainActivity;
import com.tds.tapad.demo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class InterstitialActivityTest {

    private ActivityController<InterstitialActivity> controller;
    private InterstitialActivity activity;

    @Before
    public void setUp() {
        Robolectric.setupActivity(MainActivity.class);
        // setup() takes the activity through create, start and resume and makes it visible. The
        // controller is kept because the orientation test needs it later to deliver a
        // configuration change.
        controller = Robolectric.buildActivity(InterstitialActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void eachLoadButtonLoadsItsIdAndShowsTheAd() {
        // buttons and ids are matched by index: button i must load space id ids[i], so reordering
        // one array without the other breaks the test.
        int[] buttons = {R.id.express_full_interaction_vertical_ad, R.id.express_full_interaction_landscape_ad,
                R.id.express_half_interaction_landscape_ad, R.id.express_half_interaction_vertical_ad};
        long[] ids = {1000473, 1000471, 1000472, 1000474};
        for (int i = 0; i < buttons.length; i++) {
            // The toasts are cleared on each pass, so showedToast only sees toasts from this
            // button and not from earlier ones.
            ShadowToast.reset();
            activity.findViewById(buttons[i]).performClick();
            // The loading dialog is already showing straight after the click, before anything
            // posted to the looper has run.
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());

            // Running the queued main-looper work delivers the load result; without it the loading
            // dialog would still be up and no ad dialog would exist.
            shadowOf(Looper.getMainLooper()).idle();

            assertFalse(loading.isShowing());
            Dialog ad = ShadowDialog.getLatestDialog();
            assertNotSame(loading, ad);
            assertTrue(ad.isShowing());
            // The ad dialog is expected to show "Ad " plus the space id plus " 热血", for example
            // "Ad 1000473 热血" on the first pass. contains() is used because textsOf also picks up
            // other texts such as the close button label.
            assertTrue(textsOf(ad.getWindow().getDecorView()).contains("Ad " + ids[i] + " 热血"));
            assertTrue(ShadowToast.showedToast("广告加载完成"));
            // The bid toast must be the last one shown. Both numbers are 0 because the ad's price
            // and bid type are 0.
            assertEquals("InterstitialAd bidPrice:0, bidType:0", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void showShowsTheLatestAdAgainAndClosingItDisposesIt() {
        activity.findViewById(R.id.express_half_interaction_vertical_ad).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog first = ShadowDialog.getLatestDialog();

        // Showing the loaded ad again builds a new dialog. The earlier dialog is closed without a
        // close report, so the ad stays valid.
        activity.findViewById(R.id.show_interaction_ad).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(first, again);
        assertFalse(first.isShowing());
        assertTrue(again.isShowing());
        // The test reads the private field by its name, so renaming latestInterstitialAd in the
        // activity breaks this test.
        TapInterstitialAd ad = ReflectionHelpers.getField(activity, "latestInterstitialAd");
        assertTrue(ad.isValid());

        // Dismissing the dialog fires its close listener. After the looper idles, the ad reports
        // itself as no longer valid.
        again.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ad.isValid());

        // the disposed ad is not shown again
        activity.findViewById(R.id.show_interaction_ad).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is unchanged, which shows that no new dialog was created for the
        // invalid ad.
        assertSame(again, ShadowDialog.getLatestDialog());
    }

    @Test
    public void orientationButtonSwitchesLandscapeAndUnspecified() {
        activity.findViewById(R.id.change_landscape_portrait).performClick();
        // From the default orientation, the first click asks for landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The activity is read back from the controller because a configuration change may
        // recreate it, which would leave the old reference pointing at a finished instance.
        activity = controller.configurationChange(landscape).get();
        activity.findViewById(R.id.change_landscape_portrait).performClick();
        // Once the configuration is landscape, the same button asks for the unspecified
        // orientation instead.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }

    @Test
    public void notImplementedButtonsSaySo() {
        for (int id : new int[]{R.id.count_down_close, R.id.set_half_video_ad, R.id.set_half_video_hotzone}) {
            ShadowToast.reset();
            activity.findViewById(id).performClick();
            // Each of the three buttons shows exactly this toast and does nothing else that the
            // test can see.
            assertEquals("未实现", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void loadErrorDismissesTheDialogAndToastsCodeAndMessage() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the load fails instead of delivering an ad.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        activity.findViewById(R.id.express_full_interaction_landscape_ad).performClick();
        // The loading dialog is captured before idling, because the failure callback dismisses it.
        Dialog loading = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(loading.isShowing());
        // The expected text is the error code 300, a full-width colon, then the message.
        assertEquals("300：network unavailable", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Walks the tree depth-first and appends each TextView's text followed by a newline; Buttons
     * count, since they extend TextView. For example, a layout holding a TextView "A" and a Button
     * "B" gives "A\nB\n".
     */
    public static String textsOf(View view) {
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(textsOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
