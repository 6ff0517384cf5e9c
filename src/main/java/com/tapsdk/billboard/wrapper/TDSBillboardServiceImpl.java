/*
 * Adapts the TapBillboard SDK to the bridge. Each method logs its name and calls the matching
 * TapBillboard method, and SDK callbacks and listener events are turned into strings, mostly JSON,
 * passed to BridgeCallback.onResult. init is the only place that builds the SDK configuration,
 * from a JSON string. Two maps record which SDK listener wraps which bridge callback so that
 * unregistering a callback can find its listener again. Output-state listeners are not tracked and
 * are removed by a call with no argument.
 */
package com.tapsdk.billboard.wrapper;

import android.app.Activity;

import com.tapsdk.billboard.Callback;
import com.tapsdk.billboard.CustomLinkListener;
import com.tapsdk.billboard.MarqueeListener;
import com.tapsdk.billboard.OutputStateListener;
import com.tapsdk.billboard.PanelShowStateListener;
import com.tapsdk.billboard.TapBillboard;
import com.tapsdk.billboard.entities.BadgeDetails;
import com.tapsdk.billboard.entities.Marquee;
import com.tapsdk.billboard.entities.MarqueeConfig;
import com.tapsdk.billboard.exceptions.TapBillboardException;
import com.tapsdk.billboard.utils.TapBillboardLogger;
import com.tds.common.bridge.BridgeCallback;
import com.tds.common.bridge.utils.BridgeJsonHelper;
import com.tds.common.entities.Pair;
import com.tds.common.entities.TapBillboardConfig;
import com.tds.common.entities.TapConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TDSBillboardServiceImpl implements TDSBillboardService {

    /**
     * Keyed by callback.hashCode(). Registering again with the same callback replaces the stored
     * entry, and the earlier listener is unregistered.
     */
    Map<Integer, CustomLinkListener> customLinkListenerMap = new HashMap<>();

    /**
     * Maps each bridge callback to the MarqueeListener wrapping it, using the callback's own
     * equals and hashCode; as a ConcurrentHashMap it tolerates concurrent updates.
     */
    private final Map<BridgeCallback, MarqueeListener> bridgeCallbackMarqueeListenerMap = new ConcurrentHashMap<>();

    @Override
    public void init(Activity activity, String config) {
        // The config carries the client token, so it is not written to the log
        TapBillboardLogger.d("TapBillboard Unity Bridge init");
        // A malformed config string throws JSONException here, which the outer catch logs, and
        // then TapBillboard.init is never called.
        try {
            JSONObject jsonObject = new JSONObject(config);
            // Missing clientID or clientToken become "" through optString. isCN true gives region
            // type 0; false or absent (optBoolean defaults to false) gives 1.
            TapConfig.Builder builder = new TapConfig.Builder()
                    .withAppContext(activity)
                    .withClientId(jsonObject.optString("clientID"))
                    .withClientToken(jsonObject.optString("clientToken"))
                    .withRegionType(jsonObject.optBoolean("isCN")
                            ? 0
                            : 1);
            // The billboard section is optional. A missing "billboardConfig" object or a bad
            // dimension entry throws inside this block and is logged, and init still runs with
            // only the base config.
            try {
                JSONObject billboardConfigObj = jsonObject.getJSONObject("billboardConfig");
                Set<Pair<String, String>> dimensionSet = new HashSet<>();
                JSONArray dimensionSetArr = billboardConfigObj.optJSONArray("dimensionSet");
                if (dimensionSetArr != null) {
                    for (int i = 0; i < dimensionSetArr.length(); i++) {
                        // getJSONArray throws if an entry is not an array, which drops the whole
                        // billboard config through the catch below. Entries shorter than two are
                        // skipped and extra elements are ignored, so
                        // [["lang","en"],["x"],["a","b","c"]] yields the pairs (lang,en) and
                        // (a,b).
                        JSONArray pairArr = dimensionSetArr.getJSONArray(i);
                        if (pairArr != null && pairArr.length() >= 2) {
                            dimensionSet.add(Pair.create(pairArr.getString(0), pairArr.getString(1)));
                        }
                    }
                }
                TapBillboardLogger.d(String.format("dimensionSet:%s", dimensionSet.toString()));
                // template and serverUrl become "" when absent, through optString.
                builder.withBillboardConfig(new TapBillboardConfig.Builder()
                        .withDimensionSet(dimensionSet)
                        .withTemplate(billboardConfigObj.optString("template"))
                        .withServerUrl(billboardConfigObj.optString("serverUrl"))
                        .build());
            } catch (Exception e) {
                TapBillboardLogger.e("Extract TapBillboardConfig fail");
            }
            // Reached only when the outer JSON parsed, with or without a billboard config.
            TapBillboard.init(builder.build());
        } catch (JSONException e) {
            TapBillboardLogger.e(e.toString());
        }
    }

    @Override
    public void openPanel(Activity activity, BridgeCallback callback) {
        TapBillboardLogger.d("TapBillboard Unity Bridge openPanel");
        // The one callback receives both the open result and a later close event. The receiver
        // tells them apart by their keys: {"error":...} for the result, and
        // {"user_interaction":1,"action_name":"close"} when the panel closes.
        TapBillboard.openPanel(activity, new Callback<Void>() {
            @Override
            public void onSuccess(Void unused) {
                Map<String, Object> resultMap = new HashMap<>();
                resultMap.put("error", null);

                callback.onResult(BridgeJsonHelper.object2JsonString(resultMap));
            }

            @Override
            public void onError(TapBillboardException e) {
                Map<String, Object> resultMap = new HashMap<>();
                JSONObject errorJsonObj = new JSONObject();
                try {
                    errorJsonObj.put("code", e.code);
                    errorJsonObj.put("error_description", e.message);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                // The error object is stored as a string, so the outer JSON holds it as escaped
                // text under "error" and the receiver must parse it a second time. If a put above
                // failed, the callback is still called with whatever the object holds.
                resultMap.put("error", errorJsonObj.toString());
                TapBillboardLogger.d(String.format("TapBillboard openPanel onError:%s", BridgeJsonHelper.object2JsonString(resultMap)));

                callback.onResult(BridgeJsonHelper.object2JsonString(resultMap));
            }
        }, new PanelShowStateListener() {
            @Override
            public void onClose() {
                Map<String, Object> resultMap = new HashMap<>();
                resultMap.put("user_interaction", 1);
                resultMap.put("action_name", "close");

                callback.onResult(BridgeJsonHelper.object2JsonString(resultMap));
            }
        });
    }

    @Override
    public void closePanel() {
        TapBillboardLogger.d("TapBillboard Unity Bridge closePanel");
        TapBillboard.closePanel();
    }

    @Override
    public void queryBadgeDetails(BridgeCallback callback) {
        TapBillboardLogger.d("TapBillboard Unity Bridge queryBadgeDetails");
        TapBillboard.getBadgeDetails(new Callback<BadgeDetails>() {
            @Override
            public void onSuccess(BadgeDetails badgeDetails) {
                Map<String, Object> resultMap = new HashMap<>();
                resultMap.put("error", null);
                // The BadgeDetails object itself goes into the map, so BridgeJsonHelper decides
                // how it is serialized; on error this key is set to null next to the error string.
                resultMap.put("badgeDetails", badgeDetails);

                callback.onResult(BridgeJsonHelper.object2JsonString(resultMap));
            }

            @Override
            public void onError(TapBillboardException e) {
                Map<String, Object> resultMap = new HashMap<>();
                JSONObject errorJsonObj = new JSONObject();
                try {
                    errorJsonObj.put("code", e.code);
                    errorJsonObj.put("error_description", e.message);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                resultMap.put("error", errorJsonObj.toString());
                resultMap.put("badgeDetails", null);
                TapBillboardLogger.d(String.format("TapBillboard queryBadges onError:%s", BridgeJsonHelper.object2JsonString(resultMap)));

                callback.onResult(BridgeJsonHelper.object2JsonString(resultMap));
            }
        });
    }

    @Override
    public void registerCustomLinkListener(BridgeCallback callback) {
        TapBillboardLogger.d("TapBillboard Unity Bridge registerCustomLinkListener");
        // This callback receives the raw custom URL, not a JSON object as the other callbacks here
        // do.
        CustomLinkListener customLinkListener = new CustomLinkListener() {
            @Override
            public void onCustomUrlClick(String customUrl) {
                TapBillboardLogger.d("customLink clicked:" + customUrl);
                callback.onResult(customUrl);
            }
        };
        // Registering the same callback again replaces its earlier listener.
        CustomLinkListener previous = customLinkListenerMap.put(callback.hashCode(), customLinkListener);
        if (previous != null) {
            TapBillboard.unRegisterCustomLinkListener(previous);
        }
        TapBillboard.registerCustomLinkListener(customLinkListener);
    }

    @Override
    public void unRegisterCustomLinkListener(BridgeCallback callback) {
        TapBillboardLogger.d("TapBillboard Unity Bridge unRegisterCustomLinkListener");
        Integer hashCode = callback.hashCode();
        // Does nothing for a callback that was never registered. Otherwise the SDK listener is
        // unregistered first and then the entry is dropped.
        if (customLinkListenerMap.containsKey(hashCode)) {
            TapBillboard.unRegisterCustomLinkListener(customLinkListenerMap.get(hashCode));
            customLinkListenerMap.remove(hashCode);
        }
    }

    @Override
    public void openSplashPanel(Activity activity, BridgeCallback callback) {
        TapBillboardLogger.d("TapBillboard Unity Bridge openSplashPanel");
        // Result and close messages use the same shapes as openPanel, so the receiver parses both
        // panels alike.
        TapBillboard.openSplashPanel(activity, new Callback<Void>() {
            @Override
            public void onSuccess(Void unused) {
                Map<String, Object> resultMap = new HashMap<>();
                resultMap.put("error", null);

                callback.onResult(BridgeJsonHelper.object2JsonString(resultMap));
            }

            @Override
            public void onError(TapBillboardException e) {
                Map<String, Object> resultMap = new HashMap<>();
                JSONObject errorJsonObj = new JSONObject();
                try {
                    errorJsonObj.put("code", e.code);
                    errorJsonObj.put("error_description", e.message);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                resultMap.put("error", errorJsonObj.toString());
                TapBillboardLogger.d(String.format("TapBillboard openSplashPanel onError:%s", BridgeJsonHelper.object2JsonString(resultMap)));

                callback.onResult(BridgeJsonHelper.object2JsonString(resultMap));
            }
        }, new PanelShowStateListener() {
            @Override
            public void onClose() {
                Map<String, Object> resultMap = new HashMap<>();
                resultMap.put("user_interaction", 1);
                resultMap.put("action_name", "close");

                callback.onResult(BridgeJsonHelper.object2JsonString(resultMap));
            }
        });
    }

    @Override
    public void closeSplashPanel() {
        TapBillboardLogger.d("TapBillboard Unity Bridge closeSplashPanel");
        TapBillboard.closeSplashPanel();
    }

    @Override
    public void startFetchMarqueeData(Activity activity, BridgeCallback callback) {
        TapBillboardLogger.d("TapBillboard Unity Bridge startFetchMarqueeData");
        TapBillboard.startFetchMarqueeData(activity);
    }

    @Override
    public void stopFetchMarqueeData(boolean clearAllCache) {
        TapBillboardLogger.d("TapBillboard Unity Bridge stopFetchMarqueeData");
        TapBillboard.stopFetchMarqueeData(clearAllCache);
    }

    @Override
    public void registerMarqueeListener(BridgeCallback callback) {
        TapBillboardLogger.d("TapBillboard Unity Bridge registerMarqueeListener");
        // onShow sends {"onShow":1,"marquee":{...},"marqueeConfig":{...}} with the nested objects
        // from toJSON; if one of those puts fails, the partly filled object is still delivered.
        MarqueeListener marqueeListener = new MarqueeListener() {
            @Override
            public void onShow(Marquee marquee, MarqueeConfig config) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("onShow", 1);
                    jsonObject.put("marquee", marquee.toJSON());
                    jsonObject.put("marqueeConfig", config.toJSON());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onResult(jsonObject.toString());
            }

            @Override
            public void onClose() {
                Map<String, Object> resultMap = new HashMap<>();
                resultMap.put("onClose", 1);

                callback.onResult(BridgeJsonHelper.object2JsonString(resultMap));
            }
        };
        // Registering the same callback again replaces its earlier listener.
        MarqueeListener previous = bridgeCallbackMarqueeListenerMap.put(callback, marqueeListener);
        if (previous != null) {
            TapBillboard.unRegisterMarqueeListener(previous);
        }
        TapBillboard.registerMarqueeListener(marqueeListener);
    }

    @Override
    public void unRegisterMarqueeListener(BridgeCallback callback) {
        TapBillboardLogger.d("TapBillboard Unity Bridge unRegisterMarqueeListener");
        // remove returns the listener stored for this callback and drops its entry in one step,
        // and that listener is then unregistered from the SDK.
        TapBillboard.unRegisterMarqueeListener(bridgeCallbackMarqueeListenerMap.remove(callback));
    }

    @Override
    public void unRegisterAllMarqueeListeners() {
        TapBillboardLogger.d("TapBillboard Unity Bridge unRegisterAllMarqueeListeners");
        // The SDK listeners are removed first, then the map is cleared so that a later
        // unRegisterMarqueeListener for one of those callbacks finds no entry.
        TapBillboard.unRegisterAllMarqueeListeners();
        bridgeCallbackMarqueeListenerMap.clear();
    }

    @Override
    public void registerOutputStateListener(BridgeCallback bridgeCallback) {
        TapBillboardLogger.d("TapBillboard Unity Bridge registerOutputStateListener");
        // Playback start sends {"onVoice":1} and stop sends {"onVoice":0} to the same callback.
        // The listener is not stored here; removal goes through unRegisterOutputStateListener,
        // which takes no argument.
        TapBillboard.registerOutputStateListener(new OutputStateListener() {
            @Override
            public void onPlayVoice() {
                Map<String, Object> resultMap = new HashMap<>();
                resultMap.put("onVoice", 1);

                bridgeCallback.onResult(BridgeJsonHelper.object2JsonString(resultMap));
            }

            @Override
            public void onStopVoice() {
                Map<String, Object> resultMap = new HashMap<>();
                resultMap.put("onVoice", 0);

                bridgeCallback.onResult(BridgeJsonHelper.object2JsonString(resultMap));
            }
        });
    }

    @Override
    public void unRegisterOutputStateListener() {
        TapBillboardLogger.d("TapBillboard Unity Bridge removeOutputStateListener");
        TapBillboard.unRegisterOutputStateListener();
    }
}
