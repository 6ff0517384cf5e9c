// Stand-in for the announcement board's server: a small HTTP server on 127.0.0.1 and a free port that
// answers the board's requests from the data it is given and serves the page the panel loads. It keeps
// each user's reading record: a user's red dot shows while a navigate announcement for the user's
// dimensions is unread, and a splash item counts as read once its page is served to that user.
package com.tapsdk.billboard.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillboardServer {
    private final HttpServer server;
    /**
     * {"pattern": {...}, "navigate": [items], "splash": [items], "marquee": [items]}; an item has an
     * "id" and may have "dimensions" ({"key": "value"}, all of which the user's set must hold),
     * "title", "content", "link", "audible" (true) and, for splash, "expire_time" in seconds.
     */
    private final JSONObject data;
    private final Map<String, Set<Integer>> readRecords = new ConcurrentHashMap<>();
    private final List<JSONObject> trackEvents = new CopyOnWriteArrayList<>();

    public BillboardServer(JSONObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * The hosts that the board calls for this client: point each at url() with HostReplaceUtil.
     */
    public static List<String> hosts(String clientId) {
        String prefix = clientId.substring(0, Math.min(clientId.length(), 8));
        return Arrays.asList(prefix + ".billboard.tds1.tapapis.cn", prefix + ".billboard.ap-sg.tapapis.com",
                "tap-tds-data-bj.cn-beijing.log.aliyuncs.com", "tap-tds-data-hk.log-global.aliyuncs.com");
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public List<JSONObject> trackEvents() {
        return trackEvents;
    }

    public boolean hasRead(String uid, int id) {
        return readRecord(uid).contains(id);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery(), true);
        try {
            if ("POST".equals(exchange.getRequestMethod())) {
                String body = readBody(exchange.getRequestBody());
                if (path.equals("/logstores/billboard/track")) {
                    trackEvents.add(new JSONObject(body));
                    send(exchange, 200, "application/json", "{\"success\":true}");
                    return;
                }
                params.putAll(parseForm(body, true));
            }
            String uid = params.get("uid");
            JSONObject dimensions = dimensions(params.get("dimension_list"));
            JSONObject response = new JSONObject().put("success", true);
            if (path.equals("/billboard/pattern/all")) {
                response.put("data", data.optJSONObject("pattern"));
            } else if (path.equals("/billboard/badge")) {
                boolean unread = false;
                for (JSONObject item : items("navigate", dimensions)) {
                    unread |= !readRecord(uid).contains(item.getInt("id"));
                }
                response.put("data", new JSONObject().put("show_red_dot", unread ? 1 : 0));
            } else if (path.equals("/billboard/read")) {
                for (JSONObject item : items("navigate", null)) {
                    if ("1".equals(params.get("read"))) {
                        readRecord(uid).add(item.getInt("id"));
                    } else {
                        readRecord(uid).remove(item.getInt("id"));
                    }
                }
            } else if (path.equals("/billboard/unread")) {
                long now = System.currentTimeMillis() / 1000;
                JSONArray list = new JSONArray();
                for (JSONObject item : items("splash", dimensions)) {
                    if (item.optLong("expire_time") > now && !readRecord(uid).contains(item.getInt("id"))) {
                        list.put(new JSONObject().put("id", item.getInt("id")).put("expire_time", item.getLong("expire_time")));
                    }
                }
                response.put("now", now).put("data", list);
            } else if (path.equals("/billboard/marquee")) {
                response.put("data", new JSONArray(items("marquee", dimensions)));
            } else if (path.startsWith("/webapp/")) {
                send(exchange, 200, "text/html; charset=utf-8", page(path.substring("/webapp/".length()), params));
                return;
            } else {
                send(exchange, 404, "application/json", "{\"success\":false,\"message\":\"not found\"}");
                return;
            }
            send(exchange, 200, "application/json", response.toString());
        } catch (JSONException | RuntimeException e) {
            send(exchange, 400, "application/json", "{\"success\":false,\"message\":" + JSONObject.quote(String.valueOf(e)) + "}");
        }
    }

    /**
     * The panel's page. Its "business" parameter gives the template, the splash id and the
     * dimensions; its "track" parameter gives the user (DEVICEID). Serving a splash page to a user
     * records that splash as read. A navigate page marks the board read in the page's local storage
     * (local_red_dot), asks for voice when an item is audible, and links each item's link.
     */
    private String page(String clientId, Map<String, String> params) throws JSONException {
        Map<String, String> business = parseForm(decodeParam(params.get("business")), false);
        Map<String, String> track = parseForm(decodeParam(params.get("track")), false);
        boolean splash = "splash".equals(business.get("template"));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>");
        boolean audible = false;
        for (JSONObject item : items(splash ? "splash" : "navigate", dimensions(business.get("dimension_list")))) {
            if (splash && !String.valueOf(item.getInt("id")).equals(business.get("splash_id"))) {
                continue;
            }
            if (splash && track.get("DEVICEID") != null) {
                readRecord(track.get("DEVICEID")).add(item.getInt("id"));
            }
            audible |= item.optBoolean("audible");
            html.append("<h3>").append(escape(item.optString("title"))).append("</h3><p>")
                    .append(escape(item.optString("content"))).append("</p>");
            if (item.has("link")) {
                html.append("<a href=\"").append(escape(item.getString("link"))).append("\">")
                        .append(escape(item.getString("link"))).append("</a>");
            }
        }
        html.append("<script>");
        if (!splash) {
            html.append("localStorage.setItem('local_red_dot', btoa(encodeURIComponent(JSON.stringify(")
                    .append(new JSONObject().put(clientId, false)).append("))));");
        }
        if (audible) {
            html.append("location.href = '#com_taptap_tdsbillboard_audible';");
        }
        return html.append("</script></body></html>").toString();
    }

    private Set<Integer> readRecord(String uid) {
        return readRecords.computeIfAbsent(String.valueOf(uid), k -> ConcurrentHashMap.newKeySet());
    }

    /**
     * The items of one kind whose dimensions the given set holds; null dimensions take all.
     */
    private List<JSONObject> items(String kind, JSONObject dimensions) throws JSONException {
        List<JSONObject> result = new ArrayList<>();
        JSONArray array = data.optJSONArray(kind);
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            JSONObject wanted = item.optJSONObject("dimensions");
            boolean match = true;
            for (int k = 0; dimensions != null && wanted != null && k < wanted.names().length(); k++) {
                String key = wanted.names().getString(k);
                match &= wanted.getString(key).equals(dimensions.optString(key, null));
            }
            if (match) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * [{"k1":"v1"},{"k2":"v2"}] as {"k1":"v1","k2":"v2"}; no list gives an empty set.
     */
    private static JSONObject dimensions(String list) throws JSONException {
        JSONObject result = new JSONObject();
        JSONArray array = list == null ? new JSONArray() : new JSONArray(list);
        for (int i = 0; i < array.length(); i++) {
            JSONObject pair = array.getJSONObject(i);
            for (int k = 0; pair.names() != null && k < pair.names().length(); k++) {
                result.put(pair.names().getString(k), pair.get(pair.names().getString(k)));
            }
        }
        return result;
    }

    private static String decodeParam(String value) {
        return value == null ? "" : new String(Base64.getUrlDecoder().decode(value), StandardCharsets.UTF_8);
    }

    /**
     * "a=1&b=2" as a map. The page's business and track parameters carry their values unencoded.
     */
    private static Map<String, String> parseForm(String form, boolean encoded) {
        Map<String, String> map = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return map;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String value = pair.substring(eq + 1);
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        encoded ? URLDecoder.decode(value, StandardCharsets.UTF_8) : value);
            }
        }
        return map;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        return bytes.toString(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int code, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
