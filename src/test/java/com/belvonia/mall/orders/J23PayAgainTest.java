/*
 * Pays an unpaid order again from its detail screen with each pay way, then checks the order the
 * server saved. Each test first creates an order with order, so its sheet is unpaid when payAgain
 * looks for it. payAgain is the shared route: the Mine tab's unpaid orders, the order's row found
 * by sheet number, the detail's pay button, and then the pay-again screen. That screen is returned
 * once its loading has ended and it shows the sheet.
 */
package com.belvonia.mall.orders;

import android.content.Intent;
import android.view.View;

import com.belvonia.mall.R;
import com.belvonia.mall.ui.goods_sheet.order.Act_Order;
import com.belvonia.mall.ui.goods_sheet.orderdetail.Act_OrderDetail;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.ui.mine.balance.Act_Balance;
import com.belvonia.mall.ui.mine.invoice.Act_Invoice;
import com.belvonia.mall.ui.mine.recharge.Act_Recharge;
import com.belvonia.mall.ui.order_pay.againpay.AgainPayActivity;
import com.belvonia.mall.ui.order_pay.orderok.Act_OrderOk;
import com.belvonia.mall.ui.order_pay.yeepay.Act_YeePay;
import com.belvonia.mall.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J23: an unpaid order paid again from its detail (orderpay, then the pay way's own path). */
public class J23PayAgainTest extends OrdersTest {

    /** The Mine tab's unpaid orders, the order's detail, and its pay button. */
    private AgainPayActivity payAgain(MainAct main, String sheet) {
        // fl_dfk on the Mine tab leads to the unpaid order list. The row is found by its sheet
        // number, not by its position.
        tap(mineTab(main).findViewById(R.id.fl_dfk));
        Act_Order list = next(Act_Order.class);
        await("the unpaid order", () -> find(list.getWindow().getDecorView(), R.id.ll_order, sheet) != null);
        tap(find(list.getWindow().getDecorView(), R.id.ll_order, sheet));
        Act_OrderDetail detail = next(Act_OrderDetail.class);
        await("the detail", () -> text(detail.getWindow().getDecorView()).contains("去支付"));
        tap(detail.findViewById(R.id.btn_urgeOrder));
        AgainPayActivity again = next(AgainPayActivity.class);
        // Both the end of loading and the sheet's text are awaited, because the screen fills after
        // its own request.
        await("the order to pay", () -> !loading() && text(again.getWindow().getDecorView()).contains(sheet));
        return again;
    }

    @Test
    public void payByBalanceWithAnInvoice() {
        MainAct main = signIn();
        String sheet = order("1", "100201", "2");
        AgainPayActivity again = payAgain(main, sheet);
        // Two of item 100201 show 132.0 as the goods amount.
        assertTrue(text(again.getWindow().getDecorView()).contains("商品金额|¥132.0"));

        tap(again.findViewById(R.id.tv_invoice));
        Intent toInvoice = nextIntent();
        Act_Invoice invoice = show(Act_Invoice.class, toInvoice);
        await("the invoice head", () -> text(invoice.getWindow().getDecorView()).contains("幸福便利店"));
        tap(invoice.findViewById(R.id.tv_person));
        tap(invoice.findViewById(R.id.tv_saveInvoice));
        await("the saved head", invoice::isFinishing);
        // The invoice screen was shown by hand from the captured intent, so its result is handed
        // back to the pay-again screen explicitly.
        shadowOf(again).receiveResult(toInvoice, shadowOf(invoice).getResultCode(), shadowOf(invoice).getResultIntent());

        tap(again.findViewById(R.id.rl_balancePay));
        tap(again.findViewById(R.id.tv_pay));
        Act_OrderOk ok = next(Act_OrderOk.class);
        assertTrue(text(ok.getWindow().getDecorView()).contains("储值支付"));
        JsonObject order = saved(sheet);
        // acctFlag "2" comes with the balance payment, and ticketType "1" comes with the personal
        // invoice chosen through tv_person. The balance account reads 368.0 afterwards.
        assertEquals("2", order.get("acctFlag").getAsString());
        assertEquals("1", order.get("ticketType").getAsString());
        assertEquals("幸福便利店", order.get("taxpayer").getAsString());
        assertEquals(368.0, ask("supplymini/getAccBranchInfoAmt.do").getAsJsonObject("data").get("czAmt").getAsDouble(), 0.001);
    }

    @Test
    public void afterARechargeByWeChatTheOrderStillGoesToWeChatUnpaid() {
        MainAct main = signIn();
        String sheet = order("1", "300101", "3");
        // a recharge by WeChat first (there is no WeChat here)
        tap(mineTab(main).findViewById(R.id.tv_balance));
        Act_Balance balance = next(Act_Balance.class);
        tap(balance.findViewById(R.id.tv_recharge));
        Act_Recharge recharge = next(Act_Recharge.class);
        await("the recharge amounts", () -> all(recharge.getWindow().getDecorView(), R.id.ll_recharge).size() > 1);
        tap(all(recharge.getWindow().getDecorView(), R.id.ll_recharge).get(1));
        tap(recharge.findViewById(R.id.tv_wx));
        next(WXPayEntryActivity.class);
        await("WeChat's answer", () -> toasted("没有安装微信"));

        AgainPayActivity again = payAgain(main, sheet);
        tap(again.findViewById(R.id.rl_balancePay));
        // The balance cannot cover three of item 300101, which come to 504.0, so the balance row
        // is refused and WeChat is chosen instead.
        assertTrue(toasted("余额不足"));
        tap(again.findViewById(R.id.rl_wxpay));
        tap(again.findViewById(R.id.tv_pay));
        WXPayEntryActivity wx = next(WXPayEntryActivity.class);
        await("WeChat's answer", () -> wx.findViewById(R.id.btn_checkMaster).getVisibility() == View.VISIBLE);
        // the order's pay screen, not the recharge's
        assertTrue(text(wx.getWindow().getDecorView()), text(wx.getWindow().getDecorView()).contains("下单|订单已提交|订单号：|" + sheet));
        JsonObject order = saved(sheet);
        // acctFlag "0" with WX as the online way and the full 504.0 as the online amount shows the
        // order waiting on WeChat, still unpaid.
        assertEquals("0", order.get("acctFlag").getAsString());
        assertEquals("WX", order.get("onlinePayway").getAsString());
        assertEquals(504.0, order.get("onlinePayAmt").getAsDouble(), 0.001);
    }

    @Test
    public void theOtherRowsLeaveItUnpaid() {
        MainAct main = signIn();
        String sheet = order("1", "100201", "2");
        // prepay and CCB's two ways open their pay page; UnionPay's plugin, asked to pay by Alipay, answers cancelled
        int[] rows = {R.id.rl_prepay, R.id.rl_ccb, R.id.rl_ccbSft, R.id.rl_cup};
        // ways runs parallel to rows. Each entry holds the expected onlinePayway code and the text
        // the following screen must show.
        String[][] ways = {{"YFK", "预付款"}, {"CCB", "建行支付"}, {"CCBSFT", "建行支付"}, {"UMS", "用户取消支付"}};
        for (int i = 0; i < rows.length; i++) {
            // The order stays unpaid after each way, so every round finds it again in the unpaid
            // list and starts from a fresh pay-again screen.
            AgainPayActivity again = payAgain(main, sheet);
            assertEquals(View.VISIBLE, again.findViewById(rows[i]).getVisibility());
            tap(again.findViewById(rows[i]));
            tap(again.findViewById(R.id.tv_pay));
            if (rows[i] == R.id.rl_cup) {
                View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
                tap(popup.findViewById(R.id.rl_alipay));
                // the check mark on the Alipay row
                assertEquals(R.mipmap.checked, shadowOf(popup.findViewById(R.id.iv_alipay).getBackground()).getCreatedFromResId());
            }
            Act_OrderOk ok = next(Act_OrderOk.class);
            // The UnionPay round shows its result in the order-ok screen's pay state. The other
            // ways go on to the YeePay page, whose whole text is checked.
            View shown = rows[i] == R.id.rl_cup ? ok.findViewById(R.id.tv_payState) : next(Act_YeePay.class).getWindow().getDecorView();
            String[] way = ways[i];
            await(way[1], () -> text(shown).contains(way[1]));
            JsonObject saved = saved(sheet);
            // Each way saves its own code with acctFlag "0", for example "YFK|0" for prepay.
            assertEquals(way[0] + "|0", saved.get("onlinePayway").getAsString() + "|" + saved.get("acctFlag").getAsString());
        }
    }
}
