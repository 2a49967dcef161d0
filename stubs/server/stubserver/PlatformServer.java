// Stand-in for the platform's SDK server, game server, CDN, store page and WeChat token endpoint
// (not served): one small HTTP server on 127.0.0.1 for runs and tests. Its answers are computed
// from each request and from stubs/server/data.json (apps, games, store versions); static files
// come from stubs/server/files/. The folder is the system property stubserver.dir (default
// "stubs/server", relative to the working directory).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class PlatformServer {

    private HttpServer server;
    private ExecutorService executor;
    private final int port;
    private final File dir;
    private final JsonObject data;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final String publicKey;

    /** Every request as "METHOD /path", in arrival order. */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** The parameters of every request, by path without the leading slash. */
    private final Map<String, List<Map<String, String>>> params = new HashMap<>();
    /** Issued app tokens (config answer) to game ids, and game tokens (app-id login) to app ids. */
    private final Map<String, String> appTokens = Collections.synchronizedMap(new HashMap<String, String>());
    private final Map<String, String> gameTokens = Collections.synchronizedMap(new HashMap<String, String>());
    private final Map<String, JsonObject> orders = Collections.synchronizedMap(new LinkedHashMap<String, JsonObject>());
    private final List<String> activeDevices = Collections.synchronizedList(new ArrayList<String>());

    private PlatformServer(int port) throws IOException {
        dir = new File(System.getProperty("stubserver.dir", "stubs/server"));
        data = new JsonParser().parse(new String(Files.readAllBytes(new File(dir, "data.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            publicKey = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded());
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        listen(port);
        this.port = server.getAddress().getPort();
    }

    private void listen(int port) throws IOException {
        executor = Executors.newFixedThreadPool(4);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts the server; port 0 takes a free port. */
    public static PlatformServer start(int port) {
        try {
            return new PlatformServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    public int port() {
        return port;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Takes requests again after stop(), on the same port and with what it kept. */
    public void restart() {
        try {
            listen(port);
        } catch (IOException e) {
            throw new IllegalStateException("stub server did not restart", e);
        }
    }

    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** How many requests reached the path (without leading slash), e.g. count("log/error"). */
    public int count(String path) {
        return params(path).size();
    }

    /** The parameters (query, form or top-level JSON fields) of each request to the path. */
    public List<Map<String, String>> params(String path) {
        synchronized (params) {
            List<Map<String, String>> list = params.get(path);
            return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<>(list);
        }
    }

    public static void main(String[] args) {
        PlatformServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stub platform server at " + s.baseUrl());
    }

    // ------------------------------------------------------------------------------ dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> p = readParams(ex);
            requests.add(ex.getRequestMethod() + " /" + path);
            synchronized (params) {
                List<Map<String, String>> list = params.get(path);
                if (list == null) {
                    list = new ArrayList<>();
                    params.put(path, list);
                }
                list.add(p);
            }
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            switch (path) {
                case "app/config": json(ex, appConfig(p, base)); return;
                case "game/info": json(ex, gameInfo(p, base)); return;
                case "login/appid": json(ex, loginByAppId(p)); return;
                case "app/init": json(ex, appInit(p)); return;
                case "device/active": json(ex, deviceActive(p)); return;
                case "device/token": json(ex, postDevice(p)); return;
                case "role/add": json(ex, need(p, "appId", "roleId") ? ok(null) : fail(1, "appId and roleId needed")); return;
                case "role/login": json(ex, need(p, "userId", "deviceId") ? ok(null) : fail(1, "userId and deviceId needed")); return;
                case "log/error": json(ex, logError(p, path)); return;
                case "pay/google/init": json(ex, googleInit(p)); return;
                case "pay/google/verify": json(ex, googleVerify(p)); return;
                case "pay/samsung/success": json(ex, need(p, "token") ? ok(null) : fail(1, "token needed")); return;
                case "pay/order/init": json(ex, orderInit(p)); return;
                case "store/apps/details": storePage(ex, p); return;
                case "sns/oauth2/access_token": json(ex, wechatToken(p)); return;
                case "customer/service": html(ex, 200, "<html><body><h1>Customer service</h1><pre>"
                        + escape(p.get("param") == null ? "" : p.get("param")) + "</pre></body></html>"); return;
                default:
                    break;
            }
            if (path.startsWith("agreement/")) {
                agreement(ex, path);
            } else if (path.startsWith("cdn/game/") && path.endsWith(".zip") || path.startsWith("obb/") && path.endsWith(".obb")) {
                send(ex, 200, "application/zip", zipGame()); // the game zip, also as the expansion file
            } else if (path.startsWith("files/")) {
                staticFile(ex, path.substring("files/".length()));
            } else {
                html(ex, 404, "not found: /" + path);
            }
        } catch (RuntimeException e) {
            html(ex, 500, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    // ------------------------------------------------------------------------------ SDK server

    private JsonObject appConfig(Map<String, String> p, String base) {
        String pkg = p.get("packageName");
        JsonObject app = obj(data, "apps", pkg);
        if (app == null) return status("fail", "unknown app " + pkg);
        if (!need(p, "deviceId", "session")) return status("fail", "deviceId and session needed");
        String gameId = chooseGame(pkg, app, p.get("gameArea"));
        String appToken = hash("app|" + pkg + "|" + gameId + "|" + p.get("deviceId") + "|" + p.get("session"));
        appTokens.put(appToken, gameId);
        String lang = chooseLang(app, p.get("appLang"), p.get("sysLang"));
        JsonObject d = new JsonObject();
        d.addProperty("rnLang", lang);
        d.addProperty("customerLang", lang);
        d.addProperty("agreementUrl", base + "agreement/" + pkg + "/" + lang + ".html");
        d.addProperty("appToken", appToken);
        d.addProperty("forceUpdate", app.get("forceUpdate").getAsBoolean());
        d.addProperty("weakUpdate", app.get("weakUpdate").getAsBoolean());
        d.addProperty("versionNum", storeVersion(pkg));
        d.addProperty("apkUrl", base + "store/apps/details?id=" + pkg);
        d.addProperty("versionInfo", app.get("versionInfo").getAsString());
        JsonObject answer = status("success", "");
        answer.add("data", d);
        return answer;
    }

    /** The stored area names a game; else a game id of this app (the last game); else the default. */
    private String chooseGame(String pkg, JsonObject app, String gameArea) {
        JsonObject areas = app.getAsJsonObject("areas");
        if (gameArea != null && areas.has(gameArea)) return areas.get(gameArea).getAsString();
        JsonObject game = obj(data, "games", gameArea);
        if (game != null && pkg.equals(game.get("app").getAsString())) return gameArea;
        return app.get("defaultGame").getAsString();
    }

    private String chooseLang(JsonObject app, String appLang, String sysLang) {
        JsonArray langs = app.getAsJsonArray("languages");
        for (String lang : new String[]{appLang, sysLang}) {
            if (lang != null && langs.contains(new com.google.gson.JsonPrimitive(lang))) return lang;
        }
        return app.get("defaultLang").getAsString();
    }

    private JsonObject gameInfo(Map<String, String> p, String base) {
        String gameId = p.get("appToken") == null ? null : appTokens.get(p.get("appToken"));
        if (gameId == null) return status("fail", "unknown appToken");
        if (!need(p, "userId")) return status("fail", "userId needed");
        JsonObject game = obj(data, "games", gameId);
        JsonObject d = new JsonObject();
        d.addProperty("appId", game.get("appId").getAsString());
        d.addProperty("gameId", gameId);
        d.addProperty("gameVersion", game.get("gameVersion").getAsString());
        d.addProperty("loadMode", game.get("loadMode").getAsString());
        d.add("nativeConfig", game.get("nativeConfig"));
        String subPack = game.get("subPack").getAsString();
        d.addProperty("subPack", subPack.isEmpty() || subPack.startsWith("http") ? subPack : base + subPack);
        JsonObject zip = new JsonObject();
        JsonArray cdnList = new JsonArray();
        for (JsonElement cdn : game.getAsJsonArray("cdn")) {
            String c = cdn.getAsString();
            cdnList.add(c.startsWith("http") ? c : base + c);
        }
        zip.add("cdnList", cdnList);
        zip.addProperty("packZipUrl", "game/" + gameId + "-" + game.get("gameVersion").getAsString() + ".zip");
        d.add("zipConfig", zip);
        JsonObject answer = new JsonObject();
        answer.addProperty("url", base + "files/game/index.html");
        answer.add("data", d);
        return answer;
    }

    /** Platform token + app id give the game token; open id, signature and timestamp per login. */
    private JsonObject loginByAppId(Map<String, String> p) {
        String appId = p.get("appId");
        JsonObject game = gameByAppId(appId);
        if (game == null) return fail(1, "unknown appId " + appId);
        String token = p.get("token");
        if (token == null || token.isEmpty()) return fail(2, "token invalid");
        String secret = obj(data, "apps", game.get("app").getAsString()).get("secret").getAsString();
        String gameToken = hash("game|" + token + "|" + appId);
        gameTokens.put(gameToken, appId);
        String openId = "o" + hash("open|" + appId + "|" + token).substring(0, 24);
        String unionId = "u" + hash("union|" + token).substring(0, 24);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        JsonObject user = new JsonObject();
        user.addProperty("unionId", unionId);
        user.addProperty("openId", openId);
        user.addProperty("token", gameToken);
        user.addProperty("platform", p.get("platform") == null ? "" : p.get("platform"));
        user.addProperty("timestamp", timestamp);
        user.addProperty("signature", hash(appId + openId + timestamp + secret));
        user.addProperty("isNameAuth", "0");
        user.addProperty("headImgUrl", "");
        return ok(user);
    }

    private JsonObject appInit(Map<String, String> p) {
        JsonObject game = gameByAppId(p.get("appId"));
        if (game == null) return fail(1, "unknown appId " + p.get("appId"));
        JsonObject d = new JsonObject();
        d.addProperty("appId", p.get("appId"));
        d.addProperty("gameVersion", game.get("gameVersion").getAsString());
        return ok(d);
    }

    private JsonObject deviceActive(Map<String, String> p) {
        if (!need(p, "appId", "deviceId")) return fail(1, "appId and deviceId needed");
        String key = p.get("appId") + "|" + p.get("deviceId");
        JsonObject d = new JsonObject();
        synchronized (activeDevices) {
            d.addProperty("firstActive", !activeDevices.contains(key));
            if (!activeDevices.contains(key)) activeDevices.add(key);
        }
        return ok(d);
    }

    private JsonObject postDevice(Map<String, String> p) {
        String appId = gameTokens.get(p.get("modoToken"));
        if (appId == null || !appId.equals(p.get("appId"))) return fail(1, "modoToken invalid");
        return ok(null);
    }

    private JsonObject logError(Map<String, String> p, String path) {
        if (!need(p, "appId", "error")) return fail(1, "appId and error needed");
        JsonObject d = new JsonObject();
        d.addProperty("logId", count(path));
        return ok(d);
    }

    // ------------------------------------------------------------------------------ pay

    private JsonObject googleInit(Map<String, String> p) {
        JsonObject game = gameByAppId(p.get("appid"));
        if (game == null) return fail(1, "unknown appid " + p.get("appid"));
        JsonObject d = new JsonObject();
        JsonArray items = new JsonArray();
        for (String sku : obj(data, "apps", game.get("app").getAsString()).getAsJsonObject("skus").keySet()) {
            items.add(sku);
        }
        d.add("itemList", items);
        d.addProperty("publicKey", publicKey);
        return ok(d);
    }

    /** Accepts a purchase of a known product with a receipt; answers its price. */
    private JsonObject googleVerify(Map<String, String> p) {
        if (!need(p, "receipt", "data")) return fail(1, "receipt and data needed");
        String productId;
        try {
            productId = new JsonParser().parse(p.get("data")).getAsJsonObject().get("productId").getAsString();
        } catch (RuntimeException e) {
            return fail(2, "purchase data unreadable");
        }
        for (Map.Entry<String, JsonElement> app : data.getAsJsonObject("apps").entrySet()) {
            JsonObject sku = obj(app.getValue().getAsJsonObject(), "skus", productId);
            if (sku != null) {
                JsonObject d = new JsonObject();
                d.addProperty("currency", sku.get("currency").getAsString());
                d.addProperty("orderAmount", sku.get("price").getAsDouble());
                return ok(d);
            }
        }
        return fail(3, "unknown product " + productId);
    }

    /** Orders are numbered in arrival order; the answer's data is the order as JSON text. */
    private JsonObject orderInit(Map<String, String> p) {
        if (!need(p, "orderId", "orderAmount", "token")) return fail(1, "orderId, orderAmount and token needed");
        JsonObject order = new JsonObject();
        synchronized (orders) {
            String orderNo = String.format("MO%08d", orders.size() + 1);
            order.addProperty("orderNo", orderNo);
            order.addProperty("cpOrderId", p.get("orderId"));
            order.addProperty("orderAmount", p.get("orderAmount"));
            order.addProperty("orderName", p.get("orderName"));
            orders.put(orderNo, order);
        }
        JsonObject answer = ok(null);
        answer.addProperty("data", order.toString());
        return answer;
    }

    // ------------------------------------------------------------------------------ pages, files

    private void storePage(HttpExchange ex, Map<String, String> p) throws IOException {
        String version = storeVersion(p.get("id"));
        if (version == null) {
            html(ex, 404, "<html><body>We're sorry, the requested URL was not found.</body></html>");
            return;
        }
        html(ex, 200, "<html><body><h1>" + escape(p.get("id")) + "</h1>"
                + "<div class=\"meta\">Current Version <span itemprop=\"softwareVersion\"> " + version
                + " </span></div></body></html>");
    }

    /** WeChat's code exchange: tokens and ids derived from app id and code. */
    private JsonObject wechatToken(Map<String, String> p) {
        // Unlike WeChat's endpoint, this one never reads the secret parameter. One code can be
        // exchanged any number of times for the same answer, while WeChat accepts each code only
        // once. The answer also has no refresh_token or scope field.
        JsonObject answer = new JsonObject();
        if (!"authorization_code".equals(p.get("grant_type"))) {
            answer.addProperty("errcode", 40002);
            answer.addProperty("errmsg", "invalid grant_type");
        } else if (!need(p, "appid", "code")) {
            answer.addProperty("errcode", 40029);
            answer.addProperty("errmsg", "invalid code");
        } else {
            answer.addProperty("access_token", hash("wx-access|" + p.get("appid") + "|" + p.get("code")));
            answer.addProperty("expires_in", 7200);
            answer.addProperty("openid", "wx" + hash("wx-open|" + p.get("appid") + "|" + p.get("code")).substring(0, 26));
            answer.addProperty("unionid", "wxu" + hash("wx-union|" + p.get("code")).substring(0, 26));
        }
        return answer;
    }

    private void agreement(HttpExchange ex, String path) throws IOException {
        String[] parts = path.split("/");
        JsonObject app = parts.length == 3 ? obj(data, "apps", parts[1]) : null;
        if (app == null) {
            html(ex, 404, "no agreement for /" + path);
            return;
        }
        String lang = parts[2].replace(".html", "");
        html(ex, 200, "<html><head><meta charset=\"utf-8\"></head><body><h1>User agreement - "
                + escape(app.get("name").getAsString()) + "</h1><p>Language: " + escape(lang)
                + "</p><p>By playing you agree to these terms.</p></body></html>");
    }

    private byte[] zipGame() throws IOException {
        File gameDir = new File(dir, "files/game");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            File[] files = gameDir.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.isFile()) {
                        zip.putNextEntry(new ZipEntry(f.getName()));
                        zip.write(Files.readAllBytes(f.toPath()));
                        zip.closeEntry();
                    }
                }
            }
        }
        return bytes.toByteArray();
    }

    private void staticFile(HttpExchange ex, String rel) throws IOException {
        File root = new File(dir, "files").getCanonicalFile();
        File f = new File(root, rel).getCanonicalFile();
        if (!f.getPath().startsWith(root.getPath()) || !f.isFile()) {
            html(ex, 404, "not found: " + rel);
            return;
        }
        String type = Files.probeContentType(f.toPath());
        send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
    }

    // ------------------------------------------------------------------------------ helpers

    private JsonObject gameByAppId(String appId) {
        if (appId == null) return null;
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("games").entrySet()) {
            if (appId.equals(e.getValue().getAsJsonObject().get("appId").getAsString())) {
                return e.getValue().getAsJsonObject();
            }
        }
        return null;
    }

    private String storeVersion(String pkg) {
        JsonObject versions = data.getAsJsonObject("versions");
        return pkg != null && versions.has(pkg) ? versions.get(pkg).getAsString() : null;
    }

    private static JsonObject obj(JsonObject parent, String group, String key) {
        JsonObject g = parent.getAsJsonObject(group);
        return key != null && g != null && g.has(key) ? g.getAsJsonObject(key) : null;
    }

    private static boolean need(Map<String, String> p, String... keys) {
        for (String k : keys) {
            if (p.get(k) == null || p.get(k).isEmpty()) return false;
        }
        return true;
    }

    private static JsonObject status(String status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject fail(int status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject ok(JsonElement d) {
        JsonObject o = fail(0, "ok");
        if (d != null) o.add("data", d);
        return o;
    }

    private static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b));
            return sb.substring(0, 32);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Query string, then a form body or the top-level fields of a JSON body. */
    private static Map<String, String> readParams(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) body.write(buf, 0, n);
        }
        String text = new String(body.toByteArray(), StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("json") && !text.trim().isEmpty()) {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(text).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                p.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else if (type != null && type.contains("form")) {
            parseForm(text, p);
        }
        return p;
    }

    private static void parseForm(String raw, Map<String, String> p) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
            p.put(k, v);
        }
    }

    private void json(HttpExchange ex, JsonObject answer) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void html(HttpExchange ex, int code, String text) throws IOException {
        send(ex, code, "text/html; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
