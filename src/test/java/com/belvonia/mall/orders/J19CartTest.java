package com.belvonia.mall.orders;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvonia.mall.R;
import com.belvonia.mall.ui.goods_sheet.goodsdetail.Act_GoodsDetailNew;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.ui.main.fragment.cart.CartFragment;
import com.belvonia.mall.ui.order_pay.pay.Act_Pay;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19: the cart tab, per source, with quantities changed, lines dropped, the cart synced and cleared. */
public class J19CartTest extends OrdersTest {

    /** The home's pop-up comes after its own request; once it is up, the scanned goods' pop-up is the latest one. */
    private static void awaitHomePopUp() {
        await("the home pop-up", () -> shadowOf(app()).getLatestPopupWindow() != null);
    }

    @Test
    public void cartAddsChangesSyncsAndClears() {
        ActivityController<MainAct> controller = signInKeepingMain();
        MainAct main = controller.get();
        awaitHomePopUp();
        tap(main.findViewById(R.id.ll_cart));
        View cart = fragment(main, CartFragment.class).getView();
        await("recommendations", () -> find(cart, R.id.card_activity, "鲜榨橙汁") != null);

        // the last recommended goods opens its detail, as the others do
        GridView recommended = cart.findViewById(R.id.gridView_cartBottom);
        assertEquals(recommended.getAdapter().getCount(), recommended.getChildCount());
        tap(recommended.getChildAt(recommended.getChildCount() - 1).findViewById(R.id.card_activity));
        assertEquals(Act_GoodsDetailNew.class.getName(), nextIntent().getComponent().getClassName());

        // a recommended goods and a scanned one (the PDA scanner's broadcast) go into the cart
        tap(find(cart, R.id.card_activity, "鲜榨橙汁").findViewById(R.id.iv_cart));
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_cartCount)).getText().toString());
        app().sendBroadcast(new Intent("com.barcode.sendBroadcast").putExtra("BARCODE", "6901000000011"));
        await("the scanned goods", () -> shadowOf(app()).getLatestPopupWindow() != null
                && find(shadowOf(app()).getLatestPopupWindow().getContentView(), R.id.iv_add, "") != null);
        PopupWindow scanned = shadowOf(app()).getLatestPopupWindow();
        tap(find(scanned.getContentView(), R.id.iv_add, ""));
        tap(scanned.getContentView().findViewById(R.id.tv_finish));

        // the refreshed cart: the DC's group, its start price, the daily-limit price of the cola
        await("both lines", () -> find(cart, R.id.lv_cartGoods, "冰爽可乐") != null && find(cart, R.id.lv_cartGoods, "鲜榨橙汁") != null);
        assertTrue(text(cart), text(cart).contains("示例配送中心|继续购物 >|起送金额：|¥100.0") && text(cart).contains("共¥115.9"));
        assertEquals(2, cartLines().size());

        // the cola back to 0: below the start price, settling is refused
        tap(row(cart.findViewById(R.id.lv_cartGoods), "冰爽可乐").findViewById(R.id.iv_minus));
        assertTrue(text(cart).contains("共¥66.0"));
        tap(cart.findViewById(R.id.tv_toPay));
        assertTrue(toasted("未达到起送价"));
        assertNull(shadowOf(app()).getNextStartedActivity());

        // leaving the app sends the changed line: the server drops the cola
        controller.pause().stop();
        waitFor("the cart sync", () -> cartLines().size() == 1);
        assertEquals("100201", cartLines().get(0).getAsJsonObject().get("itemNo").getAsString());
        controller.restart().resume();

        // clearing the cart empties it at the server too
        tap(cart.findViewById(R.id.ll_topRight));
        assertTrue(text(dialog().findViewById(R.id.tv_messageUp)).contains("确定清除购物车吗"));
        tap(dialog().findViewById(R.id.tv_right));
        await("the empty cart", () -> text(cart).contains("购物车是空的"));
        assertEquals(0, cartLines().size());
    }

    @Test
    public void promotionPricesHoldUpToTheirLimits() {
        MainAct main = signIn();
        // daily limit 10 at 49.9 (else 52), seckill 5 at 95 (else 110), first order 2 at 60 (else 72)
        addToCart("100101", "10", "200201", "5", "200102", "2");
        tap(main.findViewById(R.id.ll_cart));
        View cart = fragment(main, CartFragment.class).getView();
        await("the cart", () -> text(cart).contains("共¥1094.0"));
        View lines = cart.findViewById(R.id.lv_cartGoods);

        tap(row(lines, "冰爽可乐").findViewById(R.id.iv_add));
        assertTrue(text(dialog().getWindow().getDecorView()).contains("已超首单/单日限购上限[ 10 ]"));
        assertTrue(text(cart).contains("共¥1167.0"));
        tap(row(lines, "原味瓜子").findViewById(R.id.iv_add));
        assertTrue(text(dialog().getWindow().getDecorView()).contains("已超秒杀上限[ 5 ]"));
        assertTrue(text(cart).contains("共¥1352.0"));
        tap(row(lines, "苏打饼干").findViewById(R.id.iv_add));
        assertTrue(text(cart).contains("共¥1448.0"));

        // a swipe to the left deletes the biscuits' line, here and at the server
        swipeLeft(row(lines, "苏打饼干"));
        await("the deleted line", () -> text(cart).contains("共¥1232.0"));
        waitFor("the server's cart", () -> cartLines().size() == 2);
    }

    @Test
    public void aGroupBelowItsStartPriceJoinsTodaysOrder() {
        MainAct main = signIn();
        // today's order, approved and not shipped yet, takes more goods without a start price
        String today = order("2", "100201", "2");
        addToCart("300201", "1");
        tap(main.findViewById(R.id.ll_cart));
        View cart = fragment(main, CartFragment.class).getView();
        await("the cart", () -> text(cart).contains("共¥45.6"));
        tap(cart.findViewById(R.id.tv_toPay));
        assertTrue(toasted("未达到起送价"));

        tap(cart.findViewById(R.id.tv_replenishment));
        Act_Pay pay = settled(next(Act_Pay.class));
        assertTrue(text(pay.getWindow().getDecorView()), text(pay.getWindow().getDecorView()).contains("补单结算"));
        tap(pay.findViewById(R.id.tv_pay));
        String added = nextIntent().getBundleExtra("bundle").getString("sheetNo");
        assertNotEquals(today, added);
        assertEquals("1", saved(added).get("replenishFlag").getAsString());
        assertEquals(45.6, saved(added).get("realPayAmt").getAsDouble(), 0.001);
    }

    @Test
    public void aScannedMultiSpecGoodsOffersItsSpecs() {
        MainAct main = signIn();
        awaitHomePopUp();
        tap(main.findViewById(R.id.ll_cart));
        await("the cart tab", () -> fragment(main, CartFragment.class) != null && fragment(main, CartFragment.class).isResumed());
        app().sendBroadcast(new Intent("com.barcode.sendBroadcast").putExtra("BARCODE", "6902000000300"));
        await("the scanned goods", () -> shadowOf(app()).getLatestPopupWindow() != null
                && find(shadowOf(app()).getLatestPopupWindow().getContentView(), R.id.iv_add, "") != null);
        tap(find(shadowOf(app()).getLatestPopupWindow().getContentView(), R.id.iv_add, ""));
        await("its specs", () -> dialog() != null && text(dialog().getWindow().getDecorView()).contains("鲜果坊橙汁"));
    }

    /** A finger drawn leftwards across most of the row. */
    private static void swipeLeft(View row) {
        long t = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f, from = row.getWidth() - 10f;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from - i * row.getWidth() / 12f, y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, from - row.getWidth() * 10 / 12f, y, 0));
        pass(300);
    }

    /** The lines of the shop's cart at the server. */
    private JsonArray cartLines() {
        JsonArray lines = new JsonArray();
        ask("supplymini/getShoppingCartInfo.do").getAsJsonArray("data")
                .forEach(g -> lines.addAll(g.getAsJsonObject().getAsJsonArray("datas")));
        return lines;
    }
}
