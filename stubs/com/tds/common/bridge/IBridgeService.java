// Stand-in for the common library's bridge (com.tds.common.bridge): marks a service the game calls by name.
package com.tds.common.bridge;

public interface IBridgeService {
}
