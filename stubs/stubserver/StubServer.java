package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for every server the SDK calls (the hosts of stubs/hosts), on 127.0.0.1:80 and :443.
 * It answers from the inventory a run loads (sequences, plans, iflytek ads, articles, feeds, the
 * files the ads name), answers unknown ids with an error code, and records every call.
 */
public class StubServer implements HttpHandler {

    /**
     * One recorded request: method, host, path, query and body.
     */
    public static class Call {
        public final String method, host, path, query, body;
        public final boolean secure;

        Call(boolean secure, String method, String host, String path, String query, String body) {
            this.secure = secure;
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query == null ? "" : query;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + host + path + (query.isEmpty() ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body);
        }
    }

    private static StubServer instance;
    private final List<Call> calls = new ArrayList<>();
    private final Map<String, Integer> feedCursors = new HashMap<>();
    private JsonObject inventory = new JsonObject();
    private File files;
    private int requestCount;

    /**
     * Starts the server once per JVM; the https side takes its key from -Dstub.keystore.
     */
    public static synchronized StubServer start() throws Exception {
        if (instance != null) {
            return instance;
        }
        StubServer stub = new StubServer();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", stub);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", stub);
        https.setExecutor(Executors.newFixedThreadPool(4));
        https.start();
        instance = stub;
        return stub;
    }

    /**
     * Adds an inventory file's entries to those loaded before; its "files" entry names the folder
     * of the served files, relative to the inventory.
     */
    public synchronized void load(File inventoryFile) throws IOException {
        JsonObject loaded = JsonParser.parseString(new String(Files.readAllBytes(inventoryFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> section : loaded.entrySet()) {
            if (section.getValue().isJsonObject() && inventory.has(section.getKey())) {
                for (Map.Entry<String, JsonElement> entry : section.getValue().getAsJsonObject().entrySet()) {
                    inventory.getAsJsonObject(section.getKey()).add(entry.getKey(), entry.getValue());
                }
            } else {
                inventory.add(section.getKey(), section.getValue());
            }
        }
        if (loaded.has("files")) {
            files = new File(inventoryFile.getParentFile(), loaded.get("files").getAsString());
        }
    }

    public synchronized List<Call> calls() {
        return new ArrayList<>(calls);
    }

    /**
     * The recorded calls whose host and path start with prefix, e.g. "api.example/event/show".
     */
    public synchronized List<Call> calls(String prefix) {
        List<Call> found = new ArrayList<>();
        for (Call call : calls) {
            if ((call.host + call.path).startsWith(prefix)) {
                found.add(call);
            }
        }
        return found;
    }

    public synchronized void clear() {
        calls.clear();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
            String path = exchange.getRequestURI().getPath();
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            Call call = new Call(exchange instanceof HttpsExchange, exchange.getRequestMethod(), host, path, exchange.getRequestURI().getRawQuery(), body);
            synchronized (this) {
                calls.add(call);
            }
            if (path.startsWith("/files/")) {
                File file = new File(files, path.substring("/files/".length()));
                if (file.isFile()) {
                    send(exchange, 200, Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, "no file".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            String answer = answer(call);
            send(exchange, answer == null ? 404 : 200, (answer == null ? "{\"code\":404}" : answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized String answer(Call call) {
        JsonObject request = call.body.startsWith("{") ? JsonParser.parseString(call.body).getAsJsonObject() : new JsonObject();
        switch (call.host + call.path) {
            case "api.adplatform.example/ad/sdk/sequence":
                return sequence(str(request, "advertId"));
            case "api.example/equipment/init_equipment":
                return "{\"code\":" + (inventory.has("initCode") ? inventory.get("initCode").getAsInt() : 1) + ",\"message\":\"init\"}";
            case "api.example/adplan/search_plan":
                return plan(str(request, "planId"), request.has("type") ? request.get("type").getAsInt() : -1);
            case "api.example/adplan/flag":
                JsonObject flagPlan = entry("plans", str(request, "planId"));
                return "{\"code\":1,\"data\":{\"flag\":" + (flagPlan != null && flagPlan.has("flag") ? flagPlan.get("flag").getAsInt() : 0) + "}}";
            case "api.adserver.example/ad/request":
                return xfAd(str(request, "adunitid"));
            case "content-api.adserver.example/content/toutiao":
                return articles(str(request, "category"), request.has("batch") ? request.get("batch").getAsInt() : 0);
            case "content-api.adserver.example/feed":
                return feed(query(call.query, "channel"), query(call.query, "action"));
        }
        // event reports, monitors, tracking and verify calls are only recorded
        if (call.path.startsWith("/track/") || call.path.equals("/error/log") || call.path.startsWith("/event/")
                || call.path.startsWith("/monitor/") || call.path.startsWith("/ad/event") || call.path.startsWith("/reward/input/")) {
            return "{\"code\":1,\"message\":\"ok\"}";
        }
        return null;
    }

    private String sequence(String advertId) {
        JsonElement found = inventory.has("sequences") ? inventory.getAsJsonObject("sequences").get(advertId) : null;
        if (found == null) {
            return "{\"code\":40001,\"message\":\"advertId不存在\"}";
        }
        if (found.isJsonPrimitive()) {
            return found.getAsString();
        }
        JsonObject sequence = found.getAsJsonObject();
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        answer.addProperty("message", "success");
        answer.addProperty("requestId", "req" + (++requestCount));
        answer.addProperty("full_padding", sequence.has("full_padding") ? sequence.get("full_padding").getAsInt() : 0);
        answer.add("data", sequence.has("data") ? sequence.get("data") : new JsonArray());
        return answer.toString();
    }

    private String plan(String planId, int type) {
        JsonObject plan = entry("plans", planId);
        if (plan == null || !plan.has("ad") || plan.get("type").getAsInt() != type) {
            return "{\"code\":40004,\"message\":\"广告计划不存在\"}";
        }
        JsonObject ad = plan.getAsJsonObject("ad").deepCopy();
        if (!ad.has("id")) {
            ad.addProperty("id", planId);
        }
        return "{\"code\":1,\"message\":\"success\",\"data\":" + ad + "}";
    }

    private String xfAd(String adUnitId) {
        JsonElement found = inventory.has("xfAds") ? inventory.getAsJsonObject("xfAds").get(adUnitId) : null;
        if (found == null) {
            return "{\"code\":5,\"sid\":\"sid" + (++requestCount) + "\"}";
        }
        if (found.isJsonPrimitive()) {
            return found.getAsString();
        }
        return "{\"code\":70200,\"sid\":\"sid" + (++requestCount) + "\",\"extras\":{\"unit\":\"" + adUnitId + "\"},\"ad\":" + found + "}";
    }

    /**
     * Ten articles a batch; the answer's batch is the cursor of the next one.
     */
    private String articles(String category, int batch) {
        JsonArray all = inventory.has("articles") && inventory.getAsJsonObject("articles").has(category)
                ? inventory.getAsJsonObject("articles").getAsJsonArray(category) : null;
        if (all == null) {
            return "{\"code\":40005,\"message\":\"分类不存在\"}";
        }
        JsonArray page = new JsonArray();
        for (int i = batch * 10; i < Math.min(all.size(), batch * 10 + 10); i++) {
            page.add(all.get(i));
        }
        return "{\"code\":1,\"message\":\"success\",\"batch\":" + (batch + 1) + ",\"data\":" + page + "}";
    }

    /**
     * The channel's items, ten at a time: refresh starts over, page_down goes on.
     */
    private String feed(String channel, String action) {
        JsonArray all = inventory.has("feeds") && inventory.getAsJsonObject("feeds").has(channel)
                ? inventory.getAsJsonObject("feeds").getAsJsonArray(channel) : null;
        if (all == null) {
            return "{\"total\":40006,\"message\":\"频道不存在\"}";
        }
        int start = "refresh".equals(action) ? 0 : feedCursors.getOrDefault(channel, 0);
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(all.size(), start + 10); i++) {
            page.add(all.get(i));
        }
        feedCursors.put(channel, start + page.size());
        return "{\"total\":0,\"items\":" + page + "}";
    }

    private JsonObject entry(String section, String id) {
        if (!inventory.has(section) || id == null || !inventory.getAsJsonObject(section).has(id)) {
            return null;
        }
        return inventory.getAsJsonObject(section).getAsJsonObject(id);
    }

    private static String str(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : null;
    }

    private static String query(String query, String key) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(key)) {
                return java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", exchange.getRequestURI().getPath().startsWith("/files/") ? "application/octet-stream" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
