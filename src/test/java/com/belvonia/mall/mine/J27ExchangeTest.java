/*
 * Checks the shop's exchange vouchers: their counts by state, adding a voucher's goods to the
 * cart, and opening the order a used voucher went into. Cart changes reach the server only when a
 * main tab is tapped, so each cart check taps ll_main and then polls serverCart. The second test
 * exchanges a multi-spec gift first, so the list holds two unused vouchers and the spec is picked
 * in a dialog.
 */
package com.belvonia.mall.mine;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belvonia.mall.R;
import com.belvonia.mall.ui.goods_sheet.orderdetail.Act_OrderDetail;
import com.belvonia.mall.ui.mine.exchange.Act_Exchange;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** J27: the shop's exchange vouchers by state; a voucher's goods go to the cart. */
public class J27ExchangeTest extends MineTest {
    @Test
    public void voucherGoodsGoToTheCart() {
        Act_Exchange vouchers = open(R.id.ll_exchange, Act_Exchange.class);
        // The counts load asynchronously, so the test polls the label instead of reading it at
        // once.
        waitFor("the vouchers", () -> text(vouchers, R.id.tv_unused).equals("未使用(1)"));
        assertEquals("已使用(1)", text(vouchers, R.id.tv_used));
        assertEquals("已过期(0)", text(vouchers, R.id.tv_overdue));
        RecyclerView list = vouchers.findViewById(R.id.rcv_exchange);
        View voucher = row(list, 0);
        assertEquals("柠檬汽水500ml*15瓶", text(voucher, R.id.tv_goodsName));
        assertEquals("2", text(voucher, R.id.tv_count));
        click(voucher.findViewById(R.id.tv_addCart));
        assertEquals("已加入购物车", text(voucher, R.id.tv_addCart));
        // the cart goes to the server with the next tab tap: the voucher's two pieces
        click(main.findViewById(R.id.ll_main));
        // serverCart maps item numbers to Double quantities, so the value is compared as Double
        // 2.0; an Integer 2 would never be equal.
        waitFor("the cart at the server", () -> Double.valueOf(2).equals(serverCart().get("100102")));

        // a used voucher opens the order it was used in
        click(vouchers.findViewById(R.id.ll_used));
        // Same RecyclerView as before; after switching to the used tab, row 0 is now the used
        // voucher.
        View used = row(list, 0);
        assertEquals("YH202403150001", text(used, R.id.tv_date));
        click(used.findViewById(R.id.ll_item));
        Intent order = nextIntent();
        assertEquals(Act_OrderDetail.class.getName(), order.getComponent().getClassName());
        // The order number travels inside a Bundle under the extra "bundle", not as a plain extra.
        assertEquals("YH202403150001", order.getBundleExtra("bundle").getString("orderNo"));
    }

    @Test
    public void multiSpecVoucherPicksItsSpecInADialog() {
        mineTab();
        // a voucher for the multi-spec juice, exchanged for points in the points mall
        serverData("supplyapp/b2bGetGift/exchange.do", "giftId", "G3");
        Act_Exchange vouchers = open(R.id.ll_exchange, Act_Exchange.class);
        // Two unused now: the seeded voucher plus the one just exchanged, which shows at row 0.
        waitFor("the vouchers", () -> text(vouchers, R.id.tv_unused).equals("未使用(2)"));
        View voucher = row(vouchers.findViewById(R.id.rcv_exchange), 0);
        assertEquals("鲜果坊果汁1L*6瓶", text(voucher, R.id.tv_goodsName));
        click(voucher.findViewById(R.id.tv_addCart));
        // The dialog appears asynchronously, so the null check guards the time before any dialog
        // exists.
        waitFor("the specs", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rcv_exchangeGoods) != null);
        Dialog specs = ShadowDialog.getLatestDialog();
        assertEquals("1张", ((android.widget.TextView) specs.findViewById(R.id.tv_count)).getText().toString());
        RecyclerView rows = specs.findViewById(R.id.rcv_exchangeGoods);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Row 1 is the second spec, item 100302, of the two listed.
        View grape = row(rows, 1);
        assertEquals("100302", text(grape, R.id.tv_itemNo));
        click(grape.findViewById(R.id.tv_addCart));
        assertEquals("已加入购物车", text(grape, R.id.tv_addCart));
        click(main.findViewById(R.id.ll_main));
        // The voucher counts one piece, "1张", so one unit of that spec reaches the server cart.
        waitFor("the cart at the server", () -> Double.valueOf(1).equals(serverCart().get("100302")));
    }
}
