/*
 * Tests the category tab against the test server's classes and goods: prices and promotion labels,
 * counts added or typed on each row, a multi-spec goods picked through its spec dialog, the brand
 * filter, and the home page's class link. categories opens the tab and waits for the first class's
 * two goods, and clickChild selects a class by group and child. Counts add up in the main screen's
 * cart badge, which the tests read after each step. The first test also checks that the cart
 * reaches the server after a tab change.
 */
package com.belvonia.mall.shopping;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;

import com.belvonia.mall.R;
import com.belvonia.mall.bean.FirstCls;
import com.belvonia.mall.bean.SecondCls;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.ui.main.fragment.home.HomeFragment;
import com.belvonia.mall.ui.main.fragment.unified.UnifiedFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12: the category tab lists the classes, the chosen class's goods, and adds to the cart in place. */
public class J12CategoryTest extends ShoppingTest {

    /** The category tab, once the first class's goods are shown. */
    private static View categories(MainAct main) {
        // Opening the tab loads the first class's goods. The wait ends when the list has an
        // adapter with two rows, which the tests then take as the cola and the lemonade.
        main.findViewById(R.id.ll_unified).performClick();
        View tab = fragment(main, UnifiedFragment.class).getView();
        RecyclerView goods = tab.findViewById(R.id.rcv_goods);
        waitFor("the first class's goods", () -> goods.getAdapter() != null && goods.getAdapter().getItemCount() == 2);
        return tab;
    }

    /**
     * ExpandableListView clicks take flat list positions, so the group and child are packed and
     * mapped first. This relies on the child's group being expanded, so that the child has a row.
     */
    private static void clickChild(ExpandableListView classes, int group, int child) {
        classes.performItemClick(null, classes.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
    }

    @Test
    public void classGoodsShowPromotionPricesAndAddToCartInPlace() {
        MainAct main = signIn();
        View tab = categories(main);
        ExpandableListView classes = tab.findViewById(R.id.elv_goodsCls);
        RecyclerView goods = tab.findViewById(R.id.rcv_goods);

        // the classes saved at sign-in, the first opened
        ExpandableListAdapter cls = classes.getExpandableListAdapter();
        // The adapter holds three first-level classes; child 1 of group 0 is the class the second
        // test opens.
        assertEquals(3, cls.getGroupCount());
        assertEquals("饮料", ((FirstCls) cls.getGroup(0)).getClsName());
        assertEquals("粮油调味", ((FirstCls) cls.getGroup(2)).getClsName());
        assertEquals("果汁乳品", ((SecondCls) cls.getChild(0, 1)).getClsName());

        // 碳酸饮料: the cola at its daily-limit price, the lemonade at its list price
        assertEquals("[经典口味，冰镇更佳冰爽可乐330ml*24罐, 柠檬汽水500ml*15瓶]", names(goods).toString());
        View cola = row(goods, 0), lemon = row(goods, 1);
        // The cola shows 49.9, the price Promotion's special-price map holds for 100101, with its
        // promotion label; the lemonade shows its plain price.
        assertEquals("¥ 49.9/箱", text(cola, R.id.tv_price));
        assertEquals("特价限购", text(cola, R.id.tv_promotion));
        assertEquals("¥ 38.5/箱", text(lemon, R.id.tv_price));

        // One add on each row, then the lemonade's count is typed as 12, replacing its 1, so the
        // badge reads 1 + 12 = 13.
        cola.findViewById(R.id.iv_add).performClick();
        lemon.findViewById(R.id.iv_add).performClick();
        lemon.findViewById(R.id.tv_count).performClick();
        typeCount(12);
        assertEquals("12", text(row(goods, 1), R.id.tv_count));
        assertEquals("13", text(main.getWindow().getDecorView(), R.id.tv_cartCount));

        // the cart reaches the server when the tabs change
        main.findViewById(R.id.ll_home).performClick();
        // The server cart maps item number to quantity as a double: the cola, 100101, at 1 and the
        // lemonade, 100102, at 12.
        waitFor("the cart at the server", () -> serverCart().toString().equals("{100101=1.0, 100102=12.0}"));
    }

    @Test
    public void otherClassMultiSpecGoodsBrandFilterAndHomeRoute() {
        MainAct main = signIn();
        View tab = categories(main);
        ExpandableListView classes = tab.findViewById(R.id.elv_goodsCls);
        RecyclerView goods = tab.findViewById(R.id.rcv_goods);

        // 果汁乳品: its goods once each, the combo among them, the multi-spec goods from its lowest price
        clickChild(classes, 0, 1);
        // The orange juice appearing marks the new class's goods as loaded.
        waitFor("the class's goods", () -> names(goods).contains("鲜榨橙汁1L*12瓶"));
        List<String> shown = names(goods);
        // Four rows, with the combo counted once; the shown list serves as the failure message.
        assertEquals(shown.toString(), 4, shown.size());
        assertEquals(shown.toString(), 1, Collections.frequency(shown, "早餐组合（橙汁2箱+曲奇1箱）"));
        int multi = shown.indexOf("鲜果坊果汁1L*6瓶");
        // The multi-spec row shows its lowest spec price followed by 起 in place of a unit.
        assertEquals("¥ 45.0起", text(row(goods, multi), R.id.tv_price));

        // its specs come in Dialog_Goods; one added there counts on the multi-spec row
        row(goods, multi).findViewById(R.id.iv_add).performClick();
        // The spec dialog is recognised by its finish button, so an earlier dialog without one
        // can't end the wait.
        waitFor("the specs", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish) != null);
        Dialog specs = ShadowDialog.getLatestDialog();
        assertEquals("鲜果坊果汁1L*6瓶", text(specs.findViewById(android.R.id.content), R.id.tv_goodsName));
        RecyclerView specList = specs.findViewById(R.id.rcv_goods);
        assertEquals(2, specList.getAdapter().getItemCount());
        // The grape spec's row is found by name. Two adds and then finish put 2 on the parent row
        // and in the badge.
        View grape = row(specList, names(specList).indexOf("鲜果坊葡萄汁1L*6瓶"));
        grape.findViewById(R.id.iv_add).performClick();
        grape.findViewById(R.id.iv_add).performClick();
        specs.findViewById(R.id.tv_finish).performClick();
        assertEquals("2", text(row(goods, names(goods).indexOf("鲜果坊果汁1L*6瓶")), R.id.tv_count));
        assertEquals("2", text(main.getWindow().getDecorView(), R.id.tv_cartCount));

        // brand filter: the goods of the brand chosen
        tab.findViewById(R.id.tv_chooseBrand).performClick();
        PopupWindow brands = shadowOf(app()).getLatestPopupWindow();
        RecyclerView brandList = brands.getContentView().findViewById(R.id.rcy_choose);
        // Clicks only the brand entry whose name matches, leaving the others unchosen.
        for (int i = 0; i < brandList.getAdapter().getItemCount(); i++) {
            View b = row(brandList, i);
            if ("鲜果坊".equals(text(b, R.id.tv_chooseBrand))) b.findViewById(R.id.tv_chooseBrand).performClick();
        }
        // The right-hand button applies the choice. The orange juice, of another brand, leaving
        // the list shows the filter took effect.
        brands.getContentView().findViewById(R.id.tv_right).performClick();
        waitFor("the brand's goods", () -> !names(goods).contains("鲜榨橙汁1L*12瓶"));
        assertTrue(names(goods).contains("鲜果坊果汁1L*6瓶"));

        // the home page's class link opens this tab at that class
        main.findViewById(R.id.ll_home).performClick();
        WebView web = fragment(main, HomeFragment.class).getView().findViewById(R.id.webview);
        // Type 13 with class "03" and its name, as the page would send them, switches to this tab
        // at that class. The goods view found earlier is reused to read the result.
        js(web, "toActivity", 13, "03", "粮油调味", "DC001");
        waitFor("the class's goods", () -> names(goods).contains("大豆油5L*4桶"));
        // That class holds a single goods.
        assertEquals("[大豆油5L*4桶]", names(goods).toString());
    }

    /** Typed counts: the daily limit and the seckill limit end the promotion price, stock caps the count. */
    @Test
    public void typedCountsKeepToLimitsAndStock() {
        MainAct main = signIn();
        View tab = categories(main);
        ExpandableListView classes = tab.findViewById(R.id.elv_goodsCls);
        RecyclerView goods = tab.findViewById(R.id.rcv_goods);

        // the cola's daily limit is 10 at 49.9
        View cola = row(goods, 0);
        // The add sets the row to 1 first, and the typed count then replaces it.
        cola.findViewById(R.id.iv_add).performClick();
        cola.findViewById(R.id.tv_count).performClick();
        typeCount(10);
        // At exactly the limit, 10, the promotion price holds.
        assertEquals("¥ 49.9/箱", text(row(goods, 0), R.id.tv_price));
        row(goods, 0).findViewById(R.id.tv_count).performClick();
        // Typing 11 goes over the limit: the count stays at 11, but the price returns to the list
        // price, 52.0, and a toast explains why.
        typeCount(11);
        assertTrue(ShadowToast.showedToast("商品购买数量已超首单/单日限购上限，商品将恢复原价"));
        assertEquals("11", text(row(goods, 0), R.id.tv_count));
        assertEquals("¥ 52.0/箱", text(row(goods, 0), R.id.tv_price));

        // the apple juice has 5 in stock
        clickChild(classes, 0, 1);
        waitFor("the class's goods", () -> names(goods).contains("苹果汁300ml*24瓶"));
        View apple = row(goods, names(goods).indexOf("苹果汁300ml*24瓶"));
        apple.findViewById(R.id.iv_add).performClick();
        apple.findViewById(R.id.tv_count).performClick();
        // Typing 8 against a stock of 5 caps the count at 5 and shows a toast naming the limit.
        typeCount(8);
        assertTrue(ShadowToast.showedToast("库存不足, 您最多可购买5.0个"));
        assertEquals("5", text(row(goods, names(goods).indexOf("苹果汁300ml*24瓶")), R.id.tv_count));

        // the seeds' seckill: 5 at 95
        classes.performItemClick(null, classes.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 0);
        waitFor("the class's goods", () -> names(goods).contains("苏打饼干1kg*8袋"));
        clickChild(classes, 1, 1);
        waitFor("the class's goods", () -> names(goods).contains("原味瓜子500g*20袋"));
        View seeds = row(goods, 0);
        // The seeds start at the seckill price, 95.0. Typing 6, one over the limit of 5, restores
        // 110.0.
        assertEquals("¥ 95.0/箱", text(seeds, R.id.tv_price));
        seeds.findViewById(R.id.iv_add).performClick();
        seeds.findViewById(R.id.tv_count).performClick();
        typeCount(6);
        assertTrue(ShadowToast.showedToast("商品购买数量已超秒杀上限，商品将恢复原价"));
        assertEquals("¥ 110.0/箱", text(row(goods, 0), R.id.tv_price));
        // The badge sums every row set in this test: cola 11 + apple juice 5 + seeds 6 = 22.
        assertEquals("22", text(main.getWindow().getDecorView(), R.id.tv_cartCount));
    }
}
