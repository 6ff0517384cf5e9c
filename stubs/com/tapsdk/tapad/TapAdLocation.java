// Stand-in for the Tap ad SDK (an outside ad service): a location the app may give.
package com.tapsdk.tapad;

public class TapAdLocation {
    public final double longitude;
    public final double latitude;
    public final double altitude;

    public TapAdLocation(double longitude, double latitude, double altitude) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.altitude = altitude;
    }
}
