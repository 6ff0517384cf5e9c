// Stand-in for the mediation SDK (an outside ad service): how the host wants an express feed ad rendered.
package com.tapsdk.tapad.group.ads.feed;

public class FeedOption {
    public VideoOption videoOption;
    public int expressWidth;
    public int expressHeight;
}
