// Stand-in for the common library's image loader (com.tds.common.widgets.image).
package com.tds.common.widgets.image;

import android.graphics.Bitmap;

public interface ImageTarget {
    void onSuccess(Bitmap result);

    void onFailure(Throwable throwable);
}
