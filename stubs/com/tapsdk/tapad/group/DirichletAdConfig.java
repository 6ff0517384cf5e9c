// Stand-in for the mediation SDK (an outside ad service): the host's ad configuration.
package com.tapsdk.tapad.group;

public class DirichletAdConfig {
    public long mMediaId;
    public String mMediaName;
    public String mMediaKey;
    public String mMediaVersion;
    public String mTapClientId;
    public boolean mIsDebug;
    public DirichletAdCustomController mCustomController;
    public String gameChannel;
    public String aggregationChannel;
    public String data;
    public boolean shakeEnabled;
}
