/*
 * Takes an order through to finished at the test server, then rates its driver from the detail
 * reached through the finished list. The rating screen refuses to save without stars. A saved
 * rating goes into the order as starNum and evaluationLanguage and shows on a reopened detail.
 */
package com.belvonia.mall.orders;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.belvonia.mall.R;
import com.belvonia.mall.ui.goods_sheet.order.Act_Order;
import com.belvonia.mall.ui.goods_sheet.orderdetail.Act_OrderDetail;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.ui.mine.assess.Act_Assess;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J24: rating the delivery of a finished order. */
public class J24AssessTest extends OrdersTest {

    @Test
    public void rateTheDriverOfAFinishedOrder() {
        MainAct main = signIn();
        String sheet = order("2", "100201", "2");
        server.markShipped(sheet);
        // Confirming the receipt at the server marks the order finished, so it appears under
        // fl_ywc without tapping through the detail.
        ask("supplyandroid/submitReceiveOrder.do", "sheetNo", sheet);
        tap(mineTab(main).findViewById(R.id.fl_ywc));
        Act_Order list = next(Act_Order.class);
        await("the finished order", () -> find(list.getWindow().getDecorView(), R.id.ll_order, sheet) != null);
        tap(find(list.getWindow().getDecorView(), R.id.ll_order, sheet));
        // The detail's intent is kept so the same detail can be shown again after rating.
        Intent toDetail = nextIntent();
        Act_OrderDetail detail = show(Act_OrderDetail.class, toDetail);
        await("the detail", () -> text(detail.getWindow().getDecorView()).contains("已完成"));
        tap(detail.findViewById(R.id.tv_assess));

        Act_Assess assess = next(Act_Assess.class);
        View page = assess.getWindow().getDecorView();
        await("the driver", () -> text(page).contains("王师傅"));
        assertTrue(text(page), text(page).contains("金牌配送员|评分：|4.8|送货准时|服务热情|商品完好"));
        // no stars, no rating
        tap(assess.findViewById(R.id.tv_sure));
        assertTrue(toasted("请先给配送员打分"));
        ((RatingBar) assess.findViewById(R.id.ratingBar_assess)).setRating(4);
        // Four stars label the rating 满意.
        assertTrue(text(page).contains("满意"));
        tap(row(assess.findViewById(R.id.flowLayout_assess), "送货准时"));
        ((EditText) assess.findViewById(R.id.edittext_assess)).setText("准时送到");
        tap(assess.findViewById(R.id.tv_sure));
        await("the saved rating", assess::isFinishing);

        JsonObject order = saved(sheet);
        assertEquals(4.0, order.get("starNum").getAsDouble(), 0.001);
        // The picked tag and the typed text are joined by a comma, tag first.
        assertEquals("送货准时,准时送到", order.get("evaluationLanguage").getAsString());
        Act_OrderDetail rated = show(Act_OrderDetail.class, toDetail);
        await("the rating on the detail", () -> text(rated.getWindow().getDecorView()).contains("送货准时,准时送到"));
    }
}
