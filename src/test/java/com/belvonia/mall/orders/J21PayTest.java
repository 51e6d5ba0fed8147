package com.belvonia.mall.orders;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.belvonia.mall.R;
import com.belvonia.mall.ui.goods_sheet.orderdetail.Act_OrderDetail;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.ui.order_pay.orderok.Act_OrderOk;
import com.belvonia.mall.ui.order_pay.pay.Act_Pay;
import com.belvonia.mall.ui.order_pay.yeepay.Act_YeePay;
import com.belvonia.mall.wxapi.WXEntryActivity;
import com.belvonia.mall.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.unionpay.UPPayResultActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J21: paying a placed order, each pay way as the app offers it; the order stays unpaid unless the test marks it paid. */
public class J21PayTest extends OrdersTest {

    @Test
    public void balanceAndCashOnDeliveryAreSettledAtOnce() {
        MainAct main = signIn();
        // 132 less the coupon of 5: stored value is the default pay way and pays it at once
        Act_Pay pay = settle(main, "100201", "2");
        assertTrue(text(pay.findViewById(R.id.rl_pay)).contains("127.0|共|1.0|种，|2.0|件  |储值支付"));
        tap(pay.findViewById(R.id.tv_pay));
        Act_OrderOk ok = next(Act_OrderOk.class);
        assertTrue(text(ok.getWindow().getDecorView()).contains("储值支付"));
        String sheet = text(ok.findViewById(R.id.tv_sheetNo));
        assertEquals("2", saved(sheet).get("acctFlag").getAsString());
        // 373.0 is the balance left after the 127.0 taken here, so 500 was held before.
        assertEquals(373.0, ask("supplymini/getAccBranchInfoAmt.do").getAsJsonObject("data").get("czAmt").getAsDouble(), 0.001);
        // 返回首页: the running main screen comes back, and the screens above it close
        tap(ok.findViewById(R.id.btn_toHome));
        // assertSame checks that the running MainAct is brought back, not a new one.
        assertSame(main, next(MainAct.class));
        assertTrue(ok.isDestroyed() && pay.isDestroyed());

        // a supplier's goods: 3 × 139 less its full reduction of 15 is more than the balance left
        Act_Pay supplier = settle(main, "800201", "3");
        await("the supplier's full reduction", () -> text(supplier.getWindow().getDecorView()).contains("减15.0满减套餐"));
        tap(supplier.findViewById(R.id.rl_balancePay));
        assertTrue(toasted("余额不足"));
        // nor with the balance used in part: what is left for stored value is still more than it
        tap(supplier.findViewById(R.id.ll_useBalance));
        // The toasts are cleared so the second check cannot pass on the first toast.
        ShadowToast.reset();
        tap(supplier.findViewById(R.id.rl_balancePay));
        assertTrue(toasted("余额不足"));
        // The second tap turns the partial balance off again before cash on delivery is chosen,
        // and the 402.0 stays whole.
        tap(supplier.findViewById(R.id.ll_useBalance));
        tap(supplier.findViewById(R.id.rl_arrivalpay));
        assertTrue(text(supplier.findViewById(R.id.rl_pay)).contains("402.0|共|1.0|种，|3.0|件  |货到付款"));
        tap(supplier.findViewById(R.id.tv_pay));
        Act_OrderOk cod = next(Act_OrderOk.class);
        assertTrue(text(cod.getWindow().getDecorView()).contains("货到付款"));
        JsonObject saved = saved(text(cod.findViewById(R.id.tv_sheetNo)));
        assertEquals(402.0, saved.get("codPayAmt").getAsDouble(), 0.001);
        // A cash-on-delivery order is saved already approved.
        assertEquals("1", saved.get("approveFlag").getAsString());
        tap(cod.findViewById(R.id.btn_checkMaster));
        Act_OrderDetail detail = next(Act_OrderDetail.class);
        await("the detail", () -> text(detail.getWindow().getDecorView()).contains("货到付款"));
        assertTrue(text(detail.getWindow().getDecorView()).contains("已提交|货到付款"));
    }

    @Test
    public void weChatLeavesTheOrderUnpaidUntilItIsPaid() {
        MainAct main = signIn();
        Act_Pay pay = settle(main, "100201", "2");
        tap(pay.findViewById(R.id.rl_wxpay));
        tap(pay.findViewById(R.id.tv_pay));
        WXPayEntryActivity wx = next(WXPayEntryActivity.class);
        // The button shows once WeChat's answer is handled; only then is the toast checked.
        await("WeChat's answer", () -> wx.findViewById(R.id.btn_checkMaster).getVisibility() == View.VISIBLE);
        assertTrue(toasted("没有安装微信"));
        tap(wx.findViewById(R.id.btn_checkMaster));
        Intent toDetail = nextIntent();
        // The intent is kept so the same detail can be opened anew after the order is marked paid.
        Act_OrderDetail detail = show(Act_OrderDetail.class, toDetail);
        await("the detail", () -> text(detail.getWindow().getDecorView()).contains("在线支付(未付款)"));
        assertTrue(text(detail.getWindow().getDecorView()).contains("待付金额|¥127.0"));

        server.markPaid(text(wx.findViewById(R.id.tv_sheetNo)));
        // A fresh screen reads the order's state from the server again.
        Act_OrderDetail again = show(Act_OrderDetail.class, toDetail);
        await("the paid order", () -> text(again.getWindow().getDecorView()).contains("在线支付(已付款)"));
    }

    @Test
    public void otherPayWaysAnswerUnpaidOrCancelled() throws Exception {
        signIn();
        // One order serves every pay way below; none of them pays it.
        String sheet = order("1", "100201", "2");

        // Alipay's own PayTask, with no Alipay here
        Act_OrderOk alipay = orderOk(sheet, 3);
        await("Alipay's answer", () -> alipay.findViewById(R.id.btn_checkMaster).getVisibility() == View.VISIBLE);
        assertTrue(text(alipay.findViewById(R.id.tv_payState)).contains("支付失败"));

        // chinaums (WeChat through UnionPay's plugin) answers cancelled; the cloud QuickPass app is missing
        Act_OrderOk ums = orderOk(sheet, 12);
        await("the plugin's answer", () -> text(ums.findViewById(R.id.tv_payState)).contains("用户取消支付"));
        orderOk(sheet, 10);
        await("the missing app", () -> toasted("您还未安装云闪付"));

        // Yeepay: the server's pay page, whose bridge opens the order's detail while it is unpaid
        orderOk(sheet, 4);
        Act_YeePay yee = next(Act_YeePay.class);
        String url = shadowOf((WebView) yee.findViewById(R.id.wv_yeepay)).getLastLoadedUrl();
        // The shadow WebView renders nothing, so the page's content is fetched from its URL
        // directly.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("等待支付"));
        }
        // The bridge is the object the page's script reaches under the name jsObj. It is called by
        // reflection, as that script would call it.
        Object bridge = shadowOf((WebView) yee.findViewById(R.id.wv_yeepay)).getJavascriptInterface("jsObj");
        Method toActivity = bridge.getClass().getMethod("toActivity", boolean.class);
        toActivity.setAccessible(true);
        toActivity.invoke(bridge, false);
        Intent toDetail = nextIntent();
        assertEquals(Act_OrderDetail.class.getName(), toDetail.getComponent().getClassName());
        assertEquals(sheet, toDetail.getBundleExtra("bundle").getString("orderNo"));
        // acctFlag stays 0, the unpaid state; the stored-value order above was saved as 2.
        assertEquals("0", saved(sheet).get("acctFlag").getAsString());

        // WeChat's mini-program, and the screen WeChat opens on its return: the order's state at the server
        orderOk(sheet, 2);
        await("the missing WeChat", () -> toasted("没有安装微信"));
        // Each new WXEntryActivity asks the server for the state, so a second one sees the payment
        // marked in between.
        WXEntryActivity back = show(WXEntryActivity.class, new Intent(app(), WXEntryActivity.class));
        await("the order's state", () -> text(back.findViewById(R.id.tv_payState)).equals("未支付"));
        server.markPaid(sheet);
        WXEntryActivity paid = show(WXEntryActivity.class, new Intent(app(), WXEntryActivity.class));
        await("the paid order", () -> text(paid.findViewById(R.id.tv_payState)).equals("已支付"));
    }

    @Test
    public void theOtherRowsLeaveTheOrderUnpaid() {
        MainAct main = signIn();
        // prepay and CCB's two ways: the order's pay page (prepay's by its address, CCB's as the page); leaving it, the app asks first
        int[] rows = {R.id.rl_prepay, R.id.rl_ccb, R.id.rl_ccbSft};
        // Each pair holds the onlinePayway saved and the question asked on leaving, in the same
        // order as rows.
        String[][] ways = {{"YFK", "确定退出预付款？"}, {"CCB", "确定退出建行支付？"}, {"CCBSFT", "确定退出建行支付？"}};
        for (int i = 0; i < rows.length; i++) {
            // A new settlement for each way, so each way has its own order. With UnionPay's below,
            // that makes the four unpaid.
            Act_Pay pay = settle(main, "100201", "2");
            assertEquals(View.VISIBLE, pay.findViewById(rows[i]).getVisibility());
            tap(pay.findViewById(rows[i]));
            tap(pay.findViewById(R.id.tv_pay));
            String sheet = text(next(Act_OrderOk.class).findViewById(R.id.tv_sheetNo));
            Act_YeePay page = next(Act_YeePay.class);
            ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.wv_yeepay));
            // Prepay's page is loaded by URL and CCB's as HTML data; either way it carries the
            // sheet number.
            assertTrue((i == 0 ? web.getLastLoadedUrl() : web.getLastLoadDataWithBaseURL().data).contains(sheet));
            // A back key sent straight to the screen, which asks before leaving.
            page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(text(dialog().getWindow().getDecorView()).contains(ways[i][1]));
            JsonObject saved = saved(sheet);
            assertEquals(ways[i][0] + "|0", saved.get("onlinePayway").getAsString() + "|" + saved.get("acctFlag").getAsString());
        }

        // UnionPay by the phone's own pay: UnionPay's screen opens; back from it, the app asks the server for the state
        Act_Pay cup = settle(main, "100201", "2");
        assertEquals(View.VISIBLE, cup.findViewById(R.id.rl_cup).getVisibility());
        tap(cup.findViewById(R.id.rl_cup));
        tap(cup.findViewById(R.id.tv_pay));
        tap(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_phonePay));
        // The screen is built with a controller rather than shown, so its lifecycle can be driven
        // below.
        ActivityController<Act_OrderOk> ok = build(Act_OrderOk.class, nextIntent()).setup();
        // The first intent the screen starts is UnionPay's own screen.
        assertEquals(UPPayResultActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertTrue(toasted("手机Pay不可选"));
        // Leaving and coming back is what makes the screen ask the server for the state.
        ok.pause().stop().restart().resume();
        await("the order's state", () -> text(ok.get().findViewById(R.id.tv_payState)).equals("支付中（详情请查看订单）"));
        JsonObject ums = saved(text(ok.get().findViewById(R.id.tv_sheetNo)));
        assertEquals("UMS|0", ums.get("onlinePayway").getAsString() + "|" + ums.get("acctFlag").getAsString());

        // the four orders wait for payment
        assertEquals(4, ask("supplymini/searchOrderCount.do").getAsJsonObject("data").get("unpay").getAsInt());
    }

    /** The order-placed screen as Act_Pay opens it for this pay way. */
    private Act_OrderOk orderOk(String sheet, int payWay) {
        // The extras Act_Pay puts in the bundle. realPayAmt is taken from the saved order and the
        // poundage is 0.
        Bundle bundle = new Bundle();
        bundle.putString("sheetNo", sheet);
        bundle.putDouble("realPayAmt", saved(sheet).get("realPayAmt").getAsDouble());
        bundle.putDouble("poundage", 0);
        bundle.putInt("payWay", payWay);
        bundle.putString("body", "鲜榨橙汁1L*12瓶");
        return show(Act_OrderOk.class, new Intent(app(), Act_OrderOk.class).putExtra("bundle", bundle));
    }
}
