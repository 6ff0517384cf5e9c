// Stand-in for the common library's bridge (com.tds.common.bridge): a bridge service's answer to the game.
package com.tds.common.bridge;

public interface BridgeCallback {
    void onResult(String result);
}
