// Stand-in for the mediation SDK (an outside ad service): the events an ad reports to the host.
package com.tapsdk.tapad.group.entities;

public class DirichletSdk {
    public enum EventType {
        EventType_click,
        EventType_view,
        EventType_close,
        EventType_skipped,
        EventType_video_start,
        EventType_video_pause,
        EventType_video_end,
        EventType_download,
        EventType_downloaded,
        EventType_installed
    }
}
