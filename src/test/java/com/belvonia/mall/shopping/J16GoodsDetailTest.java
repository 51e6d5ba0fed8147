/*
 * Tests the goods detail screens, opening each one through the home page's jsObj bridge with a
 * screen code and an item or combo number. A screen counts as loaded once its detail list shows
 * the sales row. Price, rows, reward points and the H5 description URL are checked against the
 * server, whose pages are fetched directly. Cart changes are checked at the server after the app
 * sends them, either when the home tab is tapped or when a screen stops. Favourites are read back
 * through the app's own call.
 */
package com.belvonia.mall.shopping;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvonia.mall.R;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.ui.goods_sheet.bdgoodsdetail.Act_BDGoodsDetail;
import com.belvonia.mall.ui.goods_sheet.bigpicture.Act_BigPicture;
import com.belvonia.mall.ui.goods_sheet.bundlegoods.BundleGoodsActivity;
import com.belvonia.mall.ui.goods_sheet.goodsdetail.Act_GoodsDetailNew;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.ui.main.fragment.home.HomeFragment;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16: goods detail by item number, its price, promotions, sales, H5 description, cart and favourite. */
public class J16GoodsDetailTest extends ShoppingTest {

    /**
     * Each call looks the home fragment up again, so it returns the home page's WebView after
     * other screens have opened.
     */
    private static WebView home(MainAct main) {
        return fragment(main, HomeFragment.class).getView().findViewById(R.id.webview);
    }

    /** The detail's rows (规格, 品牌, 商品销量...) as shown. */
    private static Map<String, String> rows(Act_GoodsDetailNew detail) {
        // rows() returns an empty map while the adapter is missing or empty, so a waitFor on it
        // keeps polling.
        RecyclerView list = detail.findViewById(R.id.rcy_detail_goodsDetail);
        Map<String, String> rows = new LinkedHashMap<>();
        if (list.getAdapter() == null || list.getAdapter().getItemCount() == 0) return rows; // not loaded yet
        // Calling row() here only measures and lays the list out at 1080 × 20000, so its children
        // exist. Only the children laid out in that space are read.
        row(list, 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            // Children without tv_detailText are skipped. A label that repeats keeps the value of
            // its last row.
            if (v.findViewById(R.id.tv_detailText) != null) rows.put(text(v, R.id.tv_detailText), text(v, R.id.tv_detailValue));
        }
        return rows;
    }

    private static List<String> favourites() {
        List<String> nos = new ArrayList<>();
        // Reads the favourites at the server through the same call the app makes, as a list of
        // item numbers.
        for (JsonElement e : serverData("supplymini/searchCollectByBranch.do").getAsJsonArray()) nos.add(e.getAsJsonObject().get("itemNo").getAsString());
        return nos;
    }

    @Test
    public void detailByItemNoShowsPriceSalesDescriptionAddsToCartAndTogglesFavourite() {
        MainAct main = signIn();
        // Screen code 2 opens the goods detail for item 100101.
        js(home(main), "toActivity", 2, "100101", "冰爽可乐330ml*24罐");
        Act_GoodsDetailNew detail = open(Act_GoodsDetailNew.class).get();
        waitFor("the goods", () -> rows(detail).containsKey("商品销量"));
        View page = detail.getWindow().getDecorView();
        assertEquals("经典口味，冰镇更佳冰爽可乐330ml*24罐", text(page, R.id.tv_itemName));
        // its daily-limit price, the list price struck through
        assertEquals("￥49.9/箱", text(page, R.id.tv_price));
        assertEquals("原价：¥52", text(page, R.id.tv_oldPrice));
        Map<String, String> rows = rows(detail);
        assertEquals("330ml*24", rows.get("规格"));
        assertEquals("可乐乐", rows.get("品牌"));
        assertEquals("6901000000011", rows.get("条码"));
        // this month's sales at the server
        assertEquals("36", rows.get("商品销量"));
        // its reward points per unit bought
        assertEquals("每买1.0箱可获得2积分", text(page, R.id.tv_integralDetail));

        // the H5 description of this goods, served
        WebView description = detail.findViewById(R.id.wv_goodsDetail);
        String url = shadowOf(description).getLastLoadedUrl();
        // The description URL carries the platform, the login token, the user name, the item
        // number and the picture host.
        assertEquals("http://" + server.baseUrlSetting() + "/supplyapp/b2bGoodsDetails/index.html?platform=1&token=" + Constant.getAdmin().getToken()
                + "&username=shop001&itemNo=100101&requestImgUrl=" + Constant.getCommonSetting().getPicUrl(), url);
        // The WebView's own load does not reach the server, so the page is fetched here to check
        // its barcode text.
        assertTrue(fetch(url).contains("条码：6901000000011"));

        // quantity and its amount, into the cart the app sends
        detail.findViewById(R.id.iv_add).performClick();
        detail.findViewById(R.id.iv_add).performClick();
        assertEquals("2", text(page, R.id.tv_count));
        assertEquals("￥99.8", text(page, R.id.tv_countPrice));
        // Tapping the home tab is what sends the cart here, since this detail screen is never
        // stopped.
        main.findViewById(R.id.ll_home).performClick();
        waitFor("the cart at the server", () -> serverCart().toString().equals("{100101=2.0}"));

        // a favourite already: the heart takes it out, and puts it back
        detail.findViewById(R.id.iv_collect).performClick();
        waitFor("the favourite removed", () -> !favourites().contains("100101"));
        waitFor("the toast", () -> ShadowToast.showedToast("已取消收藏"));
        detail.findViewById(R.id.iv_collect).performClick();
        waitFor("the favourite back", () -> favourites().contains("100101"));
        waitFor("the toast", () -> ShadowToast.showedToast("收藏成功"));
    }

    @Test
    public void promotionsBuyGiftGoodsBigPictureAndComboDetail() {
        MainAct main = signIn();
        js(home(main), "toActivity", 2, "200101", "黄油曲奇400g*10盒");
        Act_GoodsDetailNew detail = open(Act_GoodsDetailNew.class).get();
        waitFor("the goods", () -> rows(detail).containsKey("商品销量"));
        View promotions = detail.findViewById(R.id.ll_promotion);
        assertEquals(View.VISIBLE, promotions.getVisibility());

        // the promotion list: buy 5 get a lemonade each time, and the brand's full-gift
        promotions.performClick();
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        RecyclerView kinds = pop.getContentView().findViewById(R.id.rcy_popPromotion);
        Map<String, View> details = new LinkedHashMap<>();
        for (int i = 0; i < kinds.getAdapter().getItemCount(); i++) {
            RecyclerView items = row(kinds, i).findViewById(R.id.rcy_promotionItem);
            for (int j = 0; j < items.getAdapter().getItemCount(); j++) {
                View d = row(items, j);
                details.put(text(d, R.id.tv_promotionRight), d);
            }
        }
        String buyGift = "每买5件单品,赠1样赠品:\n柠檬汽水500ml*15瓶 x1";
        assertEquals("[" + buyGift + ", 香脆坊、金禾品牌满300元赠柠檬汽水1箱或苹果汁1箱]", details.keySet().toString());
        // the buy-gift's other goods, one opened
        details.get(buyGift).findViewById(R.id.iv_loadMore).performClick();
        // The buy-gift goods open in a new popup, which is detected as a popup different from the
        // promotion list.
        waitFor("the buy-gift goods", () -> shadowOf(app()).getLatestPopupWindow() != pop);
        RecyclerView gifts = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerView_cart);
        assertEquals(1, gifts.getAdapter().getItemCount());
        View soda = row(gifts, 0);
        assertEquals("苏打饼干1kg*8袋", text(soda, R.id.tv_goodsName));
        soda.findViewById(R.id.fl_toDetail).performClick();
        // Clicking a gift goods starts the detail of 200102, whose item number travels inside the
        // "bundle" extra.
        assertEquals("200102", nextIntent().getBundleExtra("bundle").getString("itemNo"));

        // its picture, large
        detail.findViewById(R.id.banner_goodsPic).performClick();
        String picture = nextIntent().getStringExtra("picUrl");
        assertEquals(Constant.getCommonSetting().getPicUrl() + "/upload/images/bdItemInfo/200101/200101-2.jpg", picture);
        // fetch asserts an HTTP 200, so this checks that the large picture is served.
        fetch(picture);

        // a combo: its goods, and into the cart
        js(home(main), "toActivity", 8, "BD20240001", "早餐组合");
        BundleGoodsActivity combos = next(BundleGoodsActivity.class);
        RecyclerView list = combos.findViewById(R.id.rcv_goods);
        waitFor("the combos", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("早餐组合（橙汁2箱+曲奇1箱）", text(row(list, 0), R.id.tv_goodsName));
        row(list, 0).findViewById(R.id.ll_item).performClick();
        ActivityController<Act_BDGoodsDetail> c = open(Act_BDGoodsDetail.class);
        Act_BDGoodsDetail combo = c.get();
        assertEquals("¥205", text(combo.getWindow().getDecorView(), R.id.tv_price));
        ViewGroup parts = combo.findViewById(R.id.lv_goods);
        assertEquals(3, ((android.widget.ListView) parts).getAdapter().getCount());
        // The combo detail shows a price of ¥205, three part goods and a maximum count of 10.
        assertEquals("10", text(combo.getWindow().getDecorView(), R.id.tv_maxCount));
        combo.findViewById(R.id.iv_add).performClick();
        // Stopping the combo screen sends its single unit, stored under the combo's own number
        // 900001.
        c.pause().stop();
        waitFor("the cart at the server", () -> serverCart().toString().equals("{900001=1.0}"));

        // a discount: its price, the list price struck through
        js(home(main), "toActivity", 2, "300202", "山西陈醋500ml*12瓶");
        Act_GoodsDetailNew vinegar = open(Act_GoodsDetailNew.class).get();
        waitFor("the goods", () -> rows(vinegar).containsKey("商品销量"));
        View shown = vinegar.getWindow().getDecorView();
        // The discount price is 32.4 against a list price of 36, which is 36 × 0.9.
        assertEquals("￥32.4/箱 原价：¥36", text(shown, R.id.tv_price) + " " + text(shown, R.id.tv_oldPrice));
    }
}
