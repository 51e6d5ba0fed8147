package com.belvonia.mall.shopping;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.belvonia.mall.AppTest;
import com.belvonia.mall.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the shopping jobs (J10-J18): the fragments MainAct shows, the server's state as
 * the app's own calls read it, and the H5 pages. Robolectric runs no JavaScript, so a test reads the
 * page the server serves and makes the calls its links make on the bridge the app registered as jsObj.
 */
public abstract class ShoppingTest extends AppTest {

    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        // Runs pending main-thread work first, so fragment transactions already asked for are in
        // the list.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no " + cls.getSimpleName() + " shown");
    }

    /** The data of a server call made with the signed-in shop's login fields, as the app makes it. */
    protected static JsonElement serverData(String path, String... keyValues) {
        JsonObject reply = post(path, keyValues);
        // Fails unless the reply's code is "0", with the path and the whole reply in the message.
        assertEquals(path + ": " + reply, "0", reply.get("code").getAsString());
        return reply.get("data");
    }

    /** The next screen the app starts, shown with the intent it built, kept to be stopped later. */
    protected static <T extends Activity> ActivityController<T> open(Class<T> expected) {
        Intent intent = nextIntent();
        // The intent must name expected; the screen is then built from that same intent and set
        // up.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return build(expected, intent).setup();
    }

    /** The scanner the screen opened for its result reads code (the stand-in takes it typed), and answers the screen. */
    protected static void scan(Activity screen, String code) {
        // Only the next screen started for a result, which must be the scanner.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), asked.intent.getComponent().getClassName());
        Activity scanner = build(CaptureActivity.class, asked.intent).setup().get();
        // The scanner's content view holds one group with the field and the button.
        type((ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0), code);
        // The scanner's result code and intent reach the screen as the answer to that request.
        shadowOf(screen).receiveResult(asked.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /** The scanner the screen shows in place (CaptureFragment) reads code. */
    protected static void scanInPlace(FragmentActivity screen, String code) {
        type((ViewGroup) fragment(screen, CaptureFragment.class).getView(), code);
    }

    /** The stand-in scanner's field and confirm button. */
    private static void type(ViewGroup scanner, String code) {
        ((EditText) scanner.getChildAt(0)).setText(code);
        scanner.getChildAt(1).performClick();
    }

    /** itemNo -> quantity of the shop's cart at the server. */
    protected static Map<String, Double> serverCart() {
        // A TreeMap keeps itemNos sorted, so toString is stable, e.g. {100101=1.0, 200102=1.0}.
        Map<String, Double> cart = new TreeMap<>();
        for (JsonElement group : serverData("supplymini/getShoppingCartInfo.do").getAsJsonArray()) {
            for (JsonElement line : group.getAsJsonObject().getAsJsonArray("datas")) {
                // An itemNo in two groups keeps the last group's quantity.
                cart.put(line.getAsJsonObject().get("itemNo").getAsString(), line.getAsJsonObject().get("realQty").getAsDouble());
            }
        }
        return cart;
    }

    /** The same account signs in elsewhere: the app's login is no longer valid at the server. */
    protected static void serverLogin() {
        serverData("supplymini/supplyLoginPwd.do", "username", USER, "password", PASS, "platform", "1", "deviceId", "other");
    }

    /** The page at url as the server serves it (the WebView's own load does not reach the server). */
    protected static String fetch(String url) {
        try {
            return read((HttpURLConnection) new URL(url).openConnection());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String read(HttpURLConnection c) throws IOException {
        // Any status but 200 fails, with the URL as the message.
        assertEquals(c.getURL().toString(), 200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** The arguments of each jsObj.method(...) call in the page, in page order. */
    protected static List<Object[]> calls(String page, String method) {
        List<Object[]> out = new ArrayList<>();
        // The arguments run to the first ')', so a quoted ')' would cut the call short.
        Matcher m = Pattern.compile("jsObj\\." + method + "\\(([^)]*)\\)").matcher(page);
        while (m.find()) {
            List<Object> args = new ArrayList<>();
            // Each argument is a single-quoted string with backslash escapes, a whole number or a
            // boolean; other tokens are skipped.
            Matcher a = Pattern.compile("'((?:[^'\\\\]|\\\\.)*)'|(-?\\d+)|(true|false)").matcher(m.group(1));
            while (a.find()) {
                if (a.group(1) != null) args.add(a.group(1).replace("\\'", "'").replace("\\\\", "\\"));
                else if (a.group(2) != null) args.add(Integer.parseInt(a.group(2)));
                else args.add(Boolean.parseBoolean(a.group(3)));
            }
            out.add(args.toArray());
        }
        return out;
    }

    /** Calls the bridge method the page names, on the object the app registered as jsObj. */
    protected static void js(WebView web, String method, Object... args) {
        Object bridge = shadowOf(web).getJavascriptInterface("jsObj");
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            // Only name and argument count are matched, not types; among same-count overloads the
            // first one found is called.
            if (!m.getName().equals(method) || m.getParameterCount() != args.length) continue;
            try {
                // Needed when the method or the bridge class is not public.
                m.setAccessible(true);
                m.invoke(bridge, args);
                return;
            } catch (InvocationTargetException e) {
                // The bridge's own runtime exception is rethrown as is; any other cause is
                // wrapped.
                if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
                throw new AssertionError(e.getCause());
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("jsObj has no " + method + "/" + args.length);
    }

    /** The Dialog_Custom shown last: its message, then a click on the button with that text. */
    protected static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : ((TextView) d.findViewById(R.id.tv_messageUp)).getText().toString();
    }

    protected static void clickDialog(String button) {
        Dialog d = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.tv_left, R.id.tv_right}) {
            TextView b = d.findViewById(id);
            if (b.getVisibility() == View.VISIBLE && button.equals(b.getText().toString())) {
                b.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no button " + button);
    }

    /** Types count on the count keypad (Dialog_InputBuyCount) shown last, and confirms it. */
    protected static void typeCount(int count) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Reset first so the typed digits replace any count already shown.
        d.findViewById(R.id.tv_reset).performClick();
        int[] keys = {R.id.tv_0, R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6, R.id.tv_7, R.id.tv_8, R.id.tv_9};
        // One key per decimal digit, e.g. 120 presses 1, 2, 0; a negative count fails on the '-'.
        for (char c : String.valueOf(count).toCharArray()) d.findViewById(keys[c - '0']).performClick();
        d.findViewById(R.id.tv_sure).performClick();
    }

    /** Row i of a list, laid out as shown. */
    protected static View row(RecyclerView list, int i) {
        // Measured and laid out 1080 by 20000 px so the list binds its rows; a row beyond that
        // height has no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
        if (h == null) throw new AssertionError("no row " + i + " of " + list.getAdapter().getItemCount());
        return h.itemView;
    }

    /** The goods names a list shows. */
    protected static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) names.add(text(row(list, i), R.id.tv_goodsName));
        return names;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
