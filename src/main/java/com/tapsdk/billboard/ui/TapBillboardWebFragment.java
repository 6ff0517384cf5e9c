package com.tapsdk.billboard.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tds.common.widgets.dialog.SafeDialogFragment;

/**
 * Dialog with a web view for the "url" argument: the board opens links to other hosts in it.
 */
public class TapBillboardWebFragment extends SafeDialogFragment {
    private ShowStateCallback showStateCallback;

    public void setShowStateCallback(ShowStateCallback showStateCallback) {
        this.showStateCallback = showStateCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // Links followed in the page stay in this web view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("url", ""));
        return webView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (showStateCallback != null) {
            showStateCallback.onDismiss();
        }
    }

    public interface ShowStateCallback {
        void onDismiss();
    }
}
