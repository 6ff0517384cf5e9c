// Stand-in for the Tap ad SDK (an outside ad service): what every ad of the stand-in shares. Its fields come
// from the request that loaded it.
package com.tapsdk.tapad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

abstract class BaseAd {
    final Context context;
    final AdRequest request;
    final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> mediaExtraInfo = new HashMap<>();
    private Dialog dialog;
    boolean disposed;

    BaseAd(Context context, AdRequest request) {
        this.context = context;
        this.request = request;
        mediaExtraInfo.put("space_id", request.spaceId);
        mediaExtraInfo.put("bid_price", getPrice());
        mediaExtraInfo.put("bid_type", 0);
    }

    String title() {
        return "Ad " + request.spaceId + (request.query == null ? "" : " " + request.query);
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    /**
     * The stand-in takes part in no bidding.
     */
    public long getPrice() {
        return 0;
    }

    public boolean isValid() {
        return !disposed;
    }

    public void sendWinNotification(Map<String, Object> map) {
    }

    public void sendLossNotification(Map<String, Object> map) {
    }

    public void dispose() {
        disposed = true;
        closeDialog();
    }

    View makeView(Context context, View.OnClickListener onClick) {
        TextView view = new TextView(context);
        view.setText(title());
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x3A, 0x7B, 0xD5));
        view.setPadding(24, 48, 24, 48);
        view.setOnClickListener(onClick);
        return view;
    }

    View withButton(View content, String label, View.OnClickListener onClick) {
        LinearLayout layout = new LinearLayout(content.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(content);
        Button button = new Button(content.getContext());
        button.setText(label);
        button.setOnClickListener(onClick);
        layout.addView(button);
        return layout;
    }

    /**
     * Shows the content in a dialog with a close button; onClose runs once the dialog is gone.
     */
    void showDialog(Activity activity, View content, Runnable onClose) {
        closeDialog();
        Dialog shown = new Dialog(activity);
        shown.setContentView(withButton(content, "关闭", v -> shown.dismiss()));
        shown.setOnDismissListener(d -> onClose.run());
        dialog = shown;
        shown.show();
    }

    /**
     * Takes the dialog away without reporting a close: a new show or a dispose replaces it.
     */
    void closeDialog() {
        Dialog shown = dialog;
        dialog = null;
        if (shown != null) {
            shown.setOnDismissListener(null);
            shown.dismiss();
        }
    }
}
