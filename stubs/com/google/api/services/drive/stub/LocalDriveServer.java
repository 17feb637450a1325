// Stand-in for Google's Drive v3 server, which cannot be reached here. It keeps each account's
// files in memory, refuses requests without a token (401), and answers only the requests the
// real Drive client makes for the app's CloudStorage calls:
// list by name, download (alt=media), resumable create and update, delete.
package com.google.api.services.drive.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class LocalDriveServer implements HttpHandler {
    private static final String FILES = "/drive/v3/files";
    private static final String UPLOAD = "/upload/drive/v3/files";
    private static final Pattern NAME_QUERY = Pattern.compile("name\\s*=\\s*'((?:[^'\\\\]|\\\\.)*)'");
    private static final DateTimeFormatter RFC_3339 =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    /** A stored file. */
    private static class Entry {
        String id;
        String name;
        List<String> parents = new ArrayList<>();
        long modifiedTime;
        Long clientTime; // the modifiedTime the client gave for the upload under way, or null
        byte[] bytes = new byte[0];
    }

    private final HttpServer server;
    private final Gson gson = new Gson();
    // The files of each account, by its bearer token; files is the store of the request being answered.
    private final Map<String, Map<String, Entry>> accounts = new HashMap<>();
    private Map<String, Entry> files;
    // Resumable sessions opened by an initiating request, waiting for their bytes.
    private final Map<String, Entry> uploads = new HashMap<>();
    private int nextId = 1;

    private LocalDriveServer(HttpServer server) {
        this.server = server;
    }

    /** Starts a server on 127.0.0.1 and a free port. */
    public static LocalDriveServer start() throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        LocalDriveServer driveServer = new LocalDriveServer(httpServer);
        httpServer.createContext("/", driveServer);
        httpServer.start();
        return driveServer;
    }

    /** The root URL to give Drive.Builder.setRootUrl. */
    public String rootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
            String method = exchange.getRequestMethod();
            String token = exchange.getRequestHeaders().getFirst("Authorization");
            if (token == null || !token.startsWith("Bearer ")) {
                error(exchange, 401, "Login Required.");
                return;
            }
            files = accounts.get(token);
            if (files == null)
                accounts.put(token, files = new LinkedHashMap<>());

            if (path.equals(FILES) && method.equals("GET")) {
                list(exchange, params);
            } else if (path.startsWith(FILES + "/") && method.equals("GET") && "media".equals(params.get("alt"))) {
                Entry entry = find(exchange, path.substring(FILES.length() + 1));
                if (entry != null)
                    send(exchange, 200, "application/octet-stream", entry.bytes);
            } else if (path.startsWith(FILES + "/") && method.equals("DELETE")) {
                Entry entry = find(exchange, path.substring(FILES.length() + 1));
                if (entry != null) {
                    files.remove(entry.id);
                    exchange.sendResponseHeaders(204, -1);
                }
            } else if (path.startsWith(UPLOAD) && params.containsKey("upload_id") && method.equals("PUT")) {
                receiveUpload(exchange, params.get("upload_id"));
            } else if (path.equals(UPLOAD) && "resumable".equals(params.get("uploadType"))) {
                // Create: the body is the metadata (name, parents, modifiedTime).
                JsonObject metadata = metadata(exchange);
                Entry entry = new Entry();
                entry.id = "file" + nextId++;
                if (metadata != null && metadata.has("name"))
                    entry.name = metadata.get("name").getAsString();
                if (metadata != null && metadata.has("parents")) {
                    for (JsonElement parent : metadata.getAsJsonArray("parents"))
                        entry.parents.add(parent.getAsString());
                }
                openUpload(exchange, entry, metadata);
            } else if (path.startsWith(UPLOAD + "/") && "resumable".equals(params.get("uploadType"))) {
                // Update (PATCH, sent as POST with X-HTTP-Method-Override): the content and modifiedTime change.
                Entry entry = find(exchange, path.substring(UPLOAD.length() + 1));
                if (entry != null)
                    openUpload(exchange, entry, metadata(exchange));
            } else {
                error(exchange, 404, "Not found: " + method + " " + path);
            }
        } finally {
            exchange.close();
        }
    }

    private void list(HttpExchange exchange, Map<String, String> params) throws IOException {
        String name = null;
        if (params.get("q") != null) {
            Matcher matcher = NAME_QUERY.matcher(params.get("q"));
            if (matcher.find())
                name = matcher.group(1).replaceAll("\\\\(.)", "$1");
        }
        String space = params.get("spaces");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Entry entry : files.values()) {
            if ((name == null || name.equals(entry.name)) && (space == null || entry.parents.contains(space)))
                found.add(json(entry));
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("files", found);
        sendJson(exchange, 200, body);
    }

    private void openUpload(HttpExchange exchange, Entry entry, JsonObject metadata) throws IOException {
        entry.clientTime = metadata != null && metadata.has("modifiedTime")
                ? Instant.parse(metadata.get("modifiedTime").getAsString()).toEpochMilli() : null;
        String uploadId = "upload" + nextId++;
        uploads.put(uploadId, entry);
        exchange.getResponseHeaders().set("Location", rootUrl() + UPLOAD.substring(1) + "?uploadType=resumable&upload_id=" + uploadId);
        exchange.sendResponseHeaders(200, -1);
    }

    /** Takes the whole content in one PUT (the client sends small files as a single chunk). */
    private void receiveUpload(HttpExchange exchange, String uploadId) throws IOException {
        Entry entry = uploads.remove(uploadId);
        if (entry == null) {
            error(exchange, 404, "Upload session not found: " + uploadId);
            return;
        }
        entry.bytes = body(exchange).readAllBytes();
        // As Drive does, a modifiedTime the client gave is kept, else the upload's time.
        entry.modifiedTime = entry.clientTime != null ? entry.clientTime : System.currentTimeMillis();
        files.put(entry.id, entry);
        sendJson(exchange, 200, json(entry));
    }

    /** The stored file with this id, or null after answering 404. */
    private Entry find(HttpExchange exchange, String id) throws IOException {
        Entry entry = files.get(id);
        if (entry == null)
            error(exchange, 404, "File not found: " + id + ".");
        return entry;
    }

    /** The JSON metadata in the request body, or null when there is none. */
    private JsonObject metadata(HttpExchange exchange) throws IOException {
        return gson.fromJson(new InputStreamReader(body(exchange), StandardCharsets.UTF_8), JsonObject.class);
    }

    /** The request body; the client gzips what it sends (Content-Encoding: gzip). */
    private static InputStream body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        return "gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding")) ? new GZIPInputStream(in) : in;
    }

    private static Map<String, Object> json(Entry entry) {
        Map<String, Object> file = new LinkedHashMap<>();
        file.put("id", entry.id);
        file.put("name", entry.name);
        file.put("modifiedTime", RFC_3339.format(Instant.ofEpochMilli(entry.modifiedTime)));
        return file;
    }

    /** Answers with Drive's error body: {"error": {"code", "message", "errors": [...]}}. */
    private void error(HttpExchange exchange, int code, String message) throws IOException {
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("domain", "global");
        detail.put("reason", "notFound");
        detail.put("message", message);
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("code", code);
        error.put("message", message);
        error.put("errors", List.of(detail));
        sendJson(exchange, code, Map.of("error", error));
    }

    private void sendJson(HttpExchange exchange, int code, Object body) throws IOException {
        send(exchange, code, "application/json; charset=UTF-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> params(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        if (rawQuery == null)
            return params;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }
}
