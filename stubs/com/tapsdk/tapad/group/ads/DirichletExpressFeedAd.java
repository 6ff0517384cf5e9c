// Stand-in for the mediation SDK (an outside ad service): a mediated feed ad rendered from a template.
package com.tapsdk.tapad.group.ads;

import android.app.Activity;
import android.view.View;

import com.tapsdk.tapad.group.ads.feed.FeedOption;

public abstract class DirichletExpressFeedAd extends DirichletAd {

    public interface ExpressRenderListener {
        void onAdClicked(View view);

        void onAdClosed(View view);

        void onAdShow(View view);

        void onAdValidShow(View view);

        void onRenderFail(View view, DirichletExpressFeedAd ad, int code, String message);

        void onRenderSuccess(View view);
    }

    public abstract void render(Activity activity, FeedOption option);

    public abstract void render(FeedOption option);

    public abstract void setExpressRenderListener(ExpressRenderListener listener);
}
