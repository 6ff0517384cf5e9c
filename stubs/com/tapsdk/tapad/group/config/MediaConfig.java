// Stand-in for the mediation SDK (an outside ad service): the media settings the host starts a network with.
package com.tapsdk.tapad.group.config;

public class MediaConfig {
    public String mediaId;
    public String mediaName;
    public String mediaKey;
    public String tapClientId;
    public String data;
    public boolean debug;
    public boolean enableShake;
    public boolean canGetInstallList;
    public boolean canUseWriteExternal;
    public boolean canUseAndroidId;
    public boolean canUseLocation;
    public boolean canUsePhoneState;
    public boolean canUseWifiState;

    public String getMediaId() {
        return mediaId;
    }

    public String getMediaName() {
        return mediaName;
    }

    public String getMediaKey() {
        return mediaKey;
    }

    public String getTapClientId() {
        return tapClientId;
    }

    public String getData() {
        return data;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isEnableShake() {
        return enableShake;
    }

    public boolean isCanGetInstallList() {
        return canGetInstallList;
    }

    public boolean isCanUseWriteExternal() {
        return canUseWriteExternal;
    }

    public boolean isCanUseAndroidId() {
        return canUseAndroidId;
    }

    public boolean isCanUseLocation() {
        return canUseLocation;
    }

    public boolean isCanUsePhoneState() {
        return canUsePhoneState;
    }

    public boolean isCanUseWifiState() {
        return canUseWifiState;
    }
}
