// Replacement backend for local runs and tests (stubs/server), not the production server.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Replacement backend for local runs and tests (not the production server): one request and its
 * reply. The body is read once, when the Exchange is made, and parsed by its Content-Type:
 * urlencoded form, multipart/form-data (text parts are params, parts with a filename are files)
 * or JSON (a body starting with '{' or '[' also counts as JSON when no type is given).
 */
public final class Exchange {
    /** Thrown by requireUser after it has replied 401; the server swallows it. */
    public static final class Done extends RuntimeException {
        public Done() {
            super(null, null, false, false);
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static final class Part {
        final String name;
        final String fileName;
        final String contentType;
        final byte[] data;

        Part(String name, String fileName, String contentType, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    private final RecordedRequest request;
    private final MockResponse response = new MockResponse();
    private final StubServer server;
    private final String path;
    private final Matcher matcher;
    private final byte[] body;
    private final Map<String, List<String>> params = new LinkedHashMap<>();
    private final List<Part> files = new ArrayList<>();
    private JsonElement jsonBody;
    private boolean replied;
    private int status;

    Exchange(RecordedRequest request, String rawQuery, StubServer server, String path, Matcher matcher) {
        this.request = request;
        this.server = server;
        this.path = path;
        this.matcher = matcher;
        this.body = request.getBody().readByteArray();
        parseQuery(rawQuery);
        parseBody();
    }

    // ---- request ----

    public String method() {
        return request.getMethod().toUpperCase(Locale.ROOT);
    }

    /** The request path without its leading slashes, e.g. "api/users/get_specific_info". */
    public String path() {
        return path;
    }

    /** Group i of the route's regex (null if the group did not take part). */
    public String group(int i) {
        return matcher == null ? null : matcher.group(i);
    }

    /** A request header, or null. */
    public String header(String name) {
        return request.getHeader(name);
    }

    /** The raw request body as text (UTF-8); "" when there is none. */
    public String body() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The raw request body bytes. */
    public byte[] bodyBytes() {
        return body.clone();
    }

    /** The parameter as an integer; null if absent or not a number. */
    public Integer intParam(String name) {
        String v = param(name);
        if (v == null) return null;
        try {
            return Integer.valueOf(v.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The first value of a param from the query string (by its raw or its percent-decoded name),
     * the urlencoded form body, the multipart text parts or the top level of a JSON object body
     * (primitives as text, objects/arrays as JSON text, JSON null as null); null if absent.
     */
    public String param(String name) {
        List<String> v = params.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    /** All values of a param, in order (query first, then body); empty list if absent. */
    public List<String> params(String name) {
        List<String> v = params.get(name);
        return v == null ? Collections.emptyList() : Collections.unmodifiableList(v);
    }

    /** The body parsed as a JSON object, or null when it is not one. */
    public JsonObject json() {
        return jsonBody != null && jsonBody.isJsonObject() ? jsonBody.getAsJsonObject() : null;
    }

    /** The body parsed as any JSON value (object, array...), or null when it is not JSON. */
    public JsonElement jsonElement() {
        return jsonBody;
    }

    /** Bytes of the first multipart part with this name that carries a filename, or null. */
    public byte[] file(String partName) {
        for (Part p : files) if (p.name.equals(partName)) return p.data;
        return null;
    }

    /** Bytes of every multipart file part with this name (e.g. "files[]"). */
    public List<byte[]> files(String partName) {
        List<byte[]> out = new ArrayList<>();
        for (Part p : files) if (p.name.equals(partName)) out.add(p.data);
        return out;
    }

    /** File names of every multipart file part with this name, in the order of files(name). */
    public List<String> fileNames(String partName) {
        List<String> out = new ArrayList<>();
        for (Part p : files) if (p.name.equals(partName)) out.add(p.fileName);
        return out;
    }

    /** The user of the "Authorization: Bearer <token>" header (not a deleted one), or null. */
    public Store.User user() {
        String auth = header("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) return null;
        Store.User u = server.store.byToken(auth.substring(7).trim());
        return u == null || u.purgeAt != null ? null : u;
    }

    /** As user(), but replies 401 {"error":"unauthorized"} and throws Done when there is none. */
    public Store.User requireUser() {
        Store.User u = user();
        if (u == null) {
            json(401, StubServer.error("unauthorized"));
            throw new Done();
        }
        return u;
    }

    /** The server, e.g. for server.url() or server.store. */
    public StubServer server() {
        return server;
    }

    // ---- reply ----

    /**
     * Replies with JSON: a String is sent as it is (it must already be JSON), a JsonElement or any
     * other object (Map, List...) goes through Gson (nulls are left out).
     */
    public void json(int status, Object body) {
        String text;
        if (body instanceof String) text = (String) body;
        else if (body instanceof JsonElement) text = GSON.toJson((JsonElement) body);
        else text = GSON.toJson(body);
        bytes(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public void bytes(int status, String contentType, byte[] data) {
        if (replied) throw new IllegalStateException("already replied");
        replied = true;
        this.status = status;
        response.setResponseCode(status);
        if (contentType != null) response.setHeader("Content-Type", contentType);
        boolean head = "HEAD".equalsIgnoreCase(request.getMethod());
        if (!head && data != null) response.setBody(new Buffer().write(data));
    }

    MockResponse response() {
        return response;
    }

    boolean replied() {
        return replied;
    }

    int status() {
        return status;
    }

    // ---- parsing ----

    private void add(String name, String value) {
        params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
    }

    /** Query: "+" stays literal (OkHttp sends raw "+" unencoded), only %XX is decoded. */
    private void parseQuery(String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String rawName = eq < 0 ? pair : pair.substring(0, eq);
            String rawValue = eq < 0 ? "" : pair.substring(eq + 1);
            String name = decode(rawName, false);
            String value = decode(rawValue, false);
            add(name, value);
            if (!name.equals(rawName)) add(rawName, value);
        }
    }

    private void parseBody() {
        if (body.length == 0) return;
        String ct = header("Content-Type");
        String lower = ct == null ? "" : ct.toLowerCase(Locale.ROOT);
        if (lower.startsWith("application/x-www-form-urlencoded")) {
            String text = new String(body, StandardCharsets.UTF_8);
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                add(decode(eq < 0 ? pair : pair.substring(0, eq), true), decode(eq < 0 ? "" : pair.substring(eq + 1), true));
            }
        } else if (lower.startsWith("multipart/")) {
            parseMultipart(ct);
        } else {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (lower.contains("json") || text.startsWith("{") || text.startsWith("[")) {
                try {
                    jsonBody = JsonParser.parseString(text);
                } catch (RuntimeException e) {
                    jsonBody = null;
                }
                if (jsonBody != null && jsonBody.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : jsonBody.getAsJsonObject().entrySet()) {
                        JsonElement v = e.getValue();
                        if (v == null || v.isJsonNull()) add(e.getKey(), null);
                        else if (v.isJsonPrimitive()) add(e.getKey(), v.getAsString());
                        else add(e.getKey(), GSON.toJson(v));
                    }
                }
            }
        }
    }

    private void parseMultipart(String contentType) {
        String boundary = null;
        for (String piece : contentType.split(";")) {
            piece = piece.trim();
            if (piece.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = piece.substring(9);
                if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() >= 2) {
                    boundary = boundary.substring(1, boundary.length() - 1);
                }
            }
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            // "--" after the delimiter ends the body
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            // skip the CRLF after the delimiter
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int dataStart = headersEnd + 4;
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), dataStart);
            if (next < 0) break;
            byte[] data = new byte[next - dataStart];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = null;
            String fileName = null;
            String partType = null;
            for (String line : headers.split("\r\n")) {
                String l = line.toLowerCase(Locale.ROOT);
                if (l.startsWith("content-disposition:")) {
                    name = dispositionValue(line, "name");
                    fileName = dispositionValue(line, "filename");
                } else if (l.startsWith("content-type:")) {
                    partType = line.substring(13).trim();
                }
            }
            if (name != null) {
                if (fileName != null) files.add(new Part(name, fileName, partType, data));
                else add(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next + 2; // points at the next "--boundary"
        }
    }

    private static String dispositionValue(String line, String key) {
        for (String piece : line.split(";")) {
            piece = piece.trim();
            int eq = piece.indexOf('=');
            if (eq < 0) continue;
            if (!piece.substring(0, eq).trim().equalsIgnoreCase(key)) continue;
            String v = piece.substring(eq + 1).trim();
            if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) v = v.substring(1, v.length() - 1);
            return v;
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** Lenient percent-decoding (UTF-8); a malformed %-sequence is kept as it is. */
    static String decode(String s, boolean plusIsSpace) {
        if (s.indexOf('%') < 0 && !(plusIsSpace && s.indexOf('+') >= 0)) return s;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) >= 0 && hex(s.charAt(i + 2)) >= 0) {
                out.write(hex(s.charAt(i + 1)) * 16 + hex(s.charAt(i + 2)));
                i += 2;
            } else if (c == '+' && plusIsSpace) {
                out.write(' ');
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                if (Character.isHighSurrogate(c) && i + 1 < s.length()) {
                    b = s.substring(i, i + 2).getBytes(StandardCharsets.UTF_8);
                    i++;
                }
                out.write(b, 0, b.length);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int hex(char c) {
        if (c >= '0' && c <= '9') return c - '0';
        if (c >= 'a' && c <= 'f') return c - 'a' + 10;
        if (c >= 'A' && c <= 'F') return c - 'A' + 10;
        return -1;
    }
}
