/*
 * One marquee item read from JSON; toJSON writes the same id and content keys back. A missing id
 * becomes 0 and a missing content the empty string that optString gives.
 */
package com.tapsdk.billboard.entities;

import org.json.JSONException;
import org.json.JSONObject;

public class Marquee {
    public int id;
    public String content;

    public Marquee(JSONObject json) {
        id = json.optInt("id");
        content = json.optString("content");
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("content", content);
        return json;
    }
}
