// Stand-in for the app's backend: the in-memory data model of the mall server stand-in, loaded from the seed file.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Catalogue (goods, categories, suppliers, promotions, coupon batches...) plus one Shop per seeded
 * account holding everything that account changes: cart, orders, coupons, balance, points...
 * Objects are kept as JsonObjects whose keys are the app's bean fields.
 */
final class State {
    final JsonObject seed;
    final JsonObject settings;
    final JsonObject dc;
    final JsonObject promos;
    final Map<String, JsonObject> goods = new LinkedHashMap<>();
    final Map<String, JsonObject> suppliers = new LinkedHashMap<>();
    final List<Shop> shops = new ArrayList<>();
    final Map<String, Sms> sms = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, JsonObject> recharges = new HashMap<>();
    final Random random = new Random();
    String baseUrl;
    private static final long TOKEN_LIFE = 24 * 3600 * 1000L;
    private int seq = 1000;

    static final class Sms {
        final String code;
        final String type;
        final long time;

        Sms(String code, String type, long time) {
            this.code = code;
            this.type = type;
            this.time = time;
        }
    }

    /** What one account has and changes. */
    static final class Shop {
        final JsonObject info;
        String token;
        long tokenUsed;
        double balance;
        double points;
        String signedDay = "";
        final Map<String, Double> cart = new LinkedHashMap<>();
        final Set<String> favourites = new LinkedHashSet<>();
        final Set<String> fsUsed = new HashSet<>();
        final Map<String, Double> sdOrdered = new HashMap<>();
        final List<JsonObject> orders, returns, coupons, exchanges, exchangeLogs, invoices, notices,
                balanceFlows, frozenFlows, pointFlows, displays;

        Shop(JsonObject a, JsonArray seedNotices) {
            info = a;
            balance = d(a, "balance");
            points = d(a, "points");
            for (JsonElement e : arr(a, "favourites")) favourites.add(e.getAsString());
            orders = list(a, "orders");
            returns = list(a, "returns");
            coupons = list(a, "coupons");
            exchanges = list(a, "exchanges");
            exchangeLogs = list(a, "exchangeLogs");
            invoices = list(a, "invoices");
            balanceFlows = list(a, "balanceFlows");
            frozenFlows = list(a, "frozenFlows");
            pointFlows = list(a, "pointFlows");
            displays = list(a, "displays");
            notices = new ArrayList<>();
            for (JsonElement e : seedNotices) notices.add(e.getAsJsonObject().deepCopy());
            for (JsonObject o : orders) {
                for (JsonElement l : arr(o, "orderDetails")) {
                    String fs = s(l.getAsJsonObject(), "fsPromotionSheetNo");
                    if (!fs.isEmpty()) fsUsed.add(s(l.getAsJsonObject(), "itemNo"));
                }
            }
        }

        String branchNo() {
            return s(info, "branchNo");
        }

        double sdOrderedToday(String itemNo) {
            Double q = sdOrdered.get(today() + itemNo);
            return q == null ? 0 : q;
        }

        JsonObject order(String sheetNo) {
            for (JsonObject o : orders) if (s(o, "sheetNo").equals(sheetNo)) return o;
            throw new MallServer.Fail("订单不存在");
        }

        void flow(List<JsonObject> flows, String sheetNo, double amt, String memo) {
            JsonObject f = new JsonObject();
            f.addProperty("sheetNo", sheetNo);
            f.addProperty("createDate", now());
            f.addProperty("busiAmt", money(amt));
            f.addProperty("busiFrozenAmt", 0);
            f.addProperty("memo", memo);
            flows.add(0, f);
        }

        void pointFlow(double num, String type, String des) {
            points += num;
            JsonObject f = new JsonObject();
            f.addProperty("operDate", now());
            f.addProperty("operType", type);
            f.addProperty("operDes", des);
            f.addProperty("accNum", num);
            pointFlows.add(0, f);
        }

        void notice(String type, String title, String content) {
            JsonObject n = new JsonObject();
            n.addProperty("noticeNo", "N" + System.nanoTime());
            n.addProperty("title", title);
            n.addProperty("content", content);
            n.addProperty("state", "1");
            n.addProperty("noticeType", type);
            n.addProperty("noticeWay", "1");
            n.addProperty("createDate", now());
            n.addProperty("noticeTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()));
            notices.add(0, n);
        }
    }

    private State(JsonObject seed) {
        this.seed = seed;
        settings = seed.getAsJsonObject("settings");
        dc = seed.getAsJsonObject("dc");
        promos = seed.getAsJsonObject("promotions");
        for (JsonElement e : arr(seed, "goods")) goods.put(s(e.getAsJsonObject(), "itemNo"), e.getAsJsonObject());
        for (JsonElement e : arr(seed, "suppliers")) suppliers.put(s(e.getAsJsonObject(), "supplierNo"), e.getAsJsonObject());
        for (JsonElement e : arr(seed, "accounts")) shops.add(new Shop(e.getAsJsonObject(), arr(seed, "notices")));
    }

    static State load(File file) throws IOException {
        if (!file.isFile()) throw new IOException("seed file not found: " + file.getAbsolutePath());
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return new State(JsonParser.parseString(text).getAsJsonObject());
    }

    // ---------------------------------------------------------------- accounts

    /** The signed-in shop; a token lives until the next sign-in or password change, or 24 h unused. */
    Shop byToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (Shop shop : shops) {
            if (!token.equals(shop.token)) continue;
            if (System.currentTimeMillis() - shop.tokenUsed > TOKEN_LIFE) {
                shop.token = null;
                return null;
            }
            shop.tokenUsed = System.currentTimeMillis();
            return shop;
        }
        return null;
    }

    Shop byUser(String name) {
        for (Shop shop : shops) {
            if (s(shop.info, "username").equals(name) || (!name.isEmpty() && s(shop.info, "phone").equals(name))) return shop;
        }
        return null;
    }

    String newToken(Shop shop) {
        shop.token = UUID.randomUUID().toString().replace("-", "");
        shop.tokenUsed = System.currentTimeMillis();
        return shop.token;
    }

    int nextSeq() {
        return ++seq;
    }

    /** e.g. YH202405010001: prefix, today's date and a running number. */
    String sheetNo(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", nextSeq() % 10000);
    }

    // ---------------------------------------------------------------- catalogue

    JsonObject goods(String itemNo) {
        JsonObject g = goods.get(itemNo);
        if (g == null) throw new MallServer.Fail("商品" + itemNo + "不存在");
        return g;
    }

    String clsName(String clsNo) {
        for (String k : new String[]{"secondCls", "firstCls"}) {
            for (JsonElement e : seed.getAsJsonArray(k)) {
                if (clsNo.equals(s(e.getAsJsonObject(), "clsNo"))) return s(e.getAsJsonObject(), "clsName");
            }
        }
        return clsNo;
    }

    static boolean onSale(JsonObject g) {
        return "0".equals(s(g, "pubStatus"));
    }

    static boolean isSupplierGoods(JsonObject g) {
        return !s(g, "supcustNo").isEmpty();
    }

    static boolean isBundle(JsonObject g) {
        return "BD".equals(s(g, "promotionType"));
    }

    /** Source of a goods line: the DC's branch number, or the supplier's number. */
    String sourceNo(JsonObject g) {
        return isSupplierGoods(g) ? s(g, "supcustNo") : s(dc, "branchNo");
    }

    /** A promotion row's filter: "0" all, "1" categories, "2" brands, "3" goods (prefix match for categories). */
    static boolean matches(JsonObject promo, JsonObject g) {
        String type = s(promo, "filterType");
        Set<String> values = csv(s(promo, "filterValue"));
        switch (type) {
            case "0":
                return true;
            case "1":
                for (String v : values) if (s(g, "itemClsno").startsWith(v)) return true;
                return false;
            case "2":
                return values.contains(s(g, "itemBrandno"));
            case "3":
                return values.contains(s(g, "itemNo"));
            default:
                return false;
        }
    }

    static boolean active(JsonObject promo) {
        String n = now();
        return s(promo, "startDate").compareTo(n) <= 0 && n.compareTo(s(promo, "endDate")) <= 0;
    }

    /** The goods as the app reads them, with current stock. */
    JsonObject goodsOut(JsonObject g) {
        JsonObject o = g.deepCopy();
        o.addProperty("orgiPrice", d(g, "price"));
        o.addProperty("salePrice", d(g, "price"));
        o.addProperty("buyQty", 1); // points are given per unit bought
        if (isSupplierGoods(g)) {
            JsonObject sup = suppliers.get(s(g, "supcustNo"));
            if (sup != null) {
                o.addProperty("supplierName", s(sup, "supplierName"));
                o.addProperty("supplierPicUrl", s(sup, "picUrl"));
            }
        }
        return o;
    }

    // ---------------------------------------------------------------- order states (also the test API)

    void markPaid(String no) {
        JsonObject rc = recharges.get(no);
        if (rc != null) {
            if (!"1".equals(s(rc, "paid"))) {
                rc.addProperty("paid", "1");
                Shop shop = byUser(s(rc, "username"));
                shop.balance = money(shop.balance + d(rc, "rechargeAmt"));
                shop.flow(shop.balanceFlows, no, d(rc, "rechargeAmt"), "充值");
            }
            return;
        }
        for (Shop shop : shops) {
            for (JsonObject o : shop.orders) {
                if (!s(o, "sheetNo").equals(no)) continue;
                if ("4".equals(s(o, "supplyFlag"))) throw new IllegalStateException("order " + no + " is cancelled");
                if (!"2".equals(s(o, "acctFlag"))) {
                    o.addProperty("acctFlag", "2");
                    o.addProperty("approveFlag", "1");
                    orderFlow(o, "2", "订单已支付");
                }
                return;
            }
        }
        throw new IllegalArgumentException("no order or recharge " + no);
    }

    void markShipped(String no) {
        for (Shop shop : shops) {
            for (JsonObject o : shop.orders) {
                if (!s(o, "sheetNo").equals(no)) continue;
                if (!"1".equals(s(o, "approveFlag")) || !Arrays.asList("1", "2", "6").contains(s(o, "supplyFlag"))) {
                    throw new IllegalStateException("order " + no + " can not be shipped now");
                }
                String doNo = sheetNo("DO");
                o.addProperty("supplyFlag", "3");
                o.addProperty("doSheetNo", doNo);
                o.addProperty("doCreateDate", now());
                o.addProperty("doAmt", d(o, "sheetAmt"));
                o.addProperty("doRealPayAmt", d(o, "realPayAmt"));
                o.addProperty("routeSendMan", s(settings, "defaultDriver"));
                o.addProperty("branchRule", "1");
                o.addProperty("shopRule", "1");
                for (JsonElement l : arr(o, "orderDetails")) {
                    JsonObject line = l.getAsJsonObject();
                    line.addProperty("doSheetNo", doNo);
                    line.addProperty("shippedQty", d(line, "yhQty"));
                }
                orderFlow(o, "3", "订单已出库，配货完成");
                JsonObject content = new JsonObject();
                content.addProperty("yhSheetNo", no);
                content.addProperty("sheetNo", doNo);
                content.addProperty("fhTime", now());
                shop.notice("3", "订单发货通知", content.toString());
                return;
            }
        }
        throw new IllegalArgumentException("no order " + no);
    }

    static void orderFlow(JsonObject o, String status, String desc) {
        JsonObject f = new JsonObject();
        f.addProperty("status", status);
        f.addProperty("operDesc", desc);
        f.addProperty("createDate", now());
        arr(o, "_flows").add(f);
        o.addProperty("modifyDate", now());
    }

    // ---------------------------------------------------------------- small helpers

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject o, String k) {
        String v = s(o, k);
        try {
            return v.isEmpty() ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The array under k, created (and kept) when missing. */
    static JsonArray arr(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonArray()) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    static List<JsonObject> list(JsonObject o, String k) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr(o, k)) l.add(e.getAsJsonObject());
        return l;
    }

    static JsonArray array(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(o);
        return a;
    }

    static Set<String> csv(String v) {
        Set<String> set = new LinkedHashSet<>();
        for (String p : v.split(",")) if (!p.trim().isEmpty()) set.add(p.trim());
        return set;
    }

    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** 100.0 as "100", 12.5 as "12.5". */
    static String fmt(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Whether a date/time text lies in [start, end] (plain dates; empty bounds are open). */
    static boolean inRange(String date, String start, String end) {
        String day = date.length() >= 10 ? date.substring(0, 10) : date;
        return (start.isEmpty() || day.compareTo(start.substring(0, Math.min(10, start.length()))) >= 0)
                && (end.isEmpty() || day.compareTo(end.substring(0, Math.min(10, end.length()))) <= 0);
    }

    static JsonArray parseArray(String json, String what) {
        if (json == null || json.trim().isEmpty()) return new JsonArray();
        try {
            JsonElement e = JsonParser.parseString(json);
            // the app leaves a stray comma where it skips an entry ("[{..},]"): no entry there
            if (e.isJsonArray()) {
                JsonArray a = new JsonArray();
                for (JsonElement x : e.getAsJsonArray()) if (!x.isJsonNull()) a.add(x);
                return a;
            }
        } catch (RuntimeException ignored) {
            // reported below
        }
        throw new MallServer.Fail(what + "格式错误");
    }
}
