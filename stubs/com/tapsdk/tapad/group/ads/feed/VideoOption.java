// Stand-in for the mediation SDK (an outside ad service): how the host wants a feed ad's video played.
package com.tapsdk.tapad.group.ads.feed;

public class VideoOption {
    public enum AutoPlayPolicy {
        ALWAYS, WIFI, NEVER
    }

    public AutoPlayPolicy autoPlayPolicy;
}
