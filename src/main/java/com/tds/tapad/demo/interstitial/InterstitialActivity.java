/*
 * Demo screen that loads and shows interstitial ads through the TapAd SDK. Four buttons each pick
 * one ad space id (vertical or horizontal, full or half screen), record startTime and call loadAd.
 * loadAd sends the request through tapAdNative. On success, AdLoadListener stores the ad in
 * latestInterstitialAd, disposing any earlier one, and shows it at once through showAd. Only one
 * ad is held at a time, and it is released when the show_interaction_ad close handler runs or in
 * onDestroy.
 */
package com.tds.tapad.demo.interstitial;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.tapsdk.tapad.AdRequest;
import com.tapsdk.tapad.TapAdManager;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapInterstitialAd;
import com.tapsdk.tapad.internal.utils.TapADLogger;
import com.tds.tapad.demo.R;
import com.tds.tapad.demo.SimpleViewBinding;
import com.tds.tapad.demo.utils.AdSpaceIdParser;
import com.tds.tapad.demo.utils.ViewUtils;
import com.tds.tapad.demo.views.BaseActivity;
import com.tds.tapad.demo.widget.TDSToastManager;

public class InterstitialActivity extends BaseActivity implements SimpleViewBinding {
    private static final String TAG                  = "InterstitialActivity";
    /**
     * Static, so it is shared by every instance of this activity. Each load click overwrites it
     * and onAdShow reads it, so the logged delay counts from the latest load click in any
     * instance.
     */
    private static long         startTime;
    private TapAdNative         tapAdNative;
    /**
     * Null until the first successful load. After that it is replaced on each load and cleared
     * again only by the close handler that show_interaction_ad installs.
     */
    private TapInterstitialAd   latestInterstitialAd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_interstital);
        this.setCustomActionBarTitleTextResource(R.string.main_menu_interstitial);
        bindViews();
        // Created after bindViews, but the handlers use it only when a button is pressed, by which
        // point it is set.
        tapAdNative = TapAdManager.get().createAdNative(this);
    }

    @Override
    public void bindViews() {
        final AdSpaceIdParser.InterstitialIds interstitialIds = AdSpaceIdParser.getInterstitialIds();
        // finish() does not return from this method, so the buttons below are still bound. That is
        // why each load handler checks interstitialIds for null again.
        if (interstitialIds == null) {
            Toast.makeText(this, "广告 id 配置异常", Toast.LENGTH_SHORT).show();
            finish();
        }

        ViewUtils.bindView(this, R.id.change_landscape_portrait, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any orientation other than landscape, portrait included, requests landscape.
                // From landscape, UNSPECIFIED drops the lock and lets the system choose.
                int orientation = InterstitialActivity.this.getResources().getConfiguration().orientation;
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    InterstitialActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    InterstitialActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            }
        });
        ViewUtils.bindView(this, R.id.express_full_interaction_vertical_ad, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(interstitialIds == null){
                    return;
                }
                // startTime is taken before the request so onAdShow can log the time from click to
                // display. The other three load buttons follow the same pattern with their own
                // ids.
                int verticalAdId = interstitialIds.verticalInterstitialIds.fullScreenId;
                startTime = System.currentTimeMillis();
                loadAd(verticalAdId);
            }
        });

        ViewUtils.bindView(this, R.id.express_full_interaction_landscape_ad, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(interstitialIds == null){
                    return;
                }
                int horizontalAdId = interstitialIds.horizontalInterstitialIds.fullScreenId;
                startTime = System.currentTimeMillis();
                loadAd(horizontalAdId);
            }
        });
        ViewUtils.bindView(this, R.id.express_half_interaction_landscape_ad, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(interstitialIds == null){
                    return;
                }
                int horizontalAdId = interstitialIds.horizontalInterstitialIds.halfScreenId;
                startTime = System.currentTimeMillis();
                loadAd(horizontalAdId);
            }
        });
        ViewUtils.bindView(this, R.id.express_half_interaction_vertical_ad, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(interstitialIds == null){
                    return;
                }
                int verticalAdId = interstitialIds.verticalInterstitialIds.halfScreenId;
                startTime = System.currentTimeMillis();
                loadAd(verticalAdId);
            }
        });
        ViewUtils.bindView(this, R.id.show_interaction_ad, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showAd installs an AdInteractionListener and shows the ad; the listener set
                // below then replaces it, so from then on a close event disposes and forgets the
                // ad and the logging listener no longer runs.
                InterstitialActivity.this.showAd(InterstitialActivity.this);
                // If no ad has loaded yet, showAd did nothing and there is no ad to attach the
                // close handler to.
                if (latestInterstitialAd == null) {
                    return;
                }
                latestInterstitialAd.setInteractionListener(new TapInterstitialAd.InterstitialAdInteractionListener() {
                    @Override
                    public void onAdValidShow() {

                    }
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdClick() {

                    }

                    @Override
                    public void onAdClose() {
                        // Clearing the field after dispose makes later show presses do nothing
                        // until another load succeeds. It also stops onDestroy from disposing the
                        // same ad a second time.
                        if(latestInterstitialAd != null){
                            latestInterstitialAd.dispose();
                            latestInterstitialAd = null;
                        }
                    }

                    @Override
                    public void onAdError() {

                    }
                });
            }
        });

        ViewUtils.bindView(this, R.id.count_down_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button and the two below only show a placeholder toast.
                Toast.makeText(InterstitialActivity.this, "未实现", Toast.LENGTH_SHORT).show();
            }
        });

        ViewUtils.bindView(this, R.id.set_half_video_ad, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(InterstitialActivity.this, "未实现", Toast.LENGTH_SHORT).show();
            }
        });

        ViewUtils.bindView(this, R.id.set_half_video_hotzone, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(InterstitialActivity.this, "未实现", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadAd(int adId) {
        // Logs the requested space id through the SDK logger at error level.
        TapADLogger.e("adId" + adId);
        TDSToastManager.instance().showLoading(this);
        // Every request uses the same space id passed in and the same fixed query keyword.
        AdRequest adRequest = new AdRequest.Builder().withSpaceId(adId).withQuery("热血").build();
        // A new listener for each request; the most recent successful load disposes and replaces
        // latestInterstitialAd.
        tapAdNative.loadInterstitialAd(adRequest, new AdLoadListener());
    }

    /**
     * An inner, non-static class because it writes latestInterstitialAd and uses the activity as
     * context for toasts and for showing the ad.
     */
    private class AdLoadListener implements TapAdNative.InterstitialAdListener {

        @Override
        public void onInterstitialAdLoad(TapInterstitialAd interstitialAd) {
            Log.d(TAG, "广告加载完成");
            Toast.makeText(InterstitialActivity.this, "广告加载完成", Toast.LENGTH_SHORT).show();
            // Disposes the previous ad before the field takes the new one, so only one ad is kept.
            // An ad still held from an earlier load is released here.
            if (latestInterstitialAd != null) {
                latestInterstitialAd.dispose();
            }
            latestInterstitialAd = interstitialAd;
            // The loading indicator is dismissed on both the success and the error path, so it
            // does not stay on screen after the request ends.
            TDSToastManager.instance().dismiss();
            Toast.makeText(getApplicationContext(),
                    "InterstitialAd bidPrice:" + interstitialAd.getMediaExtraInfo().get("bid_price")
                            + ", bidType:" + interstitialAd.getMediaExtraInfo().get("bid_type"),
                    Toast.LENGTH_SHORT).show();

            // Each loaded ad is shown right away. The show_interaction_ad button therefore
            // re-shows the ad that is held.
            InterstitialActivity.this.showAd(InterstitialActivity.this);
        }

        @Override
        public void onError(int code, String message) {
            TDSToastManager.instance().dismiss();
            Log.d(TAG, "广告加载异常：" + message);
            Toast.makeText(getApplicationContext(), code + "：" + message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing when no ad is held. Each call installs a fresh AdInteractionListener before
     * show, which replaces any listener attached earlier.
     */
    public void showAd(Activity activity) {
        if (latestInterstitialAd != null) {
            latestInterstitialAd.setInteractionListener(new AdInteractionListener());
            latestInterstitialAd.show(activity);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TDSToastManager.instance().dismiss();
        // The field is not cleared here because the activity is ending. If the close handler
        // already ran, the field is null and nothing is disposed.
        if (latestInterstitialAd != null) {
            latestInterstitialAd.dispose();
        }
    }

    /**
     * A static nested class, so it keeps no reference to the activity. It only logs, reading the
     * static TAG and startTime.
     */
    private static class AdInteractionListener implements TapInterstitialAd.InterstitialAdInteractionListener {

        @Override
        public void onAdValidShow() {

        }



        @Override
        public void onAdShow() {
            Log.d(TAG, "onShow");
            // The delay is logged in milliseconds. For example, startTime 1000 and a show at 1850
            // log "850".
            Log.d(TAG, "" + (System.currentTimeMillis() - startTime));
        }

        @Override
        public void onAdClick() {
        }

        @Override
        public void onAdClose() {
            Log.d(TAG, "onAdClose");
        }

        @Override
        public void onAdError() {
            Log.d(TAG, "onAdError");
        }
    }


}
