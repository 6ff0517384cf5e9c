/*
 * Static helpers that write debug lines, error lines and throwables with their stack traces to the
 * Android log under one tag.
 */
package com.tapsdk.billboard.utils;

import android.util.Log;

public class TapBillboardLogger {
    private static final String TAG = "TapBillboard";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void printStackTrace(Throwable throwable) {
        Log.e(TAG, "error", throwable);
    }
}
