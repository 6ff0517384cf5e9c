/*
 * Reads a text file from the app's assets as UTF-8 and returns its whole contents as one string.
 */
package com.tds.tapad.demo.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class FileUtils {

    /**
     * Returns null for a null context, and an empty string when the asset cannot be opened. Every
     * line gains a trailing '\n', so a file holding "a\nb" with no final newline comes back as
     * "a\nb\n".
     */
    public static String readFileFromAssets(Context context, String fileName) {
        if (context == null) {
            return null;
        }
        AssetManager mng = context.getAssets();
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(mng.open(fileName), StandardCharsets.UTF_8));
            String mLine;
            while ((mLine = reader.readLine()) != null) {
                sb.append(mLine).append('\n');
            }
        } catch (IOException e) {
            // ignored: whatever was read so far is returned
        } finally {
            // Close failures are swallowed so they never replace the content already read.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable ignore) {
                }
            }
        }
        return sb.toString();
    }

}
