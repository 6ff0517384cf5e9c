/*
 * Listener with two no-argument methods, added through registerOutputStateListener.
 */
package com.tapsdk.billboard;

public interface OutputStateListener {
    void onPlayVoice();

    void onStopVoice();
}
