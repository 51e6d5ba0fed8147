/*
 * Lists the shop's favourite goods, removes one from its detail screen, and checks that the app's
 * favourites, the server and the reopened list all drop it. The list is reopened because the first
 * screen isn't expected to refresh itself.
 */
package com.belvonia.mall.mine;

import android.support.v7.widget.RecyclerView;

import com.belvonia.mall.R;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.ui.goods_sheet.goodsdetail.Act_GoodsDetailNew;
import com.belvonia.mall.ui.mine.collect.Act_Collect;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** J32: the goods the shop marked as favourites; one taken off in its detail leaves the list. */
public class J32CollectTest extends MineTest {
    @Test
    public void favouriteRemovedLeavesTheList() {
        Act_Collect favourites = open(R.id.tv_collect, Act_Collect.class);
        RecyclerView list = favourites.findViewById(R.id.rcv_goods);
        waitFor("the favourites", () -> list.getAdapter().getItemCount() == 2);
        // Row 0's text is expected to join the goods' tagline and its name.
        assertEquals("经典口味，冰镇更佳冰爽可乐330ml*24罐", text(row(list, 0), R.id.tv_goodsName));
        assertEquals("黄油曲奇400g*10盒", text(row(list, 1), R.id.tv_goodsName));

        click(row(list, 0).findViewById(R.id.iv_goodsPic));
        Act_GoodsDetailNew detail = next(Act_GoodsDetailNew.class);
        click(detail.findViewById(R.id.iv_collect));
        // Constant.getCollectItemNo holds the app's favourite item numbers; waiting on it ensures
        // the removal finished before the server is checked.
        waitFor("the favourite to go", () -> !Constant.getCollectItemNo().contains("100101"));
        // The server list goes from two favourites to one.
        assertEquals(1, serverData("supplymini/searchCollectByBranch.do").getAsJsonArray().size());

        Act_Collect after = open(R.id.tv_collect, Act_Collect.class);
        RecyclerView list2 = after.findViewById(R.id.rcv_goods);
        waitFor("the favourites", () -> list2.getAdapter().getItemCount() == 1);
        assertEquals("黄油曲奇400g*10盒", text(row(list2, 0), R.id.tv_goodsName));
    }
}
