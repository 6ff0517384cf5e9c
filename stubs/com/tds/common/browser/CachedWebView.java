// Stand-in for the common library's web view (com.tds.common.browser): a WebView that hands its client
// events to two delegates.
package com.tds.common.browser;

import android.content.Context;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CachedWebView extends WebView {
    private CachedWebChromeClientDelegate chromeClientDelegate;
    private CachedWebViewClientDelegate clientDelegate;

    public CachedWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return clientDelegate != null && clientDelegate.shouldOverrideUrlLoading(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (clientDelegate != null) {
                    clientDelegate.onPageLoadingCompleted();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (clientDelegate != null) {
                    clientDelegate.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return clientDelegate != null ? clientDelegate.shouldInterceptRequest(view, request) : null;
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (clientDelegate != null) {
                    clientDelegate.onReceivedTitle(title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                return chromeClientDelegate != null
                        && chromeClientDelegate.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
        });
    }

    public void setWebChromeClientDelegate(CachedWebChromeClientDelegate delegate) {
        chromeClientDelegate = delegate;
    }

    public void setWebViewClientDelegate(CachedWebViewClientDelegate delegate) {
        clientDelegate = delegate;
    }

    public interface CachedWebChromeClientDelegate {
        void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture);

        boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                  WebChromeClient.FileChooserParams fileChooserParams);
    }

    public interface CachedWebViewClientDelegate {
        void onReceivedTitle(String title);

        void onPageLoadingCompleted();

        void showErrorView();

        WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);

        boolean shouldOverrideUrlLoading(String url);

        void onReceivedError(WebView view, int code, String desc, String failUrl);
    }
}
