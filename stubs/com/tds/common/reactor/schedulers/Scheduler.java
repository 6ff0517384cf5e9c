// Stand-in for the common library's Rx types (com.tds.common.reactor): wraps an RxJava 1 scheduler.
package com.tds.common.reactor.schedulers;

public class Scheduler {
    public final rx.Scheduler scheduler;

    public Scheduler(rx.Scheduler scheduler) {
        this.scheduler = scheduler;
    }
}
