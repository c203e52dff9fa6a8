/*
 * Stand-in for the app's own HTTP backend (the host behind app.api.ApiUrls.baseUrl, which cannot be
 * had): a small server on 127.0.0.1 built on the JDK's com.sun.net.httpserver. This class is the
 * HTTP side: it checks the `sign`/`timestamp` headers that app.network.SignInterceptor adds (with
 * the shared setting app.sign.SignKeys), finds the caller from the `Authorization: Bearer` id token
 * of the sign-in stand-in, hands the call to Backend (which keeps all state in memory) and wraps the
 * result in the envelope ResponseParser reads; a call from an app older than the setting
 * hookup.server.minAppVersion gets 1002 and the upgrade data (ServerConfig). It also takes the
 * uploads behind the URLs that `v3/sign/update` hands out and serves the stored files back, so the
 * app's image loading shows them.
 *
 * Start: `java -cp <class path> server.ApiServer [port]` (port 0 or none = an ephemeral port), or
 * ApiServer.start(port) in the same process; both print the base URL and set the system property
 * hookup.api.baseUrl, which ApiUrls reads when it is first loaded.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.sign.SignKeys;

public class ApiServer implements HttpHandler {
    /** The system property ApiUrls reads its base URL from. */
    public static final String BASE_URL_PROPERTY = "hookup.api.baseUrl";
    /** The application id SignInterceptor signs with (Context.getPackageName()). */
    static final String APP_ID = "co.lorsalin.hookup";
    /** How far a request's signed timestamp may be from the server clock. */
    static final long SIGN_WINDOW_MS = 10 * 60 * 1000L;

    private final HttpServer http;
    private final Backend backend;
    private final String baseUrl;

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        backend = new Backend(baseUrl);
        http.createContext("/", this);
        http.createContext("/geocoding/", new Geocoding());
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /**
     * Starts a server on 127.0.0.1 (port 0 = any free port), prints its base URL and sets
     * hookup.api.baseUrl to it. Only classes loaded after this see the new base URL.
     */
    public static ApiServer start(int port) throws IOException {
        ApiServer server = new ApiServer(port);
        System.setProperty(BASE_URL_PROPERTY, server.baseUrl);
        System.out.println("hookup api server listening on " + server.baseUrl);
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public Backend getBackend() {
        return backend;
    }

    public void stop() {
        http.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String rawPath = exchange.getRequestURI().getRawPath();
            String signedPath = rawPath.replaceFirst("^/+", "");
            String path = signedPath.replaceAll("/{2,}", "/");
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());

            // Stored files, which image loading reads without the app's headers.
            if (path.startsWith("files/") && "GET".equals(method)) {
                Backend.StoredFile file = backend.file(path.substring(6));
                if (file == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, file.contentType, file.bytes);
                }
                return;
            }
            Backend.Reply reply;
            try {
                String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                if (path.startsWith("store/") && "PUT".equals(method)) {
                    // An upload to a URL v3/sign/update handed out, authorised by the ticket in
                    // it as a pre-signed storage URL is.
                    backend.storeUpload(path.substring(6), query.get("token"), body, contentType);
                    reply = Backend.Reply.of(new JsonObject());
                } else {
                    checkSign(exchange, signedPath, body);
                    String idToken = bearer(exchange.getRequestHeaders().getFirst("Authorization"));
                    if (ServerConfig.belowMinimum(exchange.getRequestHeaders().getFirst("appVersion"))) {
                        // Older than the minimum app version: 1002 with the upgrade data.
                        reply = Backend.Reply.error(1002, "please upgrade the app", null);
                        reply.data = ServerConfig.upgrade();
                    } else if (path.equals("upload") && "POST".equals(method)) {
                        reply = backend.uploadMultipart(idToken, Multipart.parse(contentType, body));
                    } else {
                        reply = backend.call(method, path, query, parseJson(contentType, body), idToken,
                                exchange.getRequestHeaders().getFirst("deviceId"));
                    }
                }
            } catch (Backend.ApiError e) {
                reply = Backend.Reply.error(e.code, e.getMessage(), e.popUps);
            }
            send(exchange, 200, "application/json; charset=utf-8", envelope(reply));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "application/json; charset=utf-8",
                    envelope(Backend.Reply.error(500, String.valueOf(e), null)));
        } finally {
            exchange.close();
        }
    }

    /**
     * The reply envelope of ResponseParser.parseV3: code, message, error, popUps, data, page (lists
     * are sent under data), timestamp (server time in ms).
     */
    static byte[] envelope(Backend.Reply reply) {
        JsonObject out = new JsonObject();
        out.addProperty("code", reply.code);
        out.addProperty("message", reply.message == null ? "" : reply.message);
        if (reply.code != 200) {
            out.addProperty("error", reply.message);
        }
        out.add("popUps", reply.popUps == null ? JsonNull.INSTANCE : reply.popUps);
        out.add("data", reply.data == null ? JsonNull.INSTANCE : reply.data);
        if (reply.page != null) {
            out.add("page", reply.page);
            out.add("total", reply.page.get("total"));
        }
        out.addProperty("timestamp", Backend.now());
        return out.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * sign = hex HMAC-SHA256 (key: the secret) of key, app id, appVersion header, path without
     * leading '/', body text and timestamp, joined with '\n', as SignInterceptor computes it.
     */
    static void checkSign(HttpExchange exchange, String path, byte[] body) throws Backend.ApiError {
        String sign = exchange.getRequestHeaders().getFirst("sign");
        String timestamp = exchange.getRequestHeaders().getFirst("timestamp");
        String appVersion = exchange.getRequestHeaders().getFirst("appVersion");
        long ts;
        try {
            ts = Long.parseLong(timestamp);
        } catch (NumberFormatException e) {
            throw new Backend.ApiError(401, "missing or bad timestamp");
        }
        if (Math.abs(System.currentTimeMillis() - ts) > SIGN_WINDOW_MS) {
            throw new Backend.ApiError(401, "timestamp out of range");
        }
        String expected = hmac(SignKeys.getSecret(), SignKeys.getKey() + "\n" + APP_ID + "\n"
                + (appVersion == null ? "" : appVersion) + "\n" + path + "\n"
                + new String(body, StandardCharsets.UTF_8) + "\n" + timestamp);
        if (!expected.equals(sign)) {
            throw new Backend.ApiError(401, "bad sign");
        }
    }

    static String hmac(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The payload of an id token of the sign-in stand-in (an unsigned JWT, issuer "local-auth"),
     * or null when there is none or it is malformed, from another issuer or expired.
     */
    static JsonObject idTokenPayload(String idToken) {
        if (idToken == null) {
            return null;
        }
        String[] parts = idToken.split("\\.");
        if (parts.length < 2) {
            return null;
        }
        try {
            JsonObject payload = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            boolean valid = "local-auth".equals(Backend.str(payload, "iss"))
                    && Backend.str(payload, "sub") != null
                    && Backend.num(payload, "exp") * 1000 > System.currentTimeMillis();
            return valid ? payload : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String bearer(String header) {
        return header != null && header.startsWith("Bearer ") ? header.substring(7).trim() : null;
    }

    private static JsonObject parseJson(String contentType, byte[] body) throws Backend.ApiError {
        if (body.length == 0 || contentType == null || !contentType.contains("json")) {
            return new JsonObject();
        }
        try {
            JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            throw new Backend.ApiError(400, "body is not JSON");
        }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                try {
                    query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return query;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /**
     * One part of a multipart/form-data body (Retrofit's @Multipart upload).
     */
    static final class Multipart {
        final String name;
        final String fileName;
        final String contentType;
        final byte[] bytes;

        Multipart(String name, String fileName, String contentType, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        static List<Multipart> parse(String contentType, byte[] body) throws Backend.ApiError {
            int b = contentType == null ? -1 : contentType.indexOf("boundary=");
            if (b < 0) {
                throw new Backend.ApiError(400, "not a multipart body");
            }
            byte[] delimiter = ("--" + contentType.substring(b + 9).replace("\"", "").trim())
                    .getBytes(StandardCharsets.ISO_8859_1);
            List<Multipart> parts = new ArrayList<>();
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int headersStart = start + delimiter.length + 2;
                int next = indexOf(body, delimiter, headersStart);
                if (next < 0 || headersStart > body.length) {
                    break;
                }
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
                String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
                String type = null;
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) {
                        type = line.substring(13).trim();
                    }
                }
                parts.add(new Multipart(param(headers, "name"), param(headers, "filename"), type,
                        Arrays.copyOfRange(body, headersEnd + 4, next - 2)));
                start = next;
            }
            return parts;
        }

        private static String param(String headers, String key) {
            int i = headers.indexOf("; " + key + "=\"");
            if (i < 0) {
                return null;
            }
            int from = i + key.length() + 4;
            return headers.substring(from, headers.indexOf('"', from));
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
