// Stand-in for the Tap ad SDK (an outside ad service): a feed ad, self-rendered by the app or rendered from a
// template; a click on it "downloads" the advertised app.
package com.tapsdk.tapad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tapsdk.tapad.feed.FeedOption;
import com.tapsdk.tapad.model.entities.ImageInfo;

import java.util.List;

public class TapFeedAd extends BaseAd {
    public static final long DOWNLOAD_STEP_MILLIS = 100;

    public interface ExpressRenderListener {
        void onAdClicked(View view);

        void onAdShow(View view);

        void onRenderFail(View view, TapFeedAd ad, int code, String message);

        void onRenderSuccess(View view);

        void onAdValidShow(View view);

        void onAdClosed(View view);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TapFeedAd ad);

        void onAdCreativeClick(View view, TapFeedAd ad);

        void onAdShow(TapFeedAd ad);

        void onAdValidView(TapFeedAd ad);

        void onDistinctAdShow(TapFeedAd ad);
    }

    public interface VideoAdListener {
        void onVideoError(TapFeedAd ad, int errorCode, String message);

        void onVideoPause(TapFeedAd ad);

        void onVideoPrepared(TapFeedAd ad);

        void onVideoStart(TapFeedAd ad);

        void onVideoVolumeClose(TapFeedAd ad);

        void onVideoVolumeOpen(TapFeedAd ad);
    }

    public interface AdClickPassiveListener {
        void adCreativePassiveClick();

        void adPassiveShow();
    }

    /**
     * The options of the latest render.
     */
    public FeedOption renderOption;
    boolean playing;
    private boolean selfController;
    private boolean shown;
    private ExpressRenderListener expressRenderListener;
    private AdInteractionListener interactionListener;
    private VideoAdListener videoAdListener;
    private TapAppDownloadListener downloadListener;
    private View adView;

    TapFeedAd(Context context, AdRequest request) {
        super(context, request);
    }

    public String getTitle() {
        return title();
    }

    public String getDescription() {
        // The description here is made from the request's space id, where the SDK's feed ad
        // carries text from the ad it loaded.
        return "space " + request.spaceId;
    }

    public String getIconUrl() {
        // The icon here is the same placeholder picture as the image list, not an icon delivered
        // with a loaded ad.
        return getImageInfoList().get(0).imageUrl;
    }

    /**
     * One plain placeholder picture.
     */
    public List<ImageInfo> getImageInfoList() {
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.width = 640;
        imageInfo.height = 360;
        imageInfo.imageUrl = "data:image/svg+xml,<svg xmlns='http://www.w3.org/2000/svg' width='640' height='360'>"
                + "<rect width='640' height='360' fill='%233A7BD5'/></svg>";
        return List.of(imageInfo);
    }

    public int getImageMode() {
        return 0;
    }

    public int getInteractionType() {
        return 0;
    }

    public String getApkSize() {
        return null;
    }

    public float getScore() {
        return 0;
    }

    public ComplianceInfo getComplianceInfo() {
        return null;
    }

    public void setExpressRenderListener(ExpressRenderListener listener) {
        expressRenderListener = listener;
    }

    public void setDownloadListener(TapAppDownloadListener listener) {
        downloadListener = listener;
    }

    public void setVideoAdListener(VideoAdListener listener) {
        videoAdListener = listener;
    }

    public AdClickPassiveListener getAdClickPassiveListener() {
        return new AdClickPassiveListener() {
            @Override
            public void adCreativePassiveClick() {
                if (interactionListener != null) {
                    interactionListener.onAdCreativeClick(null, TapFeedAd.this);
                }
                download();
            }

            @Override
            public void adPassiveShow() {
                reportShow();
            }
        };
    }

    public void render(FeedOption option) {
        render(context, option);
    }

    public void render(Activity activity, FeedOption option) {
        render((Context) activity, option);
    }

    private void render(Context context, FeedOption option) {
        renderOption = option;
        // The title and the close button sit directly in the rendered view, which the callbacks report.
        View view = withButton(makeView(context, v -> {
            if (expressRenderListener != null) {
                expressRenderListener.onAdClicked((View) v.getParent());
            }
            download();
        }), "关闭", v -> {
            if (expressRenderListener != null) {
                expressRenderListener.onAdClosed((View) v.getParent());
            }
        });
        view.setLayoutParams(new ViewGroup.LayoutParams(option.expressWidth, option.expressHeight));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (expressRenderListener != null) {
                    expressRenderListener.onAdShow(v);
                    expressRenderListener.onAdValidShow(v);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        if (expressRenderListener != null) {
            expressRenderListener.onRenderSuccess(view);
        }
    }

    /**
     * The video's own view: it plays while it is on screen, unless the app plays it itself.
     */
    public View getAdView() {
        if (adView == null) {
            adView = makeView(context, null);
            adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (!selfController) {
                        startVideoPlay();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    stopVideoPlay();
                }
            });
        }
        return adView;
    }

    public void registerViewForInteraction(Activity activity, ViewGroup adContainer, List<View> clickableViews,
                                           List<View> creativeViews, List<View> triggerViews, List<View> critical,
                                           List<View> exclusion, AdInteractionListener listener) {
        interactionListener = listener;
        if (clickableViews != null) {
            for (View view : clickableViews) {
                view.setOnClickListener(v -> {
                    listener.onAdClicked(v, this);
                    download();
                });
            }
        }
        if (creativeViews != null) {
            for (View view : creativeViews) {
                view.setOnClickListener(v -> {
                    listener.onAdCreativeClick(v, this);
                    download();
                });
            }
        }
        reportShow();
    }

    public void startVideoPlay() {
        if (!playing && !disposed) {
            playing = true;
            if (videoAdListener != null) {
                videoAdListener.onVideoStart(this);
            }
        }
    }

    public void stopVideoPlay() {
        if (playing) {
            playing = false;
            if (videoAdListener != null) {
                videoAdListener.onVideoPause(this);
            }
        }
    }

    public void setVideoPlaySelfController(boolean selfController) {
        this.selfController = selfController;
    }

    public void openVideoVolume() {
        if (videoAdListener != null) {
            videoAdListener.onVideoVolumeOpen(this);
        }
    }

    public void closeVideoVolume() {
        if (videoAdListener != null) {
            videoAdListener.onVideoVolumeClose(this);
        }
    }

    public void setVolumeVisible(boolean visible) {
    }

    public void closeDownloadFloatingDialog() {
    }

    @Override
    public void dispose() {
        stopVideoPlay();
        super.dispose();
    }

    private void reportShow() {
        if (interactionListener != null) {
            interactionListener.onAdShow(this);
            interactionListener.onAdValidView(this);
            if (!shown) {
                interactionListener.onDistinctAdShow(this);
            }
        }
        shown = true;
    }

    /**
     * Reports the start, the progress in quarters and the completion of the app's download.
     */
    private void download() {
        TapAppDownloadListener listener = downloadListener;
        if (listener == null) {
            return;
        }
        listener.onDownloadStart();
        for (int step = 1; step <= 4; step++) {
            int percent = step * 25;
            // The progress in this stub follows a fixed clock instead of a real download: 25, 50,
            // 75 and 100 percent at 100, 200, 300 and 400 ms, then completion at 500 ms.
            handler.postDelayed(() -> listener.onUpdateDownloadProgress(percent), step * DOWNLOAD_STEP_MILLIS);
        }
        handler.postDelayed(listener::onDownloadComplete, 5 * DOWNLOAD_STEP_MILLIS);
    }
}
