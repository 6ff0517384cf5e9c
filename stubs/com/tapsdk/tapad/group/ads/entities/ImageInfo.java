// Stand-in for the mediation SDK (an outside ad service): one image of a mediated ad.
package com.tapsdk.tapad.group.ads.entities;

public class ImageInfo {
    public String imageUrl;
    public int width;
    public int height;
}
