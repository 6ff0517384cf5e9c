// Stand-in for the mediation SDK (an outside ad service): the callbacks an ad network answers the host with.
package com.tapsdk.tapad.group;

import java.util.List;

public interface IAdIpc {

    interface IInitListener {
        void onInitSuccess();
    }

    interface IAdLoadListener<T> {
        void onLoadSuccess(List<T> ads);

        void onLoadFail(int code, String message);
    }
}
