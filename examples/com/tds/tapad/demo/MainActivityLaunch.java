/*
 * Launches MainActivity under Robolectric, prints the text of each visible Button in its view tree
 * and saves a drawing of the decor view as a PNG. The NATIVE graphics mode is what makes Canvas
 * drawing produce real pixels.
 */
package com.tds.tapad.demo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the demo app under Robolectric, its host here: prints the main screen's buttons and saves
 * a picture of the screen to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityLaunch {

    @Test
    public void launch() throws IOException {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Buttons are printed depth-first, in the order their parents hold them.
        printButtons(activity.getWindow().getDecorView());

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; Bitmap.createBitmap throws
        // IllegalArgumentException when either side is 0.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails when target
        // does not exist.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/main-screen.png");
    }

    private static void printButtons(View view) {
        // Only the Button's own visibility is checked, so a visible Button inside a GONE parent is
        // still printed.
        if (view instanceof Button && view.getVisibility() == View.VISIBLE) {
            System.out.println("button: " + ((Button) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printButtons(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
