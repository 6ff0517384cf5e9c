// Stand-in for the mediation SDK (an outside ad service): how the host starts an ad network.
package com.tapsdk.tapad.group;

import android.content.Context;

import com.tapsdk.tapad.group.config.MediaConfig;

public interface IAdNetworkManager {
    AdNetworkType getAdNetworkType();

    void init(Context context, MediaConfig mediaConfig, IAdIpc.IInitListener initListener);
}
