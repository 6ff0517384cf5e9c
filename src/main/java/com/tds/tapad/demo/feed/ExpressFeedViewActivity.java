/*
 * Shows a template feed ad: each press of the fetch button loads ads, renders the first one with
 * the SDK, and places the rendered view in the container. Control runs from the click to
 * loadFeedAd, then onFeedAdLoad, which keeps the first ad, attaches a render listener and calls
 * render, then onRenderSuccess, which swaps the view into the container. The tapAdNative created
 * in onCreate is shared by every load until onDestroy disposes it. Each successful load overwrites
 * tapFeedAd, so only the latest ad is held.
 */
package com.tds.tapad.demo.feed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.tapsdk.tapad.AdRequest;
import com.tapsdk.tapad.TapAdManager;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapFeedAd;
import com.tapsdk.tapad.feed.FeedOption;
import com.tapsdk.tapad.feed.VideoOption;
import com.tds.tapad.demo.R;
import com.tds.tapad.demo.views.BaseActivity;

import java.util.List;

/**
 * 模板Feed
 */
public class ExpressFeedViewActivity extends BaseActivity {
    private TapAdNative tapAdNative;
    private TapFeedAd tapFeedAd;

    /**
     * Shared by every render call: MATCH_PARENT and WRAP_CONTENT ask for a full-width view whose
     * height follows its content, and video ads are set to always autoplay.
     */
    FeedOption feedOption =
            new FeedOption.Builder()
                    .expressWidth(ViewGroup.LayoutParams.MATCH_PARENT) // 期望渲染宽度，含义是模板渲染后View的宽度
                    .expressHeight(ViewGroup.LayoutParams.WRAP_CONTENT) // 期望渲染高度，含义是模板渲染后View的高度
                    .videoOption(new VideoOption.Builder()
                            .autoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS)
                            .build()).build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_feed);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setCustomActionBarTitleTextResource(R.string.main_menu_template_feed);

        // Created before the click listener is registered, so the handler can use it without a
        // null check.
        tapAdNative = TapAdManager.get().createAdNative(this);

        findViewById(R.id.fetchAdButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every click builds a new request for the same fixed space id, so repeated clicks
                // start separate loads.
                AdRequest adRequest = new AdRequest.Builder().withSpaceId(1033804L).build();
                tapAdNative.loadFeedAd(adRequest, new TapAdNative.FeedAdListener() {

                    @Override
                    public void onFeedAdLoad(List<TapFeedAd> ads) {
                        // A null or empty list ends the load silently, with no toast, unlike
                        // onError.
                        if (ads == null || ads.size() == 0) {
                            return;
                        }
                        // Only the first ad is used and any others are dropped.
                        tapFeedAd = ads.get(0);

                        // The listener is set before render so the rendered view can reach
                        // onRenderSuccess; every other callback is empty, so a render failure
                        // shows nothing.
                        tapFeedAd.setExpressRenderListener(new TapFeedAd.ExpressRenderListener() {
                            @Override
                            public void onAdClicked(View view) {

                            }

                            @Override
                            public void onAdShow(View view) {

                            }

                            @Override
                            public void onRenderFail(View view, TapFeedAd tapFeedAd, int code, String message) {

                            }

                            @Override
                            public void onRenderSuccess(View view) {

                                ViewGroup viewGroup = findViewById(R.id.container);
                                // Clearing first keeps one ad on screen: a later successful render
                                // replaces the earlier view instead of stacking below it.
                                viewGroup.removeAllViews();
                                viewGroup.addView(view);
                            }

                            @Override
                            public void onAdValidShow(View view) {

                            }

                            @Override
                            public void onAdClosed(View view) {

                            }
                        });

                        // The result arrives only through the listener above.
                        tapFeedAd.render(ExpressFeedViewActivity.this, feedOption);

                    }

                    @Override
                    public void onError(int code, String message) {
                        // For example, code 100 with message "x" shows the toast
                        // "code:100,message:x".
                        Toast.makeText(ExpressFeedViewActivity.this, "code:" + code + ",message:" + message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the native created for this screen, and with it the ads it loaded.
        if (tapAdNative != null) {
            tapAdNative.dispose();
        }
    }
}
