// Stand-in for the common library's Rx types (com.tds.common.reactor): RxJava 1's Func1.
package com.tds.common.reactor.functions;

public interface Func1<T, R> extends rx.functions.Func1<T, R> {
}
