// Stand-in for the app's own backend and its MQTT broker, which can't be had here: the HTTP API
// of com.dalmenex.http.ApiService, IFileLoad and com.tornetec.event.utils.http.ApiService
// (uploads, version file), answered from an in-memory store made from a JSON seed, and a
// Moquette broker that carries the live-room messages (topics live/room/{id}). Both listen on
// free ports of 127.0.0.1 only. Started by tests and the host launcher with one call:
//     StandIn s = StandIn.start(seedJson);  s.baseUrl();  s.mqttPort();  s.stop();
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttFixedHeader;
import io.netty.handler.codec.mqtt.MqttMessageType;
import io.netty.handler.codec.mqtt.MqttPublishMessage;
import io.netty.handler.codec.mqtt.MqttPublishVariableHeader;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandIn {
    private Store store;
    private Routes routes;
    private HttpServer http;
    private Server broker;
    private int mqttPort;
    final Path files;

    private StandIn() throws IOException {
        files = Files.createTempDirectory("standin-files");
    }

    /**
     * Starts the backend and the broker on free localhost ports, with a store made from the seed.
     * In the seed, "{host}" stands for this server's address and "{now+N}" (a quoted string) for
     * the epoch second N seconds from now, so links and match times fit the run.
     */
    public static StandIn start(String seedJson) throws IOException {
        StandIn s = new StandIn();
        s.mqttPort = freePort();
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", String.valueOf(s.mqttPort));
        p.setProperty("websocket_port", "disabled");
        p.setProperty("allow_anonymous", "true");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("netty.epoll", "false");
        s.broker = new Server();
        s.broker.startServer(new MemoryConfig(p));
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.http.createContext("/", s::serve);
        s.store = new Store(seed(seedJson, s.webHost()));
        s.routes = new Routes(s, s.store);
        s.http.start();
        // The app's settings that name a host point here: the H5 host and the broker.
        JsonObject params = s.store.obj("params");
        params.addProperty("awt.web.host", s.webHost());
        params.addProperty("awt.live.mqtt.host", "127.0.0.1");
        params.addProperty("awt.live.mqtt.port", String.valueOf(s.mqttPort));
        return s;
    }

    /** The API base URL, ending in a slash, as the app's base-URL setting takes it. */
    public String baseUrl() {
        return webHost() + "/";
    }

    public String webHost() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public int mqttPort() {
        return mqttPort;
    }

    /** The last SMS code sent to a mobile number (the stand-in's SMS gateway keeps it here). */
    public String smsCode(String mobile) {
        return store.smsCodes.get(mobile);
    }

    /** Marks a recharge order or a ticket order (by order number) paid: only a test's own call does this. */
    public void markPaid(String orderId) {
        routes.markPaid(orderId);
    }

    /** Puts a file where the backend serves it, at {baseUrl}files/{name}. */
    public void putFile(String name, byte[] bytes) throws IOException {
        Files.write(files.resolve(name), bytes);
    }

    /** A collection or object of the store, as JSON text (for tests' checks). */
    public String dump(String name) {
        synchronized (store) {
            JsonElement e = store.db.get(name);
            return e == null ? null : e.toString();
        }
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
        if (broker != null) {
            broker.stopServer();
        }
        File[] kept = files.toFile().listFiles();
        for (File f : kept == null ? new File[0] : kept) {
            f.delete();
        }
        files.toFile().delete();
    }

    void publish(String topic, String payload) {
        MqttPublishMessage msg = new MqttPublishMessage(
                new MqttFixedHeader(MqttMessageType.PUBLISH, false, MqttQoS.AT_MOST_ONCE, false, 0),
                new MqttPublishVariableHeader(topic, 0),
                Unpooled.copiedBuffer(payload, StandardCharsets.UTF_8));
        broker.internalPublish(msg, "standin");
    }

    private static String seed(String json, String host) {
        Matcher m = Pattern.compile("\"\\{now([+-]\\d+)?\\}\"").matcher(json.replace("{host}", host));
        StringBuffer out = new StringBuffer();
        long now = System.currentTimeMillis() / 1000;
        while (m.find()) {
            m.appendReplacement(out, String.valueOf(now + (m.group(1) == null ? 0 : Long.parseLong(m.group(1)))));
        }
        m.appendTail(out);
        return out.toString();
    }

    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("^/+", "");
            if (Boolean.getBoolean("standin.log")) {
                System.out.println("stand-in: " + ex.getRequestMethod() + " " + ex.getRequestURI());
            }
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            byte[] raw = read(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (path.startsWith("files/")) {
                Path f = files.resolve(path.substring(6)).normalize();
                if (f.startsWith(files) && Files.isRegularFile(f)) {
                    reply(ex, 200, "application/octet-stream", Files.readAllBytes(f));
                } else {
                    reply(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            JsonObject body = null;
            if (type == null || !type.startsWith("multipart/")) {
                try {
                    JsonElement e = new JsonParser().parse(new String(raw, StandardCharsets.UTF_8));
                    body = e.isJsonObject() ? e.getAsJsonObject() : null;
                } catch (RuntimeException ignored) {
                    body = null;
                }
            }
            Routes.Call call = new Routes.Call(ex.getRequestMethod(), path, q,
                    body == null ? new JsonObject() : body, raw, type);
            Routes.Answer a;
            synchronized (store) {
                a = routes.answer(call);
            }
            reply(ex, a.status, a.type, a.bytes);
        } catch (RuntimeException e) {
            JsonObject o = new JsonObject();
            o.addProperty("code", 500);
            o.addProperty("detail", String.valueOf(e));
            reply(ex, 500, "application/json", new Gson().toJson(o).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return q;
    }
}
