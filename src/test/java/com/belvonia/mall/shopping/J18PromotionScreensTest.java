/*
 * Opens the home page's promotion screens by calling the home web view's toActivity bridge with a
 * screen type and its arguments. It then checks the goods, URLs and cart contents each screen
 * yields. The buy helper reads every goods row of a native screen as name and price, adds the rows
 * whose name matches, and stops the screen. The H5 screens are checked by the URL their web view
 * last loaded, by fetching that URL, and by calling their page bridges. The server cart is
 * compared through serverCart, as item number mapped to quantity.
 */
package com.belvonia.mall.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.belvonia.mall.R;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.bean.PromotionDetailNew;
import com.belvonia.mall.bean.PromotionNew;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.constant.MatchGoods;
import com.belvonia.mall.constant.Promotion;
import com.belvonia.mall.ui.goods_sheet.bundlegoods.BundleGoodsActivity;
import com.belvonia.mall.ui.home.activity.Act_Activity;
import com.belvonia.mall.ui.home.activitydealer.Act_ActivityDealer;
import com.belvonia.mall.ui.home.page.Act_ExternalLinking;
import com.belvonia.mall.ui.home.page.Act_Seckill;
import com.belvonia.mall.ui.home.page.Act_bill;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.ui.main.fragment.cart.CartFragment;
import com.belvonia.mall.ui.main.fragment.home.HomeFragment;
import com.belvonia.mall.ui.order_pay.collectbills.Act_CollectBills;
import com.belvonia.mall.ui.order_pay.special.Act_Special;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18: the promotion screens the home page opens, their goods, cart and own bridges. */
public class J18PromotionScreensTest extends ShoppingTest {

    private static WebView home(MainAct main) {
        return fragment(main, HomeFragment.class).getView().findViewById(R.id.webview);
    }

    /** Waits for the screen's goods, adds one of the named goods, and leaves the screen. */
    private static <T extends Activity> List<String> buy(ActivityController<T> screen, String name) {
        RecyclerView goods = screen.get().findViewById(R.id.rcv_goods);
        // The rows come from a request, so both the adapter and a non-empty count are awaited
        // before any row is read.
        waitFor("the goods", () -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < goods.getAdapter().getItemCount(); i++) {
            View row = row(goods, i);
            names.add(text(row, R.id.tv_goodsName) + " " + text(row, R.id.tv_price));
            // Every row whose name contains the given text is added, not only the first match.
            if (text(row, R.id.tv_goodsName).contains(name)) row.findViewById(R.id.iv_add).performClick();
        }
        // The screen is paused and stopped as leaving it would do. The server cart is checked
        // later only by polling.
        screen.pause().stop();
        return names;
    }

    @Test
    public void activityDealerAndSpecialZonesShowTheirGoodsAndAddToCart() {
        MainAct main = signIn();
        // the daily-limit zone: its goods at their promotion price
        js(home(main), "toActivity", 3, "100101", "特价专区");
        // Type 3 with item number 100101 selects this zone, and exactly one row, the cola, is
        // listed.
        assertEquals("[经典口味，冰镇更佳冰爽可乐330ml*24罐 ¥ 49.9/箱]", buy(open(Act_Activity.class), "冰爽可乐").toString());
        // a supplier's zone: the goods the page names, of that supplier
        js(home(main), "toActivity", 10, "800101,800102", "鲜达乳品供应商活动", "S001");
        // Both named goods are listed, and the yogurt's row is the one added, at 42.0.
        List<String> dealer = buy(open(Act_ActivityDealer.class), "酸奶");
        assertEquals(2, dealer.size());
        assertTrue(dealer.toString(), dealer.toString().contains("原味酸奶200g*12杯 ¥42.0/箱"));
        // first-order specials: the FS goods at the FS price
        js(home(main), "toActivity", 1, "3", "首单特价");
        assertEquals("[苏打饼干1kg*8袋 ¥ 60.0/箱]", buy(open(Act_Special.class), "苏打饼干").toString());
        // the combos: each at its price, its parts' own prices struck through, and the saving
        js(home(main), "toActivity", 8, "BD20240001", "早餐组合");
        RecyclerView combos = next(BundleGoodsActivity.class).findViewById(R.id.rcv_goods);
        waitFor("the combos", () -> combos.getAdapter().getItemCount() == 1);
        View combo = row(combos, 0);
        // Worked: the parts' own prices add up to 221, and the combo costs 205.0. The saving shown
        // is 221 − 205 = 16.0.
        assertEquals("¥205.0 ¥221 优惠16.0元", text(combo, R.id.tv_price) + " " + text(combo, R.id.tv_oldPrice) + " " + text(combo, R.id.tv_retrenchMoney));

        // The cola, the biscuits and the yogurt were added, while the combo was only viewed, so
        // the server cart holds those three items at one each.
        waitFor("the cart at the server", () -> serverCart().toString().equals("{100101=1.0, 200102=1.0, 800102=1.0}"));
    }

    @Test
    public void h5PagesLoadWithTheLoginAndTheirBridgesAct() {
        MainAct main = signIn();
        // Every H5 page's URL must carry this query: branch, the signed-in token, user name and
        // platform.
        String login = "branchNo=B0001&token=" + Constant.getAdmin().getToken() + "&username=shop001&platform=1";

        // seckill: the page's goods; buying posts to the cart and its toCart opens the cart tab
        js(home(main), "toActivity", 9, "", "限时秒杀");
        Act_Seckill seckill = next(Act_Seckill.class);
        WebView page = seckill.findViewById(R.id.webview);
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals("http://" + server.baseUrlSetting() + "/supplyapp/b2bSeckill/index.html?" + login + "&requestImgUrl="
                + Constant.getCommonSetting().getPicUrl() + "&dbranchNo=DC001", url);
        String html = fetch(url);
        assertTrue(html.contains("原味瓜子500g*20袋<br>秒杀价 ¥95.0"));
        // The regex lifts the addItemToCar URL and the items argument from the page's own post
        // call. Restoring the HTML-escaped quotes turns the items back into the text the page
        // would post, and the test sends that to the server.
        Matcher buy = Pattern.compile("post\\('(supplymini/addItemToCar\\.do)',\\{items:'([^']*)'").matcher(html);
        assertTrue(buy.find());
        serverData(buy.group(1), "items", buy.group(2).replace("&quot;", "\""));
        js(page, "toCart");
        assertEquals(MainAct.class.getName(), nextIntent().getComponent().getClassName());
        // toCart brings MainAct forward with its cart fragment visible, and the server cart holds
        // just the seckill goods, one of item 200201.
        assertTrue(fragment(main, CartFragment.class).isVisible());
        assertEquals("{200201=1.0}", serverCart().toString());

        // a banner's poster page, reloaded by its refresh
        js(home(main), "toActivity", 12, "P001", "充值有礼");
        Act_bill bill = next(Act_bill.class);
        page = bill.findViewById(R.id.webview);
        url = shadowOf(page).getLastLoadedUrl();
        assertEquals("http://" + server.baseUrlSetting() + "/supplyapp/b2bBanner/index.html?" + login + "&connectionNo=P001&requestImgUrl="
                + Constant.getCommonSetting().getPicUrl(), url);
        assertTrue(fetch(url).contains("储值充1000元送50元"));
        // Blanking the page first means the final URL can equal the page's address only if refresh
        // loaded it again.
        page.loadUrl("about:blank");
        js(page, "refresh");
        pass(0); // the reload is posted to the page's thread
        assertEquals(url, shadowOf(page).getLastLoadedUrl());

        // an external link, as given, reloaded by its refresh
        String link = "http://" + server.baseUrlSetting() + "/supplyapp/b2bBanner/index.html?connectionNo=P002";
        js(home(main), "toActivity", 7, link, "关于我们");
        Act_ExternalLinking external = next(Act_ExternalLinking.class);
        page = external.findViewById(R.id.webview);
        assertEquals(link, shadowOf(page).getLastLoadedUrl());
        assertTrue(fetch(link).contains("次日达配送服务"));
        page.loadUrl("about:blank");
        js(page, "refresh");
        pass(0); // the reload is posted to the page's thread
        assertEquals(link, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void collectBillsListsThePromotionsGoodsToReachIt() {
        MainAct main = signIn();
        waitFor("the promotions", () -> !Promotion.getMjMap().isEmpty());
        // what the cart's "去凑单" hands on: a goods' full-reduction promotion
        Goods cola = new Goods();
        cola.setItemNo("100101");
        cola.setItemClsno("0101");
        cola.setItemBrandno("B01");
        PromotionNew mj = null;
        // Of the cola's matched promotions, the one with a detail numbered MJ20240001 is kept, and
        // the last match wins. If none matched, mj stays null.
        for (PromotionNew p : MatchGoods.setPromotion1(cola).getPromotionNewList()) {
            for (PromotionDetailNew d : p.getPromotionDetailNews()) if ("MJ20240001".equals(d.getSheetNo())) mj = p;
        }
        Bundle bundle = new Bundle();
        bundle.putString("curPromotionNo", "MJ20240001");
        bundle.putSerializable("curPromotionNew", mj);
        Act_CollectBills bills = show(Act_CollectBills.class, new Intent(app(), Act_CollectBills.class).putExtra("bundle", bundle));

        RecyclerView goods = bills.findViewById(R.id.rcy_collectBills);
        waitFor("the goods", () -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0);
        assertEquals("限时促销：饮料满200元减10元\n饮料满500元减30元", text(bills.getWindow().getDecorView(), R.id.tv_promotionText));
        // the DC goods of the classes the promotion covers, and the end of the list
        List<String> names = new ArrayList<>();
        // The last row marks the end of the list and is not goods, so it is skipped. The names are
        // sorted because row order is not what is asserted.
        for (int i = 0; i < goods.getAdapter().getItemCount() - 1; i++) names.add(text(row(goods, i), R.id.tv_goodsName));
        Collections.sort(names);
        assertEquals("[冰爽可乐330ml*24罐, 柠檬汽水500ml*15瓶, 苹果汁300ml*24瓶, 鲜果坊果汁1L*6瓶, 鲜榨橙汁1L*12瓶]", names.toString());
        for (int i = 0; i < names.size(); i++) {
            // Only the apple juice row is added, which the server cart later shows as one of item
            // 100202.
            if (text(row(goods, i), R.id.tv_goodsName).startsWith("苹果汁")) row(goods, i).findViewById(R.id.iv_add).performClick();
        }
        main.findViewById(R.id.ll_home).performClick();
        waitFor("the cart at the server", () -> serverCart().toString().equals("{100202=1.0}"));
    }
}
