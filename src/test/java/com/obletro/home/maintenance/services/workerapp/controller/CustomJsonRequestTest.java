/*
 * Sends CustomJsonRequest through the app's Volley queue to a local HTTP server and checks what
 * reaches the listeners. The GET form must carry the given headers, and the POST form must send
 * its parameters as a form body. Any reply that is not a JSON object, such as an array or an empty
 * body, must end in a ParseError.
 */
package com.obletro.home.maintenance.services.workerapp.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomJsonRequestTest {

    private HttpServer server;
    private String url;
    /**
     * Shared by both listeners: whichever one fires stores the response or the error here, and
     * send polls it.
     */
    private Object answer;
    private final Response.Listener<JSONObject> listener = response -> answer = response;
    private final Response.ErrorListener errorListener = error -> answer = error;

    /** A server that answers /echo with the request it got, as one JSON object, and /array, /empty with those bodies. */
    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build url.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The echo reply puts the method, the Worker header and the raw body into one JSON
            // object, so a test can see what Volley sent.
            String body = path.equals("/array") ? "[1]" : path.equals("/empty") ? "" : "{\"method\":\""
                    + exchange.getRequestMethod() + "\",\"worker\":\"" + exchange.getRequestHeaders().getFirst("Worker")
                    + "\",\"body\":\"" + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) + "\"}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // HttpServer takes -1 to mean no body at all, which the empty reply needs.
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void jsonObjectsReachTheListenerAndOtherBodiesAParseError() throws Exception {
        JSONObject get = (JSONObject) send(new CustomJsonRequest(url + "/echo",
                Collections.singletonMap("Worker", "7"), listener, errorListener));
        assertEquals("GET", get.getString("method"));
        assertEquals("7", get.getString("worker"));
        assertEquals("", get.getString("body"));

        JSONObject post = (JSONObject) send(new CustomJsonRequest(Request.Method.POST, url + "/echo",
                Collections.emptyMap(), Collections.singletonMap("worker_id", "7"), listener, errorListener));
        assertEquals("POST", post.getString("method"));
        assertEquals("worker_id=7&", post.getString("body"));  // Volley ends each form pair with &

        for (String path : new String[] {"/array", "/empty"}) {
            Object error = send(new CustomJsonRequest(url + path, Collections.emptyMap(), listener, errorListener));
            assertTrue(path, error instanceof ParseError);
        }
    }

    /** Adds the request to the app's queue and waits for what reaches either listener. */
    private Object send(CustomJsonRequest request) throws InterruptedException {
        // Cleared first, so a result left from the previous request isn't taken as this one's.
        answer = null;
        MySingleton.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().add(request);
        // Waits up to 200 rounds of 50 ms. Volley delivers to the listeners on the main looper, so
        // the looper must be idled. A timeout returns null.
        for (int i = 0; i < 200 && answer == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer;
    }
}
