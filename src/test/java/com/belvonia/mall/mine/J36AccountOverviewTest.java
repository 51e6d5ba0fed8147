package com.belvonia.mall.mine;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belvonia.mall.R;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J36: the Mine tab shows the account's salesman, counts, amounts and recommended goods from the server. */
public class J36AccountOverviewTest extends MineTest {
    @Test
    public void mineTabShowsTheAccount() {
        // mineTab waits for the salesman, so the head's texts are filled before they are read.
        mineTab();
        assertEquals("业务员：李业务", text(main, R.id.tv_salesmanName));
        assertEquals("编号：B0001", text(main, R.id.tv_branchNo));
        // one unused coupon still valid (the other has run out), one exchange voucher
        waitFor("the coupon count", () -> main.findViewById(R.id.tv_coupon).getVisibility() == View.VISIBLE);
        // The count is read only once its view has turned visible; earlier it may still hold the
        // layout's text.
        assertEquals("1", text(main, R.id.tv_coupon));
        assertEquals("1", text(main, R.id.tv_exchange));

        RecyclerView goods = main.findViewById(R.id.rcy_main);
        waitFor("the recommended goods", () -> main.findViewById(R.id.ll_recommend).getVisibility() == View.VISIBLE);
        // The expected name is read from the server, so the assertion follows whatever the server
        // recommends.
        JsonElement first = serverData("supplymini/getCartRecommend.do", "pageIndex", "1", "pageSize", "20")
                .getAsJsonObject().getAsJsonArray("itemData").get(0);
        // Row 1, not 0: row 0 of rcy_main is the tab's head.
        assertEquals(first.getAsJsonObject().get("itemName").getAsString(), text(row(goods, 1), R.id.tv_goodsName));

        // the totals of the range picked: the March 2024 order arrived (286.4), its return came back
        click(main.findViewById(R.id.tv_startDate));
        pickDate(2024, 3, 1);
        assertEquals("2024-03-01", text(main, R.id.tv_startDate));
        waitFor("the amounts", () -> main.findViewById(R.id.ll_curMonthMoney).getVisibility() == View.VISIBLE);
        assertEquals("286.4", text(main, R.id.tv_dhMoney));
        assertEquals("0.0", text(main, R.id.tv_ztMoney));
        // The end date is read off the screen, so the query covers the same range the screen
        // shows, whatever its default end date.
        assertEquals(serverData("supplymini/sheetAmtSearch.do", "dbranchNo", "DC001", "startDate", "2024-03-01",
                "endDate", text(main, R.id.tv_endDate)).getAsJsonObject().get("drAmt").getAsDouble() + "", text(main, R.id.tv_thMoney));
        assertEquals("本期使用优惠券1张，共优惠5.0元", text(main, R.id.tv_memo));

        // Dialog_Call: the service telephone is dialled once confirmed
        click(main.findViewById(R.id.ll_serviceTel));
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("400-800-0000", ((android.widget.TextView) call.findViewById(R.id.tv_tel)).getText().toString());
        click(call.findViewById(R.id.tv_right));
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:400-800-0000", dial.getDataString());

        // the salesman's telephone is dialled as a bare number
        click(main.findViewById(R.id.tv_callPhone));
        // The same confirm button as in Dialog_Call above.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right));
        assertEquals("tel:13900000002", shadowOf(main).getNextStartedActivity().getDataString());
    }
}
