/*
 * Wraps the data object of the pattern response and reads values from it on demand. saveCache
 * writes the whole JSON to private SharedPreferences under one key, and getCache rebuilds a config
 * from it without a request.
 */
package com.tapsdk.billboard.entities;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Display settings of all templates. The last one fetched is kept on the device.
 */
public class PatternAllConfig {
    private static final String PREFERENCES = "tds_billboard_pattern";
    private static final String KEY = "pattern_all_config";
    /**
     * Kept as given and parsed on each call, so getMarqueeConfig returns a new MarqueeConfig every
     * time.
     */
    private final JSONObject json;

    public PatternAllConfig(JSONObject json) {
        this.json = json;
    }

    public String getNavigateCloseImgUrl() {
        return json.optString("navigate_close_img_url");
    }

    public MarqueeConfig getMarqueeConfig() {
        JSONObject marqueeConfig = json.optJSONObject("marquee_config");
        // Null when there is no marquee_config object; callers must handle that.
        return marqueeConfig == null ? null : new MarqueeConfig(marqueeConfig);
    }

    public void saveCache(Context context) {
        // apply writes in the background, and each save replaces the previous one.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(KEY, json.toString()).apply();
    }

    public static PatternAllConfig getCache(Context context) {
        String saved = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY, null);
        // Null both when nothing was saved and when the saved text is not valid JSON; callers
        // cannot tell the two apart.
        if (saved == null) {
            return null;
        }
        try {
            return new PatternAllConfig(new JSONObject(saved));
        } catch (JSONException e) {
            return null;
        }
    }
}
