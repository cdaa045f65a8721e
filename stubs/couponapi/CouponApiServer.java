package couponapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the coupon API server, which can't be had here. It answers GET {base}index,
 * list?id=&pageNo=[&pageSize=] and search?q=&pageNo=[&pageSize=] as the app's Api asks, in the
 * envelope {"status":200,"message":"ok","data":...}, from the JSON data file that it is given:
 * index (with its subs), banner, top, bottom, keywords, and the coupons that list and search
 * page through. A coupon belongs to the sub whose id is its subcate_id; an item's id covers the
 * coupons of all its subs. Errors answer a status other than 200 with a message.
 *
 * Run: java -cp target/classes:{gson jar} couponapi.CouponApiServer {data file} [port]
 * It prints its base URL; port 0 or none takes a free one.
 */
public class CouponApiServer {
    private static final String BASE_PATH = "/api/";
    private static final int DEFAULT_PAGE_SIZE = 10;

    private final JsonObject mData;
    private final HttpServer mServer;

    public CouponApiServer(File dataFile, int port) throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            mData = JsonParser.parseReader(reader).getAsJsonObject();
        }
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext(BASE_PATH, this::handle);
        mServer.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + BASE_PATH;
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(BASE_PATH.length());
        byte[] body = answer(path, parseQuery(exchange.getRequestURI().getRawQuery())).toString()
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String path, Map<String, String> query) {
        try {
            switch (path) {
                case "index":
                    JsonObject index = mData.deepCopy();
                    index.remove("coupons");
                    return envelope(200, "ok", index);
                case "list":
                    return envelope(200, "ok", page(couponsOf(query.get("id")), query));
                case "search":
                    String q = query.get("q");
                    if (q == null) {
                        return envelope(400, "q is missing", null);
                    }
                    return envelope(200, "ok", page(couponsTitled(q), query));
                default:
                    return envelope(404, "unknown path: " + path, null);
            }
        } catch (NumberFormatException e) {
            return envelope(400, "bad number: " + e.getMessage(), null);
        }
    }

    private static JsonObject envelope(int status, String message, JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", status);
        envelope.addProperty("message", message);
        if (data != null) {
            envelope.add("data", data);
        }
        return envelope;
    }

    /**
     * The coupons of the category with that id and of its subs; all coupons when id is null.
     */
    private JsonArray couponsOf(String id) {
        Set<String> ids = new HashSet<>();
        ids.add(id);
        JsonArray items = new JsonArray();
        items.add(mData.get("index"));
        for (String list : new String[]{"banner", "top", "bottom"}) {
            items.addAll(mData.getAsJsonArray(list));
        }
        for (JsonElement item : items) {
            JsonObject object = item.getAsJsonObject();
            if (object.get("id").getAsString().equals(id) && object.has("sub")) {
                for (JsonElement sub : object.getAsJsonArray("sub")) {
                    ids.add(sub.getAsJsonObject().get("id").getAsString());
                }
            }
        }
        JsonArray coupons = new JsonArray();
        for (JsonElement coupon : mData.getAsJsonArray("coupons")) {
            if (id == null || ids.contains(coupon.getAsJsonObject().get("subcate_id").getAsString())) {
                coupons.add(coupon);
            }
        }
        return coupons;
    }

    private JsonArray couponsTitled(String q) {
        JsonArray coupons = new JsonArray();
        for (JsonElement coupon : mData.getAsJsonArray("coupons")) {
            if (coupon.getAsJsonObject().get("title").getAsString().contains(q)) {
                coupons.add(coupon);
            }
        }
        return coupons;
    }

    /**
     * Page pageNo (the first is 0) of pageSize coupons; a page past the end is empty.
     */
    private static JsonArray page(JsonArray coupons, Map<String, String> query) {
        int pageNo = Integer.parseInt(query.get("pageNo"));
        String size = query.get("pageSize");
        int pageSize = size == null ? DEFAULT_PAGE_SIZE : Integer.parseInt(size);
        if (pageNo < 0 || pageSize < 1) {
            throw new NumberFormatException("pageNo " + pageNo + ", pageSize " + pageSize);
        }
        JsonArray page = new JsonArray();
        for (long i = (long) pageNo * pageSize; i < Math.min(coupons.size(), ((long) pageNo + 1) * pageSize); i++) {
            page.add(coupons.get((int) i));
        }
        return page;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        return query;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        System.out.println(new CouponApiServer(new File(args[0]), port).getBaseUrl());
    }
}
