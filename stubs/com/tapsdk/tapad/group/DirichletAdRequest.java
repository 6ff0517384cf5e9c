// Stand-in for the mediation SDK (an outside ad service): what the host asks one load for.
package com.tapsdk.tapad.group;

public class DirichletAdRequest {
    public long spaceId;
    public int rewardAmount;
    public String rewardName;
    public String query;
    public String userId;
    public String extra1;
}
