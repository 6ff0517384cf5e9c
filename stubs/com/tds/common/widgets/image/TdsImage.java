// Stand-in for the common library's image loader (com.tds.common.widgets.image): fetches over HTTP on a
// background thread, decodes, and answers on the main thread.
package com.tds.common.widgets.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.tds.common.net.TdsHttp;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TdsImage {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static TdsImage get(Context context) {
        return new TdsImage();
    }

    public Request load(String url) {
        return new Request(url);
    }

    public static class Request {
        private final String url;
        private int errorResId;

        Request(String url) {
            this.url = url;
        }

        public Request error(int resId) {
            errorResId = resId;
            return this;
        }

        public void into(final ImageView view) {
            into(new ImageTarget() {
                @Override
                public void onSuccess(Bitmap result) {
                    view.setImageBitmap(result);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    if (errorResId != 0) {
                        view.setImageResource(errorResId);
                    }
                }
            });
        }

        public void into(final ImageTarget target) {
            final Handler main = new Handler(Looper.getMainLooper());
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    Throwable error = null;
                    try {
                        byte[] bytes = TdsHttp.newClientBuilder().build().execute("GET", url, null, null);
                        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        if (bitmap == null) {
                            error = new IOException("not an image: " + url);
                        }
                    } catch (Exception e) {
                        error = e;
                    }
                    final Bitmap result = bitmap;
                    final Throwable failure = error;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (failure == null) {
                                target.onSuccess(result);
                            } else {
                                target.onFailure(failure);
                            }
                        }
                    });
                }
            });
        }
    }
}
