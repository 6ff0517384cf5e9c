package com.tds.tapad.demo;

/**
 * A screen that looks up its views and sets their click handlers in one place.
 */
public interface SimpleViewBinding {
    void bindViews();
}
