// Stand-in for the common library's widgets (com.tds.common.widgets): a dialog fragment whose show
// still goes through after the activity has saved its state.
package com.tds.common.widgets.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;

public class SafeDialogFragment extends DialogFragment {
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        }
    }
}
