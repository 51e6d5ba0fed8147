/*
 * Checks settlement on the pay screen against the test server's promotions, stock and saved
 * orders. Each test fills a cart group through settle, using item numbers and quantities, and
 * reads the totals shown. It then changes choices such as a voucher, gift group, invoice, memo,
 * coupon or reduction detail, and pays. The saved order is read back by its sheet number with
 * saved. The lines helper turns the order's lines into one string, so the whole contents of an
 * order compare in a single assertion.
 */
package com.belvonia.mall.orders;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.belvonia.mall.R;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.ui.mine.invoice.Act_Invoice;
import com.belvonia.mall.ui.order_pay.orderok.Act_OrderOk;
import com.belvonia.mall.ui.order_pay.pay.Act_Pay;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J20: settling a cart group with a gift, a voucher, a coupon, an invoice and a memo, and saving the order. */
public class J20CheckoutTest extends OrdersTest {

    @Test
    public void settleWithChoicesAndSaveTheOrder() {
        MainAct main = signIn();
        // biscuits 4 × 89 reach the 300 gift step (brands B03/B04); the voucher pays the lemonade;
        // the cola (2 × 49.9 daily price) reaches the drinks coupon (5 off from 50)
        Act_Pay pay = settle(main, "200101", "4", "100101", "2", "100102", "1");
        View screen = pay.getWindow().getDecorView();
        await("the gifts", () -> text(screen).contains("已选择1组赠品"));
        // Worked: the biscuits give 4 × 89 = 356 and the cola gives 2 × 49.9 = 99.8, so the goods
        // amount is 455.8. The voucher-paid lemonade adds nothing, and the 5.0 coupon is the
        // discount shown.
        assertTrue(text(screen), text(screen).contains("商品金额|¥455.8|赠品数量|1.0|兑换数量|1.0|优惠金额|¥5.0"));
        // The payable 455.8 − 5.0 = 450.8. The 4 kinds and 8 pieces also count the gift and the
        // exchanged lemonade: 4 + 2 + 1 + 1.
        assertTrue(text(pay.findViewById(R.id.rl_pay)).contains("450.8|共|4.0|种，|8.0|件  |储值支付"));

        // a second voucher for the lemonade, cancelled: still the one
        for (int round = 0; round < 2; round++) {
            tap(pay.findViewById(R.id.tv_checkExchange));
            View vouchers = dialog().getWindow().getDecorView();
            await("the vouchers", () -> find(vouchers, R.id.ed_exchangeCount, "") != null);
            EditText voucher = (EditText) find(vouchers, R.id.ed_exchangeCount, "");
            assertEquals("1", voucher.getText().toString());
            if (round == 0) voucher.setText("2");
            tap(vouchers.findViewById(R.id.tv_cancel));
        }

        // the gift picker: the second gift group instead of the first
        PopupWindow gifts = shadowOf(app()).getLatestPopupWindow();
        // Two gift groups are offered. Tapping the second swaps the chosen gift for the apple
        // juice, which the saved order later holds as item 100202.
        await("the gift groups", () -> all(gifts.getContentView(), R.id.rl_fullGiftType).size() == 2);
        tap(all(gifts.getContentView(), R.id.rl_fullGiftType).get(1));
        await("the other gift", () -> text(gifts.getContentView()).contains("苹果汁300ml*24瓶"));
        tap(gifts.getContentView().findViewById(R.id.tv_sure));

        // a VAT invoice with the shop's invoice head
        tap(pay.findViewById(R.id.tv_invoice));
        Intent toInvoice = nextIntent();
        Act_Invoice invoice = show(Act_Invoice.class, toInvoice);
        await("the invoice head", () -> text(invoice.getWindow().getDecorView()).contains("91330100MA00000000"));
        tap(invoice.findViewById(R.id.tv_company));
        tap(invoice.findViewById(R.id.tv_saveInvoice));
        await("the saved head", invoice::isFinishing);
        // The invoice screen was shown by hand from the captured intent, so its result code and
        // data must be handed back to the pay screen explicitly.
        shadowOf(pay).receiveResult(toInvoice, shadowOf(invoice).getResultCode(), shadowOf(invoice).getResultIntent());

        // the memo, at the foot of the goods list
        RecyclerView goods = pay.findViewById(R.id.lv_goods);
        // The memo row is the list's last item. The list is scrolled there, and once the memo text
        // appears, the last laid-out child is that row.
        goods.scrollToPosition(goods.getAdapter().getItemCount() - 1);
        await("the memo row", () -> text(goods).contains("备注："));
        tap(goods.getChildAt(goods.getChildCount() - 1).findViewById(R.id.tv_memo));
        PopupWindow memo = shadowOf(app()).getLatestPopupWindow();
        ((EditText) memo.getContentView().findViewById(R.id.et_memo)).setText("请下午送货");
        tap(memo.getContentView().findViewById(R.id.sure_memo));

        tap(pay.findViewById(R.id.tv_pay));
        Act_OrderOk ok = next(Act_OrderOk.class);
        JsonObject order = saved(text(ok.findViewById(R.id.tv_sheetNo)));
        assertEquals("请下午送货", order.get("memo").getAsString());
        assertEquals("2", order.get("ticketType").getAsString());
        assertEquals("91330100MA00000000", order.get("taxNumber").getAsString());
        // realPayAmt keeps 455.8 − 5.0 = 450.8, while the 38.5 voucher amount is stored apart from
        // it.
        assertEquals(450.8, order.get("realPayAmt").getAsDouble(), 0.001);
        assertEquals(5.0, order.get("couponsAmt").getAsDouble(), 0.001);
        assertEquals(38.5, order.get("vouchersAmt").getAsDouble(), 0.001);
        JsonArray lines = order.getAsJsonArray("orderDetails");
        // Each entry is item number, item type and quantity. The ordered biscuits and cola carry
        // type 1, the gift carries 2, and the voucher-exchanged lemonade carries 3.
        assertEquals("[200101 1 4.0, 100101 1 2.0, 100202 2 1.0, 100102 3 1.0]", lines(lines));
        // the ordered lines left the cart
        assertEquals(0, ask("supplymini/getShoppingCartInfo.do").getAsJsonArray("data").size());
    }

    @Test
    public void declineTheCouponAndBeRefused() {
        MainAct main = signIn();
        // the server holds 5 of the apple juice; 6 × 48 reach the drinks' full reduction (10 off from
        // 200) and coupon (5 off from 50), which the shop declines
        Act_Pay pay = settle(main, "100202", "6");
        // Worked: 6 × 48 = 288. Less the 10.0 full reduction and the 5.0 coupon, that is 273.0.
        // Declining the coupon then gives 278.0.
        assertTrue(text(pay.findViewById(R.id.rl_pay)).contains("273.0"));
        tap(find(pay.getWindow().getDecorView(), R.id.rl_coupon, "优惠"));
        await("the coupons", () -> text(dialog().getWindow().getDecorView()).contains("满50.0元使用"));
        tap(dialog().findViewById(R.id.tv_noCoupon));
        assertTrue(text(pay.findViewById(R.id.rl_pay)).contains("278.0"));
        tap(pay.findViewById(R.id.tv_pay));
        // The server holds only 5 of the 6 ordered, so saving is refused with a stock dialog, and
        // confirming that dialog closes the pay screen.
        await("the refusal", () -> dialog().isShowing() && text(dialog().getWindow().getDecorView()).contains("库存不足"));
        assertTrue(text(dialog().getWindow().getDecorView()).contains("商品苹果汁300ml*24瓶库存不足"));
        tap(dialog().findViewById(R.id.tv_right));
        assertTrue(pay.isFinishing());
        assertEquals(1, ask("supplymini/getOrderList.do", "supplyFlag", "0").getAsJsonArray("data").size());
    }

    @Test
    public void settleWithAFirstOrderGiftAndAQuantityReduction() {
        MainAct main = signIn();
        // vinegar 5 × 32.4 (its discount) reaches its first-order gift (from 100) and its quantity reduction (10 off from 5)
        Act_Pay pay = settle(main, "300202", "5");
        View screen = pay.getWindow().getDecorView();
        await("the gift", () -> text(screen).contains("已选择1组赠品"));
        PopupWindow gifts = shadowOf(app()).getLatestPopupWindow();
        await("the gift group", () -> text(gifts.getContentView()).contains("套餐一（首赠）"));
        tap(gifts.getContentView().findViewById(R.id.tv_sure));
        // Worked: 5 × 32.4 = 162.0, and the quantity reduction takes 10.0. The saved order
        // therefore pays 152.0, and the gift joins it as a type-2 line.
        assertTrue(text(screen), text(screen).contains("商品金额|¥162.0|赠品数量|1.0|兑换数量|0.0|优惠金额|¥10.0"));

        // the reduction's detail
        tap(pay.findViewById(R.id.rl_mj));
        await("the reduction's detail", () -> text(dialog().getWindow().getDecorView()).contains("满减详情|陈醋满5箱减10元"));
        tap(dialog().findViewById(R.id.tv_finish));

        tap(pay.findViewById(R.id.tv_pay));
        JsonObject order = saved(text(next(Act_OrderOk.class).findViewById(R.id.tv_sheetNo)));
        assertEquals(152.0, order.get("realPayAmt").getAsDouble(), 0.001);
        assertEquals(10.0, order.get("discountAmt").getAsDouble(), 0.001);
        assertEquals("[300202 1 5.0, 300201 2 1.0]", lines(order.getAsJsonArray("orderDetails")));
    }

    /** itemNo, itemType and quantity of each order line. */
    private static String lines(JsonArray lines) {
        StringBuilder out = new StringBuilder();
        // An empty builder marks the first line, which opens the text with [ instead of a comma
        // separator.
        lines.forEach(l -> out.append(out.length() == 0 ? "[" : ", ").append(l.getAsJsonObject().get("itemNo").getAsString())
                .append(' ').append(l.getAsJsonObject().get("itemType").getAsString())
                .append(' ').append(l.getAsJsonObject().get("yhQty").getAsString()));
        return out + "]";
    }
}
