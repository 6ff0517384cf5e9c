// Stand-in for the mediation SDK (an outside ad service): download progress of a mediated ad's app.
package com.tapsdk.tapad.group.ads;

public interface DirichletAppDownloadListener {
    void onDownloadStart();

    void onUpdateDownloadProgress(int percent);

    void onDownloadComplete();

    void onIdle();

    void onDownloadError();

    void onInstalled();
}
