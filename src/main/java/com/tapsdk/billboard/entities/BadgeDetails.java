package com.tapsdk.billboard.entities;

import org.json.JSONObject;

public class BadgeDetails {
    /**
     * 1 when the user has unread announcements, 0 when not.
     */
    public int showRedDot;

    public BadgeDetails(JSONObject json) {
        showRedDot = json.optInt("show_red_dot");
    }
}
