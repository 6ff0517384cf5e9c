/*
 * Creates a TapAdNative for an activity and publishes the newest instance in a static field, so
 * other screens can reach it and dispose of it. Each construction replaces the previous static
 * value.
 */
package com.tds.tapad.demo.feed;

import android.app.Activity;

import com.tapsdk.tapad.TapAdManager;
import com.tapsdk.tapad.TapAdNative;

public class TapAdNativeSingle {

    public static TapAdNativeSingle tapAdNativeInstance;
    public TapAdNative tapAdNative;

    TapAdNativeSingle(Activity activity){
        tapAdNative = TapAdManager.get().createAdNative(activity);
        tapAdNativeInstance = this;
    }


}
