/*
 * Tests AdSpaceIdParser's static state and its Gson mapping. Calls are refused until setup reads
 * the app's asset, and fields left out of the JSON keep their defaults.
 */
package com.tds.tapad.demo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdSpaceIdParserTest {

    @Test
    public void useBeforeSetupThrowsAndSetupReadsTheAsset() {
        // The flag is reset by reflection so the check does not depend on whether an earlier test
        // already called setup.
        ReflectionHelpers.setStaticField(AdSpaceIdParser.class, "initialized", false);
        assertThrows(IllegalStateException.class, AdSpaceIdParser::getFeedIds);

        AdSpaceIdParser.setup(RuntimeEnvironment.getApplication());
        assertEquals("tap", AdSpaceIdParser.getChannelName());
        assertEquals(1000464, AdSpaceIdParser.getFeedIds().pictureId);
    }

    @Test
    public void leftOutIdsStayMinusOneAndLeftOutGroupsStayNull() {
        // This JSON gives only a feed video id and a vertical half id. It leaves out the picture
        // id, the full-screen id, the horizontal group and banners.
        AdSpaceIdParser.AdChannel channel = new Gson().fromJson(
                "{\"channel_name\":\"tap\",\"feed\":{\"video\":7},\"interstitial\":{\"vertical\":{\"half\":9}}}",
                AdSpaceIdParser.AdChannel.class);

        assertEquals(7, channel.feedIds.videoId);
        // Ids that are missing from the JSON stay -1 rather than 0, while missing groups stay
        // null.
        assertEquals(-1, channel.feedIds.pictureId);
        assertEquals(-1, channel.interstitialIds.verticalInterstitialIds.fullScreenId);
        assertNull(channel.interstitialIds.horizontalInterstitialIds);
        assertNull(channel.bannerIds);
    }
}
