// Stand-in for the common library's HTTP client (com.tds.common.net), on HttpURLConnection.
package com.tds.common.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class TdsHttp {

    public static Builder newClientBuilder() {
        return new Builder();
    }

    public static class Builder {
        private int timeoutMillis = 15000;

        public Client build() {
            return new Client(timeoutMillis);
        }
    }

    public static class Client {
        private final int timeoutMillis;

        Client(int timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
        }

        public byte[] execute(String method, String url, String contentType, byte[] body) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setRequestMethod(method);
                connection.setConnectTimeout(timeoutMillis);
                connection.setReadTimeout(timeoutMillis);
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", contentType);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body);
                    }
                }
                int code = connection.getResponseCode();
                if (code < 200 || code >= 300) {
                    throw new IOException("HTTP " + code + " for " + method + " " + url);
                }
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        bytes.write(buffer, 0, n);
                    }
                    return bytes.toByteArray();
                }
            } finally {
                connection.disconnect();
            }
        }
    }
}
