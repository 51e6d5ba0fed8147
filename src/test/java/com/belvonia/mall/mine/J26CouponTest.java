package com.belvonia.mall.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.belvonia.mall.R;
import com.belvonia.mall.ui.home.page.Act_GetCoupon;
import com.belvonia.mall.ui.main.fragment.home.HomeFragment;
import com.belvonia.mall.ui.mine.coupon.Act_Coupon;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J26: a coupon claimed in the H5 coupon centre shows among the shop's coupons, sorted by state. */
public class J26CouponTest extends MineTest {
    @Test
    public void claimedCouponShowsByState() {
        mineTab();
        click(main.findViewById(R.id.ll_home));
        WebView home = fragment(main, HomeFragment.class).getView().findViewById(R.id.webview);
        // The home page's bridge call with "1" opens the coupon centre.
        js(home, "toActivity", 1, "1", "领券中心");
        Act_GetCoupon centre = next(Act_GetCoupon.class);
        WebView web = centre.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // The coupon centre page must offer batch CB001, the batch claimed below.
        assertTrue(fetch(url).contains("giveOutBatch:'CB001'"));
        // the page's link: the claim with the login its url carries, then the bridge's refresh
        serverData("supplymini/getCouponsByBatchNo.do", "giveOutBatch", "CB001");
        js(web, "refresh");
        // The refresh reloads the same url, so the page fetched from it must now show the coupon
        // as claimed.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(fetch(url).contains("已领取"));

        Act_Coupon coupons = open(R.id.ll_coupon, Act_Coupon.class);
        // last ten days: the claimed and the seeded unused coupon; nothing used or expired
        waitFor("the coupons", () -> text(coupons, R.id.tv_unused).equals("未使用(2)"));
        assertEquals("已使用(0)", text(coupons, R.id.tv_used));
        assertEquals("已过期(0)", text(coupons, R.id.tv_overdue));
        RecyclerView list = coupons.findViewById(R.id.rcv_coupons);
        // The newest coupon comes first: the claimed ¥10 shop-wide one.
        assertEquals("¥10.0", text(row(list, 0), R.id.tv_couponPrice));
        assertEquals("全场券", text(row(list, 0), R.id.tv_couponType));

        // from 2024-01-01: the coupon used in March and the one that ran out in February
        click(coupons.findViewById(R.id.ll_startDate));
        // Widening the range back brings in the used and the expired coupon; the counts follow the
        // range.
        pickDate(2024, 1, 1);
        waitFor("the used coupons", () -> text(coupons, R.id.tv_used).equals("已使用(1)"));
        assertEquals("已过期(1)", text(coupons, R.id.tv_overdue));
        click(coupons.findViewById(R.id.ll_used));
        View used = row(list, 0);
        assertEquals("满50.0元使用", text(used, R.id.tv_couponMsg));
        assertEquals("类别券", text(used, R.id.tv_couponType));
        assertEquals("碳酸饮料、果汁乳品", text(used, R.id.tv_content));
    }

    @Test
    public void dateRangeRules() {
        mineTab();
        Act_Coupon coupons = open(R.id.ll_coupon, Act_Coupon.class);
        // Without a claim, only the seeded unused coupon is counted.
        waitFor("the coupons", () -> text(coupons, R.id.tv_unused).equals("未使用(1)"));
        // The end date is kept, to show that a refused pick leaves it as it was.
        String end = text(coupons, R.id.tv_endDate);
        // a start after the end, and an end before the start, are refused and change nothing
        click(coupons.findViewById(R.id.ll_endDate));
        pickDate(2024, 1, 1);
        assertTrue(ShadowToast.showedToast("结束日期不能小于开始日期"));
        assertEquals(end, text(coupons, R.id.tv_endDate));
        click(coupons.findViewById(R.id.ll_startDate));
        // A future start is also after the end, yet the toast is the one about today, so that rule
        // is checked first.
        pickDate(2099, 1, 1);
        assertTrue(ShadowToast.showedToast("日期不能超过今天"));
    }
}
