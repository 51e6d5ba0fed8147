package com.belvonia.mall.orders;

import android.content.Intent;
import android.view.View;

import com.belvonia.mall.R;
import com.belvonia.mall.ui.goods_sheet.orderdetail.Act_OrderDetail;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.ui.order_pay.pay.Act_Pay;
import com.belvonia.mall.wxapi.WXPayEntryActivity;

import org.junit.Test;

public class J21PayTest extends OrdersTest {

    @Test
    public void explore() {
        MainAct main = signIn();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Act_Pay pay = settle(main, "100201", "2");
        System.out.println("PAY " + text(pay.getWindow().getDecorView()));
        tap(pay.findViewById(R.id.rl_wxpay));
        tap(pay.findViewById(R.id.tv_pay));
        WXPayEntryActivity wx = next(WXPayEntryActivity.class);
        await("wx", () -> wx.findViewById(R.id.btn_checkMaster).getVisibility() == View.VISIBLE);
        System.out.println("WX " + text(wx.getWindow().getDecorView()) + " TOAST " + toasted("没有安装微信"));
        tap(wx.findViewById(R.id.btn_checkMaster));
        Act_OrderDetail d = next(Act_OrderDetail.class);
        try { await("detail", () -> text(d.getWindow().getDecorView()).contains("未付款")); } catch (AssertionError e) { System.out.println(e); }
        System.out.println("DETAIL " + text(d.getWindow().getDecorView()));
    }
}
