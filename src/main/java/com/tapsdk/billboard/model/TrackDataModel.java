/*
 * Sends board tracking events through one shared instance. submitEvent turns the event map into
 * JSON, adds the client id, user id and a timestamp, and posts it on the io scheduler to the track
 * log store. Nothing is returned to the caller, and the result is only logged.
 */
package com.tapsdk.billboard.model;

import android.app.Activity;

import com.tapsdk.billboard.utils.TapBillboardLogger;
import com.tds.common.entities.TapConfig;
import com.tds.common.net.Skynet;
import com.tds.common.reactor.functions.Action1;
import com.tds.common.reactor.schedulers.Schedulers;
import com.tds.common.utils.GUIDHelper;

import java.util.Map;

import org.json.JSONObject;

public class TrackDataModel {
    /**
     * Created eagerly when the class loads; getInstance always returns this object.
     */
    private static final TrackDataModel INSTANCE = new TrackDataModel();

    public static TrackDataModel getInstance() {
        return INSTANCE;
    }

    /**
     * Posts one event with the client id, the user and the time. A failed post is only logged.
     */
    public void submitEvent(Activity activity, TapConfig tapConfig, Map<String, String> event) {
        // The event's keys are copied first, so client_id, uid and time below overwrite any keys
        // of the same name in the event.
        JSONObject json = new JSONObject(event);
        try {
            json.put("client_id", tapConfig.clientId);
            json.put("uid", GUIDHelper.INSTANCE.getUID());
            // Milliseconds, unlike the seconds used by the server's now.
            json.put("time", System.currentTimeMillis());
        } catch (Exception e) {
            // If adding a field fails, the event is still posted with the fields already in place.
            TapBillboardLogger.printStackTrace(e);
        }
        // A separate client name from the TapBillboardSDK client used for data requests.
        Skynet.getInstance().getTdsApiClient("TapBillboardTrackSDK")
                .post("/logstores/billboard/track", "application/json", json.toString())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        TapBillboardLogger.d("track event sent");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        TapBillboardLogger.printStackTrace(throwable);
                    }
                });
    }
}
