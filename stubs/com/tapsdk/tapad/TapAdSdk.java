// Stand-in for the Tap ad SDK (an outside ad service): keeps the config that init hands it.
package com.tapsdk.tapad;

import android.content.Context;

public class TapAdSdk {
    static TapAdConfig config;
    static CustomUser customUser;

    public static void init(Context context, TapAdConfig config) {
        TapAdSdk.config = config;
    }

    public static void updateAdConfig(TapAdConfig config) {
        TapAdSdk.config = config;
    }

    public static TapAdConfig getConfig() {
        return config;
    }

    /**
     * The user that the config's controller gave for the latest load.
     */
    public static CustomUser getCustomUser() {
        return customUser;
    }
}
