/*
 * Finds goods by typed name or scanned barcode and shows their batches. One match shows its
 * batches directly. Several matches open a dialog to pick one. Goods without batches, or no match
 * at all, show the no-data view. Each search replaces the goods and batches shown before.
 */
package com.belvonia.mall.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belvonia.mall.R;
import com.belvonia.mall.ui.mine.batch.Act_Batch;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J35: the batches of goods found by name or by scanned code. */
public class J35BatchTest extends MineTest {
    @Test
    public void batchesOfTheGoodsFound() {
        Act_Batch batch = open(R.id.tv_batch, Act_Batch.class);
        RecyclerView batches = batch.findViewById(R.id.rcv_batch);
        // Tapping tv_scan opens the name input that input() fills.
        click(batch.findViewById(R.id.tv_scan));
        input("冰爽");
        // 冰爽 matches one goods item, so its two batches show without a choice dialog.
        waitFor("the batches", () -> batches.getVisibility() == View.VISIBLE);
        assertEquals("冰爽可乐330ml*24罐", text(batch, R.id.tv_itemName));
        assertEquals(2, batches.getAdapter().getItemCount());
        assertEquals("PC20240301", text(row(batches, 0), R.id.tv_sheetNo));
        // tv_effcetDate is checked here against the batch's date.
        assertEquals("2025-03-01", text(row(batches, 0), R.id.tv_effcetDate));
    }

    @Test
    public void manyGoodsNoBatchesAndScannedCodes() {
        Act_Batch batch = open(R.id.tv_batch, Act_Batch.class);
        RecyclerView batches = batch.findViewById(R.id.rcv_batch);
        // several goods match: one is picked in a dialog; this one has no batch
        click(batch.findViewById(R.id.tv_scan));
        input("果汁");
        waitFor("the choice", () -> ShadowDialog.getLatestDialog().findViewById(R.id.rcv_goods) != null);
        Dialog choice = ShadowDialog.getLatestDialog();
        RecyclerView found = choice.findViewById(R.id.rcv_goods);
        assertEquals(2, found.getAdapter().getItemCount());
        // Picking row 0 in the dialog sets the goods item right away; its batches load afterwards.
        click(row(found, 0).findViewById(R.id.ll_item));
        assertEquals("苹果汁300ml*24瓶", text(batch, R.id.tv_itemName));
        waitFor("no batch", () -> batch.findViewById(R.id.ll_noData).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, batches.getVisibility());

        // a scanned barcode
        click(batch.findViewById(R.id.iv_scan));
        Intent scan = startedForResult(batch);
        // The scanned barcode is searched like a typed name and matches a single goods item with
        // one batch.
        shadowOf(batch).receiveResult(scan, Activity.RESULT_OK, new Intent()
                .putExtra(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS).putExtra(CodeUtils.RESULT_STRING, "6906000000019"));
        waitFor("the batches", () -> batches.getVisibility() == View.VISIBLE);
        assertEquals("酿造酱油500ml*12瓶", text(batch, R.id.tv_itemName));
        assertEquals(1, batches.getAdapter().getItemCount());

        // nothing matches
        click(batch.findViewById(R.id.tv_scan));
        input("不存在的商品");
        // With no match the goods area hides as well, and only the no-data view stays.
        waitFor("nothing found", () -> batch.findViewById(R.id.ll_goods).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, batch.findViewById(R.id.ll_noData).getVisibility());
    }
}
