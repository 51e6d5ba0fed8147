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
        waitFor("the points", () -> text(points, R.id.tv_integral).equals("我的积分：1200"));
        RecyclerView flow = points.findViewById(R.id.rcv_integralDetail);
        assertEquals(2, flow.getAdapter().getItemCount());
        assertEquals("+7.0", text(row(flow, 0), R.id.tv_integral));
        assertEquals("2024-03-20 18:00", text(row(flow, 0), R.id.tv_date));

        main.findViewById(R.id.ll_home).performClick();
        WebView home = fragment(main, HomeFragment.class).getView().findViewById(R.id.webview);
        js(home, "toActivity", 1, "2", "积分商城");
        Act_IntegralExchange mall = next(Act_IntegralExchange.class);
        WebView web = mall.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(fetch(url).contains("我的积分：1200"));
        // the page's link: loading shown, the exchange with the login its url carries, loading hidden, reload
        js(web, "show");
        serverData("supplyapp/b2bGetGift/exchange.do", "giftId", "G1");
        js(web, "dismiss");
        js(web, "refresh");
        assertTrue(fetch(url).contains("我的积分：900"));

        Act_Integral after = open(R.id.ll_integral, Act_Integral.class);
        waitFor("the points", () -> text(after, R.id.tv_integral).equals("我的积分：900"));
        RecyclerView flow2 = after.findViewById(R.id.rcv_integralDetail);
        assertEquals("-300.0", text(row(flow2, 0), R.id.tv_integral));
        assertEquals("积分兑换柠檬汽水500ml*15瓶", text(row(flow2, 0), R.id.tv_content));
    }
}
