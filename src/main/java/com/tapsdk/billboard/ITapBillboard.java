/*
 * Operations of the board; TapBillboard holds a TapBillboardImpl as this type and forwards to it.
 * init takes the TapConfig. Both panels take a Callback<Void> and a PanelShowStateListener, and
 * getBadgeDetails returns an Observable instead of taking a callback. Marquee and custom link
 * listeners are removed by reference, unRegisterAllMarqueeListeners drops every marquee listener,
 * and removeOutputStateListener takes no argument.
 */
package com.tapsdk.billboard;

import android.app.Activity;

import com.tapsdk.billboard.entities.BadgeDetails;
import com.tds.common.entities.TapConfig;
import com.tds.common.reactor.Observable;

public interface ITapBillboard {
    void init(TapConfig config);

    Observable<BadgeDetails> getBadgeDetails();

    void openPanel(Activity activity, Callback<Void> callback, PanelShowStateListener panelShowStateListener);

    void closePanel();

    void registerCustomLinkListener(CustomLinkListener listener);

    void unRegisterCustomLinkListener(CustomLinkListener listener);

    void openSplashPanel(Activity activity, Callback<Void> callback, PanelShowStateListener panelShowStateListener);

    void closeSplashPanel();

    void startFetchMarqueeData(Activity activity, MarqueeListener marqueeListener);

    void stopFetchMarqueeData(boolean clearCache);

    void registerMarqueeListener(MarqueeListener marqueeListener);

    void unRegisterMarqueeListener(MarqueeListener marqueeListener);

    void unRegisterAllMarqueeListeners();

    void registerOutputStateListener(OutputStateListener listener);

    void removeOutputStateListener();
}
