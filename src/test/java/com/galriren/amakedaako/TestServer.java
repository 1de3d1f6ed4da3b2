/*
 * Static loopback HTTP server shared by the tests. start resets the recorded requests and canned
 * answers, and binds the server only once per JVM, on the port of the BaseUrl system property.
 * Tests register an answer and status per path, the handler records each request with its decoded
 * query and form, and sent() filters that record by path. Paths are keyed with the /api/v0.1/
 * prefix removed.
 */
package com.galriren.amakedaako;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** In-test HTTP server on the loopback port of the URL setting; answers each path with a set JSON and HTTP status. */
public final class TestServer {
    /** One request the app sent: path under /api/v0.1/, the query and the form body. */
    public static final class Req {
        public final String path;
        public final Map<String, String> query, form;

        Req(String path, Map<String, String> query, Map<String, String> form) {
            this.path = path;
            this.query = query;
            this.form = form;
        }
    }

    /**
     * Synchronized because the server's handler thread appends while test threads read; iterating
     * still needs the list's lock, as sent() takes it.
     */
    public static final List<Req> requests = Collections.synchronizedList(new ArrayList<>());
    private static final Map<String, String> answers = new ConcurrentHashMap<>();
    private static final Map<String, Integer> codes = new ConcurrentHashMap<>();
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        requests.clear();
        answers.clear();
        codes.clear();
        // Later calls only clear state and keep the running server, so the port is bound once per
        // test JVM.
        if (server != null) return;
        URI base = URI.create(System.getProperty("BaseUrl"));
        // Only the port of BaseUrl is used; the host is always 127.0.0.1.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", base.getPort()), 0);
        server.createContext("/", TestServer::handle);
        server.start();
    }

    public static void answer(String path, String json) {
        answer(path, 200, json);
    }

    public static void answer(String path, int code, String json) {
        // Status and body are stored together, so any path with an answer also has a code when
        // handle looks it up.
        codes.put(path, code);
        answers.put(path, json);
    }

    /** The requests sent to a path, oldest first. */
    public static List<Req> sent(String path) {
        List<Req> out = new ArrayList<>();
        synchronized (requests) {
            // Copies under the lock, so the caller gets a snapshot that later requests do not
            // change.
            for (Req r : requests) if (r.path.equals(path)) out.add(r);
        }
        return out;
    }

    private static void handle(HttpExchange ex) throws IOException {
        // Strips the API prefix so that answers and sent() use short keys; for example
        // /api/v0.1/login becomes login, and paths without the prefix stay whole.
        String path = ex.getRequestURI().getPath().replaceFirst("^/api/v0\\.1/", "");
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads the whole body before answering; a read that returns 0 or -1 ends the loop.
        for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        requests.add(new Req(path, decode(ex.getRequestURI().getRawQuery()), decode(body.toString("UTF-8"))));
        String json = answers.get(path);
        // A path with no answer gets an empty JSON object with status 404.
        byte[] out = (json == null ? "{}" : json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(json == null ? 404 : codes.get(path), out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static Map<String, String> decode(String form) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) return map;
        for (String pair : form.split("&")) {
            // Splits on the first '=' only, so a=b=c gives key a and value b=c. A pair without '='
            // maps to an empty string, and a repeated key keeps its last value.
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return map;
    }
}
