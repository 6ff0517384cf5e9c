/*
 * One-method listener taking a url string, added through registerCustomLinkListener.
 */
package com.tapsdk.billboard;

public interface CustomLinkListener {
    void onCustomUrlClick(String url);
}
