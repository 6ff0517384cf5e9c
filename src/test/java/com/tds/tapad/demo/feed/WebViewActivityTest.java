/*
 * Tests the web-view feed screen under Robolectric. The activity loads an ad and pushes it into
 * the page as JSON through a javascript:setTapAdJson URL; the page reports shows and clicks back
 * through nativeTapShow and nativeTapClick, keyed by the ad's guid. awaitAd polls the shadow web
 * view's last loaded URL until a new setTapAdJson call appears, then decodes its argument. The
 * remaining tests check refresh with a chosen feed kind and avatar level, and that the back key
 * walks the web history before finishing the screen.
 */
package com.tds.tapad.demo.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import com.tapsdk.tapad.TapAdSdk;
import com.tds.tapad.demo.R;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private WebViewActivity activity;
    private ShadowWebView webView;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(WebViewActivity.class);
        // The shadow records loaded URLs and goBack calls, which the tests read back.
        webView = shadowOf((WebView) activity.findViewById(R.id.web_view));
    }

    @Test
    public void pageGetsTheAdAndReportsItsShowAndClick() throws Exception {
        JSONObject ad = awaitAd();
        assertEquals("Ad 1000501", ad.getString("adTitle"));
        // The image is sent inline as a data URI rather than as a link.
        assertTrue(ad.getString("adImageSrc").startsWith("data:image/"));
        assertEquals(2, ad.getInt("interactionType"));
        assertEquals(0, ad.getInt("floatingLayer"));
        String guid = ad.getString("adGuid");

        ShadowToast.reset();
        // Calls with a guid that matches no loaded ad are ignored, so no toast is shown.
        activity.nativeTapShow("unknown");
        activity.nativeTapClick("unknown");
        assertEquals(0, ShadowToast.shownToastCount());

        activity.nativeTapShow(guid);
        assertEquals("nativeTapShow", ShadowToast.getTextOfLatestToast());
        activity.nativeTapClick(guid);
        assertEquals("nativeTapClick", ShadowToast.getTextOfLatestToast());
        // After a click, one second of looper time lets the activity report a finished download to
        // the page through a javascript call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("javascript:progressValueChange('{\"percent\":\"100%\"}')", webView.getLastLoadedUrl());
    }

    @Test
    public void refreshLoadsAnotherAdForTheChosenKindAndAvatarLevel() throws Exception {
        String firstGuid = awaitAd().getString("adGuid");
        // Before the level field is edited the custom user's avatarLevel is -1.
        assertEquals(-1, TapAdSdk.getCustomUser().avatarLevel);

        ((Spinner) activity.findViewById(R.id.web_view_feed_spinner)).setSelection(3);
        ((EditText) activity.findViewById(R.id.web_view_avatar_level)).setText("12");
        // Idling applies the spinner selection and the text change before the refresh click reads
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.web_view_feed_refresh).performClick();

        JSONObject ad = awaitAd();
        // A new guid shows a new ad was loaded; feed kind index 3 yields interactionType 1 and
        // floatingLayer 1.
        assertNotEquals(firstGuid, ad.getString("adGuid"));
        assertEquals(1, ad.getInt("interactionType"));
        assertEquals(1, ad.getInt("floatingLayer"));
        // The typed level "12" is parsed and stored on the SDK's custom user.
        assertEquals(12, TapAdSdk.getCustomUser().avatarLevel);
    }

    @Test
    public void backWalksTheWebHistoryBeforeLeaving() {
        webView.setCanGoBack(true);
        // With history available, back calls goBack once and is consumed without finishing the
        // screen.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, webView.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        webView.setCanGoBack(false);
        long now = SystemClock.uptimeMillis();
        // With no history, a full down and up pair reaches the default back handling, which
        // finishes the activity.
        activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        // The count is unchanged, so the second back did not call goBack.
        assertEquals(1, webView.getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    /**
     * Waits for the load on the activity's executor, then for the page call a second later.
     */
    private JSONObject awaitAd() throws Exception {
        String prefix = "javascript:setTapAdJson(";
        // The previous URL is remembered so an earlier setTapAdJson call is not taken for the new
        // one.
        String before = webView.getLastLoadedUrl();
        // Up to 200 rounds: a real 20 ms sleep lets the executor thread work, and 100 ms of looper
        // time releases the delayed page call. The loop stops once the URL has changed and starts
        // with the prefix, about 4 s real time at most; if it never does, the URL is decoded as
        // found.
        for (int i = 0; i < 200 && (before.equals(webView.getLastLoadedUrl()) || !webView.getLastLoadedUrl().startsWith(prefix)); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        String url = webView.getLastLoadedUrl();
        // Removing the prefix and the closing parenthesis leaves a quoted string literal;
        // JSONTokener reads it as a String, which is then parsed as the ad's JSON object.
        String literal = url.substring(prefix.length(), url.length() - 1);
        return new JSONObject((String) new JSONTokener(literal).nextValue());
    }
}
