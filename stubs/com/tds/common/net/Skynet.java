// Stand-in for the common library's client registry (com.tds.common.net): API clients by name.
package com.tds.common.net;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Skynet {
    private static final Skynet INSTANCE = new Skynet();
    private final Map<String, TdsApiClient> clients = new ConcurrentHashMap<>();

    public static Skynet getInstance() {
        return INSTANCE;
    }

    public void registerTdsClient(String name, TdsApiClient client) {
        clients.put(name, client);
    }

    public TdsApiClient getTdsApiClient(String name) {
        TdsApiClient client = clients.get(name);
        if (client == null) {
            throw new IllegalStateException("no client registered as " + name);
        }
        return client;
    }
}
