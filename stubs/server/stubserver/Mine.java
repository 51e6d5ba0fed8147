// Stand-in for the app's backend: coupons, exchange vouchers, points, balance, recharge, bills, invoice heads, display tasks, box codes, batches, salesman, amounts.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import static stubserver.State.arr;
import static stubserver.State.csv;
import static stubserver.State.d;
import static stubserver.State.money;
import static stubserver.State.s;

final class Mine {
    private final State st;
    private final Orders orders;

    Mine(MallServer m, Orders orders) {
        st = m.state;
        this.orders = orders;
        m.post("supplymini/searchCouponList.do", true, this::couponList);
        m.post("supplymini/getUnusedCouponsSum.do", true, this::unusedSum);
        m.post("supplymini/getCouponsByBatchNo.do", true, this::claim);
        m.post("supplymini/getOrderMeetingCoupons.do", true, this::vouchers);
        m.post("supplymini/getBranchPoint.do", true, r -> r.shop.points);
        m.post("supplymini/findSupplyAcclist.do", true, r -> State.array(r.shop.pointFlows));
        m.post("supplymini/getAccBranchInfoAmt.do", true, this::balance);
        m.post("supplymini/getAccountFlow.do", true, r -> flows(r.shop.balanceFlows));
        m.post("supplymini/getCzFlow.do", true, r -> flows(r.shop.balanceFlows));
        m.post("supplymini/getAccountFrozenFlow.do", true, r -> flows(r.shop.frozenFlows));
        m.post("supplymini/getRechargeSetting.do", true, this::rechargeOptions);
        m.post("apppay/getRechargePayParameters.do", true, this::rechargePay);
        m.post("supplymini/getStoresReconciliation.do", true, this::bills);
        m.post("supplymini/getStoresReconciliationDetail.do", true, this::billDetail);
        m.post("supplymini/selectInvoiceHead.do", true, r -> State.array(r.shop.invoices));
        m.post("supplymini/addInvoiceHead.do", true, this::addInvoice);
        m.post("supplymini/updateInvoiceHead.do", true, this::updateInvoice);
        m.post("supplymini/deleteInvoiceHead.do", true, this::deleteInvoice);
        m.post("supplymini/getBranchExhibit.do", true, this::displays);
        m.post("salesmanandroid/submitExhibitFlow.do", true, this::submitDisplay);
        m.post("supplymini/findByBoxNo.do", true, this::box);
        m.post("supplymini/queryItemBatch.do", true, this::batches);
        m.post("supplymini/findSalesManInfo.do", true, this::salesman);
        m.post("supplymini/sheetAmtSearch.do", true, this::amounts);
    }

    // ---------------------------------------------------------------- coupons

    static JsonObject batch(State st, String batchNo) {
        for (JsonElement e : st.seed.getAsJsonArray("couponBatches")) {
            if (batchNo.equals(s(e.getAsJsonObject(), "batchNo"))) return e.getAsJsonObject();
        }
        throw new MallServer.Fail("优惠券批次不存在");
    }

    static int claimed(State.Shop shop, String batchNo) {
        int n = 0;
        for (JsonObject c : shop.coupons) if (batchNo.equals(s(c, "batchNo"))) n++;
        return n;
    }

    /** The Coupon bean: the shop's coupon with its batch's terms and filterData names. */
    static JsonObject couponOut(State st, JsonObject c) {
        JsonObject b = batch(st, s(c, "batchNo"));
        JsonObject o = c.deepCopy();
        for (String k : new String[]{"couponsType", "subAmt", "limitAmt", "filterType", "filterValue", "instructions", "bundling"}) {
            o.add(k, b.get(k));
        }
        o.addProperty("displayState", 0);
        JsonArray names = new JsonArray();
        for (String v : csv(s(b, "filterValue"))) {
            JsonObject n = new JsonObject();
            n.addProperty("filterNo", v);
            n.addProperty("filterName", filterName(st, s(b, "filterType"), v));
            names.add(n);
        }
        o.add("filterData", names);
        o.addProperty("filterDatas", names.toString());
        return o;
    }

    private static String filterName(State st, String type, String v) {
        if ("1".equals(type)) return st.clsName(v);
        for (JsonObject g : st.goods.values()) {
            if ("0".equals(type) && v.equals(s(g, "itemNo"))) return s(g, "itemName");
            if ("2".equals(type) && v.equals(s(g, "itemBrandno"))) return s(g, "itemBrandname");
        }
        return v;
    }

    /** {amount, quantity} of the lines ({goods, qty, price}) a coupon applies to: filterType "" all, "0" goods, "1" classes, "2" brands. */
    static double[] couponBase(State st, JsonObject c, List<JsonObject> lines) {
        JsonObject b = batch(st, s(c, "batchNo"));
        String type = s(b, "filterType");
        Set<String> values = csv(s(b, "filterValue"));
        double amt = 0, qty = 0;
        for (JsonObject l : lines) {
            JsonObject g = l.getAsJsonObject("goods");
            boolean hit = type.isEmpty() || ("0".equals(type) && values.contains(s(g, "itemNo")))
                    || ("2".equals(type) && values.contains(s(g, "itemBrandno")));
            if ("1".equals(type)) for (String v : values) hit |= s(g, "itemClsno").startsWith(v);
            if (!hit) continue;
            amt += d(l, "price") * d(l, "qty");
            qty += d(l, "qty");
        }
        return new double[]{money(amt), qty};
    }

    /** status 1 expired, 2 usable, 3 used; startDate/endDate bound the end date (expired) or use date (used). */
    private Object couponList(MallServer.Req r) {
        String status = r.need("status");
        String now = State.now();
        JsonArray a = new JsonArray();
        for (JsonObject c : r.shop.coupons) {
            boolean used = "3".equals(s(c, "status")), expired = !used && now.compareTo(s(c, "endDate")) > 0;
            boolean hit = "1".equals(status) ? expired && State.inRange(s(c, "endDate"), r.p("startDate"), r.p("endDate"))
                    : "3".equals(status) ? used && State.inRange(s(c, "useDate"), r.p("startDate"), r.p("endDate"))
                    : !used && !expired;
            if (hit) a.add(couponOut(st, c));
        }
        return a;
    }

    private Object unusedSum(MallServer.Req r) {
        int coupons = 0, vouchers = 0;
        for (JsonObject c : r.shop.coupons) if ("2".equals(s(c, "status")) && State.active(c)) coupons++;
        for (JsonObject v : r.shop.exchanges) {
            if (d(v, "couponsQnty") > 0 && State.inRange(State.today(), s(v, "validStartDate"), s(v, "validEndDate"))) vouchers++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("couponsCount", coupons);
        o.addProperty("vouchersCount", vouchers);
        return o;
    }

    /** Claims one coupon of a batch (home pop-up or coupon centre): within its dates, stock and per-shop limit. */
    private Object claim(MallServer.Req r) {
        String batchNo = r.need("giveOutBatch");
        JsonObject b = batch(st, batchNo);
        if (!State.active(b)) throw new MallServer.Fail("不在优惠券领取时间内");
        if (claimed(r.shop, batchNo) >= d(b, "perShop")) throw new MallServer.Fail("您已领取过该优惠券");
        int total = 0;
        for (State.Shop shop : st.shops) total += claimed(shop, batchNo);
        if (total >= d(b, "total")) throw new MallServer.Fail("优惠券已领完");
        JsonObject c = new JsonObject();
        c.addProperty("couponsNo", "CP" + st.nextSeq());
        c.addProperty("batchNo", batchNo);
        c.addProperty("status", "2");
        c.addProperty("startDate", s(b, "startDate"));
        c.addProperty("endDate", s(b, "endDate"));
        c.addProperty("createDate", State.now());
        r.shop.coupons.add(0, c);
        r.msg = "领取成功";
        return "";
    }

    private Object vouchers(MallServer.Req r) {
        JsonObject o = new JsonObject();
        o.add("coupons", State.array(r.shop.exchanges));
        o.add("logs", State.array(r.shop.exchangeLogs));
        return o;
    }

    // ---------------------------------------------------------------- points, balance, recharge

    private Object balance(MallServer.Req r) {
        double frozen = 0;
        for (JsonObject f : r.shop.frozenFlows) frozen += d(f, "busiFrozenAmt");
        JsonObject o = new JsonObject();
        o.addProperty("czAmt", money(r.shop.balance));
        o.addProperty("accAmt", money(r.shop.balance));
        o.addProperty("availableCzAmt", money(Math.max(0, r.shop.balance - frozen)));
        o.addProperty("minCzAmt", d(r.shop.info, "minCzAmt"));
        o.addProperty("rebateAmt", d(r.shop.info, "rebateAmt"));
        return o;
    }

    /** Account flows as the server's time stamps read: createDate with milliseconds. */
    private static JsonArray flows(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject f : list) {
            JsonObject o = f.deepCopy();
            if (s(f, "createDate").length() == 19) o.addProperty("createDate", s(f, "createDate") + ".000");
            a.add(o);
        }
        return a;
    }

    private Object rechargeOptions(MallServer.Req r) {
        JsonArray a = new JsonArray();
        for (JsonElement e : st.seed.getAsJsonArray("rechargeOptions")) {
            if (s(e.getAsJsonObject(), "dcBranchNo").equals(s(r.shop.info, "dbBranchNo"))) a.add(e);
        }
        return a;
    }

    /** A recharge waiting for payment: a package (recharge_id) or a free amount of at least minCzAmt. */
    private Object rechargePay(MallServer.Req r) {
        double pay = r.num("pay_amt", 0), credit = pay;
        String id = r.p("recharge_id");
        if (!id.isEmpty()) {
            JsonObject opt = null;
            for (JsonElement e : st.seed.getAsJsonArray("rechargeOptions")) if (id.equals(s(e.getAsJsonObject(), "id"))) opt = e.getAsJsonObject();
            if (opt == null) throw new MallServer.Fail("充值套餐不存在");
            pay = d(opt, "payAmt");
            credit = d(opt, "rechargeAmt");
        } else if (pay < d(r.shop.info, "minCzAmt") || pay <= 0) {
            throw new MallServer.Fail("充值金额不能低于" + State.fmt(d(r.shop.info, "minCzAmt")) + "元");
        }
        String no = st.sheetNo("CZ");
        JsonObject rc = new JsonObject();
        rc.addProperty("username", s(r.shop.info, "username"));
        rc.addProperty("payAmt", pay);
        rc.addProperty("rechargeAmt", credit);
        rc.addProperty("payWay", r.need("pay_way"));
        st.recharges.put(no, rc);
        long fen = Math.round(pay * 100);
        if ("wx".equals(r.p("pay_way"))) return orders.wxParams(no, fen);
        if ("zfb".equals(r.p("pay_way"))) return Orders.sParaTemp(orders.alipay(no, fen, r.p("body")));
        throw new MallServer.Fail("不支持的支付方式");
    }

    // ---------------------------------------------------------------- bills (DO delivery sheets, DR returns)

    private Object bills(MallServer.Req r) {
        JsonArray a = new JsonArray();
        String payStatus = r.p("payStatus");
        for (JsonObject o : r.shop.orders) {
            if (s(o, "doSheetNo").isEmpty() || "4".equals(s(o, "supplyFlag"))) continue;
            boolean paid = Orders.paid(o);
            JsonObject b = bill(r.shop, s(o, "doSheetNo"), "DO", d(o, "doAmt"), s(o, "doCreateDate"), paid);
            b.addProperty("arrearsAmt", paid ? 0 : money(d(o, "doAmt") - d(o, "czPayAmt")));
            if (State.inRange(s(b, "workDate"), r.p("startDate"), r.p("endDate")) && (payStatus.isEmpty() || payStatus.equals(s(b, "payStatus")))) a.add(b);
        }
        for (JsonObject ret : r.shop.returns) {
            JsonObject m = ret.getAsJsonObject("master");
            JsonObject b = bill(r.shop, s(m, "sheetNo"), "DR", -d(m, "sheetAmt"), s(m, "createDate"), true);
            if (State.inRange(s(b, "workDate"), r.p("startDate"), r.p("endDate")) && (payStatus.isEmpty() || payStatus.equals(s(b, "payStatus")))) a.add(b);
        }
        return a;
    }

    private JsonObject bill(State.Shop shop, String no, String trans, double amt, String date, boolean paid) {
        JsonObject b = new JsonObject();
        b.addProperty("sheetNo", no);
        b.addProperty("transNo", trans);
        b.addProperty("sheetAmt", money(amt));
        b.addProperty("arrearsAmt", 0);
        b.addProperty("workDate", date);
        b.addProperty("payStatus", paid ? "1" : "0");
        b.addProperty("receiptStatus", paid ? "1" : "0");
        b.addProperty("branchName", s(shop.info, "branchName"));
        b.addProperty("branchNo", shop.branchNo());
        b.addProperty("branchTel", s(shop.info, "phone"));
        return b;
    }

    /** Lines of a DO or DR sheet; the sheet number may come as sheetNo or as transNo. */
    private Object billDetail(MallServer.Req r) {
        Set<String> keys = csv(r.p("sheetNo") + "," + r.p("transNo"));
        JsonArray a = new JsonArray();
        for (JsonObject o : r.shop.orders) {
            if (!keys.contains(s(o, "doSheetNo"))) continue;
            for (JsonElement l : arr(o, "orderDetails")) {
                JsonObject line = l.getAsJsonObject();
                JsonObject b = billLine(r.shop, s(o, "doSheetNo"), line, d(line, "shippedQty"), d(line, "price"));
                b.addProperty("masterMemo", s(o, "memo"));
                a.add(b);
            }
        }
        for (JsonObject ret : r.shop.returns) {
            if (!keys.contains(s(ret.getAsJsonObject("master"), "sheetNo"))) continue;
            for (JsonElement l : arr(ret, "details")) {
                JsonObject line = l.getAsJsonObject();
                a.add(billLine(r.shop, s(ret.getAsJsonObject("master"), "sheetNo"), line, d(line, "realQty"), d(line, "avgPrice")));
            }
        }
        if (a.size() == 0) throw new MallServer.Fail("单据不存在");
        return a;
    }

    private JsonObject billLine(State.Shop shop, String no, JsonObject line, double qty, double price) {
        JsonObject g = st.goods(s(line, "itemNo"));
        JsonObject b = new JsonObject();
        b.addProperty("sheetNo", no);
        b.addProperty("itemNo", s(g, "itemNo"));
        b.addProperty("itemName", s(g, "itemName"));
        b.addProperty("itemSubno", s(g, "itemSubno"));
        b.addProperty("itemSize", s(g, "itemSize"));
        b.addProperty("unitNo", s(g, "unit"));
        b.addProperty("measureFlag", s(g, "measureFlag"));
        b.addProperty("imgName", s(g, "picUrl").split(",")[0]);
        b.addProperty("arrearsImgName", "");
        b.addProperty("branchName", s(shop.info, "branchName"));
        b.addProperty("realQty", qty);
        b.addProperty("orgiPrice", d(g, "price"));
        b.addProperty("validPrice", price);
        b.addProperty("avgPrice", price);
        b.addProperty("subAmt", money(qty * price));
        b.addProperty("orgiAmt", money(qty * d(g, "price")));
        return b;
    }

    // ---------------------------------------------------------------- invoice heads

    private Object addInvoice(MallServer.Req r) {
        JsonObject inv = new JsonObject();
        inv.addProperty("id", String.valueOf(st.nextSeq()));
        inv.addProperty("taxpayer", r.need("taxpayer"));
        inv.addProperty("taxNumber", r.p("taxNumber"));
        r.shop.invoices.add(0, inv);
        r.msg = "保存成功";
        return "";
    }

    private Object updateInvoice(MallServer.Req r) {
        for (JsonObject inv : r.shop.invoices) {
            if (s(inv, "id").equals(r.need("id"))) {
                inv.addProperty("taxpayer", r.need("taxpayer"));
                inv.addProperty("taxNumber", r.p("taxNumber"));
                r.msg = "保存成功";
                return "";
            }
        }
        throw new MallServer.Fail("发票抬头不存在");
    }

    private Object deleteInvoice(MallServer.Req r) {
        Set<String> ids = csv(r.need("ids"));
        if (!r.shop.invoices.removeIf(inv -> ids.contains(s(inv, "id")))) throw new MallServer.Fail("发票抬头不存在");
        return "";
    }

    // ---------------------------------------------------------------- display tasks

    /** approveFlag "0": current tasks (to do "3", waiting for review "0"); "1": reviewed ones. */
    private Object displays(MallServer.Req r) {
        boolean history = "1".equals(r.need("approveFlag"));
        JsonArray a = new JsonArray();
        for (JsonObject dsp : r.shop.displays) if ("1".equals(s(dsp, "approveFlag")) == history) a.add(dsp);
        return a;
    }

    private Object submitDisplay(MallServer.Req r) {
        for (JsonObject dsp : r.shop.displays) {
            if (!s(dsp, "exhibitNo").equals(r.need("exhibitNo"))) continue;
            if (!"3".equals(s(dsp, "approveFlag"))) throw new MallServer.Fail("该陈列已提交");
            Set<String> pics = csv(r.need("picUrls"));
            for (String p : pics) if (!st.uploads.containsKey(p)) throw new MallServer.Fail("图片" + p + "未上传");
            dsp.addProperty("approveFlag", "0");
            dsp.addProperty("flowPicUrls", String.join(",", pics));
            dsp.addProperty("memo", r.p("memo"));
            r.msg = "提交成功";
            return "";
        }
        throw new MallServer.Fail("陈列任务不存在");
    }

    // ---------------------------------------------------------------- box codes, batches, amounts

    private Object box(MallServer.Req r) {
        String no = r.need("boxNo");
        for (JsonElement e : st.seed.getAsJsonArray("boxes")) {
            JsonObject b = e.getAsJsonObject();
            if (!no.equals(s(b.getAsJsonObject("sheetMap"), "boxNo")) || !s(b, "branchNo").equals(r.shop.branchNo())) continue;
            JsonObject o = new JsonObject();
            o.add("sheetMap", b.get("sheetMap"));
            o.add("boxList", b.get("boxList"));
            return o;
        }
        throw new MallServer.Fail("未找到箱码" + no);
    }

    private Object batches(MallServer.Req r) {
        String no = r.need("itemNo");
        st.goods(no);
        JsonObject all = st.seed.getAsJsonObject("batches");
        return all.has(no) ? all.get(no) : new JsonArray();
    }

    private Object salesman(MallServer.Req r) {
        if (!r.shop.info.has("salesman")) throw new MallServer.Fail("暂未分配业务员");
        return r.shop.info.get("salesman");
    }

    /** Received (diAmt), shipped not yet received (doAmt) and returned (drAmt) amounts in the date range. */
    private Object amounts(MallServer.Req r) {
        double di = 0, dO = 0, dr = 0, saved = 0;
        int used = 0;
        for (JsonObject o : r.shop.orders) {
            if (!State.inRange(s(o, "createDate"), r.p("startDate"), r.p("endDate")) || "4".equals(s(o, "supplyFlag"))) continue;
            if ("5".equals(s(o, "supplyFlag"))) di += d(o, "doAmt");
            if (Arrays.asList("3", "31", "32").contains(s(o, "supplyFlag"))) dO += d(o, "doAmt");
            if (d(o, "couponsAmt") > 0) {
                used++;
                saved += d(o, "couponsAmt");
            }
        }
        for (JsonObject ret : r.shop.returns) {
            JsonObject m = ret.getAsJsonObject("master");
            if (State.inRange(s(m, "createDate"), r.p("startDate"), r.p("endDate"))) dr += d(m, "sheetAmt");
        }
        JsonObject o = new JsonObject();
        o.addProperty("diAmt", money(di));
        o.addProperty("doAmt", money(dO));
        o.addProperty("drAmt", money(dr));
        o.addProperty("memo5", used == 0 ? "" : "本期使用优惠券" + used + "张，共优惠" + money(saved) + "元");
        return o;
    }
}
