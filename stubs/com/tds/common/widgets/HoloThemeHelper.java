// Stand-in for the common library's widgets (com.tds.common.widgets): hides the Holo dialog title divider.
package com.tds.common.widgets;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;

public class HoloThemeHelper {
    public static void fixHoloDialogBlueLine(Dialog dialog) {
        int dividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = dividerId == 0 ? null : dialog.findViewById(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
