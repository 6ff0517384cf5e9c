/*
 * Implements the billboard SDK entry points. init stores the config, registers an API client and a
 * tracking client with Skynet, then fetches the pattern configuration, falling back to a local
 * cache; that configuration's close image is preloaded and its marquee settings are handed to
 * MarqueeManager. Badge details come from a five-minute in-memory cache or from BadgeModel, with
 * the cache check run on a shared single-thread scheduler. The navigate and splash panels each
 * build a web URL from Base64 business and track parameters, show at most one
 * TapBillboardDialogFragment at a time, and route its callbacks to the registered link,
 * panel-state and output listeners.
 */
package com.tapsdk.billboard;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.tapsdk.billboard.constants.Constants;
import com.tapsdk.billboard.entities.BadgeDetails;
import com.tapsdk.billboard.entities.ListResponseBean;
import com.tapsdk.billboard.entities.PatternAllConfig;
import com.tapsdk.billboard.entities.UnreadItem;
import com.tapsdk.billboard.exceptions.TapBillboardException;
import com.tapsdk.billboard.model.BadgeModel;
import com.tapsdk.billboard.model.BillboardDataModel;
import com.tapsdk.billboard.model.TrackDataModel;
import com.tapsdk.billboard.ui.MarqueeManager;
import com.tapsdk.billboard.ui.TapBillboardDialogFragment;
import com.tapsdk.billboard.utils.TapBillboardLogger;
import com.tds.common.TapCommon;
import com.tds.common.entities.Pair;
import com.tds.common.entities.TapConfig;
import com.tds.common.localize.LocalizeManager;
import com.tds.common.net.Skynet;
import com.tds.common.net.TdsApiClient;
import com.tds.common.net.TdsHttp;
import com.tds.common.net.util.HostReplaceUtil;
import com.tds.common.net.util.HttpUtil;
import com.tds.common.oauth.RegionType;
import com.tds.common.oauth.utils.RegionUtil;
import com.tds.common.reactor.Observable;
import com.tds.common.reactor.Subscriber;
import com.tds.common.reactor.functions.Action1;
import com.tds.common.reactor.functions.Func1;
import com.tds.common.reactor.rxandroid.schedulers.AndroidSchedulers;
import com.tds.common.reactor.schedulers.Scheduler;
import com.tds.common.reactor.schedulers.Schedulers;
import com.tds.common.utils.GUIDHelper;
import com.tds.common.widgets.image.ImageTarget;
import com.tds.common.widgets.image.TdsImage;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TapBillboardImpl implements ITapBillboard {
    /**
     * Maximum age of cachedBadgeInfo in milliseconds: 1000 * 60 * 5 = 300000, i.e. five minutes.
     */
    private static final long FETCH_BADGE_INFO_INTERVAL = 1000 * 60 * 5L;
    /**
     * Static, so every instance shares this one thread; getBadgeDetails subscribes on it, so its
     * cache check and the start of each fetch run one at a time.
     */
    static Scheduler single = Schedulers.from(Executors.newSingleThreadExecutor());
    private static final String TAG = "TapBillboard";
    /**
     * Becomes true only after the config is stored and both Skynet clients are registered;
     * getBadgeDetails, openPanel, openSplashPanel and trackCloseEvent refuse to work while it is
     * false.
     */
    private volatile boolean initialized = false;
    private BadgeModel badgeModel = new BadgeModel();
    private BillboardDataModel billboardDataModel = new BillboardDataModel();
    private TapConfig tapConfig;
    /**
     * -1 marks the cache as stale; getBadgeDetails sets it back to -1 before every network fetch,
     * so a failed fetch leaves the next call fetching again.
     */
    private long lastUpdateTime = -1;
    /**
     * Last badge result; the navigate panel's dismiss callback also zeroes its showRedDot in place
     * when the user has read the panel.
     */
    private volatile BadgeDetails cachedBadgeInfo = null;
    private Set<CustomLinkListener> listenerSet = new HashSet<>();
    /**
     * The dialog currently shown, or null; both dismiss callbacks clear it so the next open call
     * can create a new one.
     */
    TapBillboardDialogFragment billboardDialogFragment;
    /**
     * Close-button image URL from the latest fetched or cached pattern config; openPanel fills it
     * from the cache if it is still empty.
     */
    private volatile String currentNavigateCloseImage = null;
    private OutputStateListener outputStateListener;


    @Override
    public void init(TapConfig config) {
        // A null config is ignored silently and initialized stays false.
        if (config == null) {
            return;
        }
        // Region 0 needs a billboard config with a non-empty serverUrl; otherwise init returns
        // before anything is stored.
        if (config.regionType == 0) {
            if (config.tapBillboardConfig == null || TextUtils.isEmpty(config.tapBillboardConfig.serverUrl)) {
                return;
            }
        }
        tapConfig = config;
        // The shared TapCommon setup runs only if nothing has initialized it yet.
        if (TapCommon.getTapConfig() == null) {
            TapCommon.init(config);
        }
        // For other regions serverUrl is overwritten with a host built from at most the first 8
        // characters of clientId; for example, a 20-character id uses characters 0 to 7, and a
        // 5-character id is used whole.
        if (config.regionType != 0) {
            config.tapBillboardConfig.serverUrl = "https://{client_id}.billboard.ap-sg.tapapis.com".replace("{client_id}",
                    config.clientId.substring(0, Math.min(config.clientId.length(), 8)));
        }

        GUIDHelper.INSTANCE.init(config.appContext);
        initSkynet();

        // Set before the marquee setup and config fetch, so calls made while the config request is
        // still in flight already pass the initialized checks.
        initialized = true;
        MarqueeManager.getInstance().config(config, GUIDHelper.INSTANCE.getUID());
        requestAllConfig();
    }

    /**
     * Registers the "TapBillboardSDK" API client and the "TapBillboardTrackSDK" tracking client
     * with Skynet; the API base depends on regionType being 0, and the tracking base on RegionUtil
     * reporting CN.
     */
    private void initSkynet() {

        TdsHttp.Client apiHttpClient = TdsHttp.newClientBuilder()
                .build();

        String url = tapConfig.regionType == 0
                        ? "https://{client_id}.billboard.tds1.tapapis.cn"
                                .replace("{client_id}",
                                        tapConfig.clientId.substring(0, Math.min(tapConfig.clientId.length(), 8)))
                        : "https://{client_id}.billboard.ap-sg.tapapis.com"
                                .replace("{client_id}",
                                        tapConfig.clientId.substring(0, Math.min(tapConfig.clientId.length(), 8)));

        // The API base passes through HostReplaceUtil, which may swap the host; it does not use
        // tapBillboardConfig.serverUrl, which only feeds the web panel URL.
        url = HostReplaceUtil.getInstance().getReplacedHost(url
                .replace("{client_id}",
                        tapConfig.clientId.substring(0, Math.min(tapConfig.clientId.length(), 8))));
        TdsApiClient tdsApiClient = new TdsApiClient.Builder().baseUrl(url)
                .tdsClient(apiHttpClient).build();

        Skynet.getInstance().registerTdsClient("TapBillboardSDK", tdsApiClient);

        TdsHttp.Client trackHttpClient = TdsHttp.newClientBuilder()
                .build();

        String trackUrl;
        if (RegionUtil.getRegionType(tapConfig.regionType) == RegionType.CN) {
            trackUrl = "https://tap-tds-data-bj.cn-beijing.log.aliyuncs.com";
        } else {
            trackUrl = "https://tap-tds-data-hk.log-global.aliyuncs.com";
        }

        trackUrl = HostReplaceUtil.getInstance().getReplacedHost(trackUrl);
        TdsApiClient trackTdsApiClient = new TdsApiClient.Builder().baseUrl(trackUrl)
                .tdsClient(trackHttpClient).build();

        Skynet.getInstance().registerTdsClient("TapBillboardTrackSDK", trackTdsApiClient);
    }

    /**
     * Fetches the pattern config on the io scheduler and handles it on the main thread; both a
     * null result and an error fall back to the cached config.
     */
    private void requestAllConfig() {
        billboardDataModel.getAllPatternDetail(tapConfig.appContext, tapConfig.clientId, GUIDHelper.INSTANCE.getUID(), tapConfig.clientToken)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<PatternAllConfig>() {
                @Override
                public void call(PatternAllConfig patternAllConfig) {
                    if (patternAllConfig != null) {
                        preloadConfigFile(patternAllConfig);
                    } else {
                        preloadConfigFile(PatternAllConfig.getCache(tapConfig.appContext));
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    TapBillboardLogger.printStackTrace(throwable);
                    preloadConfigFile(PatternAllConfig.getCache(tapConfig.appContext));
                }
            });
    }

    private void preloadConfigFile(PatternAllConfig cache) {
        // Null when neither the network nor the cache produced a config; previous state is then
        // kept.
        if (cache == null) {
            return;
        }
        currentNavigateCloseImage = cache.getNavigateCloseImgUrl();
        if (!TextUtils.isEmpty(currentNavigateCloseImage)) {
            // The load only warms the image loader for the dialog's close button; its outcome is
            // only logged.
            TdsImage.get(tapConfig.appContext).load(currentNavigateCloseImage)
                    .into(new ImageTarget() {
                        @Override
                        public void onSuccess(Bitmap result) {
                            TapBillboardLogger.d("preload close image success");
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            TapBillboardLogger.d("preload close image fail");
                        }
                    });
        }
        // The marquee config is applied even when no close image URL is present.
        MarqueeManager.getInstance().setMarqueeConfig(cache.getMarqueeConfig());
    }


    @Override
    public Observable<BadgeDetails> getBadgeDetails() {
        // Before init, the stream errors at once without touching the network.
        if (!initialized) {
            return Observable.error(new IllegalStateException("TapBillboard not initialized"));
        } else {
            // Emits one null and completes, so the flatMap body, including the cache check, runs
            // again for each subscription and on the single scheduler.
            return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).flatMap(new Func1<Void, Observable<? extends BadgeDetails>>() {
                @Override
                public Observable<? extends BadgeDetails> call(Void aVoid) {
                    // The cache is used only if a value exists, a timestamp was recorded and its
                    // age is under 300000 ms; for example, an update 200000 ms ago returns the
                    // cache, while 300000 ms or more triggers a fetch.
                    if (cachedBadgeInfo != null && lastUpdateTime != -1 && System.currentTimeMillis() - lastUpdateTime < FETCH_BADGE_INFO_INTERVAL) {
                        return Observable.just(cachedBadgeInfo);
                    }
                    lastUpdateTime = -1;
                    return badgeModel.queryBadgeDetailsAsync(tapConfig.clientId, GUIDHelper.INSTANCE.getUID(),
                            tapConfig.tapBillboardConfig.dimensionSet, Constants.BillboardType.NAVIGATE.value, tapConfig.clientToken);
                }
            }).map(new Func1<BadgeDetails, BadgeDetails>() {
                @Override
                public BadgeDetails call(BadgeDetails badgeDetails) {
                    // Only a successful fetch refreshes both the cached value and its timestamp; a
                    // cache hit passes through unchanged, so the cache still expires.
                    if (badgeDetails != cachedBadgeInfo) {
                        cachedBadgeInfo = badgeDetails;
                        lastUpdateTime = System.currentTimeMillis();
                    }
                    return badgeDetails;
                }
            }).subscribeOn(single);
        }
    }

    /**
     * Each pair becomes its own one-key object, so {("level","3"),("vip","1")} yields
     * [{"level":"3"},{"vip":"1"}] in the set's iteration order.
     */
    public static String dimensionList(Set<Pair<String, String>> dimensionSet) {
        JSONArray array = new JSONArray();
        for(Pair<String, String> pair : dimensionSet) {
            JSONObject object = new JSONObject();
            try {
                object.put(pair.first, pair.second);
            } catch (JSONException e) {
                // If put throws, the object stays empty but is still added to the array.
                e.printStackTrace();
            }
            array.put(object);
        }
        return array.toString();
    }

    /**
     * Builds the query for the web panel as key=value pairs joined by '&', then encodes them as
     * unpadded, unwrapped URL-safe Base64.
     */
    private String generateBusinessParams(String type, int splashId) {
        String lang = LocalizeManager.getPreferredLanguageString();
        // An empty type falls back to the navigate template.
        type = TextUtils.isEmpty(type) ? Constants.BillboardType.NAVIGATE.value : type;
        HashMap<String, String> businessMap = new HashMap<>();
        if (lang != null && lang.length() > 0) {
            businessMap.put("lang", lang);
        }
        // openPanel passes -1, so only splash URLs carry splash_id.
        if (splashId > 0) {
            businessMap.put("splash_id", splashId + "");
        }
        if (tapConfig.tapBillboardConfig.dimensionSet.size() > 0) {
            businessMap.put("dimension_list", dimensionList(tapConfig.tapBillboardConfig.dimensionSet));
        }
        if (type != null && type.length() > 0) {
            businessMap.put("template", type);
        }
        businessMap.put("query_nameless", tapConfig.clientToken);
        StringBuilder builder = new StringBuilder();
        // Entries with a null or empty value, such as a missing clientToken, are dropped; pair
        // order follows HashMap iteration, not insertion order, and values are not escaped before
        // encoding.
        for (Map.Entry<String, String> entry : businessMap.entrySet()) {
            if (entry.getKey() != null && entry.getKey().length() != 0
                    && entry.getValue() != null && entry.getValue().length() != 0) {
                if (builder.length() != 0) {
                    builder.append('&');
                }
                builder.append(entry.getKey());
                builder.append('=');
                builder.append(entry.getValue());
            }
        }
        // URL-safe Base64 uses '-' and '_' instead of '+' and '/', and NO_PADDING removes trailing
        // '=', so the result can go straight into a query parameter.
        return new String(Base64.encode(builder.toString().getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), StandardCharsets.UTF_8);
    }

    /**
     * Builds device and SDK details for the panel URL using the same filtering, joining and Base64
     * encoding as generateBusinessParams.
     */
    private String generateTrackParams() {
        HashMap<String, String> trackMap = new HashMap<>();
        trackMap.put("OS", "Android");
        trackMap.put("SV", Build.VERSION.RELEASE);
        trackMap.put("DEB", Build.MANUFACTURER);
        trackMap.put("DEM", Build.MODEL);
        trackMap.put("SDKVC", "32701001");
        // DEVICEID is added only after GUIDHelper has been initialized, which init does before any
        // panel can open.
        if (GUIDHelper.INSTANCE.initialized()) {
            trackMap.put("DEVICEID", GUIDHelper.INSTANCE.getUID());
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : trackMap.entrySet()) {
            if (entry.getKey() != null && entry.getKey().length() != 0
                    && entry.getValue() != null && entry.getValue().length() != 0) {
                if (builder.length() != 0) {
                    builder.append('&');
                }
                builder.append(entry.getKey());
                builder.append('=');
                builder.append(entry.getValue());
            }
        }
        Log.d(TAG, "track:" + builder.toString());
        return new String(Base64.encode(builder.toString().getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), StandardCharsets.UTF_8);
    }


    /**
     * The panel URL is serverUrl, then "/webapp/", then clientId, with business and track as query
     * parameters.
     */
    private String generateTargetUrl(String type, int splashId) {
        String targetBaseUrl = tapConfig.tapBillboardConfig.serverUrl + "/webapp/";
        if (!targetBaseUrl.endsWith("/")) {
            targetBaseUrl = targetBaseUrl + "/";
        }
        targetBaseUrl = targetBaseUrl + tapConfig.clientId;
        // A TreeMap keeps the keys sorted, so business always comes before track in the parameter
        // map.
        Map<String, String> map = new TreeMap<>();
        map.put("business", generateBusinessParams(type, splashId));
        map.put("track", generateTrackParams());
        return HttpUtil.buildUrl(targetBaseUrl, map);
    }

    private void openPanelReal(final Activity activity, final Callback<Void> callback,
            String closeImageUrl, final PanelShowStateListener panelShowStateListener) {
        // While a dialog is showing, a second open returns without calling callback at all.
        if (billboardDialogFragment != null && billboardDialogFragment.isAdded()) {
            return;
        }

        billboardDialogFragment = TapBillboardDialogFragment.newInstance(
                generateTargetUrl(Constants.BillboardType.NAVIGATE.value, -1),
                closeImageUrl, tapConfig.clientId);
        billboardDialogFragment.setWebCallback(new TapBillboardDialogFragment.WebCallback() {
            @Override
            public void onDismiss(boolean alreadyRead) {
                billboardDialogFragment = null;
                // Marking the cached badge read lets cached getBadgeDetails results drop the red
                // dot without a refetch, since the cache timestamp is left unchanged.
                if (alreadyRead && cachedBadgeInfo != null) {
                    cachedBadgeInfo.showRedDot = 0;
                }
                if (alreadyRead) {
                    // The reading record is sent fire-and-forget; both its result and its error
                    // are ignored.
                    badgeModel.submitReadingRecord(tapConfig.clientId, GUIDHelper.INSTANCE.getUID(), 1, tapConfig.clientToken)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String s) {

                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                            }
                        });
                }
            }

            @Override
            public void onCustomUrlClick(String url) {
                for (CustomLinkListener listener : listenerSet) {
                    listener.onCustomUrlClick(url);
                }
            }

            @Override
            public void onClose() {
                // Only the navigate panel reports a close event before notifying the listener.
                trackCloseEvent(activity, Constants.BillboardType.NAVIGATE.value);
                if (panelShowStateListener != null) {
                    panelShowStateListener.onClose();
                }
            }

            @Override
            public void onPlayVoice() {
                if (TapBillboardImpl.this.outputStateListener != null) {
                    TapBillboardImpl.this.outputStateListener.onPlayVoice();
                }
            }

            @Override
            public void onStopVoice() {
                if (TapBillboardImpl.this.outputStateListener != null) {
                    TapBillboardImpl.this.outputStateListener.onStopVoice();
                }
            }
        });

        // callback.onSuccess follows show immediately, so success means the dialog was handed to
        // the FragmentManager, not that the page loaded.
        billboardDialogFragment.show(activity.getFragmentManager(), "TapBillboardDialogFragment");

        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    /**
     * Same as the four-argument form but with no panel-state listener.
     */
    private void openPanelReal(final Activity activity, final Callback<Void> callback, String closeImageUrl) {
        openPanelReal(activity, callback, closeImageUrl, null);
    }

    @Override
    public void openPanel(Activity activity, final Callback<Void> callback, final PanelShowStateListener panelShowStateListener) {
        if (!initialized) {
            if (callback != null) {
                callback.onError(new TapBillboardException(new IllegalStateException("TapBillboard not initialized")));
            }
            return;
        }

        // If the async preload has not finished yet, the close image is read from the cached
        // config on the calling thread.
        if (TextUtils.isEmpty(currentNavigateCloseImage)) {
            PatternAllConfig config = PatternAllConfig.getCache(tapConfig.appContext);
            if (config != null) {
                currentNavigateCloseImage = config.getNavigateCloseImgUrl();
            }
        }
        openPanelReal(activity, callback, currentNavigateCloseImage, panelShowStateListener);
    }

    @Override
    public void closePanel() {
        // Only a navigate-type dialog is dismissed here; a showing splash dialog is left alone.
        if (billboardDialogFragment != null
                && billboardDialogFragment.getType().equals(Constants.BillboardType.NAVIGATE.value)
                && billboardDialogFragment.isAdded()) {
            billboardDialogFragment.dismissAndUpdateRedDot();
        }
    }

    @Override
    public void registerCustomLinkListener(CustomLinkListener listener) {
        // Set semantics already ignore duplicates; listeners get custom URL clicks from both panel
        // types.
        if (listenerSet.contains(listener)) {
            return;
        }
        listenerSet.add(listener);
    }

    @Override
    public void unRegisterCustomLinkListener(CustomLinkListener listener) {
        listenerSet.remove(listener);
    }

    @Override
    public void openSplashPanel(final Activity activity, final Callback<Void> callback, final PanelShowStateListener panelShowStateListener) {
        if (!initialized) {
            if (callback != null) {
                callback.onError(new TapBillboardException(new IllegalStateException("TapBillboard not initialized")));
            }
            return;
        }
        // Asks for unread splash items and opens the first one on the main thread; an empty or
        // unsuccessful response reports error -1 "no splash data" instead.
        billboardDataModel.queryUnreadItemAsync(tapConfig.clientId, GUIDHelper.INSTANCE.getUID(),
                tapConfig.tapBillboardConfig.dimensionSet, Constants.BillboardType.SPLASH.value, tapConfig.clientToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ListResponseBean<UnreadItem>>() {
                    @Override
                    public void call(ListResponseBean<UnreadItem> unreadItemListResponseBean) {
                        if (unreadItemListResponseBean.success
                                && unreadItemListResponseBean.dataList != null
                                && unreadItemListResponseBean.dataList.size() > 0) {
                            UnreadItem unreadItem = unreadItemListResponseBean.dataList.get(0);
                            // The remaining display time is expireTime minus the server's now, for
                            // example 1000500 - 1000000 = 500, in whatever unit the server uses
                            // for both fields.
                            long showInterval = unreadItem.expireTime - unreadItemListResponseBean.now;
                            openSplashPanelReal(activity, callback, unreadItem.id, showInterval, panelShowStateListener);
                            return;
                        }
                        if (callback != null) {
                            callback.onError(new TapBillboardException(-1, "no splash data"));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callback != null) {
                            callback.onError(new TapBillboardException(throwable));
                        }
                    }
                });
    }


    /**
     * Like the navigate variant, but it passes no close image, and its dismiss callback neither
     * marks anything read nor sends a tracking event.
     */
    private void openSplashPanelReal(final Activity activity, final Callback<Void> callback, int splashId, long showInterval, final PanelShowStateListener panelShowStateListener) {
        if (billboardDialogFragment != null && billboardDialogFragment.isAdded()) {
            return;
        }

        billboardDialogFragment = TapBillboardDialogFragment.newInstance(
                generateTargetUrl(Constants.BillboardType.SPLASH.value, splashId),
                tapConfig.clientId, Constants.BillboardType.SPLASH, showInterval);
        billboardDialogFragment.setWebCallback(new TapBillboardDialogFragment.WebCallback() {
            @Override
            public void onDismiss(boolean alreadyRead) {
                billboardDialogFragment = null;
            }

            @Override
            public void onCustomUrlClick(String url) {
                for (CustomLinkListener listener : listenerSet) {
                    listener.onCustomUrlClick(url);
                }
            }

            @Override
            public void onClose() {
                if (panelShowStateListener != null) {
                    panelShowStateListener.onClose();
                }
            }

            @Override
            public void onPlayVoice() {
                if (TapBillboardImpl.this.outputStateListener != null) {
                    TapBillboardImpl.this.outputStateListener.onPlayVoice();
                }
            }

            @Override
            public void onStopVoice() {
                if (TapBillboardImpl.this.outputStateListener != null) {
                    TapBillboardImpl.this.outputStateListener.onStopVoice();
                }
            }
        });
        billboardDialogFragment.show(activity.getFragmentManager(), "TapBillboardDialogFragment");

        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    @Override
    public void closeSplashPanel() {
        // Only a splash-type dialog is dismissed here.
        if (billboardDialogFragment != null
                && billboardDialogFragment.getType().equals(Constants.BillboardType.SPLASH.value)
                && billboardDialogFragment.isAdded()) {
            billboardDialogFragment.dismissAndUpdateRedDot();
        }
    }

    /**
     * The marquee methods delegate to the MarqueeManager singleton, which init configured.
     */
    @Override
    public void startFetchMarqueeData(Activity activity, MarqueeListener marqueeListener) {
        MarqueeManager.getInstance().startFetchMarqueeData(activity, marqueeListener);
    }

    @Override
    public void stopFetchMarqueeData(boolean clearCache) {
        MarqueeManager.getInstance().stopFetchMarqueeData(clearCache);
    }

    @Override
    public void registerMarqueeListener(MarqueeListener marqueeListener) {
        MarqueeManager.getInstance().registerMarqueeListener(marqueeListener);
    }

    @Override
    public void unRegisterMarqueeListener(MarqueeListener marqueeListener) {
        MarqueeManager.getInstance().unRegisterMarqueeListener(marqueeListener);
    }

    @Override
    public void unRegisterAllMarqueeListeners() {
        MarqueeManager.getInstance().unRegisterAllMarqueeListeners();
    }

    @Override
    public void registerOutputStateListener(OutputStateListener listener) {
        // Only one output listener is kept; a new registration replaces the old one, and both
        // panel types forward voice start and stop to it.
        outputStateListener = listener;
    }

    @Override
    public void removeOutputStateListener() {
        outputStateListener = null;
    }

    /**
     * Joins client details as key=value pairs with '&'; unlike the parameter builders, it neither
     * filters empty values nor Base64-encodes, and a null value is appended as the text "null".
     */
    private String getXUA() {
        HashMap<String, String> xua = new HashMap<>();
        xua.put("V", "1");
        if (tapConfig.regionType == 0) {
            xua.put("PN", "tdsBillboard");
        } else {
            xua.put("PN", "tdsBillboardIntl");
        }
        xua.put("LANG", LocalizeManager.getPreferredLanguageString());
        xua.put("UID", GUIDHelper.INSTANCE.getUID());
        xua.put("PLT", "Android");
        xua.put("DEB", Build.MANUFACTURER);
        xua.put("DEM", Build.MODEL);
        xua.put("OSV", Build.VERSION.RELEASE);
        xua.put("SDKVC", "32701001");
        xua.put("CID", tapConfig.clientId);
        StringBuilder str = new StringBuilder();
        for (Map.Entry<String, String> entry : xua.entrySet()) {
            if (str.length() != 0) {
                str.append("&");
            }
            str.append(entry.getKey());
            str.append("=");
            str.append(entry.getValue());
        }
        return str.toString();
    }

    /**
     * Sends a template, action and type map through TrackDataModel; it does nothing before init.
     */
    private void trackCloseEvent(Activity activity, String templateCode) {
        if (!initialized) {
            return;
        }
        Map<String, String> trackMap = new HashMap<>();
        trackMap.put("template", templateCode);
        trackMap.put("action", "click");
        trackMap.put("type", "close");
        TrackDataModel.getInstance().submitEvent(activity, tapConfig, trackMap);
    }
}
