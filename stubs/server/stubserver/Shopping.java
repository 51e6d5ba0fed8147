// Stand-in for the app's backend: home pop-up, notices, categories, goods search, suppliers, promotions, sales, common goods, favourites.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.State.arr;
import static stubserver.State.csv;
import static stubserver.State.d;
import static stubserver.State.s;

final class Shopping {
    private final State st;

    Shopping(MallServer m) {
        st = m.state;
        m.post("supplymini/getPopup.do", true, this::popup);
        m.post("supplyandroid/findNotice.do", true, this::notices);
        m.post("supplyandroid/findIndexNotice.do", true, this::notices);
        m.post("supplyandroid/updateNoticeState.do", true, this::noticeState);
        m.post("supplyandroid/getCount.do", true, this::noticeCount);
        m.post("supplymini/searchItemCls.do", true, this::categories);
        m.post("supplymini/itemSearch.do", true, r -> {
            List<JsonObject> goods = search(r, false);
            if (goods.isEmpty() && !r.p("itemSubno").isEmpty()) throw new MallServer.Fail("没有找到条码为" + r.p("itemSubno") + "的商品");
            return page(goods, r);
        });
        m.post("supplymini/supplierItemSearch.do", true, r -> page(search(r, true), r));
        m.post("supplymini/searchSupcust.do", true, this::suppliers);
        m.post("supplymini/getBranchSlae.do", true, this::monthlySales);
        m.post("supplymini/getAllPromotion.do", true, r -> allPromotion(r.shop));
        m.post("supplymini/getSupplierAllPromotion.do", true, this::supplierPromotion);
        m.post("supplymini/searchItemByPromotionNo.do", true, this::promotionGoods);
        m.post("supplymini/getHotItem.do", true, this::hotItems);
        m.post("supplymini/searchCollectByBranch.do", true, this::favourites);
        m.post("supplymini/supplyCollect.do", true, this::collect);
    }

    // ---------------------------------------------------------------- home pop-up and notices

    /** Pop-up coupon batches the shop has not claimed yet (popupType "0"); when there are none, the running pop-up notices ("1"). */
    private Object popup(MallServer.Req r) {
        JsonArray data = new JsonArray();
        for (JsonElement e : st.seed.getAsJsonArray("couponBatches")) {
            JsonObject b = e.getAsJsonObject();
            if (!"1".equals(s(b, "popup")) || !State.active(b) || Mine.claimed(r.shop, s(b, "batchNo")) > 0) continue;
            JsonObject p = new JsonObject();
            p.addProperty("picUrl", s(b, "popupPic"));
            p.addProperty("batchNo", s(b, "batchNo"));
            p.addProperty("width", "600");
            p.addProperty("height", "800");
            data.add(p);
        }
        JsonObject o = new JsonObject();
        o.addProperty("popupType", data.size() > 0 ? "0" : "1");
        if (data.size() == 0) data = activeRows(st.seed.getAsJsonArray("popupNotices"));
        o.add("popupData", data);
        return o;
    }

    /** State "1" unread, "3" read; cleared ones ("2") are no longer listed. */
    private Object notices(MallServer.Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject n : r.shop.notices) if (!"2".equals(s(n, "state"))) a.add(n);
        return a;
    }

    private Object noticeState(MallServer.Req r) {
        String state = r.need("state");
        Set<String> nos = csv(r.need("noticeNo"));
        int changed = 0;
        for (JsonObject n : r.shop.notices) {
            if (!nos.contains(s(n, "noticeNo")) || "2".equals(s(n, "state"))) continue;
            n.addProperty("state", "2".equals(state) ? "2" : "3");
            changed++;
        }
        if (changed == 0) throw new MallServer.Fail("消息不存在");
        return "";
    }

    private Object noticeCount(MallServer.Req r) {
        int n = 0;
        for (JsonObject no : r.shop.notices) if ("1".equals(s(no, "state"))) n++;
        return n;
    }

    // ---------------------------------------------------------------- categories, goods, suppliers

    /** DC classes (second-level clsNo starts with its parent's), module classes; with supcustNo that supplier's classes. */
    private Object categories(MallServer.Req r) {
        JsonObject o = new JsonObject();
        o.add("firstCls", st.seed.get("firstCls"));
        o.add("secondCls", st.seed.get("secondCls"));
        o.add("modularCls", st.seed.get("modularCls"));
        String sup = r.p("supcustNo");
        if (!sup.isEmpty()) {
            if (!st.suppliers.containsKey(sup)) throw new MallServer.Fail("供应商不存在");
            Map<String, JsonObject> cls = new LinkedHashMap<>();
            for (JsonObject g : st.goods.values()) {
                if (!sup.equals(s(g, "supcustNo")) || !State.onSale(g) || cls.containsKey(s(g, "itemClsno"))) continue;
                JsonObject c = new JsonObject();
                c.addProperty("itemClsno", s(g, "itemClsno"));
                c.addProperty("itemClsname", st.clsName(s(g, "itemClsno")));
                c.addProperty("isDisPlay", "1");
                c.addProperty("sortNo", String.valueOf(cls.size() + 1));
                cls.put(s(g, "itemClsno"), c);
            }
            o.add("maintainCls", State.array(new ArrayList<>(cls.values())));
        }
        return o;
    }

    /**
     * Goods on sale of the DC (itemSearch) or of the suppliers (supplierItemSearch, optionally one
     * supcustNo), filtered by searchItemNos, parentItemNo, itemSubno, condition, itemClsNo, itemBrandnos.
     * The specs of a multi-spec goods are listed by parentItemNo, barcode or item number only.
     */
    List<JsonObject> search(MallServer.Req r, boolean supplier) {
        Set<String> nos = csv(r.p("searchItemNos"));
        Set<String> brands = csv(r.p("itemBrandnos"));
        String parent = r.p("parentItemNo"), barcode = r.p("itemSubno"), cls = r.p("itemClsNo"),
                sup = r.p("supcustNo"), word = r.p("condition").toLowerCase();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : st.goods.values()) {
            if (!State.onSale(g) || State.isBundle(g) || State.isSupplierGoods(g) != supplier) continue;
            if (supplier && !sup.isEmpty() && !sup.equals(s(g, "supcustNo"))) continue;
            if (!nos.isEmpty() && !nos.contains(s(g, "itemNo"))) continue;
            if (!parent.equals(s(g, "parentItemNo")) && (!parent.isEmpty() || barcode.isEmpty() && nos.isEmpty())) continue;
            if (!barcode.isEmpty() && !barcode.equals(s(g, "itemSubno"))) continue;
            if (!cls.isEmpty() && !s(g, "itemClsno").startsWith(cls)) continue;
            if (!brands.isEmpty() && !brands.contains(s(g, "itemBrandno"))) continue;
            if (!word.isEmpty() && !(s(g, "itemName") + " " + s(g, "itemNo") + " " + s(g, "itemSubno") + " "
                    + s(g, "itemBrandname")).toLowerCase().contains(word)) continue;
            out.add(listed(r.shop, g));
        }
        return out;
    }

    /** The goods as listed, with promotionNos: the sheet numbers of the running promotions it takes part in. */
    private JsonObject listed(State.Shop shop, JsonObject g) {
        String item = s(g, "itemNo"), sup = s(g, "supcustNo");
        Set<String> nos = new LinkedHashSet<>();
        for (String kind : sup.isEmpty() ? new String[]{"MS", "FS", "SD"} : new String[]{"RSD:" + sup}) {
            JsonObject map = st.promos.getAsJsonObject(kind);
            JsonObject p = map == null ? null : map.getAsJsonObject(item);
            if (p == null || !State.active(p) || "FS".equals(kind) && shop.fsUsed.contains(item) || "MS".equals(kind) && d(p, "limitedQty") <= 0) continue;
            nos.add(s(p, "sheetNo"));
        }
        for (String kind : sup.isEmpty() ? new String[]{"MJ", "BF", "SZ", "ZK", "BG", "MQ"} : new String[]{"RMJ:" + sup, "RBF:" + sup}) {
            for (JsonElement e : rows(shop, kind)) if (State.matches(e.getAsJsonObject(), g)) nos.add(s(e.getAsJsonObject(), "sheetNo"));
        }
        JsonObject o = st.goodsOut(g);
        o.addProperty("promotionNos", String.join(",", nos));
        return o;
    }

    /** {itemData: one page of goods, itemClsQty: how many matched}; pageIndex starts at 1. */
    static JsonObject page(List<JsonObject> goods, MallServer.Req r) {
        int size = Math.max(1, r.page("pageSize", 20));
        int index = Math.max(1, r.page("pageIndex", 1));
        JsonArray data = new JsonArray();
        for (int i = (index - 1) * size; i < goods.size() && i < index * size; i++) data.add(goods.get(i));
        JsonObject o = new JsonObject();
        o.add("itemData", data);
        o.addProperty("itemClsQty", goods.size());
        return o;
    }

    private Object suppliers(MallServer.Req r) {
        Set<String> nos = csv(r.p("supplierNo"));
        JsonArray a = new JsonArray();
        for (JsonObject sup : st.suppliers.values()) if (nos.isEmpty() || nos.contains(s(sup, "supplierNo"))) a.add(sup);
        if (a.size() == 0 && !nos.isEmpty()) throw new MallServer.Fail("供应商不存在");
        return a;
    }

    /** The month's sales as a number string: the seed's base plus this month's ordered quantity over all shops. */
    private Object monthlySales(MallServer.Req r) {
        JsonObject g = st.goods(r.need("itemNo"));
        String month = State.today().substring(0, 7);
        double qty = d(g, "monthSales");
        for (State.Shop shop : st.shops) {
            for (JsonObject o : shop.orders) {
                if ("4".equals(s(o, "supplyFlag")) || !s(o, "createDate").startsWith(month)) continue;
                for (JsonElement l : arr(o, "orderDetails")) {
                    JsonObject line = l.getAsJsonObject();
                    if (s(g, "itemNo").equals(s(line, "itemNo")) && !"2".equals(s(line, "itemType"))) qty += d(line, "yhQty");
                }
            }
        }
        return String.valueOf((long) qty);
    }

    // ---------------------------------------------------------------- promotions

    /**
     * The DC's running promotions for this shop: SD, FS, MS maps by itemNo; MJ, BF, SZ, ZK lists; BG, MQ lists by
     * "type|values"; BD combos, with bdPsPrice, what their parts cost at their own prices.
     */
    JsonObject allPromotion(State.Shop shop) {
        JsonObject out = new JsonObject();
        for (String kind : new String[]{"SD", "FS", "MS"}) {
            JsonObject map = new JsonObject();
            JsonObject src = st.promos.getAsJsonObject(kind);
            for (String item : src == null ? Collections.<String>emptySet() : src.keySet()) {
                JsonObject p = src.getAsJsonObject(item).deepCopy();
                if (!State.active(p) || !st.goods.containsKey(item) || !State.onSale(st.goods.get(item))) continue;
                if ("SD".equals(kind)) p.addProperty("orderedQty", shop.sdOrderedToday(item));
                if ("FS".equals(kind) && shop.fsUsed.contains(item)) continue;
                if ("MS".equals(kind) && d(p, "limitedQty") <= 0) continue;
                p.addProperty("itemNo", item);
                p.addProperty("branchNo", shop.branchNo());
                map.add(item, p);
            }
            out.add(kind, map);
        }
        for (String kind : new String[]{"MJ", "BF", "SZ", "ZK"}) out.add(kind, rows(shop, kind));
        for (String kind : new String[]{"BG", "MQ"}) {
            JsonObject byKey = new JsonObject();
            for (String key : keys(kind)) byKey.add(key, activeRows(st.promos.getAsJsonObject(kind).getAsJsonArray(key)));
            out.add(kind, byKey);
        }
        JsonArray bd = new JsonArray();
        for (JsonObject g : st.goods.values()) {
            if (!State.isBundle(g) || !State.onSale(g) || !State.active(g)) continue;
            JsonObject o = st.goodsOut(g);
            o.add("itemDetails", g.get("itemDetails"));
            double parts = 0;
            for (JsonElement e : arr(g, "itemDetails")) parts += d(st.goods(s(e.getAsJsonObject(), "itemNo")), "price") * d(e.getAsJsonObject(), "itemQty");
            o.addProperty("bdPsPrice", State.money(parts));
            bd.add(o);
        }
        out.add("BD", bd);
        return out;
    }

    JsonArray activeRows(String key) {
        return activeRows(st.promos.has(key) ? st.promos.getAsJsonArray(key) : new JsonArray());
    }

    /**
     * The running rows of one kind for this shop, each with its filter: those of BG and MQ carry their key's. A
     * first-order gift (SZ) is the shop's until one of its standing orders has taken it.
     */
    JsonArray rows(State.Shop shop, String kind) {
        JsonArray a = new JsonArray();
        if (st.promos.get(kind) instanceof JsonObject) {
            for (String key : keys(kind)) {
                for (JsonElement e : activeRows(st.promos.getAsJsonObject(kind).getAsJsonArray(key))) {
                    JsonObject row = e.getAsJsonObject().deepCopy();
                    for (Map.Entry<String, JsonElement> f : bgFilter(key).entrySet()) row.add(f.getKey(), f.getValue());
                    a.add(row);
                }
            }
            return a;
        }
        for (JsonElement e : activeRows(kind)) if (!"SZ".equals(kind) || !taken(shop, s(e.getAsJsonObject(), "sheetNo"))) a.add(e);
        return a;
    }

    private static boolean taken(State.Shop shop, String sheetNo) {
        for (JsonObject o : shop.orders) {
            if ("4".equals(s(o, "supplyFlag"))) continue;
            for (JsonElement l : arr(o, "orderDetails")) if (sheetNo.equals(s(l.getAsJsonObject(), "promotionSheetNo"))) return true;
        }
        return false;
    }

    private static JsonArray activeRows(JsonArray rows) {
        JsonArray a = new JsonArray();
        for (JsonElement e : rows) if (State.active(e.getAsJsonObject())) a.add(e);
        return a;
    }

    /** Buy-gift (BG) and quantity reduction (MQ) keys: "type|values", type "3" goods, "1" classes, "2" brands (the filter codes of State.matches). */
    private Set<String> keys(String kind) {
        return st.promos.has(kind) ? st.promos.getAsJsonObject(kind).keySet() : Collections.<String>emptySet();
    }

    private static JsonObject bgFilter(String key) {
        JsonObject f = new JsonObject();
        f.addProperty("filterType", key.substring(0, key.indexOf('|')));
        f.addProperty("filterValue", key.substring(key.indexOf('|') + 1));
        return f;
    }

    /** "RSD:no" map, "RMJ:no" and "RBF:no" lists for each supplier asked for. */
    private Object supplierPromotion(MallServer.Req r) {
        JsonObject out = new JsonObject();
        for (String no : csv(r.need("supplierNo"))) {
            if (!st.suppliers.containsKey(no)) throw new MallServer.Fail("供应商" + no + "不存在");
            JsonObject sd = new JsonObject();
            JsonObject src = st.promos.getAsJsonObject("RSD:" + no);
            if (src != null) {
                for (String item : src.keySet()) {
                    JsonObject p = src.getAsJsonObject(item).deepCopy();
                    if (!State.active(p)) continue;
                    p.addProperty("orderedQty", r.shop.sdOrderedToday(item));
                    sd.add(item, p);
                }
            }
            out.add("RSD:" + no, sd);
            out.add("RMJ:" + no, activeRows("RMJ:" + no));
            out.add("RBF:" + no, activeRows("RBF:" + no));
        }
        return out;
    }

    /** Goods a promotion applies to (to reach its threshold), paged. */
    private Object promotionGoods(MallServer.Req r) {
        String no = r.need("promotionNo");
        List<JsonObject> rows = new ArrayList<>();
        String owner = null;
        for (String key : st.promos.keySet()) {
            JsonElement e = st.promos.get(key);
            int found = rows.size();
            if (e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) if (no.equals(s(x.getAsJsonObject(), "sheetNo"))) rows.add(x.getAsJsonObject());
            } else {
                for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                    if (x.getValue().isJsonArray()) {
                        for (JsonElement b : x.getValue().getAsJsonArray()) if (no.equals(s(b.getAsJsonObject(), "sheetNo"))) rows.add(bgFilter(x.getKey()));
                        continue;
                    }
                    if (!no.equals(s(x.getValue().getAsJsonObject(), "sheetNo"))) continue;
                    JsonObject row = new JsonObject();
                    row.addProperty("filterType", "3");
                    row.addProperty("filterValue", x.getKey());
                    rows.add(row);
                }
            }
            if (rows.size() > found) owner = key.contains(":") ? key.substring(key.indexOf(':') + 1) : "";
        }
        if (rows.isEmpty()) throw new MallServer.Fail("促销不存在");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : st.goods.values()) {
            if (!State.onSale(g) || State.isBundle(g) || !owner.equals(s(g, "supcustNo")) || !s(g, "parentItemNo").isEmpty()) continue;
            for (JsonObject row : rows) {
                if (State.matches(row, g)) {
                    out.add(listed(r.shop, g));
                    break;
                }
            }
        }
        return page(out, r);
    }

    /** The shop's frequently bought DC goods, most ordered first. */
    private Object hotItems(MallServer.Req r) {
        Map<String, Double> qty = new HashMap<>();
        for (JsonObject o : r.shop.orders) {
            if ("4".equals(s(o, "supplyFlag"))) continue;
            for (JsonElement l : arr(o, "orderDetails")) {
                JsonObject line = l.getAsJsonObject();
                JsonObject g = st.goods.get(s(line, "itemNo"));
                if (g == null || !State.onSale(g) || State.isSupplierGoods(g) || State.isBundle(g) || "2".equals(s(line, "itemType"))) continue;
                qty.merge(s(line, "itemNo"), d(line, "yhQty"), Double::sum);
            }
        }
        List<Map.Entry<String, Double>> list = new ArrayList<>(qty.entrySet());
        list.sort((a, b) -> Double.compare(b.getValue(), a.getValue()));
        JsonArray a = new JsonArray();
        for (Map.Entry<String, Double> e : list) {
            JsonObject o = new JsonObject();
            o.addProperty("itemNo", e.getKey());
            a.add(o);
        }
        return a;
    }

    // ---------------------------------------------------------------- favourites

    private Object favourites(MallServer.Req r) {
        JsonArray a = new JsonArray();
        for (String no : r.shop.favourites) {
            JsonObject o = new JsonObject();
            o.addProperty("itemNo", no);
            a.add(o);
        }
        return a;
    }

    /** status 1 adds the goods to the favourites, 0 removes it. */
    private Object collect(MallServer.Req r) {
        String no = r.need("itemNo");
        st.goods(no);
        if ("1".equals(r.need("status"))) {
            r.shop.favourites.add(no);
            r.msg = "收藏成功";
        } else {
            r.shop.favourites.remove(no);
            r.msg = "已取消收藏";
        }
        return "";
    }
}
