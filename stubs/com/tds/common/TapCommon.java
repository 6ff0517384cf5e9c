// Stand-in for the common library (com.tds.common) that the board calls: keeps the shared config.
package com.tds.common;

import com.tds.common.entities.TapConfig;

public class TapCommon {
    private static volatile TapConfig tapConfig;

    public static void init(TapConfig config) {
        tapConfig = config;
    }

    public static TapConfig getTapConfig() {
        return tapConfig;
    }
}
