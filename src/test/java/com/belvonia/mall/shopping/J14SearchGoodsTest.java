package com.belvonia.mall.shopping;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belvonia.mall.R;
import com.belvonia.mall.bean.HistoryKeyword;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.ui.order_pay.searchgoods.Act_SearchGoods;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** J14: searching goods by keyword, hot word, history and scanned barcode, grouped per supplier. */
public class J14SearchGoodsTest extends ShoppingTest {

    /** group name -> the goods names shown in it. */
    private static Map<String, List<String>> results(Act_SearchGoods search) {
        RecyclerView groups = search.findViewById(R.id.rcv_goods);
        Map<String, List<String>> out = new LinkedHashMap<>();
        // An empty map when the list is hidden, as on the empty page or after an empty word.
        if (groups.getVisibility() != View.VISIBLE) return out;
        for (int i = 0; i < groups.getAdapter().getItemCount(); i++) {
            View group = row(groups, i);
            RecyclerView goods = group.findViewById(R.id.rcy_searchGoods);
            List<String> names = names(goods);
            // Names are sorted within a group so the check does not rest on row order; groups keep
            // their shown order.
            Collections.sort(names);
            // A repeated supplier name keeps only its last group.
            out.put(text(group, R.id.tv_supplierName), names);
        }
        return out;
    }

    private static List<String> history() {
        List<String> words = new ArrayList<>();
        // In the order LitePal returns the rows.
        for (HistoryKeyword k : DataSupport.findAll(HistoryKeyword.class)) words.add(k.getHistoryKeyword());
        return words;
    }

    private static void search(Act_SearchGoods screen, String word) {
        ((EditText) screen.findViewById(R.id.et_goods)).setText(word);
        screen.findViewById(R.id.tv_search).performClick();
        pass(0); // the search button takes a tap again once the main looper has run
    }

    @Test
    public void keywordResultsGroupedPerSupplierSavedAndAddedToCart() {
        MainAct main = signIn();
        main.findViewById(R.id.tv_searchGoods).performClick();
        // The controller is kept so the screen can be stopped later.
        ActivityController<Act_SearchGoods> c = open(Act_SearchGoods.class);
        Act_SearchGoods search = c.get();

        search(search, "鲜");
        waitFor("the results", () -> !results(search).isEmpty());
        Map<String, List<String>> found = results(search);
        // the supplier's goods first (a brand name matches too), the DC's last
        assertEquals("{鲜达乳品供应商=[冷藏配送原味酸奶200g*12杯, 冷藏配送鲜牛奶250ml*16盒], 统配商品=[苹果汁300ml*24瓶, 鲜果坊果汁1L*6瓶, 鲜榨橙汁1L*12瓶]}",
                found.toString());
        assertEquals("[鲜]", history().toString());

        // Group 0 is the supplier's, the first group in the results above.
        RecyclerView dairy = row(search.findViewById(R.id.rcv_goods), 0).findViewById(R.id.rcy_searchGoods);
        for (int i = 0; i < dairy.getAdapter().getItemCount(); i++) {
            if (text(row(dairy, i), R.id.tv_goodsName).contains("鲜牛奶")) row(dairy, i).findViewById(R.id.iv_add).performClick();
        }
        // Stopping the screen is what sends the cart.
        c.pause().stop();
        waitFor("the cart at the server", () -> serverCart().toString().equals("{800101=1.0}"));
    }

    @Test
    public void hotWordHistoryBarcodeComboAndNothingFound() {
        MainAct main = signIn();
        main.findViewById(R.id.tv_searchGoods).performClick();
        Act_SearchGoods search = next(Act_SearchGoods.class);

        // the hot words of the common setting; one searched is not kept in the history
        RecyclerView hot = search.findViewById(R.id.rcv_hotKeyword);
        assertEquals(6, hot.getAdapter().getItemCount());
        View rice = row(hot, 2);
        assertEquals("大米", text(rice, R.id.tv_hotKeyword));
        rice.findViewById(R.id.tv_hotKeyword).performClick();
        waitFor("the results", () -> !results(search).isEmpty());
        assertEquals("{宏远粮油商行=[五常大米10kg*2袋]}", results(search).toString());
        // A hot word searched is not saved, so the history stays empty.
        assertEquals("[]", history().toString());

        // a scanned barcode: the goods it is printed on, and kept in the history
        search.findViewById(R.id.iv_topRight).performClick();
        scan(search, "6906000000019");
        waitFor("the results", () -> results(search).containsKey("统配商品"));
        assertEquals("{统配商品=[酿造酱油500ml*12瓶]}", results(search).toString());
        assertEquals("[6906000000019]", history().toString());

        // a combo found by its item number
        search(search, "900001");
        waitFor("the results", () -> results(search).toString().contains("早餐组合"));
        assertEquals("{统配商品=[早餐组合（橙汁2箱+曲奇1箱）]}", results(search).toString());

        // nothing found: the empty page, nothing kept; an empty word is not searched
        search(search, "榴莲");
        waitFor("the empty page", () -> search.findViewById(R.id.rl_nofind).getVisibility() == View.VISIBLE);
        // The word that found nothing is not saved; the table holds the barcode and the item
        // number in search order.
        assertEquals("[6906000000019, 900001]", history().toString());
        search(search, "");
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_hotKeyword).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.rcv_goods).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.rl_nofind).getVisibility());
        // the word searched before clearing is searched again
        search(search, "榴莲");
        // The same word searched again after clearing still brings the empty page back.
        waitFor("the empty page", () -> search.findViewById(R.id.rl_nofind).getVisibility() == View.VISIBLE);

        // the history is offered when the screen opens again; a word from it searches again
        Act_SearchGoods again = show(Act_SearchGoods.class, search.getIntent());
        ViewGroup words = again.findViewById(R.id.flowLayout_historyKeyword);
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_historyKeyword).getVisibility());
        // Child 0 is 900001 and child 1 the barcode, so the history is offered newest first while
        // the table holds them oldest first.
        assertEquals("900001", ((TextView) words.getChildAt(0)).getText().toString());
        words.getChildAt(1).performClick();
        waitFor("the results", () -> !results(again).isEmpty());
        assertEquals("{统配商品=[酿造酱油500ml*12瓶]}", results(again).toString());
    }
}
