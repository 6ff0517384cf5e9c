/*
 * Translates between the group-level Dirichlet types and the Tap ad types, so the adapter classes
 * in this package can pass data across that boundary. Incoming group objects (the ad config, feed
 * options and video options) are rebuilt through Tap builders. Tap results (feed ads, image lists
 * and compliance info) are wrapped in, or copied into, the group's entity types. Every method is
 * static and keeps no state, and the ad adapters call these converters afresh on each request.
 */
package com.tapsdk.tapad.adapter;

import com.tapsdk.tapad.TapAdConfig;
import com.tapsdk.tapad.TapAdCustomController;
import com.tapsdk.tapad.TapFeedAd;
import com.tapsdk.tapad.feed.FeedOption;
import com.tapsdk.tapad.feed.VideoOption;
import com.tapsdk.tapad.group.DirichletAdConfig;
import com.tapsdk.tapad.group.DirichletAdCustomController;
import com.tapsdk.tapad.group.ads.DirichletNativeFeedAd;
import com.tapsdk.tapad.group.ads.entities.ComplianceInfo;
import com.tapsdk.tapad.group.ads.entities.ImageInfo;

import java.util.ArrayList;
import java.util.List;

public class TapADNDataConverter {

    public static TapAdConfig convertAdConfig(DirichletAdConfig config) {
        // The controller reference is captured once, when the conversion runs. The anonymous
        // TapAdCustomController below consults it on every permission query, so reassigning
        // config.mCustomController afterwards has no effect.
        DirichletAdCustomController controller = config.mCustomController;
        return new TapAdConfig.Builder()
                .withMediaId(config.mMediaId)
                .withMediaName(config.mMediaName)
                .withMediaKey(config.mMediaKey)
                .enableDebug(config.mIsDebug)
                .withMediaVersion(config.mMediaVersion)
                .withTapClientId(config.mTapClientId)
                .withCustomController(new TapAdCustomController() {
                    @Override
                    public boolean alist() {
                        // Each override follows the same rule: with no group controller, the
                        // answer is the TapAdCustomController default from super, and otherwise
                        // the group controller decides. For example, a null mCustomController
                        // makes isCanUseLocation return whatever the base class returns.
                        return controller == null ? super.alist() : controller.alist();
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return controller == null ? super.isCanUseAndroidId() : controller.isCanUseAndroidId();
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        return controller == null ? super.isCanUseLocation() : controller.isCanUseLocation();
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return controller == null ? super.isCanUsePhoneState() : controller.isCanUsePhoneState();
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return controller == null ? super.isCanUseWifiState() : controller.isCanUseWifiState();
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return controller == null ? super.isCanUseWriteExternal() : controller.isCanUseWriteExternal();
                    }
                })
                .withGameChannel(config.gameChannel)
                .withAggregationChannel(config.aggregationChannel)
                .withData(config.data)
                .shakeEnabled(config.shakeEnabled)
                .build();
    }

    public static DirichletNativeFeedAd convertFeedAd(TapFeedAd ad) {
        return new TapNativeFeedAdImpl(ad);
    }

    public static List<ImageInfo> convertImageInfoList(List<com.tapsdk.tapad.model.entities.ImageInfo> list) {
        List<ImageInfo> imageInfoList = new ArrayList<>();
        // Builds a new list of the same size and order, and an empty input gives an empty list.
        // The list and each element must be non-null, because list.size() and convertImageInfo
        // dereference them.
        for (int i = 0; i < list.size(); i++) {
            imageInfoList.add(convertImageInfo(list.get(i)));
        }
        return imageInfoList;
    }

    public static ImageInfo convertImageInfo(com.tapsdk.tapad.model.entities.ImageInfo info) {
        // Only width, height and imageUrl are set on the fresh group ImageInfo.
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.width = info.width;
        imageInfo.height = info.height;
        imageInfo.imageUrl = info.imageUrl;
        return imageInfo;
    }

    public static ComplianceInfo convertComplianceInfo(com.tapsdk.tapad.ComplianceInfo originComplianceInfo) {
        // Returns a non-null wrapper even when originComplianceInfo is null, in which case each
        // getter returns null. The getters read the source on every call rather than copying its
        // values up front, so the wrapper reflects the source's current state.
        return new ComplianceInfo() {
            @Override
            public String getAdLogIconUrl() {
                return originComplianceInfo != null ? originComplianceInfo.getAdLogIconUrl() : null;
            }

            @Override
            public String getAppName() {
                return originComplianceInfo != null ? originComplianceInfo.getAppName() : null;
            }

            @Override
            public String getAppVersion() {
                return originComplianceInfo != null ? originComplianceInfo.getAppVersion() : null;
            }

            @Override
            public String getDeveloperName() {
                return originComplianceInfo != null ? originComplianceInfo.getDeveloperName() : null;
            }

            @Override
            public String getFunctionDescUrl() {
                return originComplianceInfo != null ? originComplianceInfo.getFunctionDescUrl() : null;
            }

            @Override
            public String getPermissionUrl() {
                return originComplianceInfo != null ? originComplianceInfo.getPermissionUrl() : null;
            }

            @Override
            public String getPrivacyUrl() {
                return originComplianceInfo != null ? originComplianceInfo.getPrivacyUrl() : null;
            }
        };
    }

    public static FeedOption convertFeedOption(com.tapsdk.tapad.group.ads.feed.FeedOption option) {
        FeedOption.Builder builder = new FeedOption.Builder();
        // option.videoOption is passed straight in, and convertVideoOption reads its
        // autoPlayPolicy, so it must be non-null. Only the video option and the express width and
        // height are carried over.
        builder.videoOption(convertVideoOption(option.videoOption));
        builder.expressHeight(option.expressHeight);
        builder.expressWidth(option.expressWidth);
        return builder.build();
    }

    public static VideoOption convertVideoOption(com.tapsdk.tapad.group.ads.feed.VideoOption videoOption) {
        VideoOption.Builder builder = new VideoOption.Builder();
        // Only ALWAYS is kept as it is. Every other policy value, including null, maps to WIFI.
        builder.autoPlayPolicy(videoOption.autoPlayPolicy == com.tapsdk.tapad.group.ads.feed.VideoOption.AutoPlayPolicy.ALWAYS ?
                VideoOption.AutoPlayPolicy.ALWAYS : VideoOption.AutoPlayPolicy.WIFI);
        return builder.build();
    }
}
