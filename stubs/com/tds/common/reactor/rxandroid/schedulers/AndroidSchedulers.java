// Stand-in for the common library's Rx types (com.tds.common.reactor): runs work on the main looper.
package com.tds.common.reactor.rxandroid.schedulers;

import android.os.Handler;
import android.os.Looper;

import com.tds.common.reactor.schedulers.Scheduler;
import com.tds.common.reactor.schedulers.Schedulers;

import java.util.concurrent.Executor;

public class AndroidSchedulers {
    public static Scheduler mainThread() {
        return Schedulers.from(new Executor() {
            @Override
            public void execute(Runnable command) {
                new Handler(Looper.getMainLooper()).post(command);
            }
        });
    }
}
