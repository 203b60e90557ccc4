// Stand-in for the company's server, for runs and tests: answers the app's 22 API endpoints and the
// pages, images and APK they link to, from the data file company-data.json, on 127.0.0.1.
package com.peltelix.gmaster.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * Small HTTP server that plays the company's server. POST /api/&lt;Name&gt; takes a JSON body of
 * strings and checks the Authorization header the way NetUtils.getAuthHeader builds it; GET serves
 * /page/&lt;kind&gt;/&lt;id&gt;, /img/&lt;name&gt;.png and /download/app.apk.
 */
public class CompanyServer {
    /** The placeholder salt the app hashes into the Authorization header, kept as the app has it. */
    private static final String AUTH_SALT = "<AUTH_SALT>";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Type STRING_MAP = new TypeToken<Map<String, String>>() {}.getType();
    private static final Map<String, Integer> SIGNS = new HashMap<>();
    /** Endpoints the app calls with postPublic: no token in the header's hash. */
    private static final List<String> PUBLIC = Arrays.asList("Login", "ApkUpdate");

    static {
        // signs 501..519 in this order
        String[] names = {"Login", "ChangePwd", "Banner", "Article", "ProjectList", "ProjectDetail", "Order",
                "OrderDetail", "Station", "HStatistics", "SaleCountShop", "SaleCountShopProduct", "SaleCountProduct",
                "BloodStatistics", "QuestionList", "QuestionPersonList", "Function", "ApkUpdate", "SaleCountProductShop"};
        for (int i = 0; i < names.length; i++) {
            SIGNS.put(names[i], 501 + i);
        }
        SIGNS.put("Province", 201);
        SIGNS.put("City", 202);
    }

    /** A logged-in staff member: the token issued at login and the PhoneCode that logged in. */
    private static class Session {
        final String token;
        final String phoneCode;

        Session(String token, String phoneCode) {
            this.token = token;
            this.phoneCode = phoneCode;
        }
    }

    /** A request the server refuses with status 0 and this message. */
    private static class Refusal extends Exception {
        Refusal(String message) {
            super(message);
        }
    }

    private final JsonObject data;
    /** Key: EnterpriseId + "/" + UserName. A new login replaces the staff member's old session. */
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final HttpServer server;
    private final ExecutorService executor;

    private CompanyServer(int port) throws IOException {
        Reader reader = new InputStreamReader(CompanyServer.class.getResourceAsStream("/company-data.json"), StandardCharsets.UTF_8);
        data = JsonParser.parseReader(reader).getAsJsonObject();
        reader.close();
        joinSales();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::handleApi);
        server.createContext("/page/", this::handlePage);
        server.createContext("/img/", this::handleImage);
        server.createContext("/download/app.apk", this::handleApk);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "company-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
    }

    /** Starts the server on 127.0.0.1; port 0 picks any free port. */
    public static CompanyServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        CompanyServer s = new CompanyServer(port);
        s.server.start();
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The live data the replies are built from; a test may change it, e.g. the app version. */
    public JsonObject getData() {
        return data;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        CompanyServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8010);
        System.out.println(s.getBaseUrl());
    }

    /** Gives each sale record its shop's names and its product's Title and blood flag. */
    private void joinSales() {
        for (JsonObject sale : rows("sales")) {
            JsonObject shop = find("shops", "Id", str(sale, "ShopId"));
            JsonObject product = find("projects", "ProductCode", str(sale, "GeneId"));
            for (String key : new String[]{"ShopName", "RetailCompanyId", "RetailCompanyName"}) {
                sale.add(key, shop.get(key));
            }
            sale.addProperty("Title", str(product, "Name"));
            sale.addProperty("Blood", str(product, "SampleType").contains("血"));
        }
    }

    // ---------------------------------------------------------------- API

    private void handleApi(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/api/".length());
        Integer sign = SIGNS.get(name);
        if (sign == null || !"POST".equals(ex.getRequestMethod())) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> p = null;
        try {
            p = GSON.fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), STRING_MAP);
        } catch (RuntimeException ignored) {
            // an unreadable body is refused below like a bad header
        }
        String token = p == null ? null : authorize(ex.getRequestHeaders().getFirst("Authorization"), p.get("PhoneCode"), sign, PUBLIC.contains(name));
        if (token == null) {
            send(ex, 400, "text/plain; charset=utf-8", "Authorization failed".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject reply;
        try {
            reply = answer(name, p, token);
        } catch (Refusal r) {
            reply = new JsonObject();
            reply.addProperty("status", 0);
            reply.addProperty("message", r.getMessage());
        }
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Returns the session token the header was built with ("" for public endpoints), or null when
     * the header is md5(PhoneCode + token + salt) + sign for no valid token.
     */
    private String authorize(String header, String phoneCode, int sign, boolean isPublic) {
        String phone = nonNull(phoneCode);
        if (isPublic) {
            return (md5(phone + AUTH_SALT) + sign).equals(header) ? "" : null;
        }
        for (Session s : sessions.values()) {
            if ((md5(phone + s.token + AUTH_SALT) + sign).equals(header)) {
                return s.token;
            }
        }
        return null;
    }

    private synchronized JsonObject answer(String name, Map<String, String> p, String token) throws Refusal {
        switch (name) {
            case "Login":
                return login(p);
            case "ChangePwd":
                JsonObject staff = find("staff", "UserName", p.get("UserName"), "EnterpriseId", p.get("EnterpriseId"));
                if (staff == null || !str(staff, "Pwd").equals(p.get("OldPassWord"))) {
                    throw new Refusal("原密码错误");
                }
                staff.addProperty("Pwd", p.get("NewPassWord"));
                return ok(token, 0, null);
            case "ApkUpdate":
                // A public call carries no token: give back the token of this phone's session, if any.
                for (Session s : sessions.values()) {
                    if (s.phoneCode.equals(p.get("PhoneCode"))) {
                        token = s.token;
                    }
                }
                return ok(token, 1, data.get("version"));
            case "Banner":
                return list(p, token, rows("banners"), "Id", "Title", "Url", "PageJump", "TitleImage");
            case "Function":
                return list(p, token, rows("functions"), "Id", "Name");
            case "Article":
                return list(p, token, rows("articles"), "Id", "Title", "TitleImage", "Url");
            case "ProjectList":
                return list(p, token, rows("projects"), "Id", "ProductCode", "Name");
            case "ProjectDetail":
                return ok(token, 1, pick(detail("projects", p, "项目不存在"), "Id", "Name", "SampleType", "ProductCode", "CompanyName", "Remark", "Detail"));
            case "Order":
                return list(p, token, where("orders", p, "Status=OrderStatus"), "Id", "Name=Title", "PaymentTime", "SampleTypeName", "Status=OrderStatus");
            case "OrderDetail":
                return ok(token, 1, detail("orders", p, "订单不存在"));
            case "Station":
                return list(p, token, where("stations", p, "ProvinceId", "CityId"), "Id", "HospitalName", "Address");
            case "Province":
                return list(p, token, rows("provinces"), "Id", "Name");
            case "City":
                return list(p, token, where("cities", p, "ProvinceId"), "Id", "Name");
            case "QuestionList":
                return list(p, token, rows("questions"), "Id", "Title", "Url", "AnswerUrl");
            case "QuestionPersonList":
                return list(p, token, where("respondents", p, "QuestionId"), "Url", "ShareStaffName", "AttendName", "AttendCompanyName", "AttendPhone", "Fraction");
            case "HStatistics":
                return statistics(p, token, r -> true, "Title", "Title");
            case "SaleCountShopProduct":
                return statistics(p, token, r -> str(r, "ShopName").equals(p.get("ShopName")), "Title", "Title");
            case "SaleCountShop":
                return statistics(p, token, r -> true, "Title", "ShopName");
            case "SaleCountProduct":
                return statistics(p, token, r -> true, "Title", "Title", "GeneId");
            case "SaleCountProductShop":
                return statistics(p, token, r -> str(r, "GeneId").equals(p.get("GeneId")), "RetailCompanyName", "RetailCompanyName");
            case "BloodStatistics":
                return statistics(p, token, r -> r.get("Blood").getAsBoolean(), "Title", "RetailCompanyName", "RetailCompanyId");
            default:
                throw new IllegalStateException(name);
        }
    }

    private JsonObject login(Map<String, String> p) throws Refusal {
        JsonObject staff = find("staff", "EnterpriseId", p.get("EnterpriseId"), "UserName", p.get("UserName"));
        if (staff == null || !str(staff, "Pwd").equals(p.get("Pwd"))) {
            throw new Refusal("用户名或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        // a login from a phone ends the other sessions of that phone
        String phoneCode = nonNull(p.get("PhoneCode"));
        sessions.values().removeIf(s -> s.phoneCode.equals(phoneCode));
        sessions.put(str(staff, "EnterpriseId") + "/" + str(staff, "UserName"), new Session(token, phoneCode));
        return ok(token, 1, pick(staff, "Name", "StaffId", "EnterpriseId", "CompanyName"));
    }

    /**
     * Sums Count over the sale records dated BeginDate..EndDate that pass the filter and whose
     * searched field holds KeyWords, grouped by the key field; each row carries the key, the extra
     * fields of its first record and SaleCount.
     */
    private JsonObject statistics(Map<String, String> p, String token, Predicate<JsonObject> filter, String searched, String key, String... extra) throws Refusal {
        LocalDate begin;
        LocalDate end;
        try {
            begin = LocalDate.parse(p.get("BeginDate"));
            end = LocalDate.parse(p.get("EndDate"));
        } catch (RuntimeException e) {
            throw new Refusal("日期格式错误，应为yyyy-MM-dd");
        }
        Map<String, JsonObject> groups = new TreeMap<>();
        Map<String, Integer> counts = new HashMap<>();
        for (JsonObject r : rows("sales")) {
            LocalDate date = LocalDate.parse(str(r, "Date"));
            if (date.isBefore(begin) || date.isAfter(end) || !filter.test(r) || !str(r, searched).contains(nonNull(p.get("KeyWords")))) {
                continue;
            }
            String name = str(r, key);
            if (!groups.containsKey(name)) {
                JsonObject row = pick(r, key);
                for (String e : extra) {
                    row.add(e, r.get(e));
                }
                groups.put(name, row);
            }
            counts.merge(name, r.get("Count").getAsInt(), Integer::sum);
        }
        List<JsonObject> result = new ArrayList<>();
        for (Map.Entry<String, JsonObject> g : groups.entrySet()) {
            g.getValue().addProperty("SaleCount", String.valueOf(counts.get(g.getKey())));
            result.add(g.getValue());
        }
        return page(p, token, result);
    }

    /** Rows cut to the given fields, kept when a text field holds KeyWords, then paged. */
    private JsonObject list(Map<String, String> p, String token, List<JsonObject> rows, String... fields) {
        String keyWords = nonNull(p.get("KeyWords"));
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject r : rows) {
            JsonObject row = pick(r, fields);
            boolean match = keyWords.isEmpty();
            for (Map.Entry<String, JsonElement> e : row.entrySet()) {
                match |= e.getValue().isJsonPrimitive() && e.getValue().getAsString().contains(keyWords);
            }
            if (match) {
                result.add(row);
            }
        }
        return page(p, token, result);
    }

    /** PageIndex (1-based) and PageRows (default: all rows, for the lists the app asks for whole); Total = all matches. */
    private JsonObject page(Map<String, String> p, String token, List<JsonObject> rows) {
        int index = Math.max(1, toInt(p.get("PageIndex"), 1));
        int size = Math.max(1, toInt(p.get("PageRows"), rows.size()));
        JsonArray page = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(rows.size(), index * size); i++) {
            page.add(rows.get(i));
        }
        return ok(token, rows.size(), page);
    }

    private JsonObject ok(String token, int total, JsonElement messageJson) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 1);
        reply.addProperty("message", "");
        reply.addProperty("token", token);
        reply.addProperty("Total", total);
        reply.addProperty("TotalCoin", 0);
        if (messageJson != null) {
            reply.add("messageJson", absolute(messageJson.deepCopy()));
        }
        return reply;
    }

    /** Paths in the data ("/img/a.png", src="/img/a.png" in HTML) become urls of this server. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, absolute(a.get(i)));
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                entry.setValue(absolute(entry.getValue()));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString().replace("src=\"/", "src=\"" + getBaseUrl() + "/");
            return new JsonPrimitive(s.startsWith("/") ? getBaseUrl() + s : s);
        }
        return e;
    }

    // ---------------------------------------------------------------- data helpers

    private List<JsonObject> rows(String collection) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(collection)) {
            rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    /** The first row whose fields equal the given values (pairs of field, value), or null. */
    private JsonObject find(String collection, String... fieldValues) {
        for (JsonObject r : rows(collection)) {
            boolean match = true;
            for (int i = 0; i < fieldValues.length; i += 2) {
                match &= str(r, fieldValues[i]).equals(fieldValues[i + 1]);
            }
            if (match) {
                return r;
            }
        }
        return null;
    }

    private JsonObject detail(String collection, Map<String, String> p, String missing) throws Refusal {
        JsonObject row = find(collection, "Id", p.get("Id"));
        if (row == null) {
            throw new Refusal(missing);
        }
        return row;
    }

    /** Rows matching each non-empty param; "Param=Field" compares a param with a differently named field. */
    private List<JsonObject> where(String collection, Map<String, String> p, String... params) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject r : rows(collection)) {
            boolean match = true;
            for (String param : params) {
                String[] names = param.split("=");
                String value = p.get(names[0]);
                match &= isEmpty(value) || str(r, names[names.length - 1]).equals(value);
            }
            if (match) {
                result.add(r);
            }
        }
        return result;
    }

    /** A copy holding only the given fields; "Out=Field" copies Field under the name Out. */
    private static JsonObject pick(JsonObject row, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) {
            String[] names = f.split("=");
            JsonElement value = row.get(names[names.length - 1]);
            if (value != null) {
                o.add(names[0], value);
            }
        }
        return o;
    }

    private static String str(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- pages and files

    /** /page/&lt;kind&gt;/&lt;id&gt;: a page with the row's title and a paragraph. */
    private void handlePage(HttpExchange ex) throws IOException {
        String[] parts = ex.getRequestURI().getPath().split("/");
        String kind = parts.length == 4 ? parts[2] : "";
        String id = parts.length == 4 ? parts[3] : "";
        String title = null;
        String text = null;
        String image = null;
        synchronized (this) {
            if (kind.equals("article") || kind.equals("banner")) {
                JsonObject r = find(kind + "s", "Id", id);
                if (r != null) {
                    title = str(r, "Title");
                    text = str(r, "Content");
                    image = str(r, "TitleImage");
                }
            } else if (kind.equals("question") || kind.equals("answer")) {
                JsonObject r = find("questions", "Id", id);
                if (r != null) {
                    title = str(r, "Title");
                    text = str(r, "Content");
                    if (kind.equals("answer")) {
                        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
                        text += " 分享人：" + nonNull(q.get("shareStaffid")) + "，企业：" + nonNull(q.get("companyId")) + "。";
                    }
                }
            } else if (kind.equals("result")) {
                JsonObject r = find("respondents", "Id", id);
                if (r != null) {
                    title = str(r, "AttendName") + "的答卷";
                    text = "问卷：" + str(find("questions", "Id", str(r, "QuestionId")), "Title") + "；单位："
                            + str(r, "AttendCompanyName") + "；得分：" + str(r, "Fraction") + "。";
                }
            }
        }
        if (title == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1><p>" + escape(text) + "</p>"
                + (image == null ? "" : "<img src=\"" + image + "\" width=\"100%\">") + "</body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return q;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** /img/&lt;name&gt;.png: a solid PNG whose colour comes from the name. */
    private void handleImage(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/img/".length());
        if (!name.endsWith(".png")) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        BufferedImage img = new BufferedImage(360, 144, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f)));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    /** /download/app.apk: a 4 KB generated payload standing in for the APK. */
    private void handleApk(HttpExchange ex) throws IOException {
        // These 4096 bytes are a fixed byte pattern, not a ZIP archive. Android's package
        // installer only accepts an APK, which is a ZIP archive, so it will refuse this download.
        // A test can check only the response's length and content type.
        byte[] apk = new byte[4096];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31 + 7);
        }
        send(ex, 200, "application/vnd.android.package-archive", apk);
    }

    private static void send(HttpExchange ex, int code, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
