package com.belvonia.mall.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.belvonia.mall.R;
import com.belvonia.mall.ui.mine.balance.Act_Balance;
import com.belvonia.mall.ui.mine.bill.BillActivity;
import com.belvonia.mall.ui.mine.billdetail.BillDetailActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J30: the monthly reconciliation: bills of a date range, filtered by kind and pay state, and their lines. */
public class J30BillTest extends MineTest {
    @Test
    public void billsOfARangeAndTheirLines() {
        Act_Balance balance = open(R.id.tv_balance, Act_Balance.class);
        click(balance.findViewById(R.id.ll_topRight));
        BillActivity bills = next(BillActivity.class);
        RecyclerView list = bills.findViewById(R.id.rcy_bill);
        // this month has no bill; from March 2024: the delivery sheet and the return
        click(bills.findViewById(R.id.tv_startTime));
        pickDate(2024, 3, 1);
        // The total nets the two documents: 286.4 for the delivery sheet less 45.6 for the return
        // gives 240.8.
        waitFor("the bills", () -> text(bills, R.id.tv_documentNum).equals("2单"));
        assertEquals("240.8元", text(bills, R.id.tv_documentMoney));

        // Entry 1 keeps delivery sheets only.
        choose(bills, R.id.tv_transNoType, 1); // 出库单
        assertEquals("1单", text(bills, R.id.tv_documentNum));
        assertEquals("286.4元", text(bills, R.id.tv_documentMoney));
        View sheet = row(list, 0);
        assertEquals("DO202403160001", text(sheet, R.id.tv_sheetNo));
        // The pay state is shown with a trailing dash.
        assertEquals("已支付-", text(sheet, R.id.tv_payState));

        click(sheet.findViewById(R.id.rl_bill));
        BillDetailActivity detail = next(BillDetailActivity.class);
        RecyclerView lines = detail.findViewById(R.id.rcy_billDetail);
        waitFor("the lines", () -> lines.getAdapter().getItemCount() == 3);
        assertEquals("冰爽可乐330ml*24罐", text(row(lines, 0), R.id.tv_name));
        // The first line's subtotal is 104.0.
        assertEquals("小计：104.0", text(row(lines, 0), R.id.tv_money));

        // unpaid only: the server has none
        choose(bills, R.id.tv_payState, 1); // 未支付
        // An empty result hides the list instead of showing zero rows.
        waitFor("the empty list", () -> list.getVisibility() == View.GONE);
    }

    @Test
    public void monthTotalsOfTheMineTab() {
        mineTab();
        // the date row shows from the start; the totals come once a date is picked in it
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_curMonthMoneyTop).getVisibility());
        click(main.findViewById(R.id.tv_startDate));
        pickDate(2024, 3, 1);
        waitFor("the totals", () -> main.findViewById(R.id.ll_curMonthMoney).getVisibility() == View.VISIBLE);
        assertEquals("2024-03-01", text(main, R.id.tv_startDate));
        // These are the same sums as on the bill screen: 286.4 delivered and 45.6 returned, with
        // nothing picked up by the shop.
        assertEquals("286.4", text(main, R.id.tv_dhMoney));
        assertEquals("0.0", text(main, R.id.tv_ztMoney));
        assertEquals("45.6", text(main, R.id.tv_thMoney));
        assertEquals("本期使用优惠券1张，共优惠5.0元", text(main, R.id.tv_memo));
    }

    /** Opens the filter under the view and picks entry i. */
    private static void choose(BillActivity bills, int filter, int i) {
        click(bills.findViewById(filter));
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        click(row(pop.getContentView().findViewById(R.id.rcy_popList), i).findViewById(R.id.tv_popList));
    }
}
