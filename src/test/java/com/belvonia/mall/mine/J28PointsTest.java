/*
 * Checks the points balance and its flow against the server, then makes an exchange through the H5
 * points mall and checks that both the balance and the flow record it. The balance is read from
 * the server instead of fixed, because the day's sign-in adds points. The mall page's bridge calls
 * are replayed by js calls around a direct server exchange.
 */
package com.belvonia.mall.mine;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.belvonia.mall.R;
import com.belvonia.mall.ui.home.page.Act_IntegralExchange;
import com.belvonia.mall.ui.main.fragment.home.HomeFragment;
import com.belvonia.mall.ui.mine.integral.Act_Integral;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J28: the points balance and flow; an exchange in the H5 points mall takes its points. */
public class J28PointsTest extends MineTest {
    @Test
    public void pointsMallExchangeShowsInTheFlow() {
        Act_Integral points = open(R.id.ll_integral, Act_Integral.class);
        // the seeded 1200 and what the day's sign-in at start gave
        int balance = serverData("supplymini/getBranchPoint.do").getAsInt();
        waitFor("the points", () -> text(points, R.id.tv_integral).equals("我的积分：" + balance));
        RecyclerView flow = points.findViewById(R.id.rcv_integralDetail);
        waitFor("the flow", () -> flow.getAdapter().getItemCount() == 3);
        // The newest row comes first and holds the sign-in gain, balance minus 1200 printed as a
        // double; a balance of 1210 gives "+10.0".
        assertEquals("+" + (balance - 1200.0), text(row(flow, 0), R.id.tv_integral));
        assertEquals("+7.0", text(row(flow, 1), R.id.tv_integral));
        assertEquals("2024-03-20 18:00", text(row(flow, 1), R.id.tv_date));

        click(main.findViewById(R.id.ll_home));
        WebView home = fragment(main, HomeFragment.class).getView().findViewById(R.id.webview);
        // This bridge call, with these arguments, opens the points mall activity from the home
        // page.
        js(home, "toActivity", 1, "2", "积分商城");
        Act_IntegralExchange mall = next(Act_IntegralExchange.class);
        WebView web = mall.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(fetch(url).contains("我的积分：" + balance));
        // the page's link: loading shown, the exchange with the login its url carries, loading hidden, reload
        js(web, "show");
        serverData("supplyapp/b2bGetGift/exchange.do", "giftId", "G1");
        js(web, "dismiss");
        js(web, "refresh");
        // Gift G1 costs 300 points, so the reloaded page shows the balance lowered by 300.
        assertTrue(fetch(url).contains("我的积分：" + (balance - 300)));

        Act_Integral after = open(R.id.ll_integral, Act_Integral.class);
        waitFor("the points", () -> text(after, R.id.tv_integral).equals("我的积分：" + (balance - 300)));
        RecyclerView flow2 = after.findViewById(R.id.rcv_integralDetail);
        // The exchange adds one row to the three seen before.
        waitFor("the flow", () -> flow2.getAdapter().getItemCount() == 4);
        // The deduction is now the newest row, printed as a negative double.
        assertEquals("-300.0", text(row(flow2, 0), R.id.tv_integral));
        assertEquals("积分兑换柠檬汽水500ml*15瓶", text(row(flow2, 0), R.id.tv_content));
    }
}
