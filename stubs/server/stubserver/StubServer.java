/*
 * Stand-in for the servers the app talks to, which cannot be reached here: the config server
 * (GET Appios/admodios_new?package=...), Google's token endpoint (POST oauth2/v4/token) and
 * YouTube's resumable upload (POST upload/youtube/v3/videos, then the chunks). One JDK HTTP
 * server on this machine; tests start it in-process, a person with main(port).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * Keeps every issued token and upload in memory for the server's life, and checks requests only as
 * each handler shows, so calls the real Google and YouTube services would refuse can succeed here.
 */
public class StubServer {
    private static final Pattern CONTENT_RANGE = Pattern.compile("bytes (?:(\\d+)-(\\d+)|\\*)/(\\d+|\\*)");

    /** A video being received or received whole: its metadata as sent, its bytes and its id. */
    public static class Upload {
        public final JsonObject video;
        public final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        public String id;

        Upload(JsonObject video) {
            this.video = video;
        }
    }

    public final HttpServer server;
    public final Path configFile;
    public final Set<String> issuedTokens = ConcurrentHashMap.newKeySet();
    public final Map<String, Upload> uploads = new ConcurrentHashMap<>();

    public StubServer(int port, Path configFile) throws IOException {
        this.configFile = configFile;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                send(exchange, 500, error(500, String.valueOf(e)));
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    /** The base URL of this server, ending in a slash. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        if (path.equals("/Appios/admodios_new")) {
            config(exchange, query.get("package"));
        } else if (path.equals("/oauth2/v4/token") && exchange.getRequestMethod().equals("POST")) {
            token(exchange, form(new String(body(exchange), StandardCharsets.UTF_8)));
        } else if (path.equals("/upload/youtube/v3/videos")) {
            if (!authorized(exchange)) {
                send(exchange, 401, error(401, "Invalid Credentials"));
            } else if (query.containsKey("upload_id")) {
                chunk(exchange, query.get("upload_id"));
            } else if ("resumable".equals(query.get("uploadType")) && exchange.getRequestMethod().equals("POST")) {
                startUpload(exchange);
            } else {
                send(exchange, 400, error(400, "Only resumable uploads are served here"));
            }
        } else {
            send(exchange, 404, error(404, "Not Found"));
        }
    }

    private void config(HttpExchange exchange, String packageName) throws IOException {
        JsonObject configs;
        try (Reader reader = Files.newBufferedReader(configFile)) {
            configs = new JsonParser().parse(reader).getAsJsonObject();
        }
        if (packageName == null || !configs.has(packageName)) {
            send(exchange, 404, "{\"error\":\"no config for package " + packageName + "\"}");
        } else {
            send(exchange, 200, configs.get(packageName).toString());
        }
    }

    /**
     * Any non-empty code with a client_id earns a new token here, where Google verifies the code
     * itself; the advertised expires_in is not enforced.
     */
    private void token(HttpExchange exchange, Map<String, String> form) throws IOException {
        if (!"authorization_code".equals(form.get("grant_type"))) {
            send(exchange, 400, "{\"error\":\"unsupported_grant_type\"}");
        } else if (isEmpty(form.get("code")) || isEmpty(form.get("client_id"))) {
            send(exchange, 400, "{\"error\":\"invalid_request\",\"error_description\":\"Missing code or client_id\"}");
        } else {
            String token = "stub-" + UUID.randomUUID();
            issuedTokens.add(token);
            send(exchange, 200, "{\"access_token\":\"" + token + "\",\"token_type\":\"Bearer\",\"expires_in\":3599}");
        }
    }

    private boolean authorized(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") && issuedTokens.contains(header.substring(7));
    }

    /**
     * The part query parameter, which YouTube requires, is not read, and any JSON object is taken
     * as the video resource.
     */
    private void startUpload(HttpExchange exchange) throws IOException {
        JsonElement video = new JsonParser().parse(new String(body(exchange), StandardCharsets.UTF_8));
        if (!video.isJsonObject()) {
            send(exchange, 400, error(400, "The video resource is missing"));
            return;
        }
        String uploadId = UUID.randomUUID().toString();
        uploads.put(uploadId, new Upload(video.getAsJsonObject()));
        exchange.getResponseHeaders().set("Location", url() + "upload/youtube/v3/videos?uploadType=resumable&upload_id=" + uploadId);
        send(exchange, 200, "");
    }

    /**
     * Chunks of any size are taken, while Google's resumable uploads want each chunk but the last
     * in multiples of 256 KiB.
     */
    private void chunk(HttpExchange exchange, String uploadId) throws IOException {
        Upload upload = uploads.get(uploadId);
        String range = exchange.getRequestHeaders().getFirst("Content-Range");
        Matcher matcher = range == null ? null : CONTENT_RANGE.matcher(range);
        if (upload == null || matcher == null || !matcher.matches()) {
            send(exchange, 400, error(400, "Unknown upload or bad Content-Range"));
            return;
        }
        byte[] data = body(exchange);
        synchronized (upload) {
            if (matcher.group(1) != null && Long.parseLong(matcher.group(1)) != upload.bytes.size()) {
                send(exchange, 400, error(400, "Chunk does not start at " + upload.bytes.size()));
                return;
            }
            upload.bytes.write(data);
            if (matcher.group(3).equals("*") || Long.parseLong(matcher.group(3)) > upload.bytes.size()) {
                if (upload.bytes.size() > 0) {
                    exchange.getResponseHeaders().set("Range", "bytes=0-" + (upload.bytes.size() - 1));
                }
                send(exchange, 308, "");
                return;
            }
            send(exchange, 200, created(upload).toString());
        }
    }

    /** The created video: the snippet and status it was sent, with what YouTube adds. */
    private JsonObject created(Upload upload) {
        JsonObject video = upload.video.deepCopy();
        // Eleven characters like a YouTube id, but cut from a random UUID's text.
        String id = UUID.randomUUID().toString().substring(0, 11);
        upload.id = id;
        video.addProperty("kind", "youtube#video");
        video.addProperty("id", id);
        JsonObject snippet = video.has("snippet") ? video.getAsJsonObject("snippet") : new JsonObject();
        JsonObject medium = new JsonObject();
        // No route here serves vi/, so this thumbnail URL answers 404.
        medium.addProperty("url", url() + "vi/" + id + "/mqdefault.jpg");
        JsonObject thumbnails = new JsonObject();
        thumbnails.add("medium", medium);
        snippet.add("thumbnails", thumbnails);
        video.add("snippet", snippet);
        JsonObject status = video.has("status") ? video.getAsJsonObject("status") : new JsonObject();
        status.addProperty("uploadStatus", "uploaded");
        video.add("status", status);
        JsonObject statistics = new JsonObject();
        statistics.addProperty("viewCount", "0");
        statistics.addProperty("likeCount", "0");
        statistics.addProperty("commentCount", "0");
        video.add("statistics", statistics);
        return video;
    }

    /**
     * Every status but 401 gets the reason badRequest, even 404 and 500, where YouTube names a
     * reason per kind of error.
     */
    private static String error(int code, String message) {
        JsonObject detail = new JsonObject();
        detail.addProperty("domain", "global");
        detail.addProperty("reason", code == 401 ? "authError" : "badRequest");
        detail.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(detail);
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        error.add("errors", errors);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return body.toString();
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> values = new ConcurrentHashMap<>();
        if (encoded != null) {
            for (String pair : encoded.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    /** The request body, unzipped where the client sent it gzip-encoded. */
    private static byte[] body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        try (InputStream body = in) {
            return body.readAllBytes();
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                Paths.get(args.length > 1 ? args[1] : "stubs/server/config.json"));
        System.out.println("Stand-in server at " + stub.url() + "; run the app with -Duploader.config.url="
                + stub.url() + " -Duploader.google.url=" + stub.url() + " -Duploader.youtube.url=" + stub.url());
    }
}
