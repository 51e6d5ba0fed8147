/*
 * Looks up a delivery box by its code, first typed and then returned by the scanner. A known code
 * shows the delivery sheet, route, driver and the box's goods. An unknown code shows the no-find
 * view and hides both the sheet and the goods list.
 */
package com.belvonia.mall.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belvonia.mall.R;
import com.belvonia.mall.ui.mine.box_search.Act_BoxSearch;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J34: a delivery box found by its typed or scanned code; an unknown code finds nothing. */
public class J34BoxSearchTest extends MineTest {
    @Test
    public void boxFoundByTypedCodeUnknownScannedCodeNot() {
        // the Mine tab keeps this entry hidden; its click still opens the screen
        Act_BoxSearch box = open(R.id.tv_box, Act_BoxSearch.class);
        // Tapping the code field opens the input that input() then fills.
        click(box.findViewById(R.id.tv_boxNo));
        input("BX0001");
        waitFor("the box", () -> box.findViewById(R.id.ll_boxSheet).getVisibility() == View.VISIBLE);
        assertEquals("DO202403160001", text(box, R.id.tv_sheetNo));
        assertEquals("东城线", text(box, R.id.tv_routeName));
        // The driver's name and phone are joined with three spaces.
        assertEquals("王师傅   13900000003", text(box, R.id.tv_driver));
        RecyclerView goods = box.findViewById(R.id.rcv_goods);
        assertEquals(2, goods.getAdapter().getItemCount());
        assertEquals("酿造酱油500ml*12瓶", text(row(goods, 1), R.id.tv_itemName));
        // Counts show as doubles, so 3 appears as "3.0".
        assertEquals("3.0", text(row(goods, 1), R.id.tv_itemCount));

        click(box.findViewById(R.id.iv_scan));
        Intent scan = startedForResult(box);
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // Hands back a successful scan with BX9999, a code the server doesn't know, as the scanner
        // would.
        shadowOf(box).receiveResult(scan, Activity.RESULT_OK, new Intent()
                .putExtra(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS).putExtra(CodeUtils.RESULT_STRING, "BX9999"));
        // The scanned code goes into the field and is searched at once.
        assertEquals("BX9999", text(box, R.id.tv_boxNo));
        waitFor("nothing found", () -> box.findViewById(R.id.ll_noFind).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, box.findViewById(R.id.ll_boxSheet).getVisibility());
        assertEquals(View.GONE, goods.getVisibility());
    }
}
