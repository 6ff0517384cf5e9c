/*
 * Static facade over the billboard field. Each method forwards its arguments unchanged, with two
 * exceptions. getBadgeDetails subscribes to the returned Observable and adapts it to a Callback.
 * startFetchMarqueeData passes null as the MarqueeListener argument. unRegisterOutputStateListener
 * forwards to removeOutputStateListener.
 */
package com.tapsdk.billboard;

import android.app.Activity;

import com.tapsdk.billboard.entities.BadgeDetails;
import com.tapsdk.billboard.exceptions.TapBillboardException;
import com.tds.common.entities.TapConfig;
import com.tds.common.reactor.functions.Action1;
import com.tds.common.reactor.rxandroid.schedulers.AndroidSchedulers;

/**
 * Static entry of the board. Every call goes to one TapBillboardImpl.
 */
public class TapBillboard {
    /**
     * Package-private and not final, so code in this package can replace it; every method reads it
     * at call time.
     */
    static ITapBillboard billboard = new TapBillboardImpl();

    public static void init(TapConfig config) {
        billboard.init(config);
    }

    public static void openPanel(Activity activity, Callback<Void> callback, PanelShowStateListener panelShowStateListener) {
        billboard.openPanel(activity, callback, panelShowStateListener);
    }

    public static void closePanel() {
        billboard.closePanel();
    }

    /**
     * The callback is called on the main thread.
     */
    public static void getBadgeDetails(final Callback<BadgeDetails> callback) {
        // Results are moved to the main thread before the callback runs; the subscription is not
        // kept, so the call cannot be cancelled from here.
        billboard.getBadgeDetails()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BadgeDetails>() {
                    @Override
                    public void call(BadgeDetails badgeDetails) {
                        callback.onSuccess(badgeDetails);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Every failure reaches the caller with code ERROR_CODE_UNKNOWN (-2),
                        // whatever the underlying throwable was.
                        callback.onError(new TapBillboardException(throwable));
                    }
                });
    }

    public static void registerCustomLinkListener(CustomLinkListener listener) {
        billboard.registerCustomLinkListener(listener);
    }

    public static void unRegisterCustomLinkListener(CustomLinkListener listener) {
        billboard.unRegisterCustomLinkListener(listener);
    }

    public static void openSplashPanel(Activity activity, Callback<Void> callback, PanelShowStateListener panelShowStateListener) {
        billboard.openSplashPanel(activity, callback, panelShowStateListener);
    }

    public static void closeSplashPanel() {
        billboard.closeSplashPanel();
    }

    public static void startFetchMarqueeData(Activity activity) {
        // No listener is passed here.
        billboard.startFetchMarqueeData(activity, null);
    }

    public static void stopFetchMarqueeData(boolean clearCache) {
        billboard.stopFetchMarqueeData(clearCache);
    }

    public static void registerMarqueeListener(MarqueeListener marqueeListener) {
        billboard.registerMarqueeListener(marqueeListener);
    }

    public static void unRegisterMarqueeListener(MarqueeListener marqueeListener) {
        billboard.unRegisterMarqueeListener(marqueeListener);
    }

    public static void unRegisterAllMarqueeListeners() {
        billboard.unRegisterAllMarqueeListeners();
    }

    public static void registerOutputStateListener(OutputStateListener listener) {
        billboard.registerOutputStateListener(listener);
    }

    public static void unRegisterOutputStateListener() {
        billboard.removeOutputStateListener();
    }
}
