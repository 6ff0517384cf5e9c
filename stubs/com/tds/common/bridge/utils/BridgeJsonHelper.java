// Stand-in for the common library's bridge (com.tds.common.bridge): turns a bridge answer into JSON, nulls kept.
package com.tds.common.bridge.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class BridgeJsonHelper {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public static String object2JsonString(Object object) {
        return GSON.toJson(object);
    }
}
