// Stand-in for the Tap ad SDK (an outside ad service): its logger.
package com.tapsdk.tapad.internal.utils;

import android.util.Log;

public class TapADLogger {
    public static void e(String message) {
        Log.e("TapAD", message);
    }
}
