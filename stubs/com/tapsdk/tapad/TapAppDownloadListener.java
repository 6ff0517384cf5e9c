// Stand-in for the Tap ad SDK (an outside ad service): download progress of an ad's app.
package com.tapsdk.tapad;

public interface TapAppDownloadListener {
    void onDownloadStart();

    void onUpdateDownloadProgress(int percent);

    void onDownloadComplete();

    void onIdle();

    void onDownloadError();

    void onInstalled();
}
