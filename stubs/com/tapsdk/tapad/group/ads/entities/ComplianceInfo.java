// Stand-in for the mediation SDK (an outside ad service): an app ad's compliance details.
package com.tapsdk.tapad.group.ads.entities;

public abstract class ComplianceInfo {
    public abstract String getAdLogIconUrl();

    public abstract String getAppName();

    public abstract String getAppVersion();

    public abstract String getDeveloperName();

    public abstract String getFunctionDescUrl();

    public abstract String getPermissionUrl();

    public abstract String getPrivacyUrl();
}
