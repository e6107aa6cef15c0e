/*
 * STAND-IN for the app's backend (https://api.example), which can't be had here. It answers the
 * one endpoint the app calls, POST /worker_app/order_history, from a JSON data file (an array of
 * orders, read on each request): the orders whose worker_id equals the posted one, or
 * "responce":"false" when the worker has none. It listens on 127.0.0.1:443 inside the test JVM;
 * the build's hosts file points api.example there, and its certificate is the keystore that
 * javax.net.ssl.keyStore names, read by the JVM's default TLS context (the build makes it, and the
 * test JVM trusts it).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendStub {

    /** The keys of an order that the app reads, passed on as the data file gives them. */
    private static final String[] ROW_KEYS = {"order_id", "cat_type", "sub_sub_cat_name",
            "order_created_date", "cat_name", "sub_cat_name", "amount"};

    /** How many requests reached the server. */
    public final AtomicInteger requests = new AtomicInteger();
    private final String ordersFile;
    private final HttpsServer server;

    public BackendStub(String ordersFile) throws Exception {
        this.ordersFile = ordersFile;
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/worker_app/order_history", exchange -> {
            requests.incrementAndGet();
            try {
                answer(exchange);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException, JSONException {
        String workerId = "";
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : form.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2 && URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8).equals("worker_id")) {
                workerId = URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8);
            }
        }
        JSONArray orders = new JSONArray(Files.readString(Paths.get(ordersFile)));
        JSONArray data = new JSONArray();
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            if (workerId.equals(order.optString("worker_id"))) {
                JSONObject row = new JSONObject();
                for (String key : ROW_KEYS) {
                    if (order.has(key)) {
                        row.put(key, order.get(key));
                    }
                }
                data.put(row);
            }
        }
        JSONObject reply = data.length() > 0
                ? new JSONObject().put("responce", "true").put("data", data)
                : new JSONObject().put("responce", "false").put("error", "No orders for this worker");
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
