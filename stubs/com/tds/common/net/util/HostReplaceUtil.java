// Stand-in for the common library's host setting (com.tds.common.net.util): a URL whose host is set to
// be replaced gets the replacement's scheme, host and port; other URLs stay as they are.
package com.tds.common.net.util;

import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HostReplaceUtil {
    private static final HostReplaceUtil INSTANCE = new HostReplaceUtil();
    private final Map<String, String> replacements = new ConcurrentHashMap<>();

    public static HostReplaceUtil getInstance() {
        return INSTANCE;
    }

    public void setReplacedHost(String host, String replacement) {
        replacements.put(host, replacement);
    }

    public String getReplacedHost(String url) {
        Uri uri = Uri.parse(url);
        String replacement = uri.getHost() == null ? null : replacements.get(uri.getHost());
        if (replacement == null) {
            return url;
        }
        Uri target = Uri.parse(replacement);
        return uri.buildUpon().scheme(target.getScheme()).encodedAuthority(target.getEncodedAuthority()).build().toString();
    }
}
