/*
 * Sets up the TapTap ad SDK for the aggregation layer and holds state that the loaders share. init
 * builds a TapAdConfig from MediaConfig, including a custom controller whose answers come from the
 * media config's permission flags. It passes that config to TapAdSdk.init and then reports
 * success. The static WeakHashMap caches one TapAdNative per Context for every load runnable, and
 * updateConfig pushes a converted Dirichlet config to the SDK.
 */
package com.tapsdk.tapad.adapter;

import android.content.Context;

import com.tapsdk.tapad.TapAdConfig;
import com.tapsdk.tapad.TapAdCustomController;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapAdSdk;
import com.tapsdk.tapad.group.AdNetworkType;
import com.tapsdk.tapad.group.DirichletAdConfig;
import com.tapsdk.tapad.group.IAdIpc;
import com.tapsdk.tapad.group.IAdNetworkManager;
import com.tapsdk.tapad.group.config.MediaConfig;

import java.util.WeakHashMap;

public class TapTapADNManagerHolder implements IAdNetworkManager {
    /**
     * Static and package-private, so adapter code calls it without a holder instance. The
     * conversion itself is delegated to TapADNDataConverter.
     */
    static void updateConfig(DirichletAdConfig config) {
        TapAdConfig tapAdConfig = TapADNDataConverter.convertAdConfig(config);
        TapAdSdk.updateAdConfig(tapAdConfig);
    }

    /**
     * Keys are held weakly, so an entry goes away once its Context is no longer strongly reachable
     * elsewhere. The loaders read, create and store entries through this map directly.
     */
    public static WeakHashMap<Context, TapAdNative> tapAdNativeMap = new WeakHashMap<>();

    @Override
    public AdNetworkType getAdNetworkType() {
        return AdNetworkType.AD_TAP;
    }

    @Override
    public void init(Context context, MediaConfig mediaConfig, IAdIpc.IInitListener initListener) {
        // The media id must be numeric: Long.parseLong throws NumberFormatException for anything
        // else, and in that case the init listener is never called.
        TapAdSdk.init(context, new TapAdConfig.Builder()
                .withMediaId(Long.parseLong(mediaConfig.getMediaId()))
                .withMediaName(mediaConfig.getMediaName())
                .withMediaKey(mediaConfig.getMediaKey())
                .enableDebug(mediaConfig.isDebug())//调试模式
                .withMediaVersion("1")
                .withGameChannel("")
                .withTapClientId(mediaConfig.getTapClientId())
                .withCustomController(new TapAdCustomController() {

                    @Override
                    public boolean alist() {
                        return mediaConfig.isCanGetInstallList();//是否允许SDK主动获取安装应用列表
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return mediaConfig.isCanUseWriteExternal();//是否允许SDK使用WRITE_EXTERNAL_STORAGE权限
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return mediaConfig.isCanUseAndroidId();//是否允许SDK使用ANDROID_ID
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        return mediaConfig.isCanUseLocation();//是否允许SDK使用定位信息
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return mediaConfig.isCanUsePhoneState();//是否允许SDK使用PHONE_STATE权限
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return mediaConfig.isCanUseWifiState();//是否允许SDK使用WIFI_STATE权限
                    }
                })
                .withAggregationChannel("dirichlet")
                .withData(mediaConfig.getData())
                .shakeEnabled(mediaConfig.isEnableShake())//是否需要摇一摇
                .build());
        // Success is reported as soon as TapAdSdk.init returns; this method has no failure path of
        // its own.
        initListener.onInitSuccess();
    }
}
