/*
 * Declares the billboard operations that the common bridge exposes under the service name
 * "TDSBillboardService": setup, the main and splash panels, badge queries, and custom-link,
 * marquee and output-state listeners. Every method is void, so any result or later event reaches
 * the caller through the BridgeCallback it passes, not through a return value. Methods that open a
 * UI or start fetching also take the Activity to run against.
 */
package com.tapsdk.billboard.wrapper;

import android.app.Activity;

import com.tds.common.bridge.BridgeCallback;
import com.tds.common.bridge.IBridgeService;
import com.tds.common.bridge.annotation.BridgeMethod;
import com.tds.common.bridge.annotation.BridgeParam;
import com.tds.common.bridge.annotation.BridgeService;

@BridgeService("TDSBillboardService")
public interface TDSBillboardService extends IBridgeService {

    /**
     * The config is a JSON string that the implementation parses, and the Activity becomes the
     * SDK's app context.
     */
    @BridgeMethod("init")
    void init(Activity activity, @BridgeParam("initWithConfig") String config);

    @BridgeMethod("openPanel")
    void openPanel(Activity activity, BridgeCallback callback);

    @BridgeMethod("closePanel")
    void closePanel();

    @BridgeMethod("queryBadgeDetails")
    void queryBadgeDetails(BridgeCallback callback);

    @BridgeMethod("registerCustomLinkListener")
    void registerCustomLinkListener(BridgeCallback callback);

    @BridgeMethod("unRegisterCustomLinkListener")
    void unRegisterCustomLinkListener(BridgeCallback callback);

    @BridgeMethod("openSplashPanel")
    void openSplashPanel(Activity activity, BridgeCallback callback);

    @BridgeMethod("closeSplashPanel")
    void closeSplashPanel();

    @BridgeMethod("startFetchMarqueeData")
    void startFetchMarqueeData(Activity activity, BridgeCallback callback);

    /**
     * The single flag is forwarded unchanged to the SDK's stop call.
     */
    @BridgeMethod("stopFetchMarqueeData")
    void stopFetchMarqueeData(@BridgeParam("stopFetchMarqueeData") boolean clearAllCache);

    @BridgeMethod("registerMarqueeListener")
    void registerMarqueeListener(BridgeCallback callback);

    @BridgeMethod("unRegisterMarqueeListener")
    void unRegisterMarqueeListener(BridgeCallback callback);

    @BridgeMethod("unRegisterAllMarqueeListeners")
    void unRegisterAllMarqueeListeners();

    @BridgeMethod("registerOutputStateListener")
    void registerOutputStateListener(BridgeCallback callback);

    @BridgeMethod("unRegisterOutputStateListener")
    void unRegisterOutputStateListener();
}
