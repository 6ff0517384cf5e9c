// Stand-in for the mediation SDK (an outside ad service): the ad networks it mediates.
package com.tapsdk.tapad.group;

public enum AdNetworkType {
    AD_TAP
}
