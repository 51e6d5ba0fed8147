package com.belvonia.mall.orders;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belvonia.mall.R;
import com.belvonia.mall.ui.goods_sheet.orderdetail.Act_OrderDetail;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.ui.order_pay.againpay.AgainPayActivity;
import com.belvonia.mall.ui.order_pay.orderok.Act_OrderOk;

import org.junit.Test;

public class J23PayAgainTest extends OrdersTest {

    @Test
    public void explore() {
        MainAct main = signIn();
        String sheet = order("1", "100201", "2");
        Bundle b = new Bundle();
        b.putString("orderNo", sheet);
        Act_OrderDetail detail = show(Act_OrderDetail.class, new Intent(app(), Act_OrderDetail.class).putExtra("bundle", b));
        await("detail", () -> text(detail.getWindow().getDecorView()).contains("去支付"));
        org.robolectric.shadows.ShadowLog.stream = System.out;
        tap(detail.findViewById(R.id.btn_urgeOrder));
        AgainPayActivity again = next(AgainPayActivity.class);
        try { await("again", () -> !loading() && text(again.getWindow().getDecorView()).contains("实付")); } catch (AssertionError e) { System.out.println(e); }
        System.out.println("AGAIN " + text(again.getWindow().getDecorView()));
        tap(again.findViewById(R.id.rl_balancePay));
        tap(again.findViewById(R.id.tv_pay));
        Act_OrderOk ok = next(Act_OrderOk.class);
        System.out.println("OK " + text(ok.getWindow().getDecorView()));
        System.out.println("SRV " + ask("supplymini/getOrderDetail.do", "sheetNo", sheet));
        System.out.println("BAL " + ask("supplymini/getAccBranchInfoAmt.do"));
    }
}
