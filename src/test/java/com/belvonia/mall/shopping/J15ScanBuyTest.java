package com.belvonia.mall.shopping;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belvonia.mall.R;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.ui.order_pay.scan_buy.ScanBuyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** J15: scan to buy looks the scanned barcode up and adds its goods. */
public class J15ScanBuyTest extends ShoppingTest {

    @Test
    public void scannedGoodsAreOfferedAndAddedUnknownCodeSaysSo() {
        MainAct main = signIn();
        main.findViewById(R.id.ll_scanBuy).performClick();
        ScanBuyActivity scan = next(ScanBuyActivity.class);

        // a code no goods carries: told so, and scanning goes on
        scanInPlace(scan, "6900000000000");
        waitFor("the answer", () -> ShadowToast.showedToast("没有找到条码为6900000000000的商品"));
        // An unknown code leaves the scanner showing, so scanning goes on.
        assertEquals(View.VISIBLE, scan.findViewById(R.id.fl_my_container).getVisibility());

        // the goods the barcode is printed on, offered to add
        scanInPlace(scan, "6902000000048");
        // Waits for the dialog with tv_finish, not just any dialog.
        waitFor("the goods", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        RecyclerView found = offer.findViewById(R.id.rcv_goods);
        assertEquals(1, found.getAdapter().getItemCount());
        View grape = row(found, 0);
        assertEquals("鲜果坊葡萄汁1L*6瓶", text(grape, R.id.tv_goodsName));
        grape.findViewById(R.id.iv_add).performClick();
        grape.findViewById(R.id.iv_add).performClick();
        // Finishing the dialog puts the goods in the list below the scanner.
        offer.findViewById(R.id.tv_finish).performClick();

        // listed below the scanner with its count, and in the cart the app sends
        RecyclerView chosen = scan.findViewById(R.id.rcv_goods);
        assertEquals("2", text(row(chosen, 0), R.id.tv_count));
        main.findViewById(R.id.ll_home).performClick();
        // The two grape juices reach the server as 2.0 once the tabs change.
        waitFor("the cart at the server", () -> serverCart().toString().equals("{100302=2.0}"));
    }
}
