/*
 * Tests the home page's floating button. A touched tap opens the list of goods the shop has
 * ordered before, the test adds one of them twice and checks the shown total. Stopping the screen
 * then sends the cart to the server.
 */
package com.belvonia.mall.shopping;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.belvonia.mall.R;
import com.belvonia.mall.ui.home.commongoods.Act_CommonGoods;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.ui.main.fragment.home.HomeFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J17: the home's floating button opens the goods the shop buys most, to buy again. */
public class J17CommonGoodsTest extends ShoppingTest {

    /**
     * Sends a down and an up touch at the same point, 100 ms apart, to the view. performClick
     * would not pass through the view's touch handling.
     */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void floatingButtonListsTheShopsOrderedGoodsToBuyAgain() {
        MainAct main = signIn();
        tap(fragment(main, HomeFragment.class).getView().findViewById(R.id.btn_commonGoods));
        ActivityController<Act_CommonGoods> c = open(Act_CommonGoods.class);
        Act_CommonGoods common = c.get();
        RecyclerView goods = common.findViewById(R.id.rcv_goods);
        waitFor("the goods", () -> goods.getAdapter().getItemCount() > 0);
        // the goods of the shop's orders
        List<String> names = names(goods);
        assertEquals(2, names.size());
        assertTrue(names.contains("经典口味，冰镇更佳冰爽可乐330ml*24罐"));
        // The soy sauce row is found by its name's position, since the order of the two goods is
        // not asserted.
        View soy = row(goods, names.indexOf("酿造酱油500ml*12瓶"));
        soy.findViewById(R.id.iv_add).performClick();
        soy.findViewById(R.id.iv_add).performClick();
        View bottom = (View) common.findViewById(R.id.tv_money).getParent();
        // Two soy sauces give ¥91.2, which is 45.6 each.
        assertEquals("共 ¥91.2", text(bottom, R.id.tv_money));
        // Pausing and stopping the screen sends 2 of 300201 to the server's cart.
        c.pause().stop();
        waitFor("the cart at the server", () -> serverCart().toString().equals("{300201=2.0}"));
    }
}
