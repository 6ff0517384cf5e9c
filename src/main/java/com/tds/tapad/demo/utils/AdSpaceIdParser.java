/*
 * Loads the ad space IDs of each channel from the bundled channel_space_ids.json asset and returns
 * one channel's IDs through static getters. setup must run once before any getter. It reads the
 * asset through FileUtils, parses a JSON array of channels with Gson, and stores them in a shared
 * static map keyed by channel name. Each getter goes through getCurrentAdChannel, which checks the
 * initialized flag and looks up the channel named by currentChannelName. The nested classes mirror
 * the JSON objects.
 */
package com.tds.tapad.demo.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdSpaceIdParser {

    private static final Map<String, AdChannel> adSpaceIdMap = new HashMap<>();
    /**
     * The key used for every lookup; nothing in this class changes it from the CHANNEL_TAP value.
     */
    private static String currentChannelName = "tap";
    public static final String CHANNEL_TAP = "tap";

    /**
     * Set at the end of setup, so repeated calls return early and getters can reject use before
     * loading.
     */
    private static boolean initialized = false;

    /**
     * Marks an ID the JSON did not supply, because Gson keeps field initializers when a key is
     * absent.
     */
    private static final int DEFAULT_ID = -1;

    /**
     * Synchronized so that concurrent first calls load the map only once. An entry with the same
     * channel name replaces an earlier one, so two "tap" entries leave only the second.
     */
    public static synchronized void setup(Context context) {
        if(initialized){
            return;
        }
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String spaceJson = FileUtils.readFileFromAssets(context, "channel_space_ids.json");
        // The TypeToken subclass keeps the generic List<AdChannel> type, which erasure would drop
        // from a plain class literal.
        List<AdChannel> adChannels = gson.fromJson(spaceJson, (new TypeToken<List<AdChannel>>() {}).getType());
        for (int i = 0; i < adChannels.size(); i++) {
            final AdChannel adChannel = adChannels.get(i);
            adSpaceIdMap.put(adChannel.channelName, adChannel);
        }
        initialized = true;
    }

    /**
     * Throws IllegalStateException before setup. After setup, returns null when no loaded channel
     * has the current name, and the typed getters below dereference that result.
     */
    public static AdChannel getCurrentAdChannel() {
        if(!initialized) {
            throw new IllegalStateException("AdSpaceIdParser should setup first");
        }
        return adSpaceIdMap.get(currentChannelName);
    }

    public static String getChannelName(){
        return getCurrentAdChannel().channelName;
    }

    public static FeedIds getFeedIds() {
        return getCurrentAdChannel().feedIds;
    }

    public static InterstitialIds getInterstitialIds() {
        return getCurrentAdChannel().interstitialIds;
    }

    public static BannerIds getBannerIds() {
        return getCurrentAdChannel().bannerIds;
    }

    public static SplashIds getSplashIds() {
        return getCurrentAdChannel().splashIds;
    }

    public static RewardIds getRewardIds() {
        return getCurrentAdChannel().rewardIds;
    }

    public static class AdChannel {
        @SerializedName("channel_name")
        public final String channelName;

        @SerializedName("feed")
        public final FeedIds feedIds;

        @SerializedName("interstitial")
        public final InterstitialIds interstitialIds;

        @SerializedName("banner")
        public final BannerIds bannerIds;

        @SerializedName("splash")
        public final SplashIds splashIds;

        @SerializedName("reward")
        public final RewardIds rewardIds;


        /**
         * Gives Gson an instance whose final fields it then fills from the JSON; a field with no
         * matching key stays null.
         */
        public AdChannel() {
            channelName = null;
            feedIds = null;
            interstitialIds = null;
            bannerIds = null;
            splashIds = null;
            rewardIds = null;
        }

        public AdChannel(String channelName, FeedIds feedIds, InterstitialIds interstitialIds, BannerIds bannerIds, SplashIds splashIds, RewardIds rewardIds) {
            this.channelName = channelName;
            this.feedIds = feedIds;
            this.interstitialIds = interstitialIds;
            this.bannerIds = bannerIds;
            this.splashIds = splashIds;
            this.rewardIds = rewardIds;
        }
    }

    public static class FeedIds {

        @SerializedName("video")
        public int videoId = DEFAULT_ID;

        @SerializedName("picture")
        public int pictureId = DEFAULT_ID;
    }

    /**
     * Either orientation object stays null when its key is missing, unlike the int IDs, which fall
     * back to -1.
     */
    public static class InterstitialIds {
        @SerializedName("horizontal")
        public HorizontalInterstitialIds horizontalInterstitialIds;

        @SerializedName("vertical")
        public VerticalInterstitialIds verticalInterstitialIds;
    }

    public static class HorizontalInterstitialIds {
        @SerializedName("full")
        public int fullScreenId = DEFAULT_ID;

        @SerializedName("half")
        public int halfScreenId = DEFAULT_ID;
    }

    public static class VerticalInterstitialIds {
        @SerializedName("full")
        public int fullScreenId = DEFAULT_ID;

        @SerializedName("half")
        public int halfScreenId = DEFAULT_ID;
    }

    public static class BannerIds {
        @SerializedName("horizontal")
        public int horizontalId = DEFAULT_ID;

        @SerializedName("vertical")
        public int verticalId = DEFAULT_ID;
    }

    public static class SplashIds {
        @SerializedName("horizontal")
        public int horizontalId = DEFAULT_ID;

        @SerializedName("vertical")
        public int verticalId = DEFAULT_ID;
    }

    public static class RewardIds {
        @SerializedName("horizontal")
        public int horizontalId = DEFAULT_ID;

        @SerializedName("vertical")
        public int verticalId = DEFAULT_ID;
    }
}
