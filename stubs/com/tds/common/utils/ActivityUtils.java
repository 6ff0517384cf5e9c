// Stand-in for the common library's helpers (com.tds.common.utils).
package com.tds.common.utils;

import android.app.Activity;

public class ActivityUtils {
    public static boolean isActivityNotAlive(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
