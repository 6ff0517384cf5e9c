// Stand-in for the Tap ad SDK (an outside ad service): hands out ad natives once the SDK is initialised.
package com.tapsdk.tapad;

import android.content.Context;

public class TapAdManager {
    private static final TapAdManager INSTANCE = new TapAdManager();

    public static TapAdManager get() {
        return INSTANCE;
    }

    public TapAdNative createAdNative(Context context) {
        return TapAdSdk.config == null ? null : new TapAdNative(context);
    }
}
