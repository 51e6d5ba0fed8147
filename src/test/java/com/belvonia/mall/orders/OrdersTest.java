package com.belvonia.mall.orders;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvonia.mall.AppTest;
import com.belvonia.mall.R;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.ui.main.fragment.cart.CartFragment;
import com.belvonia.mall.ui.main.fragment.main.MainNewFragment;
import com.belvonia.mall.ui.order_pay.pay.Act_Pay;
import com.belvonia.mall.utils.text.SharedUtil;
import com.google.gson.JsonObject;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;

/**
 * What the cart, checkout and order tests share: the signed-in main screen, the screen's text, the server's view.
 * They run on a phone of common size (393×851 dp), tall enough for the pay screens' rows of pay ways and their goods.
 */
@Config(qualifiers = "w393dp-h851dp")
abstract class OrdersTest extends AppTest {

    /** Signs in as {@link #signIn()} does, keeping the main screen's controller so a test can stop it. */
    protected static ActivityController<MainAct> signInKeepingMain() {
        // Saved credentials with automaticLogin let launch go straight on to the main screen.
        SharedUtil.instance().saveString("username", USER);
        SharedUtil.instance().saveString("pass", PASS);
        SharedUtil.instance().saveBoolean("automaticLogin", true);
        launch();
        Intent intent = nextIntent();
        // The first screen started after launch must be the main screen; anything else means the
        // sign-in did not happen.
        assertEquals(MainAct.class.getName(), intent.getComponent().getClassName());
        // setup runs the main screen through create, start and resume.
        return build(MainAct.class, intent).setup();
    }

    /** Taps a view and lets the main looper run what the tap posted (ButterKnife takes one tap per frame). */
    protected static void tap(View v) {
        v.performClick();
        pass(20);
    }

    /** Waits as waitFor does, letting frames pass meanwhile so that lists lay out their rows. */
    protected static void await(String what, BooleanSupplier done) {
        waitFor(what, () -> {
            // Runs frames on every poll, so lists that lay out late still get their rows.
            pass(20);
            return done.getAsBoolean();
        });
    }

    /** The Mine tab, shown. */
    protected static View mineTab(MainAct main) {
        tap(main.findViewById(R.id.ll_main));
        // The Mine tab's fragment exists once its tab has been tapped.
        return fragment(main, MainNewFragment.class).getView();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T fragment(MainAct main, Class<T> cls) {
        // Returns the first fragment of the class; null when none has been added.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return (T) f;
        }
        return null;
    }

    /** The visible text of a view tree, TextViews joined by "|". */
    protected static String text(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return String.join("|", out);
    }

    private static void collect(View v, List<String> out) {
        // A hidden view hides its whole subtree, even children that are visible themselves.
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out so that no "||" appears; buttons and edit boxes are TextViews
        // and count too.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The first visible view with this id whose subtree shows the text. */
    protected static View find(View root, int id, String shown) {
        if (root == null || root.getVisibility() != View.VISIBLE) return null;
        // An empty text matches any view with the id, so find(root, id, "") gives the first
        // visible one.
        if (root.getId() == id && text(root).contains(shown)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), id, shown);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** All views with this id, in layout order. */
    protected static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        // Unlike find, this keeps hidden views.
        if (root.getId() == id) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }

    /** The row (direct child) of a list that shows the text. */
    protected static View row(View list, String shown) {
        // The list must be a ViewGroup; rows are its direct children only.
        ViewGroup g = (ViewGroup) list;
        for (int i = 0; i < g.getChildCount(); i++) {
            if (text(g.getChildAt(i)).contains(shown)) return g.getChildAt(i);
        }
        return null;
    }

    protected static boolean toasted(String text) {
        return ShadowToast.showedToast(text);
    }

    /** Whether a loading dialog ("正在加载..." and the like) is showing. */
    protected static boolean loading() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only dialogs whose text begins with "正在" count as loading.
            if (d.isShowing() && text(d.getWindow().getDecorView()).startsWith("正在")) return true;
        }
        return false;
    }

    protected static Dialog dialog() {
        // The latest dialog, whether or not it still shows.
        return ShadowDialog.getLatestDialog();
    }

    /** Puts goods into the shop's cart at the server, as the shop's other device would. lines: itemNo, quantity... */
    protected void addToCart(String... lines) {
        // Code "0" is the server's success.
        assertEquals("0", ask("supplymini/addItemToCar.do", "items", json(lines, "realQty", "")).get("code").getAsString());
    }

    private static String json(String[] lines, String qtyKey, String more) {
        StringBuilder a = new StringBuilder();
        // Lines come in pairs; the quantity goes in unquoted, so it must be a number. ("100201",
        // "2") with "qty" and ",\"isGift\":\"0\"" gives
        // [{"itemNo":"100201","qty":2,"isGift":"0"}].
        for (int i = 0; i < lines.length; i += 2) {
            a.append(a.length() == 0 ? "[" : ",").append("{\"itemNo\":\"").append(lines[i]).append("\",\"")
                    .append(qtyKey).append("\":").append(lines[i + 1]).append(more).append('}');
        }
        return a + "]";
    }

    /** With these goods in the cart, the cart tab's first group settled: the settlement screen once loaded. */
    protected Act_Pay settle(MainAct main, String... lines) {
        addToCart(lines);
        tap(main.findViewById(R.id.ll_home));
        tap(main.findViewById(R.id.ll_cart));
        View cart = fragment(main, CartFragment.class).getView();
        // An empty text matches the goods list as soon as it shows.
        await("the cart", () -> find(cart, R.id.lv_cartGoods, "") != null);
        tap(cart.findViewById(R.id.tv_toPay));
        return settled(next(Act_Pay.class));
    }

    /** The settlement screen once its goods and promotions have loaded. */
    protected static Act_Pay settled(Act_Pay pay) {
        await("the settlement", () -> !loading()
                && !"0".equals(((TextView) pay.findViewById(R.id.tv_goodsKind)).getText().toString()));
        return pay;
    }

    /**
     * An order of DC goods placed at the server by the shop's other device, paid by payWay ("2"
     * balance, "1" online, "0" on delivery); its sheet number. lines: itemNo, quantity...
     */
    protected String order(String payWay, String... lines) {
        addToCart(lines);
        // The goods go into the cart first, then the same lines are saved as an order of stock
        // type "0".
        JsonObject saved = ask("supplymini/saveOrder.do", "stockType", "0", "payWay", payWay,
                "data", json(lines, "qty", ",\"isGift\":\"0\""));
        assertEquals(saved.toString(), "0", saved.get("code").getAsString());
        // The reply's data is the new sheet number.
        return saved.get("data").getAsString();
    }

    /** The order as the server holds it now. */
    protected JsonObject saved(String sheetNo) {
        return ask("supplymini/getOrderDetail.do", "sheetNo", sheetNo).getAsJsonObject("data");
    }

    /** Asks the server, as the signed-in shop, for one of its replies (code, msg, data). */
    protected JsonObject ask(String endpoint, String... keyValues) {
        return post(endpoint, keyValues);
    }
}
