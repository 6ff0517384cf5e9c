// Stand-in for the Tap ad SDK (an outside ad service): an app ad's compliance details.
package com.tapsdk.tapad;

public interface ComplianceInfo {
    String getAdLogIconUrl();

    String getAppName();

    String getAppVersion();

    String getDeveloperName();

    String getFunctionDescUrl();

    String getPermissionUrl();

    String getPrivacyUrl();
}
