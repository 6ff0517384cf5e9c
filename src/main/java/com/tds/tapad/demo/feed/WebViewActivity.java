/*
 * Shows a local HTML page in a WebView and feeds it native feed ads from the ad SDK, with the
 * page's script reporting shows and clicks back to native code. onCreate initializes the SDK,
 * wires the views and spinner, loads the page, exposes this activity to JavaScript as "android",
 * then requests an ad. Each loaded ad is kept in a synchronized map under a random UUID. Its
 * title, first image, guid and spinner-derived display options are pushed to the page's
 * setTapAdJson, and download progress goes to progressValueChange. The page calls nativeTapShow or
 * nativeTapClick with that guid, which look the ad up and forward to its passive listener.
 */
package com.tds.tapad.demo.feed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.tapsdk.tapad.AdRequest;
import com.tapsdk.tapad.CustomUser;
import com.tapsdk.tapad.TapAdConfig;
import com.tapsdk.tapad.TapAdCustomController;
import com.tapsdk.tapad.TapAdLocation;
import com.tapsdk.tapad.TapAdManager;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapAdSdk;
import com.tapsdk.tapad.TapAppDownloadListener;
import com.tapsdk.tapad.TapFeedAd;
import com.tds.tapad.demo.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends AppCompatActivity {

    /**
     * Load requests run on this one worker thread, one at a time, in the order they are submitted.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    WebView webView;

    private Spinner spinnerView;
    /**
     * Bound to the main looper, so posted work runs on the UI thread, where the WebView must be
     * touched.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Maps the guid sent to the page to its ad. The load callback writes it and JavaScript bridge
     * calls read it, possibly from different threads, so access is synchronized.
     */
    Map<String, TapFeedAd> map = Collections.synchronizedMap(new HashMap<>());

    private TapAdNative tapAdNative;

    private EditText inputAvatarLevelEditText;

    /**
     * Read live by the custom controller each time the SDK asks, so changing them later changes
     * later answers.
     */
    private boolean enableLocation = true;
    private boolean enableGetAndroidId = true;

    public void initCN() {
    }

    /**
     * Builds the SDK config and initializes the SDK. The controller answers the SDK's permission
     * and user-data questions; overrides that only call super keep the SDK defaults.
     */
    private void initFormal() {
        initCN();
        TapAdConfig config = new TapAdConfig.Builder()
                .withMediaId(1003622L)
                .withMediaName("联盟正式-Android")
                .withMediaKey("YOUR_MEDIA_KEY")
                .withMediaVersion("1")
                .withGameChannel("taptap2")
                .withTapClientId("YOUR_TAP_CLIENT_ID")
                .enableDebug(true)
                .withCustomController(new TapAdCustomController() {
                    @Override
                    public boolean isCanUseLocation() {
                        return enableLocation;
                    }

                    @Override
                    public TapAdLocation getTapAdLocation() {
                        // Zero coordinates are sent. Note the constructor below takes longitude
                        // before latitude.
                        double latitude = 0d;
                        double longitude = 0d;
                        //经纬度信息，如有权限，建议传真实的数据
                        return new TapAdLocation(longitude, latitude, 0d);
                    }

                    //开发者增加可以获取Imei的权限
                    @Override
                    public boolean isCanUsePhoneState() {
                        return super.isCanUsePhoneState();
                    }

                    @Override
                    public String getDevImei() {
                        return super.getDevImei();
                    }

                    //开发者增加可以获取WiFi信息的权限
                    @Override
                    public boolean isCanUseWifiState() {
                        return super.isCanUseWifiState();
                    }

                    //开发者增加可以获取外部存储的权限
                    @Override
                    public boolean isCanUseWriteExternal() {
                        return super.isCanUseWriteExternal();
                    }

                    //OAID
                    @Override
                    public String getDevOaid() {
                        // A fixed OAID string is returned, not one read from the device.
                        return "asdf12345";
                    }

                    //Alist
                    @Override
                    public boolean alist() {
                        return super.alist();
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return enableGetAndroidId;
                    }

                    @Override
                    public CustomUser provideCustomUser() {
                        //传用户信息给广告SDK，等级无法解析时为 -1
                        int avatarLevelIntVal = -1;
                        // Reads the EditText each time the SDK asks. For example "12" gives 12,
                        // while "" or "abc" throws NumberFormatException and leaves -1. This
                        // relies on inputAvatarLevelEditText, which onCreate assigns only after
                        // initFormal runs.
                        try {
                            avatarLevelIntVal = Integer.parseInt(inputAvatarLevelEditText.getText().toString());
                        } catch (NumberFormatException ignored) {
                        }
                        return new CustomUser.Builder()
                                .withRealAge(1)
                                .withRealSex(1)
                                .withAvatarSex(1)
                                .withAvatarLevel(avatarLevelIntVal)
                                .withNewUserStatus(1)
                                .withPayedUserStatus(1)
                                .withBeginMissionFinished(1)
                                .withAvatarPayedToolCnt(1)
                                .build();
                    }
                })
                .build();
        // Must run before TapAdManager.get().createAdNative in onCreate.
        TapAdSdk.init(this, config);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initFormal();
        webView = findViewById(R.id.web_view);
        spinnerView = findViewById(R.id.web_view_feed_spinner);
        inputAvatarLevelEditText = findViewById(R.id.web_view_avatar_level);
        initSpinner();
        webView.loadUrl("file:///android_asset/index.html");
        // Each refresh triggers a new load, and each success adds another map entry under a new
        // guid.
        findViewById(R.id.web_view_feed_refresh).setOnClickListener(v -> loadFeedAd());
        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 设定支持访问文件
        settings.setAllowFileAccess(true);
        // 设定支持缩放按钮
        settings.setBuiltInZoomControls(true);
        // 设定支持缩放
        settings.setSupportZoom(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        tapAdNative = TapAdManager.get().createAdNative(this);

        // Only methods marked @JavascriptInterface on this activity are reachable from the page,
        // as window.android.
        webView.addJavascriptInterface(this, "android");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Page alerts appear as short toasts. Returning true stops the WebView from
                // showing its own dialog.
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        loadFeedAd();
    }


    /**
     * Requests one feed ad and, on success, hands its data to the page. It returns at once if the
     * SDK reports the passive-connection switch as 0.
     */
    public void loadFeedAd() {

        final int canSwitchPassiveConnection = tapAdNative.canSwitchPassiveConnection();
        if (canSwitchPassiveConnection == 0) {
            Toast.makeText(getApplicationContext(), "接入webview接口关闭", Toast.LENGTH_SHORT).show();
            return;
        }

        // The request is submitted to the worker thread. Results arrive through the listener
        // below.
        executor.submit(() -> tapAdNative.loadFeedAd(new AdRequest.Builder()
                .withSpaceId(1000501)
                .build(), new TapAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFeedAdLoad(List<TapFeedAd> ads) {
                // A null or empty result is ignored without any message.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                //为了demo的方便，取了list中的第一个
                TapFeedAd tapFeedAd = ads.get(0);
                // A fresh guid per ad. The page echoes it back in bridge calls so the ad can be
                // found.
                String uuid = UUID.randomUUID().toString();
                Toast.makeText(getApplicationContext(), "Success", Toast.LENGTH_SHORT).show();
                try {
                    // Expects the ad to have at least one image, since get(0) is used.
                    // interactionType and floatingLayer follow the spinner selection at the moment
                    // this callback runs, not at request time.
                    JSONObject jsonObject = new JSONObject()
                            .put("adTitle", tapFeedAd.getTitle())
                            .put("adImageSrc", tapFeedAd.getImageInfoList().get(0).imageUrl)
                            .put("adGuid", uuid)
                            .put("interactionType", getInteractionType())
                            .put("floatingLayer", getFloatingLayer());

                    // Stored before the page is told about the ad, so any bridge call carrying
                    // this guid finds it.
                    map.put(uuid, tapFeedAd);
                    // 以转义后的 JS 字符串字面量传入，避免广告文本破坏脚本
                    final String jsonLiteral = JSONObject.quote(jsonObject.toString());
                    // Runs on the UI thread one second later.
                    handler.postDelayed(() -> {
                        webView.loadUrl("javascript:setTapAdJson(" + jsonLiteral + ")");
                    }, 1000);

                    tapFeedAd.setDownloadListener(new TapAppDownloadListener() {
                        private int lastPercent = 0;

                        @Override
                        public void onDownloadStart() {
                        }

                        @Override
                        public void onUpdateDownloadProgress(int percent) {
                            try {
                                // For example, percent 40 gives {"percent":"40%"}. It is embedded
                                // in single quotes without escaping, which holds here because the
                                // content is only digits, a percent sign and fixed keys.
                                JSONObject progressJson = new JSONObject()
                                        .put("percent", percent + "%");
                                handler.post(() -> {
                                    webView.loadUrl("javascript:progressValueChange('" + progressJson + "')");
                                });
                            } catch (Exception e) {
                                // Turns the checked JSON exception into an unchecked one.
                                throw new RuntimeException(e);
                            }
                        }

                        @Override
                        public void onDownloadComplete() {
                        }

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadError() {
                        }

                        @Override
                        public void onInstalled() {
                        }
                    });
                } catch (JSONException e) {
                    // A JSONException from any put turns into an unchecked exception.
                    throw new RuntimeException(e);
                }
            }
        }));
    }

    /**
     * Called from page script. An unknown guid, or an ad without a passive listener, does nothing.
     */
    @JavascriptInterface
    public void nativeTapShow(String guid) {
        TapFeedAd.AdClickPassiveListener adClickPassiveListener = getAdClickPassiveListener(guid);
        if (adClickPassiveListener != null) {
            Toast.makeText(getApplicationContext(), "nativeTapShow", Toast.LENGTH_SHORT).show();
            adClickPassiveListener.adPassiveShow();
        }
    }

    @JavascriptInterface
    public void nativeTapClick(String guid) {
        TapFeedAd.AdClickPassiveListener adClickPassiveListener = getAdClickPassiveListener(guid);
        if (adClickPassiveListener != null) {
            Toast.makeText(getApplicationContext(), "nativeTapClick", Toast.LENGTH_SHORT).show();
            adClickPassiveListener.adCreativePassiveClick();
        }
    }

    /**
     * Returns null when the guid is not in the map. Otherwise it returns the ad's own listener,
     * which callers still null-check.
     */
    private TapFeedAd.AdClickPassiveListener getAdClickPassiveListener(String guid) {
        TapFeedAd tapFeedAd = map.get(guid);
        if(tapFeedAd == null) {
            return null;
        }
        return tapFeedAd.getAdClickPassiveListener();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history, and only leaves the activity when there
        // is no page to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();//返回上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Set by the spinner listener. It chooses the display options sent with each loaded ad.
     */
    private int spinnerSelectIndex = 0;

    /**
     * Only spinner index 3, the full-screen shake type, gives floating layer 1. Every other index
     * gives 0.
     */
    final int getFloatingLayer() {
        // 0 普通广告，1 全屏广告，2 带摇一摇广告，3 全屏带摇一摇广告
        if (spinnerSelectIndex == 3) {
            return 1;
        } else {
            return 0;
        }
    }

    // 互动类型，2 文中，1 悬浮框，3 文中大摇一摇
    final int getInteractionType() {
        // 0 普通广告，1 全屏广告，2 带摇一摇广告，3 全屏带摇一摇广告
        int interactionType = 2;
        // Index 0 gives 2, index 1 gives 3, and indexes 2 and 3 give 1. Any other index keeps the
        // default of 2.
        switch (spinnerSelectIndex) {
            case 0:
                interactionType =  2;
                break;
            case 1:
                interactionType =  3;
                break;
            case 2:
                interactionType =  1;
                break;
            case 3:
                interactionType =  1;
                break;
            default:
                break;
        }
        return interactionType;
    }


    /**
     * Fills the spinner from the feed_ad_items_type array. Its positions must line up with the
     * index cases in getFloatingLayer and getInteractionType.
     */
    private void initSpinner() {
        ArrayAdapter<CharSequence> adapter =
                ArrayAdapter.createFromResource(this, R.array.feed_ad_items_type, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerView.setAdapter(adapter);
        spinnerView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinnerSelectIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

}
