/*
 * Singleton holding at most one loading dialog: each showLoading dismisses the previous one before
 * creating a new dialog with a progress bar for that activity.
 */
package com.tds.tapad.demo.widget;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * Shows one loading dialog at a time.
 */
public class TDSToastManager {

    private static final TDSToastManager INSTANCE = new TDSToastManager();

    private Dialog loadingDialog;

    public static TDSToastManager instance() {
        return INSTANCE;
    }

    public void showLoading(Activity activity) {
        dismiss();
        loadingDialog = new Dialog(activity);
        loadingDialog.setContentView(new ProgressBar(activity));
        // Not cancelable, so back presses and outside taps leave it; only dismiss() closes it.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public void dismiss() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
