/*
 * Marquee display settings. The defaults are 5 seconds shown and a 60 second refresh interval,
 * with preset text and background colour strings. The JSON constructor overrides only the keys
 * present, and toJSON writes all four back under the same snake_case keys.
 */
package com.tapsdk.billboard.entities;

import org.json.JSONException;
import org.json.JSONObject;

public class MarqueeConfig {
    /**
     * Seconds each marquee stays shown.
     */
    public int showDuration = 5;
    /**
     * Seconds between the end of one round of marquees and the next fetch.
     */
    public int refreshInterval = 60;
    public String textColor = "#FFFFFF";
    public String backgroundColor = "#99000000";

    public MarqueeConfig() {
    }

    public MarqueeConfig(JSONObject json) {
        // Each default holds when the key is missing or cannot be read as the right type;
        // {"show_duration":2} gives showDuration 2 and leaves refreshInterval at 60.
        showDuration = json.optInt("show_duration", showDuration);
        refreshInterval = json.optInt("refresh_interval", refreshInterval);
        textColor = json.optString("text_color", textColor);
        backgroundColor = json.optString("background_color", backgroundColor);
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("show_duration", showDuration);
        json.put("refresh_interval", refreshInterval);
        json.put("text_color", textColor);
        json.put("background_color", backgroundColor);
        return json;
    }
}
