/*
 * Stand-in for the app's backend: the REST server the app reaches through ConnectionURLS, the photo
 * hosts and the geocoding URL (all one setting, BackendAddress). A small working replacement on the
 * JDK's HTTP server, listening on 127.0.0.1 only. This file is the transport: it reads each request
 * (query, form, multipart or JSON body), routes it to BackendData and writes the answer.
 */
package com.velrania.counterpoint.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Start it with {@link #start(int)} (port 0 picks a free one) and point the app at {@link #url()};
 * {@link #data} holds everything it stored. {@link #main} runs it on -Dbackend.port (default 8080).
 */
public class Backend {

    public final BackendData data;
    private final HttpServer server;
    private final ExecutorService executor;

    private Backend(int port) throws Exception {
        System.setProperty("java.awt.headless", "true");
        try (InputStream seed = Backend.class.getResourceAsStream("/backend-seed.json")) {
            data = new BackendData(new JSONObject(new String(seed.readAllBytes(), StandardCharsets.UTF_8)));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public static Backend start(int port) throws Exception {
        return new Backend(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for BackendAddress, e.g. "http://127.0.0.1:8080". */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        Backend backend = start(Integer.parseInt(System.getProperty("backend.port", "8080")));
        System.out.println("Backend stand-in on " + backend.url() + " (run the app with -Dcounterpoint.backend=" + backend.url() + ")");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] body;
        try {
            Request request = new Request(exchange);
            Object reply;
            synchronized (data) {
                reply = data.route(request);
            }
            if (reply instanceof BackendData.File) {
                contentType = ((BackendData.File) reply).contentType;
                body = ((BackendData.File) reply).bytes;
            } else {
                body = reply.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (HttpError error) {
            status = error.status;
            body = ("{\"error\":" + JSONObject.quote(error.getMessage()) + "}").getBytes(StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            status = 500;
            body = ("{\"error\":" + JSONObject.quote(String.valueOf(exception)) + "}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** An answer with a status other than 200; its message goes out as {"error": ...}. */
    public static class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A multipart part that carries a file. */
    public static class Part {
        public String filename;
        public String contentType;
        public byte[] bytes;
    }

    /** One request with its body read: form fields (urlencoded or multipart text parts), files or JSON. */
    public static class Request {
        public final String method;
        /** The path without slashes at either end, e.g. "api/v2/counterpoints/42/stats". */
        public final String path;
        /** This server as the client addressed it, e.g. "http://127.0.0.1:8080". */
        public final String server;
        public final Map<String, String> query = new HashMap<>();
        public final Map<String, String> form = new HashMap<>();
        public final Map<String, Part> files = new HashMap<>();
        public JSONObject json;
        /** The parts of the path that matched "*" in the last {@link #is} that returned true. */
        public final List<String> params = new ArrayList<>();

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            String host = exchange.getRequestHeaders().getFirst("Host");
            server = "http://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort());
            decodeForm(exchange.getRequestURI().getRawQuery(), query);
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (type.startsWith("application/x-www-form-urlencoded")) {
                decodeForm(new String(body, StandardCharsets.UTF_8), form);
            } else if (type.startsWith("multipart/form-data")) {
                readMultipart(body, type);
            } else if (type.startsWith("application/json")) {
                try {
                    json = new JSONObject(new String(body, StandardCharsets.UTF_8));
                } catch (Exception e) {
                    throw new HttpError(400, "malformed JSON body");
                }
            }
        }

        /** True when the method is the same and the path has the pattern's parts, "*" matching any one. */
        public boolean is(String method, String pattern) {
            String[] want = pattern.split("/");
            String[] have = path.split("/");
            if (!this.method.equals(method) || want.length != have.length) {
                return false;
            }
            params.clear();
            for (int i = 0; i < want.length; i++) {
                if (want[i].equals("*")) {
                    params.add(have[i]);
                } else if (!want[i].equals(have[i])) {
                    return false;
                }
            }
            return true;
        }

        private static void decodeForm(String text, Map<String, String> into) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int equals = pair.indexOf('=');
                String name = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        private void readMultipart(byte[] body, String type) {
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (!boundary.find()) {
                throw new HttpError(400, "multipart body without a boundary");
            }
            byte[] delimiter = ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            byte[] blankLine = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, delimiter, 0);
            while (start >= 0 && start + delimiter.length + 2 <= body.length && body[start + delimiter.length] != '-') {
                int headersStart = start + delimiter.length + 2;
                int headersEnd = indexOf(body, blankLine, headersStart);
                int next = headersEnd < 0 ? -1 : indexOf(body, delimiter, headersEnd);
                if (next < 0) {
                    throw new HttpError(400, "truncated multipart body");
                }
                String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
                String name = header(headers, "\\bname=\"([^\"]*)\"");
                String filename = header(headers, "filename=\"([^\"]*)\"");
                if (filename == null) {
                    form.put(name, new String(content, StandardCharsets.UTF_8));
                } else {
                    Part part = new Part();
                    part.filename = filename;
                    part.contentType = header(headers, "(?i)content-type:\\s*([^\\r\\n]+)");
                    part.bytes = content;
                    files.put(name, part);
                }
                start = next;
            }
        }

        private static String header(String headers, String regex) {
            Matcher matcher = Pattern.compile(regex).matcher(headers);
            return matcher.find() ? matcher.group(1).trim() : null;
        }

        private static int indexOf(byte[] data, byte[] target, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= data.length - target.length; i++) {
                for (int j = 0; j < target.length; j++) {
                    if (data[i + j] != target[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
