// Stand-in for the mediation SDK (an outside ad service): a mediated feed ad that the app lays out itself.
package com.tapsdk.tapad.group.ads;

import android.view.View;
import android.view.ViewGroup;

import com.tapsdk.tapad.group.ads.entities.ComplianceInfo;
import com.tapsdk.tapad.group.ads.entities.ImageInfo;

import java.util.List;

public abstract class DirichletNativeFeedAd extends DirichletAd {

    public interface AdClickPassiveListener {
        void adCreativePassiveClick();

        void adPassiveShow();
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, DirichletNativeFeedAd ad);

        void onAdShow(DirichletNativeFeedAd ad);

        void onAdValidView(DirichletNativeFeedAd ad);

        void onDistinctAdShow(DirichletNativeFeedAd ad);
    }

    public interface VideoAdListener {
        void onVideoError(DirichletNativeFeedAd ad, int errorCode, String message);

        void onVideoPause(DirichletNativeFeedAd ad);

        void onVideoPrepared(DirichletNativeFeedAd ad);

        void onVideoStart(DirichletNativeFeedAd ad);

        void onVideoVolumeClose(DirichletNativeFeedAd ad);

        void onVideoVolumeOpen(DirichletNativeFeedAd ad);
    }

    public abstract void closeDownloadFloatingDialog();

    public abstract void closeVideoVolume();

    public abstract void dispose();

    public abstract AdClickPassiveListener getAdClickPassiveListener();

    public abstract Object getAdNetworkObject();

    public abstract View getAdView();

    public abstract String getApkSize();

    public abstract ComplianceInfo getComplianceInfo();

    public abstract String getDescription();

    public abstract String getIconUrl();

    public abstract List<ImageInfo> getImageInfoList();

    public abstract int getImageMode();

    public abstract int getInteractionType();

    public abstract float getScore();

    public abstract String getTitle();

    public abstract void openVideoVolume();

    public abstract void registerViewForInteraction(ViewGroup adContainer, List<View> clickableViews, List<View> creativeViews,
                                                    List<View> triggerViews, List<View> critical, List<View> exclusion,
                                                    AdInteractionListener listener);

    public abstract void setDownloadListener(DirichletAppDownloadListener listener);

    public abstract void setVideoAdListener(VideoAdListener listener);

    public abstract void setVideoPlaySelfController(boolean selfController);

    public abstract void setVolumeVisible(boolean visible);

    public abstract void startVideoPlay();

    public abstract void stopVideoPlay();
}
