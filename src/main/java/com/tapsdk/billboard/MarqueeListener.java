/*
 * Listener whose onShow gets a Marquee with its MarqueeConfig; onClose has no arguments.
 */
package com.tapsdk.billboard;

import com.tapsdk.billboard.entities.Marquee;
import com.tapsdk.billboard.entities.MarqueeConfig;

public interface MarqueeListener {
    void onShow(Marquee marquee, MarqueeConfig config);

    void onClose();
}
