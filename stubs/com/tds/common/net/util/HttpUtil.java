// Stand-in for the common library's URL helpers (com.tds.common.net.util).
package com.tds.common.net.util;

import android.net.Uri;

import java.util.Map;

public class HttpUtil {
    public static String buildUrl(String baseUrl, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder.build().toString();
    }

    public static String extractUrlHost(String url) {
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }
}
