/*
 * Adapts a Tap feed ad, used in native form, to the group's DirichletNativeFeedAd. Content getters
 * pass straight through to the wrapped TapFeedAd, except image lists and compliance info, which
 * TapADNDataConverter converts on each call. No interaction, download or video listener is
 * installed at construction. Instead, each registration method wraps the caller's group listener
 * in a Tap listener. That wrapper reports selected events through reportEvent and hands this
 * adapter, not the Tap ad, to every callback that carries an ad. Callers therefore have to
 * register views and listeners after creation to receive any events.
 */
package com.tapsdk.tapad.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.tapsdk.tapad.TapAppDownloadListener;
import com.tapsdk.tapad.TapFeedAd;
import com.tapsdk.tapad.group.AdNetworkType;
import com.tapsdk.tapad.group.ads.DirichletAppDownloadListener;
import com.tapsdk.tapad.group.ads.DirichletNativeFeedAd;
import com.tapsdk.tapad.group.ads.entities.ComplianceInfo;
import com.tapsdk.tapad.group.ads.entities.ImageInfo;
import com.tapsdk.tapad.group.entities.DirichletSdk;
import com.tapsdk.tapad.group.utils.ActivityUtil;

import java.util.List;
import java.util.Map;

public class TapNativeFeedAdImpl extends DirichletNativeFeedAd {

    TapFeedAd ad;

    public TapNativeFeedAdImpl(TapFeedAd ad) {
        this.ad = ad;
    }

    @Override
    public void closeDownloadFloatingDialog() {
        ad.closeDownloadFloatingDialog();
    }

    @Override
    public void closeVideoVolume() {
        ad.closeVideoVolume();
    }

    @Override
    public void destroy() {
        // destroy and dispose both call dispose on the wrapped Tap ad, so a caller that invokes
        // both disposes it twice.
        ad.dispose();
    }

    @Override
    public void dispose() {
        ad.dispose();
    }

    /**
     * Created lazily on first request and then reused. It does not cache the Tap side: each
     * callback asks the Tap ad for its current passive listener at the moment it fires.
     */
    private AdClickPassiveListener adClickPassiveListener;

    @Override
    public AdClickPassiveListener getAdClickPassiveListener() {
        if (adClickPassiveListener == null) {
            adClickPassiveListener = new AdClickPassiveListener() {
                @Override
                public void adCreativePassiveClick() {
                    ad.getAdClickPassiveListener().adCreativePassiveClick();
                }

                @Override
                public void adPassiveShow() {
                    ad.getAdClickPassiveListener().adPassiveShow();
                }
            };
        }
        return adClickPassiveListener;
    }

    @Override
    public Object getAdNetworkObject() {
        // Hands out the raw TapFeedAd for Tap-specific use; the declared type is Object, so
        // callers must cast it.
        return ad;
    }

    @Override
    public AdNetworkType getAdNetworkType() {
        return AdNetworkType.AD_TAP;
    }

    @Override
    public View getAdView() {
        return ad.getAdView();
    }

    @Override
    public String getApkSize() {
        return ad.getApkSize();
    }

    @Override
    public ComplianceInfo getComplianceInfo() {
        // A new wrapper is built on every call. It reads the Tap compliance info on demand and
        // returns null fields if the Tap ad has none.
        return TapADNDataConverter.convertComplianceInfo(ad.getComplianceInfo());
    }

    @Override
    public String getDescription() {
        return ad.getDescription();
    }

    @Override
    public String getIconUrl() {
        return ad.getIconUrl();
    }

    @Override
    public List<ImageInfo> getImageInfoList() {
        // Returns a freshly converted list on every call, so changes to the returned list or its
        // items leave the Tap ad's data untouched. The Tap list must be non-null.
        return TapADNDataConverter.convertImageInfoList(ad.getImageInfoList());
    }

    @Override
    public int getImageMode() {
        return ad.getImageMode();
    }

    @Override
    public int getInteractionType() {
        return ad.getInteractionType();
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return ad.getMediaExtraInfo();
    }

    @Override
    public long getPrice() {
        return ad.getPrice();
    }

    @Override
    public float getScore() {
        return ad.getScore();
    }

    @Override
    public String getTitle() {
        return ad.getTitle();
    }

    @Override
    public boolean isValid() {
        return ad.isValid();
    }

    @Override
    public void openVideoVolume() {
        ad.openVideoVolume();
    }

    public void registerViewForInteraction(Activity activity,
                                           ViewGroup adContainer,
                                           List<View> clickableViews,
                                           List<View> creativeViews,
                                           List<View> triggerViews,
                                           List<View> critical,
                                           List<View> exclusion,
                                           final AdInteractionListener listener) {

        // The group listener is used without a null check, so it must be non-null. General clicks
        // and creative clicks are both reported as a click, and both reach the group listener as
        // the same onAdClicked call. onAdValidView reports a view, while onAdShow and
        // onDistinctAdShow are only forwarded.
        ad.registerViewForInteraction(activity, adContainer, clickableViews, creativeViews, triggerViews, critical, exclusion, new TapFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TapFeedAd ad) {
                TapNativeFeedAdImpl.this.reportEvent(DirichletSdk.EventType.EventType_click);
                listener.onAdClicked(view, TapNativeFeedAdImpl.this);
            }

            @Override
            public void onAdCreativeClick(View view, TapFeedAd ad) {
                TapNativeFeedAdImpl.this.reportEvent(DirichletSdk.EventType.EventType_click);
                listener.onAdClicked(view, TapNativeFeedAdImpl.this);
            }

            @Override
            public void onAdShow(TapFeedAd ad) {
                listener.onAdShow(TapNativeFeedAdImpl.this);
            }

            @Override
            public void onAdValidView(TapFeedAd ad) {
                TapNativeFeedAdImpl.this.reportEvent(DirichletSdk.EventType.EventType_view);
                listener.onAdValidView(TapNativeFeedAdImpl.this);
            }

            @Override
            public void onDistinctAdShow(TapFeedAd ad) {
                listener.onDistinctAdShow(TapNativeFeedAdImpl.this);
            }
        });
    }

    @Override
    public void registerViewForInteraction(ViewGroup adContainer, List<View> clickableViews, List<View> creativeViews, List<View> triggerViews, List<View> critical, List<View> exclusion, AdInteractionListener listener) {
        // This overload has no Activity parameter, so it resolves one from the container's Context
        // through ActivityUtil. It then takes the same path as the full overload.
        Activity activity = ActivityUtil.getActivity(adContainer.getContext());
        registerViewForInteraction(activity, adContainer, clickableViews, creativeViews, triggerViews, critical, exclusion, listener);
    }

    @Override
    public void sendLossNotification(Map<String, Object> map) {
        this.ad.sendLossNotification(map);
    }

    @Override
    public void sendWinNotification(Map<String, Object> map) {
        this.ad.sendWinNotification(map);
    }

    @Override
    public void setDownloadListener(final DirichletAppDownloadListener listener) {
        // Maps the download lifecycle to reported events: start reports a download, complete
        // reports downloaded, and installed reports installed. Error, idle and progress updates
        // are only forwarded, with the percent passed through unchanged. The group listener must
        // be non-null.
        ad.setDownloadListener(new TapAppDownloadListener() {
            @Override
            public void onDownloadComplete() {
                TapNativeFeedAdImpl.this.reportEvent(DirichletSdk.EventType.EventType_downloaded);
                listener.onDownloadComplete();
            }

            @Override
            public void onDownloadError() {
                listener.onDownloadError();
            }

            @Override
            public void onDownloadStart() {
                TapNativeFeedAdImpl.this.reportEvent(DirichletSdk.EventType.EventType_download);
                listener.onDownloadStart();
            }

            @Override
            public void onIdle() {
                listener.onIdle();
            }

            @Override
            public void onInstalled() {
                TapNativeFeedAdImpl.this.reportEvent(DirichletSdk.EventType.EventType_installed);
                listener.onInstalled();
            }

            @Override
            public void onUpdateDownloadProgress(int percent) {
                listener.onUpdateDownloadProgress(percent);
            }
        });
    }

    @Override
    public void setVideoAdListener(final VideoAdListener videoAdListener) {
        // Only video start and pause are reported. Prepared, error and volume changes are
        // forwarded with this adapter in place of the Tap ad, and videoAdListener must be
        // non-null.
        ad.setVideoAdListener(new TapFeedAd.VideoAdListener() {
            @Override
            public void onVideoError(TapFeedAd ad, int errorCode, String msg) {
                videoAdListener.onVideoError(TapNativeFeedAdImpl.this, errorCode, msg);
            }

            @Override
            public void onVideoPause(TapFeedAd ad) {
                TapNativeFeedAdImpl.this.reportEvent(DirichletSdk.EventType.EventType_video_pause);
                videoAdListener.onVideoPause(TapNativeFeedAdImpl.this);
            }

            @Override
            public void onVideoPrepared(TapFeedAd ad) {
                videoAdListener.onVideoPrepared(TapNativeFeedAdImpl.this);
            }

            @Override
            public void onVideoStart(TapFeedAd ad) {
                TapNativeFeedAdImpl.this.reportEvent(DirichletSdk.EventType.EventType_video_start);
                videoAdListener.onVideoStart(TapNativeFeedAdImpl.this);
            }

            @Override
            public void onVideoVolumeClose(TapFeedAd ad) {
                videoAdListener.onVideoVolumeClose(TapNativeFeedAdImpl.this);
            }

            @Override
            public void onVideoVolumeOpen(TapFeedAd ad) {
                videoAdListener.onVideoVolumeOpen(TapNativeFeedAdImpl.this);
            }
        });

    }

    @Override
    public void setVideoPlaySelfController(boolean selfController) {
        ad.setVideoPlaySelfController(selfController);
    }

    @Override
    public void setVolumeVisible(boolean visible) {
        this.ad.setVolumeVisible(visible);
    }

    @Override
    public void startVideoPlay() {
        this.ad.startVideoPlay();
    }

    @Override
    public void stopVideoPlay() {
        this.ad.stopVideoPlay();
    }

}
