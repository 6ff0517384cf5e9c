// Stand-in for the common library's device id (com.tds.common.utils): one random id per install, kept in
// shared preferences.
package com.tds.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public enum GUIDHelper {
    INSTANCE;

    private volatile String uid;

    public synchronized void init(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("tds_common_guid", Context.MODE_PRIVATE);
        String saved = preferences.getString("uid", null);
        if (saved == null) {
            saved = UUID.randomUUID().toString();
            preferences.edit().putString("uid", saved).apply();
        }
        uid = saved;
    }

    public String getUID() {
        return uid;
    }

    public boolean initialized() {
        return uid != null;
    }
}
