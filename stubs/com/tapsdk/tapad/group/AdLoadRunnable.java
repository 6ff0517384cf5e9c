// Stand-in for the mediation SDK (an outside ad service): one load of one ad network, set up and run by the
// host.
package com.tapsdk.tapad.group;

import android.content.Context;

public abstract class AdLoadRunnable<T> implements Runnable {

    public static class NetworkConfig {
        private final String networkSpaceId;

        public NetworkConfig(String networkSpaceId) {
            this.networkSpaceId = networkSpaceId;
        }

        public String getNetworkSpaceId() {
            return networkSpaceId;
        }
    }

    protected Context context;
    protected NetworkConfig config;
    protected DirichletAdRequest request;
    protected IAdIpc.IAdLoadListener<T> listener;

    public void setUp(Context context, NetworkConfig config, DirichletAdRequest request, IAdIpc.IAdLoadListener<T> listener) {
        this.context = context;
        this.config = config;
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void run() {
        loadAd(context, request, listener);
    }

    public abstract AdNetworkType getAdNetworkType();

    protected abstract void loadAd(Context context, DirichletAdRequest request, IAdIpc.IAdLoadListener<T> listener);
}
