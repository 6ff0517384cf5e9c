// Stand-in for the mediation SDK (an outside ad service): the app's answers to the permission questions.
package com.tapsdk.tapad.group;

public interface DirichletAdCustomController {
    boolean alist();

    boolean isCanUseAndroidId();

    boolean isCanUseLocation();

    boolean isCanUsePhoneState();

    boolean isCanUseWifiState();

    boolean isCanUseWriteExternal();
}
