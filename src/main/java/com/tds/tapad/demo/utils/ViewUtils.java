/*
 * Attaches a click listener to the view with the given resource ID in an activity's layout.
 */
package com.tds.tapad.demo.utils;

import android.app.Activity;
import android.view.View;

public class ViewUtils {
    public static void bindView(Activity activity, int viewResId, View.OnClickListener listener){
        activity.findViewById(viewResId).setOnClickListener(listener);
    }
}
