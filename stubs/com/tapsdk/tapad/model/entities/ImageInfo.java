// Stand-in for the Tap ad SDK (an outside ad service): one image of an ad.
package com.tapsdk.tapad.model.entities;

public class ImageInfo {
    public String imageUrl;
    public int width;
    public int height;
}
