/*
 * Holds one shared instance with two lists, one for video feed items and one for normal feed
 * items.
 */
package com.tds.tapad.demo.feed;

import java.util.ArrayList;
import java.util.List;

public class SingleFeedDataInstance {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static SingleFeedDataInstance instance = new SingleFeedDataInstance();
    private SingleFeedDataInstance()
    {
        feedVideoData = new ArrayList<Object>();
        feedNormalData = new ArrayList<Object>();
    }
    public static SingleFeedDataInstance getInstance(){
        return instance;
    }

    public List<Object> feedVideoData;
    public List<Object> feedNormalData;
}
