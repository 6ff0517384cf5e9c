/*
 * Wraps each layout passed to setContentView inside a shared base layout that carries a custom
 * action bar, and hides the system action bar so only the custom one shows. The title and
 * back-button helpers only act after setContentView has run; before that customActionBar is null
 * and they do nothing.
 */
package com.tds.tapad.demo.views;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tds.tapad.demo.R;

public class BaseActivity extends AppCompatActivity {

    CustomActionBar customActionBar;

    @Override
    public void setContentView(int layoutResID) {

        LayoutInflater inflater = getLayoutInflater();

        // Inflated with a null parent, so this base layout becomes the activity's root once it is
        // passed to super.setContentView.
        LinearLayout baseLayout = (LinearLayout) inflater.inflate(R.layout.activity_base, null);
        customActionBar = baseLayout.findViewById(R.id.customActionBar);
        FrameLayout layoutContainer = baseLayout.findViewById(R.id.layoutContainerFrameLayout);

        // The subclass layout is attached inside the frame container, so its root takes that frame
        // as its parent.
        inflater.inflate(layoutResID, layoutContainer);

        super.setContentView(baseLayout);

        try {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } catch (Throwable t) {
            // The custom action bar is used either way; failures hiding the system one are ignored.
        }

        customActionBar.bindViews(this);
    }

    protected void setCustomActionBarTitleTextResource(int resource) {
        if (customActionBar != null) {
            customActionBar.setTitle(getString(resource));
        }
    }

    protected void hideBackButton() {
        if (customActionBar != null) {
            customActionBar.hideBackButton();
        }
    }

    protected void showBackButton() {
        if (customActionBar != null) {
            customActionBar.showBackButton();
        }
    }
}
