// Stand-in for the common library's Rx types (com.tds.common.reactor): a thin wrapper over RxJava 1.
package com.tds.common.reactor;

import com.tds.common.reactor.functions.Action1;
import com.tds.common.reactor.functions.Func1;
import com.tds.common.reactor.schedulers.Scheduler;

import java.util.concurrent.Callable;

public class Observable<T> {
    final rx.Observable<T> source;

    Observable(rx.Observable<T> source) {
        this.source = source;
    }

    public interface OnSubscribe<T> {
        void call(Subscriber<? super T> subscriber);
    }

    public static <T> Observable<T> create(final OnSubscribe<T> onSubscribe) {
        return new Observable<>(rx.Observable.unsafeCreate(new rx.Observable.OnSubscribe<T>() {
            @Override
            public void call(rx.Subscriber<? super T> subscriber) {
                onSubscribe.call(new Subscriber<T>(subscriber));
            }
        }));
    }

    public static <T> Observable<T> just(T value) {
        return new Observable<>(rx.Observable.just(value));
    }

    public static <T> Observable<T> error(Throwable throwable) {
        return new Observable<>(rx.Observable.<T>error(throwable));
    }

    public static <T> Observable<T> fromCallable(Callable<? extends T> callable) {
        return new Observable<>(rx.Observable.<T>fromCallable(callable));
    }

    public <R> Observable<R> map(Func1<? super T, ? extends R> func) {
        return new Observable<>(source.map(func));
    }

    public <R> Observable<R> flatMap(final Func1<? super T, ? extends Observable<? extends R>> func) {
        return new Observable<>(source.flatMap(new rx.functions.Func1<T, rx.Observable<? extends R>>() {
            @Override
            public rx.Observable<? extends R> call(T t) {
                return func.call(t).source;
            }
        }));
    }

    public Observable<T> subscribeOn(Scheduler scheduler) {
        return new Observable<>(source.subscribeOn(scheduler.scheduler));
    }

    public Observable<T> observeOn(Scheduler scheduler) {
        return new Observable<>(source.observeOn(scheduler.scheduler));
    }

    public void subscribe(Action1<? super T> onNext, Action1<Throwable> onError) {
        source.subscribe(onNext, onError);
    }
}
