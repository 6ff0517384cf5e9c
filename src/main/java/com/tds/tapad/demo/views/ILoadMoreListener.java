/*
 * Single-method callback that a listener implements to react to a load-more request.
 */
package com.tds.tapad.demo.views;

public interface ILoadMoreListener {
    void onLoadMore();

}
