/*
 * Tests the supplier shop end to end. A home-page bridge call opens the shop, or is refused with a
 * toast when the supplier is unknown, and a cart group's shop link opens it too. Each test reads
 * rows after laying them out, changes counts with the add buttons or the count keypad, and checks
 * the totals shown. It then checks the cart the server holds, which serverCart reads back.
 */
package com.belvonia.mall.shopping;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvonia.mall.R;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.ui.main.fragment.cart.CartContentView;
import com.belvonia.mall.ui.main.fragment.cart.CartFragment;
import com.belvonia.mall.ui.main.fragment.home.HomeFragment;
import com.belvonia.mall.ui.order_pay.supplier.Act_Supplier;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J13: a supplier's shop, its classes and goods, adding to the cart. */
public class J13SupplierTest extends ShoppingTest {

    /**
     * Two milks and one yoghurt come to 2 × 54 + 42 = 150. Typing 6 milks raises the total to 390,
     * so six milks cost 348 against 6 × 54 = 324 at the limit price.
     */
    @Test
    public void supplierShopFromHomeShowsClassesGoodsAndAddsToCart() {
        MainAct main = signIn();
        WebView web = fragment(main, HomeFragment.class).getView().findViewById(R.id.webview);
        // a supplier the server does not know: it says so, and no shop opens
        js(web, "toActivity", 11, "", "旧供应商", "S999");
        waitFor("the answer", () -> ShadowToast.showedToast("供应商不存在"));
        // getNextStartedActivity takes the intent off the queue. A null here means the next open()
        // finds the S001 shop's intent.
        assertNull(shadowOf(app()).getNextStartedActivity());

        js(web, "toActivity", 11, "", "鲜达乳品供应商", "S001");
        ActivityController<Act_Supplier> shop = open(Act_Supplier.class);
        Act_Supplier s = shop.get();
        assertEquals("鲜达乳品供应商", text(s.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("起送价：¥100", text(s.getWindow().getDecorView(), R.id.tv_minMoney));
        RecyclerView classes = s.findViewById(R.id.rcv_goodsCls);
        RecyclerView goods = s.findViewById(R.id.rcv_goods);
        // The goods arrive from the server after the screen opens, so the count is polled before
        // the class list is checked.
        waitFor("the supplier's goods", () -> goods.getAdapter().getItemCount() == 2);
        assertEquals(2, classes.getAdapter().getItemCount());
        assertEquals("全部", text(row(classes, 0), R.id.tv_clsName));
        assertEquals("果汁乳品", text(row(classes, 1), R.id.tv_clsName));
        assertEquals("[冷藏配送鲜牛奶250ml*16盒, 冷藏配送原味酸奶200g*12杯]", names(goods).toString());
        // the milk at the supplier's daily-limit price
        View milk = row(goods, 0);
        assertEquals("¥54.0/箱", text(milk, R.id.tv_price));

        milk.findViewById(R.id.iv_add).performClick();
        milk.findViewById(R.id.iv_add).performClick();
        row(goods, 1).findViewById(R.id.iv_add).performClick();
        View bottom = (View) s.findViewById(R.id.tv_money).getParent();
        assertEquals("共3.0个商品", text(bottom, R.id.tv_count));
        assertEquals("共 ¥150.0", text(s.getWindow().getDecorView(), R.id.tv_money));
        // past the daily limit of 5 the milk is at its list price
        row(goods, 0).findViewById(R.id.tv_count).performClick();
        typeCount(6);
        assertEquals("共 ¥390.0", text(bottom, R.id.tv_money));

        // a class's goods, with the counts in the cart
        row(classes, 1).performClick();
        // The class's list is rebuilt, so its row is read again. The 6 shows that the cart
        // quantity carries into the filtered goods.
        waitFor("the class's goods", () -> goods.getAdapter().getItemCount() == 2 && "6".equals(text(row(goods, 0), R.id.tv_count)));

        // leaving the shop sends the cart to the server
        shop.pause().stop();
        waitFor("the cart at the server", () -> serverCart().toString().equals("{800101=6.0, 800102=1.0}"));
    }

    @Test
    public void cartGroupOfASupplierLeadsToItsShop() {
        MainAct main = signIn();
        // Posts the cart-info call with an items field holding 2 of 800201 from supplier S002. The
        // cart tab is then expected to show that supplier's group.
        serverData("supplymini/getShoppingCartInfo.do", "items", "[{\"itemNo\":\"800201\",\"realQty\":2,\"sourceNo\":\"S002\","
                + "\"sourceType\":\"1\",\"specType\":\"0\",\"branchNo\":\"B0001\",\"parentItemNo\":\"\"}]");
        main.findViewById(R.id.ll_cart).performClick();
        View cart = fragment(main, CartFragment.class).getView();
        // The one-slot array lets the polled lambda keep the group it found.
        View[] group = new View[1];
        waitFor("the supplier's cart group", () -> (group[0] = groupOf(cart, "宏远粮油商行")) != null);
        group[0].findViewById(R.id.tv_toShopping).performClick();
        Act_Supplier shop = next(Act_Supplier.class);
        assertEquals("宏远粮油商行", text(shop.getWindow().getDecorView(), R.id.tv_name));
        RecyclerView goods = shop.findViewById(R.id.rcv_goods);
        waitFor("the supplier's goods", () -> goods.getAdapter().getItemCount() == 1);
        assertEquals("2", text(row(goods, 0), R.id.tv_count));
    }

    /**
     * Searches the view tree depth first for the first CartContentView whose tv_platform text
     * equals source. A CartContentView that does not match ends its branch, and any other
     * non-ViewGroup gives null.
     */
    private static View groupOf(View v, String source) {
        if (v instanceof CartContentView) {
            View name = v.findViewById(R.id.tv_platform);
            return name != null && source.equals(((TextView) name).getText().toString()) ? v : null;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View g = groupOf(((ViewGroup) v).getChildAt(i), source);
                if (g != null) return g;
            }
        }
        return null;
    }
}
