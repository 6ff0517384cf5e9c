/*
 * A single shared instance runs a timed cycle on a main-looper handler. Start either fetches or
 * resumes the queue. A fetch answer queues the new marquees and calls showNext, which posts
 * closeTask, or a delayed fetchTask when nothing is queued, and closeTask calls showNext again.
 * The running flag and the round counter keep work from an earlier start from acting, and stop
 * removes every posted task and closes a marquee still on screen. Start does nothing until config
 * has set tapConfig.
 */
package com.tapsdk.billboard.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tapsdk.billboard.MarqueeListener;
import com.tapsdk.billboard.entities.Marquee;
import com.tapsdk.billboard.entities.MarqueeConfig;
import com.tapsdk.billboard.model.BillboardDataModel;
import com.tapsdk.billboard.utils.TapBillboardLogger;
import com.tds.common.entities.TapConfig;
import com.tds.common.reactor.functions.Action1;
import com.tds.common.reactor.rxandroid.schedulers.AndroidSchedulers;
import com.tds.common.reactor.schedulers.Schedulers;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Fetches the marquees and hands them to the listeners one at a time, on the main thread: onShow,
 * then onClose after the config's show duration. When none is left it fetches again after the
 * config's refresh interval, and only marquees not shown yet are shown. The cache is the queue of
 * marquees still to show and the ids already taken into it.
 */
public class MarqueeManager {
    private static final MarqueeManager INSTANCE = new MarqueeManager();
    private final BillboardDataModel billboardDataModel = new BillboardDataModel();
    /**
     * Copy-on-write, so the loops in closeTask and showNext walk a snapshot and a listener may
     * unregister itself from inside onShow or onClose; registering the same listener twice keeps
     * one entry.
     */
    private final Set<MarqueeListener> listeners = new CopyOnWriteArraySet<>();
    private final LinkedList<Marquee> queue = new LinkedList<>();
    /**
     * Ids of every marquee ever queued; only stopFetchMarqueeData(true) empties it, so within one
     * cache a marquee is shown at most once.
     */
    private final Set<Integer> shownIds = new HashSet<>();
    private MarqueeConfig marqueeConfig = new MarqueeConfig();
    private TapConfig tapConfig;
    private String uid;
    private Handler handler;
    private boolean running = false;
    private boolean showing = false;
    /**
     * Counts the starts, so an answer to a fetch made before a stop is dropped.
     */
    private int round = 0;

    private final Runnable fetchTask = new Runnable() {
        @Override
        public void run() {
            fetch();
        }
    };

    private final Runnable closeTask = new Runnable() {
        @Override
        public void run() {
            // Cleared first, so a later stop does not report onClose again for this marquee.
            showing = false;
            for (MarqueeListener listener : listeners) {
                listener.onClose();
            }
            showNext();
        }
    };

    public static MarqueeManager getInstance() {
        return INSTANCE;
    }

    public void config(TapConfig config, String uid) {
        this.tapConfig = config;
        this.uid = uid;
    }

    public void setMarqueeConfig(MarqueeConfig marqueeConfig) {
        if (marqueeConfig != null) {
            this.marqueeConfig = marqueeConfig;
        }
    }

    public void startFetchMarqueeData(Activity activity, MarqueeListener marqueeListener) {
        if (marqueeListener != null) {
            registerMarqueeListener(marqueeListener);
        }
        // A second start while running only adds the listener; without config it does nothing else
        // either.
        if (running || tapConfig == null) {
            return;
        }
        running = true;
        // Bumping the round makes fetch answers that belong to an earlier start be ignored.
        round++;
        handler = new Handler(Looper.getMainLooper());
        // With a kept queue the next cached marquee is shown without a fetch.
        if (queue.isEmpty()) {
            fetch();
        } else {
            showNext();
        }
    }

    public void stopFetchMarqueeData(boolean clearCache) {
        if (running) {
            running = false;
            // Drops both the pending close and the pending fetch.
            handler.removeCallbacksAndMessages(null);
            if (showing) {
                // Runs the close at once so listeners still get onClose; its showNext returns
                // because running is already false.
                closeTask.run();
            }
        }
        // Takes effect even when not running.
        if (clearCache) {
            queue.clear();
            shownIds.clear();
        }
    }

    public void registerMarqueeListener(MarqueeListener marqueeListener) {
        if (marqueeListener != null) {
            listeners.add(marqueeListener);
        }
    }

    public void unRegisterMarqueeListener(MarqueeListener marqueeListener) {
        listeners.remove(marqueeListener);
    }

    public void unRegisterAllMarqueeListeners() {
        listeners.clear();
    }

    private void fetch() {
        // Captured so both answer callbacks can tell whether a restart happened while the request
        // was out.
        final int fetchRound = round;
        billboardDataModel.queryMarqueeAsync(tapConfig.clientId, uid, tapConfig.tapBillboardConfig.dimensionSet,
                tapConfig.clientToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Marquee>>() {
                    @Override
                    public void call(List<Marquee> marquees) {
                        if (!running || fetchRound != round) {
                            return;
                        }
                        for (Marquee marquee : marquees) {
                            // add is false for an id seen before; for example a later fetch
                            // returning ids 1 and 2 again queues nothing, and showNext just
                            // schedules the next fetch.
                            if (shownIds.add(marquee.id)) {
                                queue.add(marquee);
                            }
                        }
                        showNext();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        TapBillboardLogger.printStackTrace(throwable);
                        // A failed fetch is retried after the refresh interval, in seconds, as
                        // long as the same run is active.
                        if (running && fetchRound == round) {
                            handler.postDelayed(fetchTask, marqueeConfig.refreshInterval * 1000L);
                        }
                    }
                });
    }

    private void showNext() {
        if (!running) {
            return;
        }
        Marquee marquee = queue.poll();
        if (marquee == null) {
            // Empty queue: fetch again after refresh_interval seconds, for example 30 becomes
            // 30000 ms.
            handler.postDelayed(fetchTask, marqueeConfig.refreshInterval * 1000L);
            return;
        }
        showing = true;
        for (MarqueeListener listener : listeners) {
            listener.onShow(marquee, marqueeConfig);
        }
        // The marquee stays for show_duration seconds, for example 2 becomes 2000 ms, before
        // closeTask hides it and shows the next.
        handler.postDelayed(closeTask, marqueeConfig.showDuration * 1000L);
    }
}
