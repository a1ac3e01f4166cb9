package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the SDK's backend (login verification, orders, order status, event logs) and the
 * game's post server, which are not rebuilt here. Every request but /post is a signed form: the
 * MD5 of the sorted "name=value&" pairs followed by the key it was started with. A bad sign or a
 * missing field is refused; otherwise it answers from the request. It keeps what it received and
 * what it refused.
 * Run: java stubs/backend/BackendServer.java PORT KEY [PAY_TYPE] [CHANNEL,CHANNEL...]
 */
public class BackendServer {
    private static final Map<String, String[]> REQUIRED = Map.of(
            "/login", new String[] {"cp_uid", "cp_token", "cp_product_code"},
            "/order", new String[] {"user_id", "cp_bill", "product_id", "price", "role_id", "server_id"},
            "/order/status", new String[] {"orderId"},
            "/order/notify", new String[] {"orderId", "status"},
            "/event", new String[] {"event"},
            "/track", new String[] {"code"});

    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    public volatile int payType;
    private final String[] payChannels;
    private final String key;
    private final HttpServer server;
    private final Map<String, String> orderStatus = new ConcurrentHashMap<>();
    private final AtomicInteger orders = new AtomicInteger();

    public BackendServer(int port, String key, int payType, String... payChannels) throws IOException {
        this.key = key;
        this.payType = payType;
        this.payChannels = payChannels;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(Integer.parseInt(args[0]), args[1],
                args.length > 2 ? Integer.parseInt(args[2]) : 1,
                args.length > 3 ? args[3].split(",") : new String[0]);
        System.out.println("backend on http://127.0.0.1:" + backend.getPort());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath();
        String answer;
        if (path.equals("/post")) {
            received.add(path + " " + body);
            answer = "{\"code\":0}";
        } else {
            answer = answer(path, parse(body));
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String path, TreeMap<String, String> params) {
        String sign = params.remove("sign");
        if (sign == null || !sign.equals(md5(signText(params) + key))) {
            return refuse(path, "bad sign");
        }
        String[] required = REQUIRED.get(path);
        if (required == null) {
            return refuse(path, "unknown call");
        }
        for (String field : required) {
            if (params.get(field) == null || params.get(field).isEmpty()) {
                return refuse(path, "missing " + field);
            }
        }
        received.add(path + " " + params);
        switch (path) {
            case "/login":
                String uid = params.get("cp_uid");
                return ok(json("uid", String.valueOf(Math.abs((params.get("cp_product_code") + ":" + uid).hashCode())),
                        "account", uid, "token", md5(params.get("cp_token") + ":" + System.nanoTime())));
            case "/order":
                String orderId = "AK" + System.currentTimeMillis() + orders.incrementAndGet();
                orderStatus.put(orderId, "pending");
                StringBuilder channels = new StringBuilder();
                for (String channel : payChannels) {
                    channels.append(channels.length() == 0 ? "" : ",").append(json(channel));
                }
                return ok("{\"orderId\":" + json(orderId) + ",\"payType\":" + payType
                        + ",\"payChannel\":[" + channels + "]}");
            case "/order/status":
                return ok("{\"status\":" + json(orderStatus.getOrDefault(params.get("orderId"), "pending")) + "}");
            case "/order/notify":
                orderStatus.put(params.get("orderId"), params.get("status"));
                return ok("{}");
            default:
                return ok("{}");
        }
    }

    private static TreeMap<String, String> parse(String body) {
        TreeMap<String, String> params = new TreeMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    static String signText(TreeMap<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        return text.toString();
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String ok(String data) {
        return "{\"code\":0,\"data\":" + data + "}";
    }

    private String refuse(String path, String msg) {
        received.add("refused " + path + ": " + msg);
        return "{\"code\":1,\"msg\":" + json(msg) + "}";
    }

    private static String json(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String json(String... pairs) {
        StringBuilder object = new StringBuilder("{");
        for (int i = 0; i < pairs.length; i += 2) {
            object.append(i == 0 ? "" : ",").append(json(pairs[i])).append(':').append(json(pairs[i + 1]));
        }
        return object.append('}').toString();
    }
}
