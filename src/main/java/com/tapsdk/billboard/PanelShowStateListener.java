/*
 * One-method listener passed to openPanel and openSplashPanel.
 */
package com.tapsdk.billboard;

public interface PanelShowStateListener {
    void onClose();
}
