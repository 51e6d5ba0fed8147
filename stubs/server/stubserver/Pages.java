// Stand-in for the app's backend: the H5 pages the app's WebViews load, pictures, pay pages and the APK download.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static stubserver.State.d;
import static stubserver.State.s;

/**
 * Plain HTML pages built from the state. Their links call the bridge the app registers as jsObj on
 * that WebView (HomeFragment: toActivity/alert, Act_Seckill: toCart, Act_GetCoupon and
 * Act_IntegralExchange: refresh (+show/dismiss), Act_YeePay: toActivity(boolean)).
 */
final class Pages {
    static final class Page {
        final String type;
        final byte[] body;

        Page(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    private final State st;
    private final Shopping shopping;
    private final Set<String> pictures = new HashSet<>();

    Pages(MallServer m) {
        st = m.state;
        shopping = m.shopping;
        collectPictures(st.seed);
        m.post("supplyapp/b2bGetGift/exchange.do", true, this::exchangeGift);
    }

    /** Every picture name the seed mentions (and the "-2" variant the list screens ask for). */
    private void collectPictures(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) collectPictures(x.getValue());
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) collectPictures(x);
        } else if (e.isJsonPrimitive()) {
            for (String part : e.getAsString().split(",")) {
                if (part.matches("[\\w.-]+\\.(jpg|jpeg|png)")) {
                    pictures.add(part);
                    pictures.add(part.replaceAll("-0", "-2"));
                }
            }
        }
    }

    Page serve(MallServer.Req r) {
        String p = r.path;
        if (p.startsWith("upload/images/")) return picture(p.substring(p.lastIndexOf('/') + 1));
        if (p.equals("download/" + s(st.seed.getAsJsonObject("version"), "apkName"))) {
            return new Page("application/vnd.android.package-archive", apk());
        }
        if (p.equals("apppay/payPage.html")) {
            for (State.Shop shop : st.shops) {
                for (JsonObject o : shop.orders) if (s(o, "sheetNo").equals(r.p("sheetNo"))) return html(payPage(st, o));
            }
            return html(page("支付", "<p>订单不存在</p>"));
        }
        if (!p.startsWith("supplyapp/") || !p.endsWith("/index.html")) return null;
        String name = p.substring("supplyapp/".length(), p.length() - "/index.html".length());
        if ("b2bBanner".equals(name)) return html(banner(r.p("connectionNo")));
        if ("b2bGoodsDetails".equals(name)) return html(goodsDetails(r));
        State.Shop shop = st.byToken(r.p("token"));
        if (shop == null) {
            String call = "b2bIndex".equals(name) ? "jsObj.alert('2','登录失效，请重新登录');" : "";
            return html(page("登录失效", "<p>登录失效，请重新登录</p><script>" + call + "</script>"));
        }
        switch (name) {
            case "b2bIndex":
                return html(home(shop, picBase(r)));
            case "b2bSeckill":
                return html(seckill(shop, r));
            case "b2bGetCoupon":
                return html(couponCentre(shop, r));
            case "b2bGetGift":
                return html(pointsMall(shop, r));
            default:
                return null;
        }
    }

    private String picBase(MallServer.Req r) {
        return r.p("requestImgUrl").isEmpty() ? st.baseUrl : r.p("requestImgUrl");
    }

    private String goodsPic(String base, JsonObject g) {
        return base + "/upload/images/bdItemInfo/" + s(g, "itemNo") + "/" + s(g, "picUrl").split(",")[0];
    }

    // ---------------------------------------------------------------- pages

    /** Home: banners (12), marketing entries (1, 9, 8, 3), categories (13), suppliers (11, 10), a link (7), goods (2). */
    private String home(State.Shop shop, String base) {
        StringBuilder b = new StringBuilder();
        for (JsonElement e : st.seed.getAsJsonArray("banners")) {
            JsonObject bn = e.getAsJsonObject();
            b.append(link("jsObj.toActivity(12,'" + js(s(bn, "connectionNo")) + "','" + js(s(bn, "title")) + "')",
                    "<img src='" + base + "/upload/images/banner/" + s(bn, "pic") + "'><br>" + h(s(bn, "title"))));
        }
        b.append("<h3>活动</h3>");
        b.append(link("jsObj.toActivity(1,'1','领券中心')", "领券中心"));
        b.append(link("jsObj.toActivity(1,'2','积分商城')", "积分商城"));
        b.append(link("jsObj.toActivity(1,'3','首单特价')", "首单特价"));
        b.append(link("jsObj.toActivity(9,'','限时秒杀')", "限时秒杀"));
        JsonObject promos = shopping.allPromotion(shop);
        for (JsonElement e : promos.getAsJsonArray("BD")) {
            JsonObject bd = e.getAsJsonObject();
            b.append(link("jsObj.toActivity(8,'" + js(s(bd, "promotionSheetNo")) + "','" + js(s(bd, "itemName")) + "')", "组合套餐：" + h(s(bd, "itemName"))));
        }
        String sdItems = String.join(",", promos.getAsJsonObject("SD").keySet());
        if (!sdItems.isEmpty()) b.append(link("jsObj.toActivity(3,'" + sdItems + "','特价专区')", "特价专区"));
        b.append(link("jsObj.toActivity(7,'" + js(st.baseUrl + "/supplyapp/b2bBanner/index.html?connectionNo=" + s(st.settings, "_aboutBanner")) + "','关于我们')", "关于我们"));
        b.append("<h3>分类</h3>");
        for (JsonElement e : st.seed.getAsJsonArray("firstCls")) {
            JsonObject c = e.getAsJsonObject();
            b.append(link("jsObj.toActivity(13,'" + js(s(c, "clsNo")) + "','" + js(s(c, "clsName")) + "','" + js(s(st.dc, "branchNo")) + "')", h(s(c, "clsName"))));
        }
        b.append("<h3>供应商</h3>");
        for (JsonObject sup : st.suppliers.values()) {
            String no = s(sup, "supplierNo");
            StringBuilder items = new StringBuilder();
            for (JsonObject g : st.goods.values()) {
                if (no.equals(s(g, "supcustNo")) && State.onSale(g)) items.append(items.length() > 0 ? "," : "").append(s(g, "itemNo"));
            }
            b.append(link("jsObj.toActivity(11,'','" + js(s(sup, "supplierName")) + "','" + js(no) + "')", h(s(sup, "supplierName"))));
            if (items.length() > 0) {
                b.append(link("jsObj.toActivity(10,'" + items + "','" + js(s(sup, "supplierName")) + "活动','" + js(no) + "')", h(s(sup, "supplierName")) + "活动专区"));
            }
        }
        b.append("<h3>热销商品</h3>");
        for (JsonObject g : st.goods.values()) {
            if (!State.onSale(g) || State.isSupplierGoods(g) || State.isBundle(g) || !s(g, "parentItemNo").isEmpty()) continue;
            b.append(link("jsObj.toActivity(2,'" + js(s(g, "itemNo")) + "','" + js(s(g, "itemName")) + "')",
                    "<img src='" + goodsPic(base, g) + "'>" + h(s(g, "itemName")) + " ¥" + d(g, "price")));
        }
        return page("首页", b.toString());
    }

    /** Seckill goods; buying puts one lot in the cart (addItemToCar) and opens the cart (jsObj.toCart). */
    private String seckill(State.Shop shop, MallServer.Req r) {
        StringBuilder b = new StringBuilder(api(r));
        JsonObject ms = shopping.allPromotion(shop).getAsJsonObject("MS");
        for (String item : ms.keySet()) {
            JsonObject p = ms.getAsJsonObject(item), g = st.goods(item);
            String items = "[{\"itemNo\":\"" + item + "\",\"realQty\":1,\"sourceNo\":\"" + s(st.dc, "branchNo")
                    + "\",\"sourceType\":\"0\",\"specType\":\"" + s(g, "specType") + "\",\"parentItemNo\":\"\"}]";
            b.append("<div class='item'><img src='").append(goodsPic(picBase(r), g)).append("'>").append(h(s(g, "itemName")))
                    .append("<br>秒杀价 ¥").append(d(p, "price")).append("（原价 ¥").append(d(g, "price")).append("） 剩余")
                    .append((long) d(p, "limitedQty")).append(" 每单限购").append((long) d(p, "buyQty")).append("<br>")
                    .append(link("post('supplymini/addItemToCar.do',{items:'" + js(items) + "'},function(){jsObj.toCart();})", "立即抢购"))
                    .append("</div>");
        }
        if (ms.size() == 0) b.append("<p>暂无秒杀活动</p>");
        return page("限时秒杀", b.toString());
    }

    /** Coupon batches the shop can still claim; claiming calls getCouponsByBatchNo, then jsObj.refresh(). */
    private String couponCentre(State.Shop shop, MallServer.Req r) {
        StringBuilder b = new StringBuilder(api(r));
        int n = 0;
        for (JsonElement e : st.seed.getAsJsonArray("couponBatches")) {
            JsonObject c = e.getAsJsonObject();
            if (!State.active(c)) continue;
            n++;
            boolean taken = Mine.claimed(shop, s(c, "batchNo")) >= d(c, "perShop");
            b.append("<div class='item'><b>¥").append(d(c, "subAmt")).append("</b> 满").append(d(c, "limitAmt")).append("元可用 ")
                    .append(h(s(c, "instructions"))).append("<br>有效期至 ").append(h(s(c, "endDate"))).append("<br>")
                    .append(taken ? "已领取" : link("post('supplymini/getCouponsByBatchNo.do',{giveOutBatch:'" + js(s(c, "batchNo"))
                            + "'},function(){jsObj.refresh();})", "立即领取"))
                    .append("</div>");
        }
        if (n == 0) b.append("<p>暂无可领取的优惠券</p>");
        return page("领券中心", b.toString());
    }

    /** Gifts for points; exchanging gives an exchange voucher (兑换券) for the goods. */
    private String pointsMall(State.Shop shop, MallServer.Req r) {
        StringBuilder b = new StringBuilder(api(r)).append("<p>我的积分：").append((long) shop.points).append("</p>");
        for (JsonElement e : st.seed.getAsJsonArray("gifts")) {
            JsonObject gift = e.getAsJsonObject();
            JsonObject g = st.goods(s(gift, "itemNo"));
            b.append("<div class='item'><img src='").append(goodsPic(picBase(r), g)).append("'>").append(h(s(g, "itemName")))
                    .append("<br>").append((long) d(gift, "points")).append("积分<br>")
                    .append(link("jsObj.show();post('supplyapp/b2bGetGift/exchange.do',{giftId:'" + js(s(gift, "giftId"))
                            + "'},function(){jsObj.dismiss();jsObj.refresh();},function(){jsObj.dismiss();})", "立即兑换"))
                    .append("</div>");
        }
        return page("积分商城", b.toString());
    }

    private Object exchangeGift(MallServer.Req r) {
        JsonObject gift = null;
        for (JsonElement e : st.seed.getAsJsonArray("gifts")) if (r.need("giftId").equals(s(e.getAsJsonObject(), "giftId"))) gift = e.getAsJsonObject();
        if (gift == null) throw new MallServer.Fail("礼品不存在");
        if (r.shop.points < d(gift, "points")) throw new MallServer.Fail("积分不足");
        JsonObject g = st.goods(s(gift, "itemNo"));
        r.shop.pointFlow(-d(gift, "points"), "兑换", "积分兑换" + s(g, "itemName"));
        JsonObject v = new JsonObject();
        v.addProperty("batchNo", "JF" + s(gift, "giftId"));
        v.addProperty("flowNo", "F" + st.nextSeq());
        v.addProperty("sheetNo", "");
        v.addProperty("itemNo", s(g, "itemNo"));
        v.addProperty("itemName", s(g, "itemName"));
        v.addProperty("itemSize", s(g, "itemSize"));
        v.addProperty("specType", s(g, "specType"));
        v.addProperty("price", d(g, "price"));
        v.addProperty("buyQty", 0);
        v.addProperty("couponsQnty", 1);
        v.addProperty("validStartDate", State.now());
        v.addProperty("validEndDate", s(gift, "validEndDate"));
        v.addProperty("createDate", State.now());
        v.addProperty("addCartState", "0");
        r.shop.exchanges.add(0, v);
        r.msg = "兑换成功，已发放兑换券";
        return "";
    }

    private String banner(String no) {
        for (JsonElement e : st.seed.getAsJsonArray("banners")) {
            JsonObject bn = e.getAsJsonObject();
            if (!no.equals(s(bn, "connectionNo"))) continue;
            return page(s(bn, "title"), "<img src='" + st.baseUrl + "/upload/images/banner/" + s(bn, "pic") + "'><p>" + h(s(bn, "content")) + "</p>");
        }
        return page("海报", "<p>内容不存在</p>");
    }

    private String goodsDetails(MallServer.Req r) {
        JsonObject g = st.goods.get(r.p("itemNo"));
        if (g == null) return page("商品详情", "<p>商品不存在</p>");
        StringBuilder b = new StringBuilder("<h3>" + h(s(g, "itemName")) + "</h3><p>规格：" + h(s(g, "itemSize"))
                + "<br>条码：" + h(s(g, "itemSubno")) + "<br>品牌：" + h(s(g, "itemBrandname")) + "<br>保质期：" + h(s(g, "validDay")) + "天");
        JsonObject sup = st.suppliers.get(r.p("supplierNo").isEmpty() ? s(g, "supcustNo") : r.p("supplierNo"));
        if (sup != null) b.append("<br>供应商：").append(h(s(sup, "supplierName")));
        b.append("</p><p>").append(h(s(g, "appNote"))).append("</p>");
        for (String pic : s(g, "picUrl").split(",")) {
            b.append("<img src='").append(picBase(r)).append("/upload/images/bdItemInfo/").append(s(g, "itemNo")).append('/').append(pic).append("'>");
        }
        return page("商品详情", b.toString());
    }

    /** The online pay page (Act_YeePay): shows the order's state; jsObj.toActivity(true) home, (false) the order. */
    static String payPage(State st, JsonObject o) {
        boolean paid = Orders.paid(o);
        return page("订单支付", "<p>订单号：" + h(s(o, "sheetNo")) + "<br>应付金额：¥" + d(o, "onlinePayAmt") + "</p><p>"
                + (paid ? "支付成功</p>" + link("jsObj.toActivity(true)", "返回首页")
                : "等待支付</p>" + link("jsObj.toActivity(false)", "查看订单")));
    }

    // ---------------------------------------------------------------- html helpers

    /** post(path, params, ok[, failed]) for pages that call the backend; the login fields come from the page's own query. */
    private static String api(MallServer.Req r) {
        return "<script>var BASE='" + js(MallServer.ROOT) + "';var LOGIN={token:'" + js(r.p("token")) + "',platform:'1',username:'"
                + js(r.p("username")) + "',branchNo:'" + js(r.p("branchNo")) + "',mobilePlatform:'Android',version:'9.1.200801'};"
                + "function post(path,data,ok,failed){var x=new XMLHttpRequest();x.open('POST',BASE+path);"
                + "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
                + "x.onload=function(){var res=JSON.parse(x.responseText);if(res.code=='0'){if(res.msg)alert(res.msg);ok(res);}"
                + "else{alert(res.msg);if(failed)failed(res);}};var q=[],k;for(k in LOGIN)q.push(k+'='+encodeURIComponent(LOGIN[k]));"
                + "for(k in data)q.push(k+'='+encodeURIComponent(data[k]));x.send(q.join('&'));}</script>";
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'><title>" + h(title)
                + "</title><style>body{font-family:sans-serif;margin:8px}img{width:64px;height:64px;vertical-align:middle}"
                + ".item,a{display:block;margin:6px 0;padding:6px;border-bottom:1px solid #eee;color:#333;text-decoration:none}</style>"
                + "</head><body><h2>" + h(title) + "</h2>" + body + "<div class='ad-footer'></div></body></html>";
    }

    private static String link(String onclick, String text) {
        return "<a href='javascript:void(0)' onclick=\"" + onclick.replace("\"", "&quot;") + "\">" + text + "</a>";
    }

    static String h(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }

    static String js(String v) {
        return v.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n");
    }

    private static Page html(String text) {
        return new Page("text/html;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- pictures and download

    /** Uploaded pictures as stored; seed picture names as a small generated PNG. */
    private Page picture(String name) {
        byte[] up = st.uploads.get(name);
        if (up != null) return new Page(name.endsWith(".png") ? "image/png" : "image/jpeg", up);
        if (!pictures.contains(name)) return null;
        // A seed picture with no upload comes back as a 16×16 PNG of one colour rather than real
        // image content. The colour is the low 24 bits of the name's hash, so the same name always
        // gets the same colour. Names the seed does not mention give null.
        return new Page("image/png", png(16, 16, name.hashCode() & 0xffffff));
    }

    /** A plain one-colour RGB PNG: signature, IHDR, one zlib IDAT of filter-0 rows, IEND. */
    static byte[] png(int w, int h, int rgb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16 & 0xff);
                raw.write(rgb >> 8 & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream dz = new DeflaterOutputStream(z)) {
            raw.writeTo(dz);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ByteBuffer ihdr = ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", ihdr.array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }

    /** The update package: a small zip naming the version it stands for. */
    private byte[] apk() {
        // The package is a zip holding only version.txt, with no AndroidManifest.xml, compiled
        // code or signature, so unlike a real APK the Android package installer cannot install it.
        // It still gives the download the APK MIME type and a readable body that names the seed's
        // version.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(("Stand-in update package, version " + s(st.seed.getAsJsonObject("version"), "version")).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
