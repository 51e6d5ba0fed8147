/*
 * Drives the Mine tab's order lists against the test server. Orders are placed at the server
 * first. They are then found in the filtered lists, opened in Act_OrderDetail and changed there.
 * Each change is checked both on screen and in the saved order. The Mine tab's view is held in a
 * variable, so later buttons on it are tapped without reopening the tab.
 */
package com.belvonia.mall.orders;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.belvonia.mall.R;
import com.belvonia.mall.ui.goods_sheet.order.Act_Order;
import com.belvonia.mall.ui.goods_sheet.orderdetail.Act_OrderDetail;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.ui.main.fragment.cart.CartFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J22: the order lists of the Mine tab, the order's detail and what it lets the shop do. */
public class J22OrdersTest extends OrdersTest {

    @Test
    public void listsSearchAndCancel() {
        MainAct main = signIn();
        // Two juices at 66 make 132.0, and three colas at the daily-limit price of 49.9 make
        // 149.7; the lists' totals below add up from these.
        String unpaid = order("1", "100201", "2");
        String paid = order("2", "100101", "3");
        View mine = mineTab(main);
        tap(mine.findViewById(R.id.fl_dfk));
        Act_Order list = next(Act_Order.class);
        View screen = list.getWindow().getDecorView();
        await("the unpaid orders", () -> text(screen).contains(unpaid));
        assertTrue(text(screen), text(screen).contains("共1单  合计：¥132.0") && !text(screen).contains(paid));

        // all orders, then a search by part of the sheet number
        tap(list.findViewById(R.id.tv_all));
        // Three orders are listed where two were placed here, so the third is already at the
        // server, worth 517.5 − 132.0 − 149.7 = 235.8.
        await("all orders", () -> text(screen).contains("共3单  合计：¥517.5"));
        assertTrue(text(screen), text(screen).contains(paid));
        ((EditText) list.findViewById(R.id.et_search)).setText(paid.substring(paid.length() - 4));
        // The last four characters of the paid sheet number match that order only, so the total
        // drops to its 149.7.
        await("the search", () -> text(screen).contains("共1单  合计：¥149.7"));

        // the unpaid order's detail, its status flow, and cancelling it
        ((EditText) list.findViewById(R.id.et_search)).setText("");
        // Emptying the search reloads the full list, and the wait holds until the unpaid row is
        // back before it is tapped.
        await("the list again", () -> find(screen, R.id.ll_order, unpaid) != null);
        tap(find(screen, R.id.ll_order, unpaid));
        Act_OrderDetail detail = next(Act_OrderDetail.class);
        View page = detail.getWindow().getDecorView();
        await("the detail", () -> text(page).contains("在线支付(未付款)"));
        assertTrue(text(page), text(page).contains("未提交") && text(page).contains("鲜榨橙汁1L*12瓶") && text(page).contains("待付金额|¥132.0"));
        tap(detail.findViewById(R.id.tv_orderState));
        await("the flow", () -> text(detail.findViewById(R.id.rcv_orderState)).contains("已提交|订单已提交"));
        // Cancelling asks first. On the right button the server sets supplyFlag to 4, and a second
        // dialog reports the cancel.
        tap(detail.findViewById(R.id.btn_cancelOrder));
        tap(dialog().findViewById(R.id.tv_right));
        await("the cancel", () -> dialog().isShowing() && text(dialog().getWindow().getDecorView()).contains("订单已取消"));
        assertEquals("4", saved(unpaid).get("supplyFlag").getAsString());
        // Closing that report also closes the detail.
        tap(dialog().findViewById(R.id.tv_right));
        assertTrue(detail.isFinishing());

        // 待提: this month's approved orders not shipped yet
        tap(mine.findViewById(R.id.fl_zt));
        // Only the paid order is listed, at 149.7; the cancelled one is not.
        Act_Order toPickUp = next(Act_Order.class);
        await("the orders to pick up", () -> find(toPickUp.getWindow().getDecorView(), R.id.ll_order, paid) != null);
        assertTrue(text(toPickUp.getWindow().getDecorView()).contains("共1单  合计：¥149.7"));
    }

    @Test
    public void receiveBuyAgainAndCall() {
        MainAct main = signIn();
        String sheet = order("2", "100201", "2");
        // Shipping it at the server puts it in the list to receive, shown as 配货完成.
        server.markShipped(sheet);
        tap(mineTab(main).findViewById(R.id.fl_dsh));
        Act_Order list = next(Act_Order.class);
        View screen = list.getWindow().getDecorView();
        await("the orders to receive", () -> find(screen, R.id.ll_order, sheet) != null);
        assertTrue(text(screen).contains("配货完成"));
        tap(find(screen, R.id.ll_order, sheet));
        Act_OrderDetail detail = next(Act_OrderDetail.class);
        View page = detail.getWindow().getDecorView();
        await("the detail", () -> text(page).contains("完成收货"));
        // btn_againOrder first confirms the receipt. Once supplyFlag is 5, the same button reads
        // 重下此单 and buys again, which the tap further down relies on.
        tap(detail.findViewById(R.id.btn_againOrder));
        tap(dialog().findViewById(R.id.tv_right));
        await("the receipt", () -> text(page).contains("已完成") && text(page).contains("重下此单"));
        assertEquals("5", saved(sheet).get("supplyFlag").getAsString());

        // the distribution centre's telephone
        tap(detail.findViewById(R.id.tv_tel));
        assertTrue(text(dialog().getWindow().getDecorView()).contains("0571-88880000"));
        tap(dialog().findViewById(R.id.tv_right));
        // Confirming the dialog starts a dial intent with the number shown.
        Intent call = shadowOf(app()).getNextStartedActivity();
        assertEquals("tel:0571-88880000", call.getDataString());

        // buy again: the order's goods join the cart, and the running main screen opens on its cart tab
        tap(detail.findViewById(R.id.btn_againOrder));
        tap(dialog().findViewById(R.id.tv_right));
        // The cart is read from the fragment of this same MainAct, so the tab switch has to happen
        // in that instance.
        assertSame(main, next(MainAct.class));
        assertTrue(detail.isDestroyed());
        CartFragment cart = fragment(main, CartFragment.class);
        await("the order's goods in the cart", () -> cart != null && cart.isVisible() && text(cart.getView()).contains("鲜榨橙汁1L*12瓶"));
    }

}
