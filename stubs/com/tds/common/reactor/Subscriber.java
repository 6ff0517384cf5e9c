// Stand-in for the common library's Rx types (com.tds.common.reactor): wraps an RxJava 1 subscriber.
package com.tds.common.reactor;

public class Subscriber<T> {
    private final rx.Subscriber<? super T> actual;

    Subscriber(rx.Subscriber<? super T> actual) {
        this.actual = actual;
    }

    public void onNext(T t) {
        actual.onNext(t);
    }

    public void onError(Throwable e) {
        actual.onError(e);
    }

    public void onCompleted() {
        actual.onCompleted();
    }
}
