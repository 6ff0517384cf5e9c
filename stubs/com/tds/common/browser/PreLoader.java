// Stand-in for the common library's web view cache (com.tds.common.browser): puts a web view into a
// container and takes it out again.
package com.tds.common.browser;

import android.app.Activity;
import android.view.ViewGroup;

public class PreLoader {
    private static final PreLoader INSTANCE = new PreLoader();

    public static PreLoader getInstance() {
        return INSTANCE;
    }

    public CachedWebView attachCachedView(ViewGroup container, Activity activity, String url) {
        CachedWebView webView = new CachedWebView(activity);
        container.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return webView;
    }

    public void detachCachedView(CachedWebView webView) {
        if (webView != null && webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
    }
}
