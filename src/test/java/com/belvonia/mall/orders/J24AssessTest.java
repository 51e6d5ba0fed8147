package com.belvonia.mall.orders;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.belvonia.mall.R;
import com.belvonia.mall.ui.goods_sheet.orderdetail.Act_OrderDetail;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.ui.mine.assess.Act_Assess;

import org.junit.Test;

public class J24AssessTest extends OrdersTest {

    @Test
    public void explore() {
        MainAct main = signIn();
        String sheet = order("2", "100201", "2");
        server.markShipped(sheet);
        ask("supplyandroid/submitReceiveOrder.do", "sheetNo", sheet);
        Bundle b = new Bundle();
        b.putString("orderNo", sheet);
        Act_OrderDetail detail = show(Act_OrderDetail.class, new Intent(app(), Act_OrderDetail.class).putExtra("bundle", b));
        await("detail", () -> text(detail.getWindow().getDecorView()).contains("已完成"));
        System.out.println("DETAIL " + text(detail.getWindow().getDecorView()));
        org.robolectric.shadows.ShadowLog.stream = System.out;
        tap(detail.findViewById(R.id.tv_assess));
        Act_Assess a = next(Act_Assess.class);
        try { await("assess", () -> text(a.getWindow().getDecorView()).contains("王师傅")); } catch (AssertionError e) { System.out.println(e); }
        System.out.println("ASSESS " + text(a.getWindow().getDecorView()));
        ((RatingBar) a.findViewById(R.id.ratingBar_assess)).setRating(4);
        ((EditText) a.findViewById(R.id.edittext_assess)).setText("很好");
        tap(a.findViewById(R.id.tv_sure));
        await("saved", () -> a.isFinishing());
        System.out.println("SRV " + ask("supplymini/getOrderDetail.do", "sheetNo", sheet));
    }
}
