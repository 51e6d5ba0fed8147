// Stand-in for the app's backend (zksrb2b-web): HTTP, routing, envelope, login check, uploads and the test API.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Small in-process replacement of the mall backend. Every endpoint lives under /zksrb2b-web/ and
 * answers {"code","msg","data"}; the areas (Accounts, Shopping, Orders, Mine, Pages) register
 * their handlers here and work on one State loaded from the seed file.
 */
public class MallServer {
    static final String ROOT = "/zksrb2b-web/";
    private static final String JSON = "application/json;charset=UTF-8";
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** One endpoint: returns the reply's data, or throws Fail. */
    interface Handler {
        Object handle(Req r);
    }

    /** A failed call: code "1" (or "-1", "-2") with its message. */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Fail(String msg) {
            this("1", msg);
        }

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its parameters, uploaded file and, for calls that need a login, the shop. */
    static class Req {
        final String method;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        String fileName;
        byte[] file;
        State.Shop shop;
        String msg = "";

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        String need(String key) {
            String v = p(key);
            if (v.isEmpty()) throw new Fail("缺少参数" + key);
            return v;
        }

        double num(String key, double def) {
            String v = p(key);
            if (v.isEmpty()) return def;
            try {
                return Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new Fail("参数" + key + "格式错误");
            }
        }

        int page(String key, int def) {
            return (int) num(key, def);
        }
    }

    private static class Route {
        final boolean auth;
        final Handler handler;

        Route(boolean auth, Handler handler) {
            this.auth = auth;
            this.handler = handler;
        }
    }

    static {
        // Like a web server, drop a connection that sends no request in time, such as an https
        // handshake sent to this plain-http port (the JDK's server waits for it otherwise).
        System.setProperty("sun.net.httpserver.maxReqTime", "2");
    }

    final State state;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Route> posts = new HashMap<>();
    private final Map<String, Route> gets = new HashMap<>();
    private final Pages pages;
    final Shopping shopping;

    private MallServer(State state, int port) throws IOException {
        this.state = state;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        state.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/zksrb2b-web";
        new Accounts(this);
        shopping = new Shopping(this);
        new Mine(this, new Orders(this));
        pages = new Pages(this);
        post("supplymini/uploadPic.do", false, this::uploadPic);
    }

    /** Starts a server on the loopback address (port 0 = any free port) with a fresh copy of the seed. */
    public static MallServer start(int port) {
        String seed = System.getProperty("mall.seed", "stubs/server-seed.json");
        try {
            MallServer server = new MallServer(State.load(new File(seed)), port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("Mall server stand-in could not start: " + e.getMessage(), e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value the app's server-address setting holds: host and path, no scheme. */
    public String baseUrlSetting() {
        return "127.0.0.1:" + port() + "/zksrb2b-web";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** A test's own call: the order (or recharge) with this number is now paid. */
    public void markPaid(String sheetNo) {
        synchronized (state) {
            state.markPaid(sheetNo);
        }
    }

    /** A test's own call: the order leaves the distribution centre (配货完成), so it can be received. */
    public void markShipped(String sheetNo) {
        synchronized (state) {
            state.markShipped(sheetNo);
        }
    }

    /** The last verification code the "SMS" would have delivered to this phone, or null. */
    public String lastSmsCode(String phone) {
        synchronized (state) {
            State.Sms sms = state.sms.get(phone);
            return sms == null ? null : sms.code;
        }
    }

    /** A test's own call: the account with this username as the server keeps it (JSON), or null. */
    public String account(String username) {
        synchronized (state) {
            State.Shop shop = state.byUser(username);
            return shop == null ? null : shop.info.toString();
        }
    }

    /** A test's own call: the server now offers this app version, its package named after it. */
    public void setVersion(String version) {
        synchronized (state) {
            JsonObject v = state.seed.getAsJsonObject("version");
            v.addProperty("version", version);
            v.addProperty("apkName", "mall-" + version + ".apk");
        }
    }

    /** A test's own call: how many pictures were uploaded. */
    public int uploadCount() {
        synchronized (state) {
            return state.uploads.size();
        }
    }

    public static void main(String[] args) throws InterruptedException {
        MallServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Mall server stand-in: http://127.0.0.1:" + server.port() + "/zksrb2b-web");
        Thread.currentThread().join();
    }

    void post(String path, boolean auth, Handler h) {
        posts.put(path, new Route(auth, h));
    }

    void get(String path, Handler h) {
        gets.put(path, new Route(false, h));
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String uri = ex.getRequestURI().getPath();
            if (!uri.startsWith(ROOT)) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String path = uri.substring(ROOT.length()).replaceAll("^/+", "");
            Req r = new Req(ex.getRequestMethod(), path);
            parseQuery(ex.getRequestURI().getRawQuery(), r.params);
            Route route = "POST".equals(r.method) ? posts.get(path) : gets.get(path);
            if (route == null && "GET".equals(r.method)) {
                Pages.Page page;
                synchronized (state) {
                    page = pages.serve(r);
                }
                if (page != null) {
                    send(ex, 200, page.type, page.body);
                } else {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            if (route == null) {
                send(ex, 404, JSON, envelope("1", "接口不存在", null));
                return;
            }
            readBody(ex, r);
            byte[] answer;
            synchronized (state) {
                try {
                    if (route.auth || ("supplymini/uploadPic.do".equals(path) && "2".equals(r.p("type")))) {
                        r.shop = state.byToken(r.p("token"));
                        if (r.shop == null) throw new Fail("-2", "登录失效，请重新登录");
                    }
                    Object data = route.handler.handle(r);
                    answer = envelope("0", r.msg, data);
                } catch (Fail f) {
                    answer = envelope(f.code, f.getMessage(), null);
                }
            }
            send(ex, 200, JSON, answer);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, JSON, envelope("1", "服务器内部错误", null));
        }
    }

    /** {"code","msg","data"}, serialized while the state is locked. */
    private static byte[] envelope(String code, String msg, Object data) {
        JsonObject env = new JsonObject();
        env.addProperty("code", code);
        env.addProperty("msg", msg);
        env.add("data", toJson(data));
        return GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
    }

    static JsonElement toJson(Object data) {
        if (data == null) return JsonNull.INSTANCE;
        if (data instanceof JsonElement) return (JsonElement) data;
        if (data instanceof String) return new JsonPrimitive((String) data);
        if (data instanceof Number) return new JsonPrimitive((Number) data);
        return GSON.toJsonTree(data);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static void readBody(HttpExchange ex, Req r) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) return;
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim(), r);
        } else {
            parseQuery(new String(body, StandardCharsets.UTF_8), r.params);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void parseQuery(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                into.put(k, v);
            } catch (Exception e) {
                throw new Fail("参数格式错误");
            }
        }
    }

    /** Parts are separated by "--boundary"; each has headers, a blank line and its content. */
    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int contentEnd = next - 2; // the \r\n before the delimiter
            byte[] content = new byte[Math.max(0, contentEnd - headEnd - 4)];
            System.arraycopy(body, headEnd + 4, content, 0, content.length);
            String name = headerValue(head, "name");
            String fileName = headerValue(head, "filename");
            if (fileName != null) {
                r.fileName = fileName;
                r.file = content;
            } else if (name != null) {
                r.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerValue(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 3;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = from; i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- uploads

    /** Keeps the picture and answers its stored name, served back under {picUrl}/upload/images/. */
    private Object uploadPic(Req r) {
        if (r.file == null || r.file.length == 0) throw new Fail("请选择要上传的图片");
        String ext = r.fileName != null && r.fileName.contains(".")
                ? r.fileName.substring(r.fileName.lastIndexOf('.')).replaceAll("[^.A-Za-z0-9]", "") : ".jpg";
        String name = "up" + r.p("type") + "_" + state.nextSeq() + ext;
        state.uploads.put(name, r.file);
        return name;
    }
}
