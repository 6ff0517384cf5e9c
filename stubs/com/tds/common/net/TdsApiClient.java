// Stand-in for the common library's API client (com.tds.common.net): requests against one base URL.
package com.tds.common.net;

import com.tds.common.net.util.HttpUtil;
import com.tds.common.reactor.Observable;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Callable;

public class TdsApiClient {
    private final String baseUrl;
    private final TdsHttp.Client client;

    TdsApiClient(String baseUrl, TdsHttp.Client client) {
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
        this.client = client;
    }

    public Observable<String> get(final String path, final Map<String, String> query) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                byte[] result = client.execute("GET", HttpUtil.buildUrl(baseUrl + path, query), null, null);
                return new String(result, StandardCharsets.UTF_8);
            }
        });
    }

    public Observable<String> post(final String path, final String contentType, final String body) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                byte[] result = client.execute("POST", baseUrl + path, contentType, body.getBytes(StandardCharsets.UTF_8));
                return new String(result, StandardCharsets.UTF_8);
            }
        });
    }

    public static class Builder {
        private String baseUrl;
        private TdsHttp.Client client;

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder tdsClient(TdsHttp.Client client) {
            this.client = client;
            return this;
        }

        public TdsApiClient build() {
            return new TdsApiClient(baseUrl, client != null ? client : TdsHttp.newClientBuilder().build());
        }
    }
}
