package com.tapsdk.billboard.entities;

import org.json.JSONObject;

public class UnreadItem {
    public int id;
    /**
     * Server time, in seconds, after which the item is no longer shown.
     */
    public long expireTime;

    public UnreadItem(JSONObject json) {
        id = json.optInt("id");
        expireTime = json.optLong("expire_time");
    }
}
