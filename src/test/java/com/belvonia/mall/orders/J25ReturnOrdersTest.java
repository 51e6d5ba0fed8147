/*
 * Checks the return sheets the test server already holds, reached from the Mine tab in two ways.
 * One is the returned-orders list with a sheet's lines. The other is the month totals' return
 * button after a start date is picked.
 */
package com.belvonia.mall.orders;

import android.view.View;

import com.belvonia.mall.R;
import com.belvonia.mall.ui.goods_sheet.order.Act_Order;
import com.belvonia.mall.ui.goods_sheet.returnOrder.Act_ReturnOrder;
import com.belvonia.mall.ui.main.MainAct;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** J25: the shop's return sheets, from the Mine tab's two return buttons. */
public class J25ReturnOrdersTest extends OrdersTest {

    @Test
    public void returnedSheetsAndTheirLines() {
        MainAct main = signIn();
        View mine = mineTab(main);
        tap(mine.findViewById(R.id.fl_yth));
        Act_Order list = next(Act_Order.class);
        View screen = list.getWindow().getDecorView();
        // DR202403200001 comes from the server's own data; no return is made in this test.
        await("the return sheets", () -> find(screen, R.id.ll_order, "DR202403200001") != null);
        assertTrue(text(screen), text(screen).contains("已退货订单|共1单|DR202403200001|2024-03-20 14:00:00|共1件|¥45.6"));

        tap(find(screen, R.id.ll_order, "DR202403200001"));
        Act_ReturnOrder sheet = next(Act_ReturnOrder.class);
        View page = sheet.getWindow().getDecorView();
        await("its lines", () -> text(page).contains("酿造酱油500ml*12瓶"));
        assertTrue(text(page), text(page).contains("退货数量：|1|退货金额：¥|45.6|退货状态：|退货完成|退款状态：|已退款"));
        assertTrue(text(page).contains("数量：|1|均价：|￥45.6|金额：|￥45.6"));

        // the 退货 button of the month totals lists the sheets of the range picked on the Mine tab
        tap(mine.findViewById(R.id.tv_startDate));
        pickDate(2024, 3, 1);
        // The wait holds until the totals' return button is shown once the start date is set.
        await("the totals", () -> mine.findViewById(R.id.fl_th).isShown());
        tap(mine.findViewById(R.id.fl_th));
        View inRange = next(Act_Order.class).getWindow().getDecorView();
        await("the range's return sheets", () -> find(inRange, R.id.ll_order, "DR202403200001") != null);
        // Only the start of the range is checked; the end date after 至 is not asserted.
        assertTrue(text(inRange), text(inRange).contains("退货单|2024-03-01 至 "));
        assertTrue(text(inRange), text(inRange).contains("共1单|DR202403200001"));
    }
}
