/*
 * Stand-in for the SDK's server and the game's pay server, which cannot be had here: one small HTTP
 * server on 127.0.0.1 that computes each reply from the request. It keeps and prints a line for
 * each request it handles.
 *   /login?sid=...  one account per device id (sid), a new token each time; result 0 without sid
 *   /player         result 1 when the four Base64 values appuserid, appnickname, appservercode,
 *                   appservername are all there
 *   /order          a Google order: result 1 with a new ordercode and key_type 2 for posted purchase data
 *   /pay            the game's Samsung delivery: result 1 for a posted JSON purchaseID, else 0
 *   /privacy        the privacy page
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class LocalServer {
    public static final int GOOGLE_KEY_TYPE = 2;

    private final HttpServer server;
    private final Map<String, String> accounts = new HashMap<>();
    private int orders;
    /** One line a request: its path and what it was given. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    /** Listens on 127.0.0.1 at the port of baseUrl, such as http://127.0.0.1:18765/. */
    public LocalServer(String baseUrl) throws IOException {
        int port = java.net.URI.create(baseUrl).getPort();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> form(String text) {
        Map<String, String> values = new HashMap<>();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].length() > 0) {
                values.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    private static String unbase64(String value) {
        return value == null ? "" : new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        Map<String, String> posted = form(body);
        String line = path + " " + (path.equals("/login") ? query : path.equals("/pay") ? body : posted);
        JSONObject reply = new JSONObject();
        String type = "application/json";
        String text;
        try {
            if (path.equals("/login")) {
                String sid = query.getOrDefault("sid", "");
                if (sid.isEmpty()) {
                    reply.put("result", 0).put("desc", "no device id");
                } else {
                    String uid = accounts.computeIfAbsent(sid, k -> String.valueOf(100001 + accounts.size()));
                    reply.put("result", 1).put("uid", uid).put("token", UUID.randomUUID().toString())
                            .put("usercode", "U" + uid).put("nickname", "player" + uid)
                            .put("loginkey", UUID.randomUUID().toString()).put("logintype", "device");
                }
            } else if (path.equals("/player")) {
                String[] keys = {"appuserid", "appnickname", "appservercode", "appservername"};
                boolean all = true;
                for (String key : keys) {
                    String value = unbase64(posted.get(key));
                    line += " " + key + "=" + value;
                    all &= !value.isEmpty();
                }
                reply.put("result", all ? 1 : 0);
            } else if (path.equals("/order")) {
                if (unbase64(posted.get("purchasedata")).isEmpty()) {
                    reply.put("result", 0).put("desc", "no purchase data");
                } else {
                    reply.put("result", 1).put("key_type", GOOGLE_KEY_TYPE).put("ordercode", "A" + (++orders));
                }
            } else if (path.equals("/pay")) {
                String purchaseId = body.isEmpty() ? "" : new JSONObject(body).optString("purchaseID");
                reply.put("result", purchaseId.isEmpty() ? 0 : 1);
            }
            text = reply.toString();
            if (path.equals("/privacy")) {
                type = "text/html";
                text = "<html><body><h1>Privacy policy</h1></body></html>";
            }
        } catch (Exception e) {
            text = "not json: " + e.getMessage();
        }
        requests.add(line + " -> " + text);
        System.out.println("[server] " + line + " -> " + text);
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(reply.length() == 0 && !path.equals("/privacy") ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
