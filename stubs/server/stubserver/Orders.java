// Stand-in for the app's backend: cart, settlement and its promotions, coupons for settlement, save order, payment, order lists and actions, assessment, returns.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static stubserver.State.arr;
import static stubserver.State.csv;
import static stubserver.State.d;
import static stubserver.State.money;
import static stubserver.State.s;

final class Orders {
    private static final List<String> OPEN = Arrays.asList("1", "2", "6");
    private static final List<String> SHIPPED = Arrays.asList("3", "31", "32");
    private static final Map<String, String> FLOW_NAMES = new TreeMap<>();

    static {
        FLOW_NAMES.put("1", "已提交");
        FLOW_NAMES.put("2", "已审核");
        FLOW_NAMES.put("3", "配货完成");
        FLOW_NAMES.put("4", "已取消");
        FLOW_NAMES.put("5", "已完成");
    }
    private final State st;
    private final Shopping shopping;

    Orders(MallServer m) {
        st = m.state;
        shopping = m.shopping;
        m.post("supplymini/getShoppingCartInfo.do", true, this::cart);
        m.post("supplymini/addItemToCar.do", true, this::addToCart);
        m.post("supplymini/emptyTheShoppingCart.do", true, this::emptyCart);
        m.post("supplymini/couldReplenishment.do", true, this::replenishment);
        m.post("supplymini/getCartRecommend.do", true, this::recommend);
        m.post("supplymini/getSettlementPageInfo.do", true, this::settlement);
        m.post("supplyandroid/getSettlementPromotion.do", true, r -> settlePromotions(r.shop, lines(r.shop, r.p("data")), "MJ", "BF", null));
        m.post("supplyandroid/getSettlementPromotionNew.do", true, this::settlePromotionsBySheet);
        m.post("supplyandroid/getSupplierSettlementPromotion.do", true, this::supplierPromotions);
        m.post("supplymini/searchSupplyCoupons.do", true, this::coupons);
        m.post("supplymini/saveOrder.do", true, this::saveOrder);
        m.post("apppay/getOnlinePayParameters.do", true, this::payParameters);
        m.post("apppay/getYseZfbPayParameters.do", true, r -> html(payable(r.shop, r.need("out_trade_no"))));
        m.post("apppay/getYseZfbPayResult.do", true, r -> orderState(r.shop.order(r.need("sheetNo"))));
        m.post("apppay/getUnionPayResult.do", true, r -> paid(r.shop.order(r.need("out_trade_no"))) ? "1" : "0");
        m.post("supplyandroid/orderpay.do", true, this::orderPay);
        m.post("supplymini/getOrderList.do", true, this::orderList);
        m.post("supplymini/searchOrderCount.do", true, this::orderCount);
        m.post("supplymini/getOrderDetail.do", true, this::orderDetail);
        m.post("supplymini/getOrderFlow.do", true, this::orderFlow);
        m.post("supplyandroid/cancelOrder.do", true, this::cancel);
        m.post("supplyandroid/submitReceiveOrder.do", true, this::receive);
        m.post("supplyandroid/againOrder.do", true, this::again);
        m.post("supplymini/getToEvaluateInformation.do", true, this::evaluateInfo);
        m.post("supplymini/saveEvaluation.do", true, this::evaluate);
        m.post("supplymini/searchReturnOrder.do", true, this::returns);
        m.post("supplymini/sheetSearch.do", true, this::sheetSearch);
    }

    // ---------------------------------------------------------------- cart

    /** Applies the sent lines (realQty is the new quantity, 0 deletes; add = merge) and tells which were dropped. */
    private String applyItems(State.Shop shop, String items, boolean add) {
        StringBuilder dropped = new StringBuilder();
        for (JsonElement e : State.parseArray(items, "商品数据")) {
            JsonObject it = e.getAsJsonObject();
            String no = s(it, "itemNo");
            double qty = d(it, "realQty");
            JsonObject g = st.goods.get(no);
            if (g == null || !State.onSale(g)) {
                shop.cart.remove(no);
                if (qty > 0) dropped.append(dropped.length() > 0 ? "、" : "").append(g == null ? no : s(g, "itemName"));
            } else if (add && qty > 0) {
                shop.cart.merge(no, qty, Double::sum);
            } else if (qty <= 0) {
                shop.cart.remove(no);
            } else {
                shop.cart.put(no, qty);
            }
        }
        return dropped.length() == 0 ? "" : "商品" + dropped + "已下架，已从购物车移除";
    }

    private Object cart(MallServer.Req r) {
        r.msg = applyItems(r.shop, r.p("items"), false);
        return groups(r.shop, null, false);
    }

    private Object addToCart(MallServer.Req r) {
        String msg = applyItems(r.shop, r.need("items"), true);
        if (!msg.isEmpty()) throw new MallServer.Fail(msg);
        return "";
    }

    /** One line (itemNo) or, with itemNo empty, all lines of sourceNo; all empty = the whole cart. */
    private Object emptyCart(MallServer.Req r) {
        String no = r.p("itemNo"), source = r.p("sourceNo");
        if (no.isEmpty() && source.isEmpty()) {
            r.shop.cart.clear();
        } else if (!no.isEmpty()) {
            if (r.shop.cart.remove(no) == null) throw new MallServer.Fail("购物车中没有该商品");
        } else {
            r.shop.cart.keySet().removeIf(k -> source.equals(st.sourceNo(st.goods(k))));
        }
        return "";
    }

    /** Replenishing is possible ("0") while today's approved DC order of that temperature is not shipped yet. */
    private Object replenishment(MallServer.Req r) {
        JsonArray normal = new JsonArray(), cold = new JsonArray();
        for (JsonObject o : r.shop.orders) {
            if (!"YH".equals(s(o, "transNo")) || !"1".equals(s(o, "approveFlag")) || !OPEN.contains(s(o, "supplyFlag"))
                    || !s(o, "createDate").startsWith(State.today())) continue;
            boolean isCold = false;
            for (JsonElement l : arr(o, "orderDetails")) {
                JsonObject g = st.goods.get(s(l.getAsJsonObject(), "itemNo"));
                isCold |= g != null && !"0".equals(s(g, "stockType"));
            }
            (isCold ? cold : normal).add(orderOut(o, false));
        }
        JsonObject out = new JsonObject();
        out.addProperty("normal", normal.size() > 0 ? "0" : "1");
        out.addProperty("cold", cold.size() > 0 ? "0" : "1");
        out.add("normalData", normal);
        out.add("coldData", cold);
        return out;
    }

    /** DC goods on sale that are not in the cart yet, best sellers first. */
    private Object recommend(MallServer.Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : st.goods.values()) {
            if (State.onSale(g) && !State.isSupplierGoods(g) && !State.isBundle(g) && !r.shop.cart.containsKey(s(g, "itemNo"))) {
                list.add(st.goodsOut(g));
            }
        }
        list.sort((a, b) -> Double.compare(d(b, "monthSales"), d(a, "monthSales")));
        return Shopping.page(list, r);
    }

    /** The price a line gets: a running seckill (MS), first-order (FS) or daily-limit (SD/RSD) price, else a DC discount (ZK), else the list price. */
    private JsonObject price(State.Shop shop, JsonObject g, double qty) {
        String item = s(g, "itemNo");
        JsonObject p = new JsonObject();
        p.addProperty("price", d(g, "price"));
        p.addProperty("promotionSheetNo", State.isBundle(g) ? s(g, "promotionSheetNo") : "");
        p.addProperty("promotionType", State.isBundle(g) ? "BD" : "");
        String[] kinds = State.isSupplierGoods(g) ? new String[]{"RSD:" + s(g, "supcustNo")} : new String[]{"MS", "FS", "SD"};
        for (String kind : kinds) {
            JsonObject map = st.promos.getAsJsonObject(kind);
            JsonObject promo = map == null ? null : map.getAsJsonObject(item);
            if (promo == null || !State.active(promo)) continue;
            double limit = d(promo, "limitedQty");
            if ("MS".equals(kind)) limit = Math.min(limit, d(promo, "buyQty"));
            if ("FS".equals(kind) && shop.fsUsed.contains(item)) continue;
            if (kind.endsWith("SD")) limit -= shop.sdOrderedToday(item);
            if (qty > limit) continue;
            p.addProperty("price", d(promo, "price"));
            p.addProperty("promotionSheetNo", s(promo, "sheetNo"));
            p.addProperty("promotionType", kind.endsWith("SD") ? "SD" : kind);
            p.addProperty("limitedQty", limit);
            return p;
        }
        if (State.isSupplierGoods(g) || State.isBundle(g)) return p;
        for (JsonElement e : shopping.rows(shop, "ZK")) {
            if (!State.matches(e.getAsJsonObject(), g)) continue;
            p.addProperty("price", money(d(g, "price") * d(e.getAsJsonObject(), "discount")));
            p.addProperty("promotionSheetNo", s(e.getAsJsonObject(), "sheetNo"));
            p.addProperty("promotionType", "ZK");
            break;
        }
        return p;
    }

    /**
     * Cart groups per source (DC first, then suppliers): {sourceNo, branchNo, sourceName, sourceType,
     * startPrice, normalTemperature, refrigeration, datas}. priced = settlement prices; only = itemNos.
     */
    private JsonArray groups(State.Shop shop, Set<String> only, boolean priced) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        groups.put(s(st.dc, "branchNo"), null);
        for (Map.Entry<String, Double> e : shop.cart.entrySet()) {
            if (only != null && !only.contains(e.getKey())) continue;
            JsonObject g = st.goods(e.getKey());
            String source = st.sourceNo(g);
            JsonObject group = groups.get(source);
            if (group == null) {
                group = new JsonObject();
                JsonObject sup = State.isSupplierGoods(g) ? st.suppliers.get(source) : null;
                group.addProperty("sourceNo", source);
                group.addProperty("branchNo", shop.branchNo());
                group.addProperty("sourceName", sup == null ? s(st.dc, "branchName") : s(sup, "supplierName"));
                group.addProperty("sourceType", sup == null ? "0" : "1");
                group.addProperty("startPrice", sup == null ? d(st.dc, "startPrice") : d(sup, "minDeliveryMomey"));
                group.addProperty("normalTemperature", sup == null ? d(st.dc, "startPrice") : d(sup, "minDeliveryMomey"));
                group.addProperty("refrigeration", sup == null ? d(st.dc, "coldStartPrice") : d(sup, "minDeliveryMomey"));
                group.add("datas", new JsonArray());
                groups.put(source, group);
            }
            JsonObject line = st.goodsOut(g);
            if (State.isBundle(g)) {
                line.addProperty("itemDetails", g.get("itemDetails").toString());
                line.addProperty("isBind", 2);
            }
            line.addProperty("realQty", e.getValue());
            line.addProperty("sourceNo", source);
            line.addProperty("branchNo", shop.branchNo());
            line.addProperty("submitState", 0);
            if (priced) {
                for (Map.Entry<String, JsonElement> pe : price(shop, g, e.getValue()).entrySet()) line.add(pe.getKey(), pe.getValue());
            }
            group.getAsJsonArray("datas").add(line);
        }
        JsonArray out = new JsonArray();
        for (JsonObject group : groups.values()) if (group != null) out.add(group);
        return out;
    }

    /** Updates the cart with the sent items, then prices the lines being settled (itemNos). */
    private Object settlement(MallServer.Req r) {
        r.msg = applyItems(r.shop, r.p("items"), false);
        Set<String> nos = csv(r.need("itemNos"));
        JsonArray groups = groups(r.shop, nos, true);
        if (groups.size() == 0) throw new MallServer.Fail("购物车中没有要结算的商品");
        double amt = 0;
        for (JsonElement gr : groups) {
            for (JsonElement l : gr.getAsJsonObject().getAsJsonArray("datas")) {
                amt += money(d(l.getAsJsonObject(), "price") * d(l.getAsJsonObject(), "realQty"));
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("sheetAmt", money(amt));
        out.add("items", groups);
        return out;
    }

    // ---------------------------------------------------------------- settlement promotions

    /** Goods lines {itemNo, qty} from a JSON array, priced by the server. */
    private List<JsonObject> lines(State.Shop shop, String data) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement e : State.parseArray(data, "商品数据")) {
            JsonObject in = e.getAsJsonObject();
            double qty = d(in, "qty");
            if (qty <= 0) continue;
            JsonObject g = st.goods(s(in, "itemNo"));
            JsonObject line = new JsonObject();
            line.add("goods", g);
            line.addProperty("qty", qty);
            line.addProperty("price", d(price(shop, g, qty), "price"));
            lines.add(line);
        }
        return lines;
    }

    /** Rows of one promotion list grouped by sheetNo. */
    private Map<String, List<JsonObject>> sheets(State.Shop shop, String key) {
        Map<String, List<JsonObject>> map = new TreeMap<>();
        for (JsonElement e : shopping.rows(shop, key)) {
            map.computeIfAbsent(s(e.getAsJsonObject(), "sheetNo"), k -> new ArrayList<>()).add(e.getAsJsonObject());
        }
        return map;
    }

    /**
     * Full reductions (MJ/RMJ: the highest step reached per sheet; the DC's MQ by quantity) and buy-full
     * gifts (BF/RBF, the DC's first-order SZ: every gift group whose threshold is reached) for these lines.
     */
    private JsonArray settlePromotions(State.Shop shop, List<JsonObject> lines, String mjKey, String bfKey, Set<String> onlySheets) {
        JsonArray out = new JsonArray();
        boolean dc = !mjKey.startsWith("R");
        for (String key : dc ? new String[]{mjKey, "MQ"} : new String[]{mjKey}) {
            String step = "MQ".equals(key) ? "buyQty" : "reachVal";
            for (Map.Entry<String, List<JsonObject>> sheet : sheets(shop, key).entrySet()) {
                if (onlySheets != null && !onlySheets.contains(sheet.getKey())) continue;
                double amt = 0, qty = 0;
                StringBuilder items = new StringBuilder();
                for (JsonObject l : lines) {
                    if (!State.matches(sheet.getValue().get(0), l.getAsJsonObject("goods"))) continue;
                    amt += d(l, "price") * d(l, "qty");
                    qty += d(l, "qty");
                    items.append(items.length() > 0 ? "," : "").append(s(l.getAsJsonObject("goods"), "itemNo"));
                }
                JsonObject best = null;
                double reached = "MQ".equals(key) ? qty : money(amt);
                for (JsonObject row : sheet.getValue()) {
                    if (d(row, step) <= reached && (best == null || d(row, step) > d(best, step))) best = row;
                }
                if (best == null) continue;
                JsonObject mj = new JsonObject();
                mj.addProperty("promotionType", dc ? key : "RMJ");
                mj.addProperty("promotionSheetNo", sheet.getKey());
                mj.addProperty("promotionId", s(best, "id"));
                mj.addProperty("bonousAmt", d(best, "subMoney"));
                mj.addProperty("reachVal", d(best, "reachVal"));
                mj.addProperty("memo", s(best, "explain"));
                mj.addProperty("promotionItemNo", items.toString());
                mj.addProperty("orderQty", qty);
                mj.addProperty("reachQty", d(best, "buyQty"));
                mj.addProperty("orderAmt", money(amt));
                mj.addProperty("onlinePayFlag", "0");
                out.add(mj);
            }
        }
        for (String key : dc ? new String[]{bfKey, "SZ"} : new String[]{bfKey}) {
            for (Map.Entry<String, List<JsonObject>> sheet : sheets(shop, key).entrySet()) {
                if (onlySheets != null && !onlySheets.contains(sheet.getKey())) continue;
                double amt = 0;
                for (JsonObject l : lines) {
                    if (State.matches(sheet.getValue().get(0), l.getAsJsonObject("goods"))) amt += d(l, "price") * d(l, "qty");
                }
                JsonArray groups = new JsonArray();
                for (JsonObject row : sheet.getValue()) if (d(row, "reachVal") <= money(amt)) groups.add(giftGroup(row));
                if (groups.size() == 0) continue;
                JsonObject bf = new JsonObject();
                bf.addProperty("promotionType", dc ? key : "RBF");
                bf.addProperty("promotionSheetNo", sheet.getKey());
                bf.addProperty("memo", s(sheet.getValue().get(0), "explain"));
                bf.add("items", groups);
                out.add(bf);
            }
        }
        return out;
    }

    /** One choosable gift group of a buy-full-gift row: its gift goods (giftListNo/giftListQty). */
    private JsonObject giftGroup(JsonObject row) {
        JsonObject grp = new JsonObject();
        grp.addProperty("id", s(row, "id"));
        grp.addProperty("groupNo", s(row, "groupNo"));
        grp.addProperty("reachVal", d(row, "reachVal"));
        grp.addProperty("itemName", s(row, "giftName"));
        JsonArray gifts = new JsonArray();
        String[] nos = s(row, "giftListNo").split(","), qtys = s(row, "giftListQty").split(",");
        for (int i = 0; i < nos.length; i++) {
            JsonObject g = st.goods(nos[i].trim());
            JsonObject gift = new JsonObject();
            gift.addProperty("id", s(row, "id"));
            gift.addProperty("itemNo", s(g, "itemNo"));
            gift.addProperty("itemName", s(g, "itemName"));
            gift.addProperty("qty", i < qtys.length ? Integer.parseInt(qtys[i].trim()) : 1);
            gift.addProperty("giftType", s(row, "giftType"));
            gift.addProperty("unitNo", s(g, "unit"));
            gift.addProperty("imgName", s(g, "picUrl").split(",")[0]);
            gifts.add(gift);
        }
        grp.add("items", gifts);
        return grp;
    }

    /** data = {promotionSheetNo: [{itemNo, qty, price}]}: each sheet judged on its own goods. */
    private Object settlePromotionsBySheet(MallServer.Req r) {
        JsonObject data;
        try {
            data = JsonParser.parseString(r.need("data")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new MallServer.Fail("商品数据格式错误");
        }
        JsonArray out = new JsonArray();
        for (String sheet : data.keySet()) {
            List<JsonObject> lines = lines(r.shop, data.get(sheet).toString());
            for (JsonElement e : settlePromotions(r.shop, lines, "MJ", "BF", csv(sheet))) out.add(e);
        }
        return out;
    }

    private Object supplierPromotions(MallServer.Req r) {
        String sup = r.need("supplierNo");
        if (!st.suppliers.containsKey(sup)) throw new MallServer.Fail("供应商不存在");
        return settlePromotions(r.shop, lines(r.shop, r.p("data")), "RMJ:" + sup, "RBF:" + sup, null);
    }

    /** data "" = all of the shop's coupons; otherwise its usable coupons that apply to these goods. */
    private Object coupons(MallServer.Req r) {
        JsonArray out = new JsonArray();
        String data = r.p("data");
        List<JsonObject> lines = data.isEmpty() ? null : lines(r.shop, data);
        for (JsonObject c : r.shop.coupons) {
            if (lines != null && (!"2".equals(s(c, "status")) || !State.active(c) || Mine.couponBase(st, c, lines)[0] <= 0)) continue;
            out.add(Mine.couponOut(st, c));
        }
        return out;
    }

    // ---------------------------------------------------------------- save order

    private Object saveOrder(MallServer.Req r) {
        State.Shop shop = r.shop;
        boolean supplier = "2".equals(r.need("stockType"));
        String source = supplier ? r.need("supcustNo") : s(st.dc, "branchNo");
        JsonArray data = State.parseArray(r.need("data"), "订单数据");
        List<JsonObject> lines = new ArrayList<>(), details = new ArrayList<>();
        List<JsonObject> giftsIn = new ArrayList<>();
        Map<String, Double> stockNeed = new LinkedHashMap<>();
        double goodsAmt = 0, qtySum = 0;
        for (JsonElement e : data) {
            JsonObject in = e.getAsJsonObject();
            if ("1".equals(s(in, "isGift"))) {
                giftsIn.add(in);
                continue;
            }
            JsonObject g = st.goods(s(in, "itemNo"));
            double qty = d(in, "qty");
            if (qty <= 0) throw new MallServer.Fail("商品" + s(g, "itemName") + "数量不正确");
            if (!State.onSale(g)) throw new MallServer.Fail("商品" + s(g, "itemName") + "已下架");
            if (!shop.cart.containsKey(s(g, "itemNo"))) throw new MallServer.Fail("商品" + s(g, "itemName") + "不在购物车中，请刷新购物车");
            if (!source.equals(st.sourceNo(g))) throw new MallServer.Fail("商品" + s(g, "itemName") + "不属于该配送方");
            JsonObject p = price(shop, g, qty);
            JsonObject line = new JsonObject();
            line.add("goods", g);
            line.addProperty("qty", qty);
            line.addProperty("price", d(p, "price"));
            lines.add(line);
            goodsAmt += money(d(p, "price") * qty);
            qtySum += qty;
            stockNeed.merge(s(g, "itemNo"), qty, Double::sum);
            JsonObject det = detail(g, qty, d(p, "price"), State.isBundle(g) ? "0" : "1", s(in, "memo"));
            det.addProperty("promotionSheetNo", s(p, "promotionSheetNo"));
            if ("FS".equals(s(p, "promotionType"))) det.addProperty("fsPromotionSheetNo", s(p, "promotionSheetNo"));
            det.addProperty("_promotionType", s(p, "promotionType"));
            details.add(det);
        }
        goodsAmt = money(goodsAmt);

        // buy-full gifts: each must belong to a gift group this order reaches
        JsonArray promos = supplier ? settlePromotions(shop, lines, "RMJ:" + source, "RBF:" + source, null)
                : settlePromotions(shop, lines, "MJ", "BF", null);
        for (JsonObject in : giftsIn) {
            JsonObject gift = matchGift(promos, in);
            JsonObject g = st.goods(s(in, "itemNo"));
            double qty = d(in, "qty");
            stockNeed.merge(s(g, "itemNo"), qty, Double::sum);
            JsonObject det = detail(g, qty, 0, "2", s(in, "memo"));
            det.addProperty("promotionSheetNo", s(gift, "promotionSheetNo"));
            details.add(det);
        }

        // full reduction: the reached steps of the sheets the app applied, by amount (mjData) and by quantity (mqData)
        double mjAmt = 0;
        for (String kind : new String[]{"MJ", "MQ"}) {
            for (JsonElement e : State.parseArray(r.p(kind.toLowerCase() + "Data"), "满减数据")) {
                String sheet = s(e.getAsJsonObject(), "sheetNo");
                boolean found = false;
                for (JsonElement p : promos) {
                    if (sheet.equals(s(p.getAsJsonObject(), "promotionSheetNo")) && s(p.getAsJsonObject(), "promotionType").endsWith(kind)) {
                        mjAmt += d(p.getAsJsonObject(), "bonousAmt");
                        found = true;
                    }
                }
                if (!found) throw new MallServer.Fail("满减促销" + sheet + "未达到使用条件");
            }
        }

        // exchange vouchers used on goods of this order
        double vouchersAmt = 0;
        List<JsonObject[]> vouchersUsed = new ArrayList<>();
        for (JsonElement e : State.parseArray(r.p("orderMeetingData"), "兑换券数据")) {
            JsonObject in = e.getAsJsonObject();
            JsonObject ex = null;
            for (JsonObject x : shop.exchanges) {
                if (s(x, "batchNo").equals(s(in, "batchNo")) && s(x, "flowNo").equals(s(in, "flowNo"))) ex = x;
            }
            double qty = d(in, "qty");
            if (ex == null || !s(ex, "itemNo").equals(s(in, "itemNo")) || d(ex, "couponsQnty") < qty || qty <= 0
                    || State.now().compareTo(s(ex, "validEndDate")) > 0) {
                throw new MallServer.Fail("兑换券" + s(in, "flowNo") + "不可用");
            }
            JsonObject g = st.goods(s(in, "itemNo"));
            if (!shop.cart.containsKey(s(g, "itemNo"))) throw new MallServer.Fail("商品" + s(g, "itemName") + "不在购物车中，请刷新购物车");
            vouchersAmt += money(d(ex, "price") * qty);
            stockNeed.merge(s(g, "itemNo"), qty, Double::sum);
            details.add(detail(g, qty, d(ex, "price"), "3", s(in, "memo")));
            vouchersUsed.add(new JsonObject[]{ex, in});
        }
        if (lines.isEmpty() && vouchersUsed.isEmpty()) throw new MallServer.Fail("订单中没有商品");
        for (Map.Entry<String, Double> e : stockNeed.entrySet()) {
            JsonObject g = st.goods(e.getKey());
            if (d(g, "stockQty") < e.getValue()) throw new MallServer.Fail("商品" + s(g, "itemName") + "库存不足");
        }

        // coupon
        JsonObject coupon = null;
        double couponsAmt = 0;
        if (!r.p("couponsNo").isEmpty()) {
            for (JsonObject c : shop.coupons) if (s(c, "couponsNo").equals(r.p("couponsNo"))) coupon = c;
            if (coupon == null || !"2".equals(s(coupon, "status")) || !State.active(coupon)) throw new MallServer.Fail("优惠券不可用");
            JsonObject terms = Mine.batch(st, s(coupon, "batchNo"));
            double[] base = Mine.couponBase(st, coupon, lines);
            double need = "03".equals(s(terms, "couponsType")) ? base[1] : base[0];
            if (base[0] <= 0 || need < d(terms, "limitAmt")) throw new MallServer.Fail("未达到优惠券使用条件");
            couponsAmt = Math.min(d(terms, "subAmt"), goodsAmt - mjAmt);
        }
        double poundage = money(r.num("poundage", 0));
        double realPay = money(Math.max(0, goodsAmt - mjAmt - couponsAmt) + poundage);

        JsonObject ticket = ticket(shop, r);

        JsonObject o = new JsonObject();
        String transNo = supplier ? "ZC" : "YH";
        o.addProperty("sheetNo", st.sheetNo(transNo));
        o.addProperty("transNo", transNo);
        o.addProperty("createDate", State.now());
        o.addProperty("modifyDate", State.now());
        o.addProperty("memo", r.p("memo"));
        o.addProperty("supplyFlag", "1");
        o.addProperty("stockType", supplier ? "2" : "1");
        o.addProperty("branchNo", shop.branchNo());
        o.addProperty("dBranchNo", s(st.dc, "branchNo"));
        o.addProperty("orderName", s(shop.info, "branchName"));
        o.addProperty("orderMan", s(shop.info, "username"));
        o.addProperty("yhBranchName", s(st.dc, "branchName"));
        o.addProperty("yhBranchAddress", s(st.dc, "address"));
        o.addProperty("branchTel", s(st.dc, "tel"));
        if (supplier) {
            JsonObject sup = st.suppliers.get(source);
            o.addProperty("supcustNo", source);
            o.addProperty("supcustName", s(sup, "supplierName"));
            o.addProperty("supTel", s(sup, "supplierTel"));
            o.addProperty("supcustAddress", s(sup, "address"));
        }
        o.addProperty("orgiSheetAmt", money(goodsAmt + vouchersAmt));
        o.addProperty("sheetAmt", money(goodsAmt + vouchersAmt));
        o.addProperty("realSheetAmt", goodsAmt);
        o.addProperty("discountAmt", money(mjAmt));
        o.addProperty("couponsAmt", money(couponsAmt));
        o.addProperty("vouchersAmt", money(vouchersAmt));
        o.addProperty("realPayAmt", realPay);
        o.addProperty("sheetQty", qtySum);
        for (Map.Entry<String, JsonElement> e : ticket.entrySet()) o.add(e.getKey(), e.getValue());
        for (String k : new String[]{"doAmt", "doRealPayAmt", "differenceAmt", "czPayAmt", "onlinePayAmt", "codPayAmt"}) o.addProperty(k, 0);
        o.addProperty("salesmanFlag", "0");
        o.addProperty("sheetSource", "app");
        o.addProperty("replenishFlag", "1".equals(r.p("isReplenishment")) ? "1" : "0");
        o.addProperty("_couponsNo", coupon == null ? "" : s(coupon, "couponsNo"));
        o.add("orderDetails", State.array(details));
        o.add("_flows", new JsonArray());
        State.orderFlow(o, "1", "订单已提交");
        pay(shop, o, r, realPay);

        // the order stands: take the goods out of stock and cart, spend coupon, vouchers and limits
        shop.orders.add(0, o);
        for (Map.Entry<String, Double> e : stockNeed.entrySet()) {
            JsonObject g = st.goods(e.getKey());
            g.addProperty("stockQty", d(g, "stockQty") - e.getValue());
            shop.cart.remove(e.getKey());
        }
        for (JsonObject det : details) countPromotion(shop, det, 1);
        if (coupon != null) {
            coupon.addProperty("status", "3");
            coupon.addProperty("useDate", State.now());
            coupon.addProperty("sheetNo", s(o, "sheetNo"));
        }
        for (JsonObject[] v : vouchersUsed) {
            v[0].addProperty("couponsQnty", d(v[0], "couponsQnty") - d(v[1], "qty"));
            JsonObject log = v[0].deepCopy();
            log.addProperty("sheetNo", s(o, "sheetNo"));
            log.addProperty("buyQty", d(v[1], "qty"));
            log.addProperty("createDate", State.now());
            shop.exchangeLogs.add(0, log);
        }
        return s(o, "sheetNo");
    }

    private JsonObject matchGift(JsonArray promos, JsonObject in) {
        String sheet = s(in, "promotionSheetNo").isEmpty() ? s(in, "szPromotionSheetNo") : s(in, "promotionSheetNo");
        for (JsonElement p : promos) {
            if (!sheet.equals(s(p.getAsJsonObject(), "promotionSheetNo")) || !p.getAsJsonObject().has("items")) continue;
            for (JsonElement grp : p.getAsJsonObject().getAsJsonArray("items")) {
                if (!s(grp.getAsJsonObject(), "groupNo").equals(s(in, "groupNo"))) continue;
                for (JsonElement gift : grp.getAsJsonObject().getAsJsonArray("items")) {
                    JsonObject gi = gift.getAsJsonObject();
                    if (s(gi, "itemNo").equals(s(in, "itemNo")) && d(gi, "qty") >= d(in, "qty")) {
                        gi.addProperty("promotionSheetNo", sheet);
                        return gi;
                    }
                }
            }
        }
        throw new MallServer.Fail("赠品" + s(in, "itemNo") + "不满足促销条件");
    }

    /** ticketType "0" none, "1" personal, "2" VAT (with tax number), from the shop's invoice head. */
    private static JsonObject ticket(State.Shop shop, MallServer.Req r) {
        String ticketType = r.p("ticketType").isEmpty() ? "0" : r.p("ticketType");
        JsonObject invoice = shop.invoices.isEmpty() ? null : shop.invoices.get(0);
        if (!"0".equals(ticketType) && invoice == null) throw new MallServer.Fail("请先填写发票抬头");
        if ("2".equals(ticketType) && s(invoice, "taxNumber").isEmpty()) throw new MallServer.Fail("请先填写发票税号");
        JsonObject t = new JsonObject();
        t.addProperty("ticketType", ticketType);
        if (!"0".equals(ticketType)) {
            t.addProperty("taxpayer", s(invoice, "taxpayer"));
            t.addProperty("taxNumber", "2".equals(ticketType) ? s(invoice, "taxNumber") : "");
        }
        return t;
    }

    /** One OrderGoods line. itemType: "1" goods, "0" combo, "2" gift, "3" paid by exchange voucher. */
    private static JsonObject detail(JsonObject g, double qty, double price, String itemType, String memo) {
        JsonObject l = new JsonObject();
        l.addProperty("itemNo", s(g, "itemNo"));
        l.addProperty("itemName", s(g, "itemName"));
        l.addProperty("itemSize", s(g, "itemSize"));
        l.addProperty("itemSubno", s(g, "itemSubno"));
        l.addProperty("itemUnit", s(g, "unit"));
        l.addProperty("deliveryUnit", s(g, "unit"));
        l.addProperty("measureFlag", s(g, "measureFlag"));
        l.addProperty("imgName", s(g, "picUrl").split(",")[0]);
        l.addProperty("itemType", itemType);
        l.addProperty("price", String.valueOf(price));
        l.addProperty("validPrice", String.valueOf(price));
        l.addProperty("yhQty", String.valueOf(qty));
        l.addProperty("zsQty", "2".equals(itemType) ? String.valueOf(qty) : "0");
        l.addProperty("subAmt", String.valueOf(money(price * qty)));
        l.addProperty("memo", memo);
        l.addProperty("shippedQty", 0);
        l.addProperty("receivedQty", 0);
        return l;
    }

    /** Counts (sign 1) or gives back (sign -1) the daily-limit, first-order and seckill quantities of a line. */
    private void countPromotion(State.Shop shop, JsonObject det, int sign) {
        String item = s(det, "itemNo"), type = s(det, "_promotionType");
        double qty = d(det, "yhQty");
        if ("SD".equals(type)) shop.sdOrdered.merge(State.today() + item, sign * qty, Double::sum);
        if ("FS".equals(type)) {
            if (sign > 0) shop.fsUsed.add(item);
            else shop.fsUsed.remove(item);
        }
        if ("MS".equals(type)) {
            JsonObject ms = st.promos.getAsJsonObject("MS").getAsJsonObject(item);
            ms.addProperty("limitedQty", d(ms, "limitedQty") - sign * qty);
        }
    }

    // ---------------------------------------------------------------- payment

    /**
     * payWay "2" balance (paid now, fails if the balance does not cover it), "0" cash on delivery,
     * "1" online (unpaid until paid), "4" balance part now plus the rest online or on delivery.
     */
    private void pay(State.Shop shop, JsonObject o, MallServer.Req r, double due) {
        String way = r.need("payWay");
        double cz = 0;
        if ("2".equals(way)) {
            cz = due;
        } else if ("4".equals(way)) {
            cz = Math.min(due, r.num("czPayAmtString", 0));
        } else if (!"0".equals(way) && !"1".equals(way)) {
            throw new MallServer.Fail("不支持的支付方式");
        }
        double paidCz = d(o, "czPayAmt");
        cz = Math.max(cz, paidCz);
        if (cz - paidCz > shop.balance + 0.001) throw new MallServer.Fail("余额不足");
        shop.balance = money(shop.balance - (cz - paidCz));
        if (cz - paidCz > 0) shop.flow(shop.balanceFlows, s(o, "sheetNo"), -(cz - paidCz), "订单支付");
        double rest = money(due - cz);
        boolean cod = "0".equals(way) || ("4".equals(way) && r.p("onlinePayway").isEmpty());
        o.addProperty("payWay", way);
        o.addProperty("onlinePayway", cod ? "" : r.p("onlinePayway"));
        o.addProperty("czPayAmt", money(cz));
        o.addProperty("codPayAmt", cod ? rest : 0);
        o.addProperty("onlinePayAmt", cod ? 0 : rest);
        if (rest <= 0.001) {
            o.addProperty("acctFlag", "2");
            o.addProperty("approveFlag", "1");
            State.orderFlow(o, "2", "订单已支付");
        } else {
            o.addProperty("acctFlag", "0");
            o.addProperty("approveFlag", cod ? "1" : "0");
            if (cod) State.orderFlow(o, "2", "货到付款，订单已确认");
        }
    }

    /** Pays an unpaid order again with another pay way, memo and invoice. */
    private Object orderPay(MallServer.Req r) {
        JsonObject o = r.shop.order(r.need("sheetNo"));
        if ("4".equals(s(o, "supplyFlag"))) throw new MallServer.Fail("订单已取消");
        if (paid(o)) throw new MallServer.Fail("订单已支付");
        double poundage = money(r.num("poundage", 0));
        JsonObject ticket = ticket(r.shop, r);
        pay(r.shop, o, r, money(d(o, "realPayAmt") + poundage));
        if (!r.p("memo").isEmpty()) o.addProperty("memo", r.p("memo"));
        for (Map.Entry<String, JsonElement> e : ticket.entrySet()) o.add(e.getKey(), e.getValue());
        o.addProperty("realPayAmt", money(d(o, "realPayAmt") + poundage));
        return "";
    }

    static boolean paid(JsonObject o) {
        return "2".equals(s(o, "acctFlag"));
    }

    private JsonObject payable(State.Shop shop, String sheetNo) {
        JsonObject o = shop.order(sheetNo);
        if ("4".equals(s(o, "supplyFlag"))) throw new MallServer.Fail("订单已取消");
        if (paid(o)) throw new MallServer.Fail("订单已支付");
        if (d(o, "onlinePayAmt") <= 0) throw new MallServer.Fail("该订单无需在线支付");
        return o;
    }

    /** What each pay screen reads; the money only moves when a test calls markPaid. */
    private Object payParameters(MallServer.Req r) {
        JsonObject o = payable(r.shop, r.need("out_trade_no"));
        String no = s(o, "sheetNo");
        long fen = Math.round(d(o, "onlinePayAmt") * 100);
        String way = r.need("payWay");
        switch (way) {
            case "wx":
                return wxParams(no, fen);
            case "zfb":
                return sParaTemp(alipay(no, fen, r.p("body")));
            case "yee":
                JsonObject y = new JsonObject();
                y.addProperty("url", payUrl(no, way));
                return y;
            case "yfk":
                return payUrl(no, way);
            case "ccb":
            case "ccbSft":
                return html(o);
            case "ums":
                JsonObject req = new JsonObject();
                String msgType = r.p("umsMsgType").isEmpty() ? "uac.appOrder" : r.p("umsMsgType");
                req.addProperty("msgType", msgType);
                req.addProperty("merOrderId", no);
                req.addProperty("totalAmount", String.valueOf(fen));
                req.addProperty("mid", s(st.settings, "_umsMid"));
                req.addProperty("requestTimestamp", State.now());
                req.addProperty("sign", md5(no + fen));
                // UnionPay's own app (云闪付, or the phone's pay through it) takes the order by its transaction number
                if ("uac.appOrder".equals(msgType) || "USF".equals(msgType)) req.addProperty("tn", md5("tn" + no + fen).substring(0, 21));
                JsonObject inner = new JsonObject();
                inner.add("appPayRequest", req);
                JsonObject outer = new JsonObject();
                outer.add("sParaTemp", inner);
                return outer;
            default:
                throw new MallServer.Fail("不支持的支付方式");
        }
    }

    String payUrl(String no, String way) {
        return st.baseUrl + "/apppay/payPage.html?sheetNo=" + no + "&payWay=" + way;
    }

    /** {sHtmlText}: the pay page as HTML text (CCB / YS-Alipay open it in a WebView). */
    private JsonObject html(JsonObject o) {
        JsonObject h = new JsonObject();
        h.addProperty("sHtmlText", Pages.payPage(st, o));
        return h;
    }

    private JsonObject orderState(JsonObject o) {
        JsonObject s = new JsonObject();
        s.addProperty("orderState", paid(o) ? "0" : "1");
        return s;
    }

    JsonObject wxParams(String no, long fen) {
        Map<String, String> p = new TreeMap<>();
        p.put("appid", s(st.settings, "wxAppId"));
        p.put("partnerid", s(st.settings, "_wxMchId"));
        // In this stub the prepayid is derived locally from an MD5 of the sheet number and amount,
        // while WeChat Pay issues the prepay id from its unified-order call on the server side.
        p.put("prepayid", "wx" + md5(no + fen).substring(0, 24));
        p.put("package", "Sign=WXPay");
        p.put("noncestr", md5(no + System.nanoTime()).substring(0, 16));
        p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // In this stub the sign is the uppercase MD5 of the sorted map's toString text, while
        // WeChat Pay signs app-pay parameters as MD5 over the sorted key=value pairs joined by &
        // with the merchant API key appended, so a real WeChat client would reject these
        // parameters.
        p.put("sign", md5(p.toString()).toUpperCase());
        return MallServer.toJson(p).getAsJsonObject();
    }

    String alipay(String no, long fen, String body) {
        return "app_id=" + s(st.settings, "_alipayAppId") + "&method=alipay.trade.app.pay&out_trade_no=" + no
                + "&total_amount=" + String.format("%.2f", fen / 100.0) + "&subject=" + (body.isEmpty() ? "订货" : body);
    }

    static JsonObject sParaTemp(String info) {
        JsonObject p = new JsonObject();
        p.addProperty("orderInfo", info);
        // In this stub the sign is a plain MD5 hex of the order string although sign_type says
        // RSA2, while Alipay's RSA2 is an RSA signature over SHA-256, base64-encoded.
        p.addProperty("orderInfoV2", info + "&sign_type=RSA2&sign=" + md5(info));
        p.addProperty("sign", md5(info));
        p.addProperty("sign_type", "RSA2");
        JsonObject o = new JsonObject();
        o.add("sParaTemp", p);
        return o;
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- order lists and actions

    /** The order as the app reads it; internal keys (starting with "_") stay here. */
    static JsonObject orderOut(JsonObject o, boolean withDetails) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().startsWith("_") || (!withDetails && "orderDetails".equals(e.getKey()))) continue;
            out.add(e.getKey(), e.getValue());
        }
        if (withDetails) {
            JsonArray det = new JsonArray();
            for (JsonElement l : arr(o, "orderDetails")) {
                JsonObject line = l.getAsJsonObject().deepCopy();
                line.remove("_promotionType");
                det.add(line);
            }
            out.add("orderDetails", det);
        }
        return out;
    }

    /** supplyFlag sent by the list: "0" all, "1" unpaid, "2" to receive, "3" done, "4" cancelled. */
    static boolean inList(JsonObject o, String flag) {
        String sf = s(o, "supplyFlag");
        switch (flag) {
            case "1":
                return !"4".equals(sf) && "0".equals(s(o, "approveFlag")) && !paid(o);
            case "2":
                return "1".equals(s(o, "approveFlag")) && (OPEN.contains(sf) || SHIPPED.contains(sf));
            case "3":
                return "5".equals(sf) || "51".equals(sf);
            case "4":
                return "4".equals(sf);
            default:
                return true;
        }
    }

    private Object orderList(MallServer.Req r) {
        String flag = r.p("supplyFlag").isEmpty() ? "0" : r.p("supplyFlag");
        String word = r.p("condition");
        JsonArray a = new JsonArray();
        for (JsonObject o : r.shop.orders) {
            if (inList(o, flag) && (word.isEmpty() || s(o, "sheetNo").contains(word))) a.add(orderOut(o, false));
        }
        return a;
    }

    private Object orderCount(MallServer.Req r) {
        int[] n = new int[4];
        for (JsonObject o : r.shop.orders) for (int i = 0; i < 4; i++) if (inList(o, String.valueOf(i + 1))) n[i]++;
        JsonObject c = new JsonObject();
        c.addProperty("unpay", n[0]);
        c.addProperty("unreceive", n[1]);
        c.addProperty("finished", n[2]);
        c.addProperty("canceled", n[3]);
        return c;
    }

    private Object orderDetail(MallServer.Req r) {
        JsonObject o = r.shop.order(r.need("sheetNo"));
        JsonObject out = orderOut(o, true);
        if (!"0".equals(s(o, "ticketType")) && !s(o, "ticketType").isEmpty()) {
            JsonObject ti = new JsonObject();
            ti.addProperty("taxpayer", s(o, "taxpayer"));
            ti.addProperty("taxNumber", s(o, "taxNumber"));
            out.add("ticketInvoices", ti);
        }
        if ("1".equals(s(o, "isEvaluation"))) {
            JsonObject ev = new JsonObject();
            ev.addProperty("evaluationLanguage", s(o, "evaluationLanguage"));
            ev.addProperty("starNum", d(o, "starNum"));
            ev.addProperty("writeEvaluationLanguage", s(o, "writeEvaluationLanguage"));
            out.add("distributionEvaluationRecord", ev);
        }
        return out;
    }

    /** The order's steps; the app shows each status as it comes, so it comes as the step's name. */
    private Object orderFlow(MallServer.Req r) {
        JsonArray a = new JsonArray();
        for (JsonElement e : arr(r.shop.order(r.need("sheetNo")), "_flows")) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            f.addProperty("status", FLOW_NAMES.getOrDefault(s(f, "status"), s(f, "status")));
            a.add(f);
        }
        return a;
    }

    /** Only before picking starts; answers "-1" otherwise. Gives back money, stock, coupon, vouchers and limits. */
    private Object cancel(MallServer.Req r) {
        JsonObject o = r.shop.order(r.need("sheetNo"));
        String sf = s(o, "supplyFlag");
        if ("4".equals(sf)) throw new MallServer.Fail("-1", "订单已取消");
        if (!"1".equals(sf)) throw new MallServer.Fail("-1", "订单已进入配货流程，不能取消");
        State.Shop shop = r.shop;
        double back = d(o, "czPayAmt") + (paid(o) ? d(o, "onlinePayAmt") : 0);
        if (back > 0) {
            shop.balance = money(shop.balance + back);
            shop.flow(shop.balanceFlows, s(o, "sheetNo"), back, "订单取消退款");
        }
        for (JsonElement l : arr(o, "orderDetails")) {
            JsonObject line = l.getAsJsonObject();
            JsonObject g = st.goods(s(line, "itemNo"));
            g.addProperty("stockQty", d(g, "stockQty") + d(line, "yhQty"));
            if (s(o, "createDate").startsWith(State.today()) || !"SD".equals(s(line, "_promotionType"))) countPromotion(shop, line, -1);
        }
        for (JsonObject c : shop.coupons) {
            if (s(c, "couponsNo").equals(s(o, "_couponsNo"))) {
                c.addProperty("status", "2");
                c.remove("sheetNo");
                c.remove("useDate");
            }
        }
        for (JsonObject log : new ArrayList<>(shop.exchangeLogs)) {
            if (!s(log, "sheetNo").equals(s(o, "sheetNo"))) continue;
            for (JsonObject ex : shop.exchanges) {
                if (s(ex, "flowNo").equals(s(log, "flowNo")) && s(ex, "batchNo").equals(s(log, "batchNo"))) {
                    ex.addProperty("couponsQnty", d(ex, "couponsQnty") + d(log, "buyQty"));
                }
            }
            shop.exchangeLogs.remove(log);
        }
        o.addProperty("supplyFlag", "4");
        State.orderFlow(o, "4", "订单已取消");
        r.msg = "订单已取消";
        return "";
    }

    /** Only shipped orders; cash on delivery counts as paid now; the goods' reward points are added. */
    private Object receive(MallServer.Req r) {
        JsonObject o = r.shop.order(r.need("sheetNo"));
        if (!SHIPPED.contains(s(o, "supplyFlag"))) throw new MallServer.Fail("订单尚未发货，不能确认收货");
        double points = 0;
        for (JsonElement l : arr(o, "orderDetails")) {
            JsonObject line = l.getAsJsonObject();
            line.addProperty("receivedQty", (int) d(line, "yhQty"));
            if (!"2".equals(s(line, "itemType"))) points += d(st.goods(s(line, "itemNo")), "rewardPoint") * d(line, "yhQty");
        }
        o.addProperty("supplyFlag", "5");
        if (!paid(o) && d(o, "onlinePayAmt") <= 0) o.addProperty("acctFlag", "2");
        State.orderFlow(o, "5", "已确认收货，订单完成");
        if (points > 0) r.shop.pointFlow(points, "订单", "订单" + s(o, "sheetNo") + "完成奖励");
        r.msg = "收货成功";
        return "";
    }

    /** The order's goods still on sale, for the app to put back in the cart (addItemToCar). */
    private Object again(MallServer.Req r) {
        JsonObject o = r.shop.order(r.need("yhSheetNo"));
        JsonArray a = new JsonArray();
        for (JsonElement l : arr(o, "orderDetails")) {
            JsonObject line = l.getAsJsonObject();
            JsonObject g = st.goods.get(s(line, "itemNo"));
            if (g == null || !State.onSale(g) || "2".equals(s(line, "itemType"))) continue;
            JsonObject it = new JsonObject();
            it.addProperty("itemNo", s(g, "itemNo"));
            it.addProperty("itemQty", (int) Math.ceil(d(line, "yhQty")));
            it.addProperty("oldPrice", String.valueOf(d(g, "price")));
            it.addProperty("price", String.valueOf(d(g, "price")));
            it.addProperty("sourceType", State.isSupplierGoods(g) ? "1" : "0");
            it.addProperty("specType", s(g, "specType"));
            it.addProperty("isBind", State.isBundle(g) ? "2" : "0");
            it.addProperty("parentItemNo", s(g, "parentItemNo"));
            a.add(it);
        }
        if (a.size() == 0) throw new MallServer.Fail("订单商品已全部下架");
        return a;
    }

    private Object evaluateInfo(MallServer.Req r) {
        JsonObject o = r.shop.order(r.need("sheetNo"));
        String man = r.need("routeSendMan");
        JsonObject driver = st.seed.getAsJsonObject("drivers").getAsJsonObject(man);
        if (driver == null || !man.equals(s(o, "routeSendMan"))) throw new MallServer.Fail("配送员不存在");
        JsonObject dist = driver.deepCopy();
        dist.addProperty("routeSendMan", man);
        dist.addProperty("sheetNo", s(o, "sheetNo"));
        dist.addProperty("branchName", s(r.shop.info, "branchName"));
        JsonObject out = new JsonObject();
        out.add("distribution", dist);
        out.add("evaluationTemplate", st.seed.get("evaluationTemplate"));
        return out;
    }

    private Object evaluate(MallServer.Req r) {
        JsonObject o = r.shop.order(r.need("sheetNo"));
        if (!"5".equals(s(o, "supplyFlag")) || !r.need("routeSendMan").equals(s(o, "routeSendMan"))) {
            throw new MallServer.Fail("订单未完成，不能评价");
        }
        if (!s(o, "isEvaluation").isEmpty()) throw new MallServer.Fail("该订单已评价");
        double stars = r.num("starNum", 0);
        if (stars < 1 || stars > 5) throw new MallServer.Fail("请选择评分");
        o.addProperty("isEvaluation", "1");
        o.addProperty("starNum", stars);
        o.addProperty("evaluationLanguage", r.p("evaluationLanguage"));
        o.addProperty("writeEvaluationLanguage", r.p("evaluationLanguage"));
        r.msg = "评价成功";
        return "";
    }

    /** [{master, details}] of the shop's return sheets, optionally within startDate..endDate. */
    private Object returns(MallServer.Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject ret : r.shop.returns) {
            if (!State.inRange(s(ret.getAsJsonObject("master"), "createDate"), r.p("startDate"), r.p("endDate"))) continue;
            a.add(ret);
        }
        return a;
    }

    /** type 1: approved orders not shipped yet (to pick up), type 2: shipped, not received (to arrive). */
    private Object sheetSearch(MallServer.Req r) {
        String type = r.need("type");
        JsonArray a = new JsonArray();
        double amt = 0;
        for (JsonObject o : r.shop.orders) {
            boolean hit = "1".equals(type) ? "1".equals(s(o, "approveFlag")) && OPEN.contains(s(o, "supplyFlag"))
                    : SHIPPED.contains(s(o, "supplyFlag"));
            if (!hit || !State.inRange(s(o, "createDate"), r.p("startDate"), r.p("endDate"))) continue;
            a.add(orderOut(o, false));
            amt += d(o, "realPayAmt");
        }
        JsonObject out = new JsonObject();
        out.add("sheet", a);
        out.addProperty("sheetAmt", money(amt));
        return out;
    }
}
