/*
 * Launcher screen of the ad demo: creation initializes the ad SDK and the ad space ids once, then
 * each menu button opens one demo screen by explicit intent.
 */
package com.tds.tapad.demo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tapsdk.tapad.TapAdConfig;
import com.tapsdk.tapad.TapAdSdk;
import com.tds.tapad.demo.feed.ExpressFeedViewActivity;
import com.tds.tapad.demo.feed.TapFeedViewActivity;
import com.tds.tapad.demo.feed.WebViewActivity;
import com.tds.tapad.demo.interstitial.InterstitialActivity;
import com.tds.tapad.demo.utils.AdSpaceIdParser;
import com.tds.tapad.demo.utils.ViewUtils;
import com.tds.tapad.demo.views.BaseActivity;

/**
 * The launcher: starts the ad SDK, loads the ad space ids and opens each demo screen.
 */
public class MainActivity extends BaseActivity implements SimpleViewBinding {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setCustomActionBarTitleTextResource(R.string.app_name);
        hideBackButton();

        // The SDK is initialized before any demo screen can be opened, since the buttons are bound
        // only after it; debug output is on.
        TapAdSdk.init(this, new TapAdConfig.Builder()
                .withMediaId(1003622L)
                .withMediaName("联盟正式-Android")
                .withMediaKey("YOUR_MEDIA_KEY")
                .withMediaVersion("1")
                .withTapClientId("YOUR_TAP_CLIENT_ID")
                .enableDebug(true)
                .build());
        // Set up before bindViews, so it is done before any demo screen that reads ad space ids,
        // such as the feed list's getFeedIds, can open.
        AdSpaceIdParser.setup(this);
        bindViews();
    }

    @Override
    public void bindViews() {
        bindButton(R.id.main_menu_feed_button, TapFeedViewActivity.class);
        bindButton(R.id.main_menu_template_feed_button, ExpressFeedViewActivity.class);
        bindButton(R.id.main_menu_interstitial_button, InterstitialActivity.class);
        bindButton(R.id.main_menu_webview_feed_button, WebViewActivity.class);
    }

    /**
     * Each button starts its target activity from this one; the class is captured by the anonymous
     * listener, so it must be final.
     */
    private void bindButton(int buttonId, final Class targetActivityClass) {
        ViewUtils.bindView(this, buttonId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, targetActivityClass));
            }
        });
    }
}
