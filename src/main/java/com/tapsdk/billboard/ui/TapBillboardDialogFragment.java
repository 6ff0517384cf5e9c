/*
 * Shows a web billboard in a transparent, full-screen dialog whose web view is borrowed from the
 * PreLoader cache and handed back on dismissal. newInstance stores the arguments, and
 * onViewCreated reads them. bindView then sizes the container and wires the web view delegates,
 * the close control and the retry control, and initView loads the entrance url with the web view
 * hidden until onPageLoadingCompleted. Page navigations are routed in shouldOverrideUrlLoading to
 * voice signals, the external browser, in-place loading, a secondary web dialog or WebCallback.
 * Back press, the close button and the duration timer all end in dismissAndUpdateRedDot, which
 * reports read state, voice stop and close to WebCallback before detaching and dismissing.
 */
package com.tapsdk.billboard.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tapsdk.billboard.R;
import com.tapsdk.billboard.constants.Constants;
import com.tapsdk.billboard.utils.TapBillboardLogger;
import com.tds.common.browser.CachedWebView;
import com.tds.common.browser.PreLoader;
import com.tds.common.net.util.HttpUtil;
import com.tds.common.utils.ActivityUtils;
import com.tds.common.utils.JsonUtil;
import com.tds.common.utils.NetworkUtil;
import com.tds.common.utils.UIUtils;
import com.tds.common.widgets.HoloThemeHelper;
import com.tds.common.widgets.dialog.SafeDialogFragment;
import com.tds.common.widgets.image.TdsImage;

import java.net.URLDecoder;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class TapBillboardDialogFragment extends SafeDialogFragment {

    public static final String TAG = TapBillboardDialogFragment.class.getSimpleName();
    /**
     * Preferred container sizes in dp. bindView converts them to pixels and clamps them to the
     * window.
     */
    private final int LANDSCAPE_WIDTH = 584;
    private final int LANDSCAPE_HEIGHT = 335;
    private final int PORTRAIT_WIDTH = 336;
    private final int PORTRAIT_HEIGHT = 484;
    private static final String ARGUMENT_BILLBOARD_URL = "argument_billboard_url";
    private static final String ARGUMENT_CLOSE_BUTTON_IMG_URL = "argument_close_button_img_url";
    private static final String ARGUMENT_CLIENT_ID = "argument_client_id";
    private static final String ARGUMENT_TYPE = "argument_type";
    private static final String ARGUMENT_DURATION = "argument_duration";
    /**
     * Set when the first audible marker url is intercepted, so onPlayVoice fires at most once per
     * showing. dismissAndUpdateRedDot clears it after calling onStopVoice.
     */
    private boolean hasPlayVoice = false;

    public void setWebCallback(WebCallback webCallback) {
        this.webCallback = webCallback;
    }

    private WebCallback webCallback;
    private String webEntranceUrl;
    private String closeButtonImgUrl;
    private CachedWebView billboardWebView;
    private ImageView closeButton;
    /**
     * Stays at the navigate value when the close-image factory is used, because that factory never
     * stores a type argument.
     */
    private String type = Constants.BillboardType.NAVIGATE.value;
    private FrameLayout containerFrameLayout;
    private RelativeLayout netErrorOrLoadingContainer;
    private TextView retryLoadButton;
    private ImageView retryLoadImage;
    private String clientId;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Set by onReceivedError for offline or timeout failures. onPageLoadingCompleted reads it to
     * keep the error panel up instead of revealing a failed page, then clears it.
     */
    private boolean loadWebErrorByDisconnect = false;


    /**
     * Builds a navigate billboard with an optional custom close image. Empty values are not
     * stored, so initArguments falls back to its defaults. Filling the bundle after setArguments
     * still works because the fragment holds the same Bundle object.
     */
    public static TapBillboardDialogFragment newInstance(String url, String closeButtonImgUrl, String clientId) {
        Bundle args = new Bundle();
        TapBillboardDialogFragment fragment = new TapBillboardDialogFragment();
        fragment.setArguments(args);
        if (!TextUtils.isEmpty(url)) {
            args.putString(ARGUMENT_BILLBOARD_URL, url);
        }
        if (!TextUtils.isEmpty(closeButtonImgUrl)) {
            args.putString(ARGUMENT_CLOSE_BUTTON_IMG_URL, closeButtonImgUrl);
        }
        if (!TextUtils.isEmpty(clientId)) {
            args.putString(ARGUMENT_CLIENT_ID, clientId);
        }
        return fragment;
    }

    /**
     * Builds a typed billboard that auto-dismisses after duration seconds. A duration of 0 or less
     * starts no timer, and type must be non-null because its value is read here.
     */
    public static TapBillboardDialogFragment newInstance(String url, String clientId, Constants.BillboardType type, long duration) {
        Bundle args = new Bundle();
        TapBillboardDialogFragment fragment = new TapBillboardDialogFragment();
        fragment.setArguments(args);
        if (!TextUtils.isEmpty(url)) {
            args.putString(ARGUMENT_BILLBOARD_URL, url);
        }
        if (!TextUtils.isEmpty(clientId)) {
            args.putString(ARGUMENT_CLIENT_ID, clientId);
        }
        args.putString(ARGUMENT_TYPE, type.value);
        args.putLong(ARGUMENT_DURATION, duration);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The back press is overridden so that, besides the normal cancel, the callbacks and cache
        // detach in dismissAndUpdateRedDot also run.
        Dialog dialog = new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                super.onBackPressed();
                dismissAndUpdateRedDot();
            }
        };
        // The title feature has to be requested before the dialog's content is set, which
        // DialogFragment does after onCreateDialog returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Material_Dialog_Alert);
    }

    @Override
    public void onStart() {
        // Acceleration is set on the window before super.onStart shows the dialog. The window
        // already exists because onCreateDialog has run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            accelerateWebView();
        }
        super.onStart();
        Activity activity = getActivity();
        Dialog dialog = getDialog();
        if (ActivityUtils.isActivityNotAlive(activity) || dialog == null || dialog.getWindow() == null) {
            return;
        }
        // Reapplied on every start, so the dialog returns to full screen after the host comes back
        // from the background.
        setFullScreen();
        if (type.equals(Constants.BillboardType.SPLASH.value)) {
            // Splash billboards cannot be closed with the back key
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true for the back key consumes it, so onBackPressed never runs and
                    // a splash billboard cannot be closed this way. Other keys pass through.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }

        HoloThemeHelper.fixHoloDialogBlueLine(dialog);
    }

    /**
     * Any orientation other than portrait, including an undefined one, uses the landscape size.
     * The value is in dp.
     */
    private int getStableHeight() {
        int orientation = getActivity().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return PORTRAIT_HEIGHT;
        } else {
            return LANDSCAPE_HEIGHT;
        }
    }

    private int getStableWidth() {
        int orientation = getActivity().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return PORTRAIT_WIDTH;
        } else {
            return LANDSCAPE_WIDTH;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.billboard_webview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initArguments sets webEntranceUrl and type, which bindView needs to fetch
        // the cached web view and configure the close button, and initView then loads the url into
        // that view.
        initArguments();
        bindView(view);
        initView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the hardware acceleration flag is reapplied here. The container size computed in
        // bindView is left as it was.
        accelerateWebView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null)
        {
            // Forwards a focus-gained event to the host activity while this dialog holds window
            // focus.
            getActivity().onWindowFocusChanged(true);
        }
    }

    /**
     * Enables hardware acceleration on the dialog window.
     */
    private void accelerateWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (getDialog() != null) {
                Window window = getDialog().getWindow();
                if (window != null) {
                    window.setFlags(
                            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                }
            }
        }
    }

    private void bindView(View view) {
        // The same Activity is captured by the link-routing delegate below to show the secondary
        // web dialog.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        containerFrameLayout = view.findViewById(R.id.containerFrameLayout);

        // The web view is taken from the PreLoader cache, keyed by the entrance url, and attached
        // to the container. dismissIfShowing detaches it again.
        billboardWebView = PreLoader.getInstance().attachCachedView(containerFrameLayout, this.getActivity(), webEntranceUrl);
        if (billboardWebView.getBackground() != null) {
            billboardWebView.getBackground().setAlpha(0);
        }
        // The transparent background lets the dialog's transparent window show around the page.
        billboardWebView.setBackgroundColor(0);

        // Example at density 2.0 in a 600x1280 px portrait window: the limits are 600-30=570 and
        // 1280-30=1250, and the preferred size is 336dp=672 px by 484dp=968 px. The width
        // overflows, so the container becomes 570x968 px. In a 720x1280 window, 672 is under 690,
        // so nothing changes.
        int widthPadding = UIUtils.dp2px(this.getActivity(), 15);
        int heightPadding = UIUtils.dp2px(getActivity(), 15);
        final int maxWindowWidth = UIUtils.getWindowWidth(getActivity()) - widthPadding;
        final int maxWindowHeight = UIUtils.getWindowHeight(this.getActivity()) - heightPadding;

        int stableWidth = UIUtils.dp2px(this.getActivity(), getStableWidth());
        int stableHeight = UIUtils.dp2px(this.getActivity(), getStableHeight());
        // Shrink the container when the preferred size does not fit the window
        if (stableWidth > maxWindowWidth || stableHeight > maxWindowHeight) {
            // The container and its root get the same clamped size, so the root never stays larger
            // than the shrunken content.
            FrameLayout.LayoutParams containerLayoutParams = (FrameLayout.LayoutParams) containerFrameLayout.getLayoutParams();
            containerLayoutParams.width = Math.min(maxWindowWidth, stableWidth);
            containerLayoutParams.height = Math.min(maxWindowHeight, stableHeight);
            containerFrameLayout.setLayoutParams(containerLayoutParams);

            FrameLayout rootFrameLayout = view.findViewById(R.id.containerFrameLayoutRoot);
            FrameLayout.LayoutParams rootLayoutParams = (FrameLayout.LayoutParams) rootFrameLayout.getLayoutParams();
            rootLayoutParams.width = Math.min(maxWindowWidth, stableWidth);
            rootLayoutParams.height = Math.min(maxWindowHeight, stableHeight);
            rootFrameLayout.setLayoutParams(rootLayoutParams);
        }

        // File choosers are not supported: the legacy hook does nothing and onShowFileChooser
        // returns false.
        billboardWebView.setWebChromeClientDelegate(new CachedWebView.CachedWebChromeClientDelegate() {
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                return false;
            }
        });
        billboardWebView.setWebViewClientDelegate(new CachedWebView.CachedWebViewClientDelegate() {
            @Override
            public void onReceivedTitle(String title) {
            }

            @Override
            public void onPageLoadingCompleted() {
                TapBillboardLogger.d("billboard webView loadCompleted");
                // The page is revealed and the error panel hidden only when the load did not fail
                // for network reasons. The retry text and icon are reset so the panel is ready for
                // the next failure.
                if (!loadWebErrorByDisconnect) {
                    if (billboardWebView != null &&
                            billboardWebView.getVisibility() == View.INVISIBLE) {
                        billboardWebView.setVisibility(View.VISIBLE);
                    }
                    if (netErrorOrLoadingContainer.getVisibility() == View.VISIBLE) {
                        retryLoadButton.setText(UIUtils.getLocalizedString(retryLoadButton.getContext(), R.string.billboard_network_error_retry));
                        retryLoadImage.setImageResource(R.drawable.tds_billboard_ic_refresh);
                        netErrorOrLoadingContainer.setVisibility(View.GONE);
                    }
                }
                // Cleared after every completion, so a later successful reload is revealed
                // normally.
                loadWebErrorByDisconnect = false;
            }

            @Override
            public void showErrorView() {
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return null;
            }

            @Override
            public boolean shouldOverrideUrlLoading(String url) {
                TapBillboardLogger.d("intercept url = " + url);
                // Urls carrying the billboard marker fragment are signals from the page and are
                // never navigated. The marker check ignores case, but the audible check is
                // case-sensitive on the raw url.
                if (url.toLowerCase().contains("#com_taptap_tdsbillboard_")) {
                    if (url.contains("audible") && !hasPlayVoice) {
                        hasPlayVoice = true;
                        if (webCallback != null) {
                            webCallback.onPlayVoice();
                        }
                    }
                    return true;
                }

                // http, https and javascript urls are routed here. Any other scheme goes to
                // onCustomUrlClick.
                if (URLUtil.isNetworkUrl(url) || URLUtil.isJavaScriptUrl(url)) {
                    try {
                        // Pages opt into the external browser with the tdsTarget=browser query.
                        if (url.contains("tdsTarget=browser")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                        } else {
                            // Same-host links stay inside the billboard web view
                            if (webEntranceUrl != null) {
                                // A link on the same host as the entrance page returns false, so
                                // the billboard web view loads it itself.
                                String urlHost = HttpUtil.extractUrlHost(url);
                                String webEntranceHost = HttpUtil.extractUrlHost(webEntranceUrl);
                                if (urlHost.equals(webEntranceHost)) {
                                    return false;
                                }
                            }
                            // Links to other hosts open in a separate web dialog. When that dialog
                            // is dismissed, full-screen settings are reapplied to this one.
                            final TapBillboardWebFragment fragment = new TapBillboardWebFragment();
                            Bundle args = new Bundle();
                            args.putString("url", url);
                            fragment.setStyle(STYLE_NO_TITLE, android.R.style.Theme_Dialog);
                            fragment.setShowStateCallback(new TapBillboardWebFragment.ShowStateCallback() {
                                @Override
                                public void onDismiss() {
                                    setFullScreen();
                                }
                            });
                            fragment.setArguments(args);
                            fragment.show(activity.getFragmentManager(), TapBillboardWebFragment.class.getName());
                        }
                        // Any exception in this branch, such as startActivity finding no browser,
                        // skips this return and reaches return false, which lets the web view load
                        // the url.
                        return true;
                    } catch (Exception ignored) {

                    }
                } else {
                    // With no callback registered, custom-scheme urls fall through to return false
                    // and are left to the web view.
                    if(webCallback != null){
                        webCallback.onCustomUrlClick(url);
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int code, String desc, String failUrl) {
                TapBillboardLogger.d("onReceivedError code = " + code + " desc = " + desc + " failUrl = " + failUrl);
                boolean networkAvailable = NetworkUtil.isNetworkAvailable(view.getContext());
                // Only loss of network or a timeout switches to the error panel. Other load errors
                // clear the flag and leave the page as it is.
                if (!networkAvailable || code == WebViewClient.ERROR_TIMEOUT) {
                    loadWebErrorByDisconnect = true;
                    TapBillboardLogger.d("network not available");
                    if (type.equals(Constants.BillboardType.NAVIGATE.value)) {
                        // A navigate billboard shows its close button so the user can still leave
                        // while offline.
                        closeButton.setVisibility(View.VISIBLE);
                    }
                    if (netErrorOrLoadingContainer != null) {
                        retryLoadButton.setText(UIUtils.getLocalizedString(retryLoadButton.getContext(), R.string.billboard_network_error_retry));
                        retryLoadImage.setImageResource(R.drawable.tds_billboard_ic_refresh);
                        netErrorOrLoadingContainer.setVisibility(View.VISIBLE);
                    }
                    if (billboardWebView.getVisibility() != View.INVISIBLE) {
                        billboardWebView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    loadWebErrorByDisconnect = false;
                }

            }
        });
        closeButton = view.findViewById(R.id.closeButton);
        if (closeButton != null) {
            if (type.equals(Constants.BillboardType.NAVIGATE.value)) {
                loadCloseButtonImage();
                // Pressing shrinks the button to 0.8 and a cancel restores it. Releasing plays a
                // 200 ms scale from 1 to 1.25 around the button's centre and dismisses when the
                // animation ends. Returning true consumes every event, so no click listener is
                // needed.
                closeButton.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        int action = motionEvent.getAction();
                        if (action == MotionEvent.ACTION_DOWN) {
                            closeButton.setScaleX(0.8f);
                            closeButton.setScaleY(0.8f);
                        } else if (action == MotionEvent.ACTION_CANCEL) {
                            closeButton.setScaleX(1.0f);
                            closeButton.setScaleY(1.0f);
                        } else if (action == MotionEvent.ACTION_UP) {
                            ScaleAnimation animation = new ScaleAnimation(
                                    1,
                                    1.25f,
                                    1,
                                    1.25f,
                                    (closeButton.getWidth() / 2f),
                                    (closeButton.getHeight() / 2f));
                            animation.setDuration(200);
                            animation.setRepeatCount(0);
                            // Fill-after keeps the button enlarged between the end of the
                            // animation and the dismissal.
                            animation.setFillAfter(true);
                            animation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    dismissAndUpdateRedDot();
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            closeButton.startAnimation(animation);
                        }
                        return true;
                    }
                });

            } else {
                // Non-navigate billboards have no close button. onReceivedError only makes it
                // visible for the navigate type.
                closeButton.setVisibility(View.GONE);
            }
        }
        netErrorOrLoadingContainer = view.findViewById(R.id.rl_error_container);
        retryLoadButton = view.findViewById(R.id.tv_retry_load);
        retryLoadImage = view.findViewById(R.id.iv_error_tip);
        retryLoadButton.setText(UIUtils.getLocalizedString(retryLoadButton.getContext(), R.string.billboard_network_error_retry));
        retryLoadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry first switches the panel to its loading look. When the network is up it
                // reloads and hides the web view until onPageLoadingCompleted reveals it.
                retryLoadButton.setText(UIUtils.getLocalizedString(retryLoadButton.getContext(), R.string.billboard_loading));
                retryLoadImage.setImageResource(R.drawable.tds_billboard_loading);
                boolean netState = NetworkUtil.isNetworkAvailable(retryLoadButton.getContext());
                boolean loadWebPage = false;
                if (netState) {
                    billboardWebView.reload();
                    loadWebPage = true;
                    billboardWebView.setVisibility(View.INVISIBLE);
                }
                final boolean finalLoadWebPage = loadWebPage;
                // Example: tapping while offline shows loading for 2000 ms, then reverts to the
                // retry icon. Tapping while online keeps the loading look until the completed load
                // hides the panel, and the 2000 ms step also reloads the navigate close image.
                retryLoadButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (retryLoadButton != null && closeButton != null) {
                            if (!finalLoadWebPage) {
                                retryLoadButton.setText(UIUtils.getLocalizedString(retryLoadButton.getContext(), R.string.billboard_network_error_retry));
                                retryLoadImage.setImageResource(R.drawable.tds_billboard_ic_refresh);
                            }
                            if (netState) {
                                if (type.equals(Constants.BillboardType.NAVIGATE.value)) {
                                    TdsImage.get(getActivity()).load(closeButtonImgUrl).error(R.drawable.tds_billboard_ic_close).into(closeButton);
                                }
                            }
                        }
                    }
                }, 2000);
            }
        });
        // The panel starts in its loading look because initView begins loading right after
        // bindView. The earlier retry text is overwritten here.
        retryLoadButton.setText(UIUtils.getLocalizedString(retryLoadButton.getContext(), R.string.billboard_loading));
        retryLoadImage.setImageResource(R.drawable.tds_billboard_loading);
    }

    /**
     * A remote close image falls back to the built-in icon on error. If 200 ms later the visible
     * button still has no drawable, the built-in icon is set so the button never appears blank. An
     * empty or null url uses the built-in icon directly.
     */
    private void loadCloseButtonImage() {
        if (closeButtonImgUrl != null && !closeButtonImgUrl.isEmpty()) {
            TdsImage.get(getActivity()).load(closeButtonImgUrl).error(R.drawable.tds_billboard_ic_close).into(closeButton);
            closeButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (closeButton != null &&
                            closeButton.getVisibility() == View.VISIBLE &&
                            closeButton.getDrawable() == null) {
                        closeButton.setImageResource(R.drawable.tds_billboard_ic_close);
                    }

                }
            }, 200);
        } else {
            closeButton.setImageResource(R.drawable.tds_billboard_ic_close);
        }
    }

    private void initArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Missing string arguments become empty strings and a missing type becomes navigate. A
            // missing duration reads as -1, so no timer starts.
            webEntranceUrl = arguments.getString(ARGUMENT_BILLBOARD_URL, "");
            closeButtonImgUrl = arguments.getString(ARGUMENT_CLOSE_BUTTON_IMG_URL, "");
            clientId = arguments.getString(ARGUMENT_CLIENT_ID, "");
            type = arguments.getString(ARGUMENT_TYPE, Constants.BillboardType.NAVIGATE.value);
            long duration = arguments.getLong(ARGUMENT_DURATION, -1);
            if(duration > 0){
                initTimer(duration);
            }
        }
    }

    protected void initView() {
        if (getActivity() == null) {
            return;
        }

        if (billboardWebView != null) {
            WebSettings settings = billboardWebView.getSettings();
            // DOM storage enables window.localStorage, which dismissAndUpdateRedDot reads the
            // red-dot state from.
            settings.setDomStorageEnabled(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        loadWebView(webEntranceUrl);
    }

    /**
     * Reports true when there is no dialog or it is not showing, so dismissIfShowing skips a
     * second dismissal.
     */
    private boolean isDisappear() {
        if (getDialog() == null) {
            return true;
        }
        return !(getDialog().isShowing());
    }

    /**
     * For navigate billboards, the page's local_red_dot value is read asynchronously. It is
     * Base64-decoded, URL-decoded and parsed as a JSON map keyed by client id. For the client id,
     * false gives hasRead true; true, a missing key, null or any decode failure gives false.
     * onDismiss for navigate therefore arrives after onClose and after dismissal was requested,
     * while other types get onDismiss(false) before onClose.
     */
    public void dismissAndUpdateRedDot() {
        if (type.equals(Constants.BillboardType.NAVIGATE.value)) {
            try {
                billboardWebView.evaluateJavascript("javascript:window.localStorage.getItem('local_red_dot')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String result) {
                        boolean hasRead = false;
                        try {
                            String redDotJson = new String(Base64.decode(result.getBytes("UTF-8"), Base64.DEFAULT));
                            redDotJson = URLDecoder.decode(redDotJson, "utf-8");
                            JSONObject json = new JSONObject(redDotJson);
                            Map<String, Object> redDotData = JsonUtil.jsonToMap(json);
                            // Example: a map with the client id mapped to false means the content
                            // was read, so onDismiss(true). The same id mapped to true gives
                            // onDismiss(false).
                            if (redDotData.containsKey(clientId)) {
                                Boolean notRead = (Boolean) redDotData.get(clientId);
                                hasRead = notRead != null && !notRead;
                            }
                        } catch (Exception e) {
                        }
                        if (webCallback != null) {
                            webCallback.onDismiss(hasRead);
                        }
                    }
                });
            } catch (Exception e) {

            }
        } else {
            if (webCallback != null) {
                webCallback.onDismiss(false);
            }
        }
        if (webCallback != null) {
            // onStopVoice is sent only if onPlayVoice was sent. Clearing the flag keeps a repeated
            // dismissal from stopping the voice twice.
            if(hasPlayVoice){
                webCallback.onStopVoice();
                hasPlayVoice = false;
            }
            webCallback.onClose();
        }

        // The dismissal runs even when no callback is registered.
        dismissIfShowing();
    }

    private void dismissIfShowing() {
        // The cached web view is detached on every call, even when the dialog is already gone, so
        // it returns to PreLoader.
        PreLoader.getInstance().detachCachedView(billboardWebView);
        if (isDisappear()) {
            return;
        }
        try {
            // The state-loss variant still dismisses when a timer or animation fires after the
            // host saved its state. Any failure is ignored.
            dismissAllowingStateLoss();
        } catch (Exception ignore) {
        }
    }

    /**
     * Loads the given url into the billboard web view, keeping it hidden until loading completes.
     *
     * @param url page to load
     */
    private void loadWebView(String url) {
        // The web view stays hidden until onPageLoadingCompleted reveals it. An empty url loads
        // nothing.
        if (getActivity() == null) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            if (billboardWebView != null) {
                billboardWebView.loadUrl(url);
                billboardWebView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * duration is in seconds: 5 schedules the task at 5000 ms. The task runs on the Timer's own
     * thread, so the dismissal is posted to the main looper, where the web view and dialog must be
     * used. The countdown starts in onViewCreated via initArguments.
     */
    private void initTimer(long duration){
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissAndUpdateRedDot();
                    }
                });
            }
        };
        timer.schedule(timerTask, duration * 1000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here keeps a pending auto-dismiss from firing after the view is gone.
        // clearTimer nulls the fields, so a repeated call does nothing.
        clearTimer();
    }

    private void clearTimer(){
        try{
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public String getType(){
        return type;
    }

    /**
     * Makes the window transparent and match-parent, extends it into short-edge cutouts on Android
     * P and later, and hides the status and navigation bars in immersive mode. It runs from
     * onStart and again when the secondary web dialog closes.
     */
    private void setFullScreen() {
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                attributes = window.getAttributes();
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(attributes);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                window.setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
            // The attribute changes, including the match-parent size, only take effect once they
            // are written back to the window.
            window.setAttributes(attributes);

            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
            );
        }
    }

    /**
     * Host hooks: onDismiss carries the red-dot read state, onClose fires on every
     * dismissAndUpdateRedDot, onPlayVoice at most once per showing, onStopVoice only after a play,
     * and onCustomUrlClick receives links whose scheme is neither network nor javascript.
     */
    public interface WebCallback {
        void onDismiss(boolean alreadyRead);

        void onClose();

        void onPlayVoice();

        void onStopVoice();

        void onCustomUrlClick(String url);
    }

}
