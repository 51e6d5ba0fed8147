/*
 * Robolectric tests that sign in, then drive the home tab's WebView by replaying the page's own
 * bridge calls and checking the intent each call sends. The page is fetched from the test server
 * as text, and its toActivity, alert and showLoding calls are invoked through js with the page's
 * arguments. Other tests compare the screen with server data read through serverData: a claimed
 * pop-up coupon, the unread badge, favourites and promotions held in Constant's and Promotion's
 * static state, and the cart badge on a second start. Every test begins with signIn.
 */
package com.belvonia.mall.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belvonia.mall.R;
import com.belvonia.mall.bean.Supplier;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.constant.Promotion;
import com.belvonia.mall.ui.about_login.login.LoginAct;
import com.belvonia.mall.ui.goods_sheet.bundlegoods.BundleGoodsActivity;
import com.belvonia.mall.ui.goods_sheet.goodsdetail.Act_GoodsDetailNew;
import com.belvonia.mall.ui.home.activity.Act_Activity;
import com.belvonia.mall.ui.home.activitydealer.Act_ActivityDealer;
import com.belvonia.mall.ui.home.page.Act_ExternalLinking;
import com.belvonia.mall.ui.home.page.Act_GetCoupon;
import com.belvonia.mall.ui.home.page.Act_IntegralExchange;
import com.belvonia.mall.ui.home.page.Act_Seckill;
import com.belvonia.mall.ui.home.page.Act_bill;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.ui.main.fragment.cart.CartFragment;
import com.belvonia.mall.ui.main.fragment.home.HomeFragment;
import com.belvonia.mall.ui.main.fragment.main.MainNewFragment;
import com.belvonia.mall.ui.main.fragment.unified.UnifiedFragment;
import com.belvonia.mall.ui.order_pay.special.Act_Special;
import com.belvonia.mall.ui.order_pay.supplier.Act_Supplier;
import com.belvonia.mall.utils.view.MainNoticePop;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10: the home tab, its H5 page and bridge, its pop-up, and what MainAct loads at start. */
public class J10HomeTest extends ShoppingTest {

    /**
     * Returns the WebView held in the home fragment's layout; each test calls it after signIn,
     * once the main screen's fragments exist.
     */
    private static WebView homePage(MainAct main) {
        return fragment(main, HomeFragment.class).getView().findViewById(R.id.webview);
    }

    @Test
    public void homePageRoutesEachBridgeTypeToItsScreen() {
        MainAct main = signIn();
        WebView web = homePage(main);
        // The last URL the shadowed WebView was asked to load. The assert pins every query
        // parameter, including the signed-in admin's token and the picture URL from the common
        // setting, so any change to how the home URL is built fails here.
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("http://" + server.baseUrlSetting() + "/supplyapp/b2bIndex/index.html?branchNo=B0001&token="
                + Constant.getAdmin().getToken() + "&dbranchNo=DC001&username=shop001&platform=1&requestImgUrl="
                + Constant.getCommonSetting().getPicUrl(), url);
        // The page comes from the test server as text, so the test can read its bridge calls and
        // replay them itself.
        String page = fetch(url);

        Set<String> seen = new HashSet<>();
        // Each entry holds one toActivity call's arguments: route type, parameter and title, with
        // a fourth value that types 10 and 11 read as c[3].
        for (Object[] c : calls(page, "toActivity")) {
            int type = (Integer) c[0];
            String parm = (String) c[1], title = (String) c[2];
            // Type 1 is keyed with its parameter, because the parameter picks the screen, so
            // "1/1", "1/2" and "1/3" are each tried. Any other type is tried only at its first
            // call, and its repeats are skipped.
            if (!seen.add(type == 1 ? "1/" + parm : String.valueOf(type))) continue;
            js(web, "toActivity", c);
            // Type 13 switches the main screen's tab and starts no activity, so there is no intent
            // to read. Clicking the home tab brings the home fragment back before the next call.
            if (type == 13) {
                // the category tab (at which class: J12)
                assertTrue(fragment(main, UnifiedFragment.class).isVisible());
                assertFalse(fragment(main, HomeFragment.class).isVisible());
                main.findViewById(R.id.ll_home).performClick();
                continue;
            }
            Intent intent = nextIntent();
            String screen = intent.getComponent().getClassName();
            // The bridge puts its extras in a nested Bundle under "bundle", not as top-level
            // extras.
            Bundle b = intent.getBundleExtra("bundle");
            switch (type) {
                case 1:
                    // Parameter "1" leads to the coupon screen and "2" to the points exchange. Any
                    // other value, such as "3" here, leads to the special screen.
                    assertEquals(("1".equals(parm) ? Act_GetCoupon.class : "2".equals(parm) ? Act_IntegralExchange.class : Act_Special.class).getName(), screen);
                    break;
                case 2:
                    assertEquals(Act_GoodsDetailNew.class.getName(), screen);
                    assertEquals(parm, b.getString("itemNo"));
                    break;
                case 3:
                    assertEquals(Act_Activity.class.getName(), screen);
                    assertEquals(parm + "/" + title, b.getString("data") + "/" + b.getString("title"));
                    break;
                case 7:
                    assertEquals(Act_ExternalLinking.class.getName(), screen);
                    assertEquals(parm + "/" + title, b.getString("url") + "/" + b.getString("title"));
                    break;
                case 8:
                    assertEquals(BundleGoodsActivity.class.getName(), screen);
                    assertEquals(parm, b.getString("promotionSheetNo"));
                    break;
                case 9:
                    assertEquals(Act_Seckill.class.getName(), screen);
                    break;
                case 10:
                    assertEquals(Act_ActivityDealer.class.getName(), screen);
                    // Type 10 also passes the shipper number, as the call's fourth argument.
                    assertEquals(parm + "/" + title + "/" + c[3], b.getString("data") + "/" + b.getString("title") + "/" + b.getString("shipperNo"));
                    break;
                case 11:
                    // the supplier the server answers for that number
                    assertEquals(Act_Supplier.class.getName(), screen);
                    // The supplier travels as a Serializable. Its number must equal the call's
                    // fourth argument, and its name must equal the call's title.
                    Supplier s = (Supplier) b.getSerializable("supplier");
                    assertEquals(c[3] + "/" + title, s.getSupplierNo() + "/" + s.getSupplierName());
                    break;
                case 12:
                    assertEquals(Act_bill.class.getName(), screen);
                    assertEquals(parm + "/" + title, b.getString("data") + "/" + b.getString("title"));
                    break;
                default:
                    // A type with no case fails the test, so a new bridge type on the page needs a
                    // case here.
                    throw new AssertionError("page routes an unknown type " + type);
            }
        }
        // Requires all twelve routes to appear on the page, so a missing type or a missing type-1
        // parameter fails as well as an unknown one.
        assertEquals(new HashSet<>(Arrays.asList("1/1", "1/2", "1/3", "2", "3", "7", "8", "9", "10", "11", "12", "13")), seen);

        // The loading call takes a boolean: true shows the latest dialog, and false hides that
        // same dialog.
        js(web, "showLoding", true);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        js(web, "showLoding", false);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void expiredLoginPageAlertLeadsToSignIn() {
        MainAct main = signIn();
        WebView web = homePage(main);
        // the same account signs in elsewhere: the page the app loads now tells it so
        serverLogin();
        String page = fetch(shadowOf(web).getLastLoadedUrl());
        // The page fetched after the second sign-in must carry exactly one alert call, and its
        // arguments are replayed as they stand.
        List<Object[]> alerts = calls(page, "alert");
        assertEquals(1, alerts.size());
        js(web, "alert", alerts.get(0));
        // The alert appears as an app dialog, and its button leads to LoginAct.
        assertEquals("登录失效，请重新登录", dialogText());
        clickDialog("重新登录");
        next(LoginAct.class);
    }

    @Test
    public void popUpCouponIsClaimedForTheShop() {
        MainAct main = signIn();
        // The pop-up appears some time after sign-in, so the test waits for it rather than reading
        // it at once.
        waitFor("the home pop-up", () -> shadowOf(app()).getLatestPopupWindow() != null);
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        RecyclerView list = pop.getContentView().findViewById(R.id.rcy_mainCoupon);
        // The pop-up lists exactly one coupon, so row 0 below is that coupon.
        assertEquals(1, list.getAdapter().getItemCount());
        // The count is taken at the server before the claim, so the checks below measure the claim
        // alone.
        int before = usableCoupons().size();

        row(list, 0).findViewById(R.id.iv_pop).performClick();
        waitFor("the coupon", () -> usableCoupons().size() == before + 1);
        // The claimed coupon's batch number must now be among the shop's usable coupons.
        assertTrue(usableCoupons().contains("CB001"));
        waitFor("the toast", () -> "领取成功".equals(selfToast()));
        // a second claim of the same batch is refused, as the toast says
        row(list, 0).findViewById(R.id.iv_pop).performClick();
        waitFor("the refusal", () -> "您已领取过该优惠券".equals(selfToast()));
        // The refused claim leaves the count at before + 1, for example 2 if the shop held 1
        // before.
        assertEquals(before + 1, usableCoupons().size());

        // with its coupons claimed, the home shown again pops up the running notice
        pop.dismiss();
        main.findViewById(R.id.ll_unified).performClick();
        // Lets frames run so the switch away settles before switching back.
        pass(100);
        main.findViewById(R.id.ll_home).performClick();
        // The wait tests the class of the newest pop-up, so the coupon pop-up, still the latest
        // until another appears, can't end it.
        waitFor("the notice pop-up", () -> shadowOf(app()).getLatestPopupWindow() instanceof MainNoticePop);
        assertTrue(shadowOf(app()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void startUpFillsCountsPromotionsFavouritesAndTabsSwitch() {
        MainAct main = signIn();
        TextView count = fragment(main, HomeFragment.class).getView().findViewById(R.id.tv_msgCount);
        // unread notices of the shop at the server (start-up marks the newest one read, then counts again)
        waitFor("the unread count", () -> count.getVisibility() == View.VISIBLE
                && count.getText().toString().equals(String.valueOf(unreadNotices())));
        // Favourites are kept in Constant's static state. The wait ends at two item numbers, and
        // their order is then pinned.
        waitFor("the favourites", () -> Constant.getCollectItemNo().size() == 2);
        assertEquals("[100101, 200101]", Constant.getCollectItemNo().toString());
        // The special-price map filling up is taken as the sign that the promotions have arrived;
        // the other maps are read without waits of their own.
        waitFor("the promotions", () -> !Promotion.getSDMap().isEmpty());
        // Each map is keyed by item number, and the 0.001 tolerance absorbs double rounding.
        assertEquals(49.9, Promotion.getSDMap().get("100101").getPrice(), 0.001);
        assertEquals(60.0, Promotion.getFSMap().get("200102").getPrice(), 0.001);
        assertEquals(95.0, Promotion.getMSMap().get("200201").getPrice(), 0.001);
        assertEquals("900001", Promotion.getBDGoodses().get(0).getItemNo());
        // The Mj map must hold two entries.
        assertEquals(2, Promotion.getMjMap().size());
        // The cart badge stays hidden at this first start.
        assertEquals(View.GONE, main.findViewById(R.id.tv_cartCount).getVisibility());

        // Each tab click shows its fragment, and the previously shown one is checked as hidden,
        // pair by pair.
        main.findViewById(R.id.ll_unified).performClick();
        assertTrue(fragment(main, UnifiedFragment.class).isVisible());
        main.findViewById(R.id.ll_cart).performClick();
        assertTrue(fragment(main, CartFragment.class).isVisible());
        assertFalse(fragment(main, UnifiedFragment.class).isVisible());
        main.findViewById(R.id.ll_main).performClick();
        assertTrue(fragment(main, MainNewFragment.class).isVisible());
        main.findViewById(R.id.ll_home).performClick();
        assertTrue(fragment(main, HomeFragment.class).isVisible());
        assertFalse(fragment(main, MainNewFragment.class).isVisible());

        // the next start counts the goods the cart holds at the server
        serverData("supplymini/getShoppingCartInfo.do", "items", "[{\"itemNo\":\"100102\",\"realQty\":3,\"sourceNo\":\"DC001\","
                + "\"sourceType\":\"0\",\"specType\":\"0\",\"branchNo\":\"B0001\",\"parentItemNo\":\"\"}]");
        // The first main screen is finished before signing in again, so the new one runs its
        // start-up against the cart just set at the server.
        main.finish();
        MainAct again = signIn();
        TextView cart = again.findViewById(R.id.tv_cartCount);
        waitFor("the cart count", () -> cart.getVisibility() == View.VISIBLE);
        // The badge shows the realQty of the single cart line, 3.
        assertEquals("3", cart.getText().toString());
    }

    /**
     * Batch numbers of the shop's status "2" coupons at DC001 with empty date bounds. The list is
     * read from the server on each call, so every check sees the current count.
     */
    private static List<String> usableCoupons() {
        List<String> batches = new ArrayList<>();
        for (JsonElement c : serverData("supplymini/searchCouponList.do", "dbranchNo", "DC001", "status", "2",
                "startDate", "", "endDate", "").getAsJsonArray()) {
            batches.add(c.getAsJsonObject().get("batchNo").getAsString());
        }
        return batches;
    }

    /** The text of the app's own toast (ToastUtils' view) shown last; the check-in reward's is passed over. */
    private static String selfToast() {
        // Scans from the newest toast back and passes over any toast whose view has no
        // tv_joinText; null means none matched.
        List<Toast> shown = shadowOf(app()).getShownToasts();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View view = shown.get(i).getView();
            if (view != null && view.findViewById(R.id.tv_joinText) != null) return text(view, R.id.tv_joinText);
        }
        return null;
    }

    /**
     * Counts the shop's notices with state "1"; the badge above is compared with this number.
     */
    private static int unreadNotices() {
        int unread = 0;
        for (JsonElement n : serverData("supplyandroid/findNotice.do", "sendType", "1", "receiveNo", "B0001").getAsJsonArray()) {
            if ("1".equals(n.getAsJsonObject().get("state").getAsString())) unread++;
        }
        return unread;
    }
}
