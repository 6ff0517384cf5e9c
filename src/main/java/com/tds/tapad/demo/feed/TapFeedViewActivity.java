/*
 * Menu screen whose button opens FeedRecyclerViewActivity. On teardown it disposes the ad native
 * held by TapAdNativeSingle, if one was created.
 */
package com.tds.tapad.demo.feed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.tds.tapad.demo.R;

public class TapFeedViewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tap_feed_view);

        bindButton(R.id.feedViewRecyclerButton, FeedRecyclerViewActivity.class);

    }

    /**
     * Works for any view id in the layout; the class parameter is final so the anonymous listener
     * can capture it for the explicit intent.
     */
    private void bindButton(int buttonId, final Class targetActivityClass) {
        final View button = findViewById(buttonId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TapFeedViewActivity.this, targetActivityClass);
                startActivity(intent);
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the shared static rather than a field of its own; disposal is skipped when no
        // instance was constructed or its native is null.
        TapAdNativeSingle tapAdNativeSingle = TapAdNativeSingle.tapAdNativeInstance;
        if (tapAdNativeSingle != null && tapAdNativeSingle.tapAdNative != null)
            tapAdNativeSingle.tapAdNative.dispose();
    }
}
