// Stand-in of the app's own server (public/index.php): the API, uploads, pictures, text messages and the register page.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Start with {@link #start(int)} (0 = any free port) and stop with {@link #stop()}. State lives in
 * memory, seeded from seed.json. Tests read text-message codes with {@link #lastCode(String)}.
 */
public class StubServer {
    public static final int DEFAULT_PORT = 8086;
    static final String ROOT = "/public/index.php/";

    /** A failed request: its code and Chinese message go back as {code, msg}. */
    public static class Fail extends RuntimeException {
        final String code;
        Fail(String code, String msg) { super(msg); this.code = code; }
        Fail(String msg) { this("-1", msg); }
    }

    /** One API type: takes the decoded params, returns the reply's data (a JsonElement, String, or any Gson-able). */
    public interface Api { Object run(JsonObject p); }

    final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    final Map<String, Api> apis = new HashMap<>();
    final Map<String, String> sessions = new ConcurrentHashMap<>();  // s_id -> uid
    final Map<String, String> codes = new ConcurrentHashMap<>();     // mobile -> last code
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();   // picture id -> bytes
    final Random random = new Random();
    JsonObject db;
    int seq = 5000;
    private HttpServer http;

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext(ROOT, s::serve);
        s.http.start();
        System.out.println("[server] listening on http://127.0.0.1:" + s.port() + ROOT);
        return s;
    }

    public StubServer() {
        db = loadSeed();
        Apis.register(this);
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
    }

    public void stop() { http.stop(0); }

    public int port() { return http.getAddress().getPort(); }

    /** The last verification code texted to this mobile, or null. */
    public String lastCode(String mobile) { return codes.get(mobile); }

    /** The in-memory state (tables by name), for tests to look at or change. */
    public JsonObject db() { return db; }

    /** The driver confirms a done repair (state 5): it finishes and its price goes into the worker's wallet. */
    public synchronized void confirmRepair(String repairId) { Work.confirm(db, repairId); }

    /** The shop ships a paid order (state 2 -> 3, "to receive"). */
    public synchronized void shipOrder(String orderCode) {
        JsonObject o = Apis.need(db, "orders", "order_code", orderCode, "订单不存在");
        if (!Apis.s(o, "query_status").equals("2")) throw new Fail("订单状态错误");
        o.addProperty("query_status", "3");
    }

    /** Puts the state back to the seed, in place (the handlers hold the db object). */
    public synchronized void reset() {
        JsonObject seed = loadSeed();
        for (String table : new ArrayList<>(db.keySet())) db.remove(table);
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) db.add(e.getKey(), e.getValue());
    }

    /** Makes every session unknown, as when they expire. */
    public void expireSessions() { sessions.clear(); }

    /** A session for this user, as a login would issue. */
    public String newSession(String uid) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, uid);
        return sid;
    }

    /** Texts a new 6-digit code to the mobile: here it goes to the log. */
    String sendCode(String mobile) {
        if (!mobile.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("[server] SMS to " + mobile + ": 验证码 " + code);
        return code;
    }

    void checkCode(String mobile, String code) {
        if (code.isEmpty() || !code.equals(codes.get(mobile))) throw new Fail("验证码错误");
    }

    static JsonObject loadSeed() {
        try (InputStream in = StubServer.class.getResourceAsStream("/seed.json")) {
            if (in != null) return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return JsonParser.parseString(Files.readString(Path.of("stubs/server/data/seed.json"))).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not found", e);
        }
    }

    // ---- HTTP ----

    void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(ROOT.length());
            String query = ex.getRequestURI().getRawQuery();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.equals("api")) {
                send(ex, 200, "application/json; charset=utf-8", api(form(new String(body, StandardCharsets.UTF_8) + "&" + query)).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("file/upload")) {
                String ct = ex.getRequestHeaders().getFirst("Content-Type");
                send(ex, 200, "application/json; charset=utf-8", upload(ct, body).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("picture/index")) {
                byte[] img = picture(form(query).getOrDefault("id", ""));
                if (img == null) send(ex, 404, "text/plain", "no such picture".getBytes());
                else send(ex, 200, img.length > 3 && img[1] == 'P' ? "image/png" : "image/jpeg", img);
            } else if (path.equals("picture/avatar")) { // the user's head picture
                JsonObject u = Apis.row(db, "users", "id", form(query).getOrDefault("uid", ""));
                byte[] img = picture(u == null || !u.has("head") ? "" : Apis.s(u, "head"));
                if (img == null) send(ex, 404, "text/plain", "no such picture".getBytes());
                else send(ex, 200, img.length > 3 && img[1] == 'P' ? "image/png" : "image/jpeg", img);
            } else if (path.startsWith("web/")) {
                WebPages.serve(this, ex, path.substring(4), form(new String(body, StandardCharsets.UTF_8) + "&" + query));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes());
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (kv.isEmpty() || i == 0) continue;
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** Decodes one API call (type, api_ver, data = double Base64 of the JSON params) and answers {code, msg, data}. */
    synchronized String api(Map<String, String> f) {
        String type = f.getOrDefault("type", "");
        JsonObject reply = new JsonObject();
        try {
            JsonObject p = new JsonObject();
            String data = f.getOrDefault("data", "");
            if (!data.isEmpty()) {
                Base64.Decoder d = Base64.getMimeDecoder();
                String json = new String(d.decode(new String(d.decode(data), StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
                JsonElement e = JsonParser.parseString(json);
                if (e.isJsonObject()) p = e.getAsJsonObject();
            }
            System.out.println("[server] " + type + " " + p);
            String sid = Apis.s(p, "s_id");
            if (!sid.isEmpty() && !sessions.containsKey(sid)) throw new Fail("1111", "登录已过期,请重新登录");
            Api api = apis.get(type);
            if (api == null) throw new Fail("-2", "接口不存在: " + type);
            Object out = api.run(p);
            reply.addProperty("code", "0");
            reply.addProperty("msg", out instanceof String ? (String) out : "操作成功");
            reply.add("data", out instanceof JsonElement ? (JsonElement) out : gson.toJsonTree(out));
        } catch (Fail e) {
            reply.addProperty("code", e.code);
            reply.addProperty("msg", e.getMessage());
            reply.add("data", null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply.addProperty("code", "-1");
            reply.addProperty("msg", "参数错误");
            reply.add("data", null);
        }
        String s = gson.toJson(reply);
        System.out.println("[server]   -> " + (s.length() > 300 ? s.substring(0, 300) + "..." : s));
        return s;
    }

    // ---- uploads and pictures ----

    /** Stores every file part of a multipart body; replies {code, msg, data:[{id, imgurl}]}. */
    synchronized String upload(String contentType, byte[] body) {
        JsonArray out = new JsonArray();
        Map<String, String> fields = new HashMap<>();
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b >= 0) {
            byte[] sep = ("--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, sep, 0);
            while (at >= 0) {
                int start = at + sep.length, next = indexOf(body, sep, start);
                if (next < 0) break;
                int head = indexOf(body, "\r\n\r\n".getBytes(), start);
                if (head > 0 && head < next) {
                    String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
                    if (headers.contains("filename=") || headers.toLowerCase().contains("content-type: image")
                            || headers.toLowerCase().contains("octet-stream")) {
                        byte[] bytes = java.util.Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
                        String id = String.valueOf(++seq);
                        uploads.put(id, bytes);
                        JsonObject o = new JsonObject();
                        o.addProperty("id", id);
                        o.addProperty("imgurl", "http://127.0.0.1:" + port() + ROOT + "picture/index?id=" + id);
                        out.add(o);
                    } else {
                        String name = headers.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
                        fields.put(name, new String(body, head + 4, Math.max(0, next - 2 - head - 4), StandardCharsets.UTF_8));
                    }
                }
                at = next;
            }
        }
        JsonObject u = Apis.row(db, "users", "id", fields.getOrDefault("uid", ""));
        if (u != null && "avatar".equals(fields.get("type")) && out.size() > 0) // an avatar upload becomes the user's head
            u.add("head", out.get(out.size() - 1).getAsJsonObject().get("id"));
        JsonObject reply = new JsonObject();
        reply.addProperty("code", out.size() > 0 ? "0" : "-1");
        reply.addProperty("msg", out.size() > 0 ? "上传成功" : "没有收到文件");
        reply.add("data", out);
        System.out.println("[server] upload -> " + reply);
        return gson.toJson(reply);
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** An uploaded picture, or for the seed's ids (numbers below 5000) a small generated PNG. */
    byte[] picture(String id) throws IOException {
        byte[] up = uploads.get(id);
        if (up != null) return up;
        if (!id.matches("\\d{1,4}") || Integer.parseInt(id) > 5000) return null;
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((Integer.parseInt(id) * 37 % 360) / 360f, 0.5f, 0.9f);
        for (int x = 0; x < 64; x++)
            for (int y = 0; y < 64; y++) img.setRGB(x, y, (x / 16 + y / 16) % 2 == 0 ? c.getRGB() : c.darker().getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
