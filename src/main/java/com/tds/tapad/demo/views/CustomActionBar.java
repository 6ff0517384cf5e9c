/*
 * Compound view that inflates its own layout into itself and keeps the title and back button; the
 * back button does nothing until bindViews attaches an activity to finish.
 */
package com.tds.tapad.demo.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tds.tapad.demo.R;

/**
 * The bar at the top of every BaseActivity: a back button and the screen's title.
 */
public class CustomActionBar extends LinearLayout {

    private final TextView titleTextView;
    private final View backButton;

    public CustomActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_custom_action_bar, this);
        titleTextView = findViewById(R.id.customActionBarTitleTextView);
        backButton = findViewById(R.id.customActionBarBackButton);
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    public void showBackButton() {
        backButton.setVisibility(View.VISIBLE);
    }

    public void hideBackButton() {
        // GONE, not INVISIBLE, so the hidden button leaves no space in the bar.
        backButton.setVisibility(View.GONE);
    }

    public void bindViews(final Activity activity) {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the activity passed to bindViews, not necessarily the one that owns this
                // bar.
                activity.finish();
            }
        });
    }
}
