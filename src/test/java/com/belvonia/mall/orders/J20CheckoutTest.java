package com.belvonia.mall.orders;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.belvonia.mall.R;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.ui.main.fragment.cart.CartFragment;
import com.belvonia.mall.ui.mine.invoice.Act_Invoice;
import com.belvonia.mall.ui.order_pay.pay.Act_Pay;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

public class J20CheckoutTest extends OrdersTest {

    @Test
    public void explore() {
        MainAct main = signIn();
        ask("supplymini/addItemToCar.do", "items",
                "[{\"itemNo\":\"200101\",\"realQty\":4},{\"itemNo\":\"100101\",\"realQty\":2},{\"itemNo\":\"100102\",\"realQty\":1}]");
        tap(main.findViewById(R.id.ll_cart));
        View cart = fragment(main, CartFragment.class).getView();
        await("lines", () -> find(cart, R.id.lv_cartGoods, "黄油曲奇") != null);
        tap(cart.findViewById(R.id.tv_toPay));
        Act_Pay pay = next(Act_Pay.class);
        View screen = pay.getWindow().getDecorView();
        await("the gift picker", () -> text(screen).contains("已选择1组赠品"));
        System.out.println("PAY " + text(screen));
        PopupWindow gifts = shadowOf(app()).getLatestPopupWindow();
        await("x", () -> find(gifts.getContentView(), R.id.rl_fullGiftType, "满") != null);
        System.out.println("POPUP " + text(gifts.getContentView()));
        android.view.ViewGroup list = (android.view.ViewGroup) gifts.getContentView().findViewById(R.id.rcy_fullGift);
        java.util.List<View> types = new java.util.ArrayList<>();
        collectIds(list, R.id.rl_fullGiftType, types);
        tap(types.get(1));
        await("y", () -> text(gifts.getContentView()).contains("苹果汁"));
        System.out.println("POPUP2 " + text(gifts.getContentView()));
        tap(gifts.getContentView().findViewById(R.id.tv_sure));
        System.out.println("PAY2 " + text(screen));
        tap(pay.findViewById(R.id.tv_invoice));
        Intent toInvoice = nextIntent();
        Act_Invoice invoice = show(Act_Invoice.class, toInvoice);
        await("head", () -> text(invoice.getWindow().getDecorView()).contains("91330100MA00000000"));
        tap(invoice.findViewById(R.id.tv_company));
        tap(invoice.findViewById(R.id.tv_saveInvoice));
        await("saved", () -> invoice.isFinishing());
        shadowOf(pay).receiveResult(toInvoice, shadowOf(invoice).getResultCode(), shadowOf(invoice).getResultIntent());
        android.support.v7.widget.RecyclerView rv = pay.findViewById(R.id.lv_goods);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        await("memo row", () -> pay.findViewById(R.id.tv_memo) != null);
        System.out.println("GOODS " + text(rv));
        tap(rv.getChildAt(rv.getChildCount() - 1).findViewById(R.id.tv_memo));
        PopupWindow memo = shadowOf(app()).getLatestPopupWindow();
        ((EditText) memo.getContentView().findViewById(R.id.et_memo)).setText("请下午送货");
        tap(memo.getContentView().findViewById(R.id.sure_memo));
        System.out.println("PAY3 " + text(screen));
        org.robolectric.shadows.ShadowLog.stream = System.out;
        tap(pay.findViewById(R.id.tv_pay));
        Intent ok = nextIntent();
        System.out.println("NEXT " + ok + " " + ok.getBundleExtra("bundle"));
        System.out.println("ORDERS " + ask("supplymini/getOrderDetail.do", "sheetNo", ok.getBundleExtra("bundle").getString("sheetNo")));
        System.out.println("CARTNOW " + ask("supplymini/getShoppingCartInfo.do"));
    }

    static void collectIds(View v, int id, java.util.List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collectIds(((android.view.ViewGroup) v).getChildAt(i), id, out);
        }
    }
}
