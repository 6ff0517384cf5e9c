// Stand-in for the mediation SDK (an outside ad service): what every mediated ad shares; reportEvent records
// the event for the host.
package com.tapsdk.tapad.group.ads;

import com.tapsdk.tapad.group.AdNetworkType;
import com.tapsdk.tapad.group.entities.DirichletSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class DirichletAd {
    public final List<DirichletSdk.EventType> reportedEvents = new ArrayList<>();

    protected void reportEvent(DirichletSdk.EventType eventType) {
        reportedEvents.add(eventType);
    }

    public abstract void destroy();

    public abstract AdNetworkType getAdNetworkType();

    public abstract Map<String, Object> getMediaExtraInfo();

    public abstract long getPrice();

    public abstract boolean isValid();

    public abstract void sendLossNotification(Map<String, Object> map);

    public abstract void sendWinNotification(Map<String, Object> map);
}
