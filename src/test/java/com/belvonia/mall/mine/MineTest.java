package com.belvonia.mall.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvonia.mall.R;
import com.belvonia.mall.shopping.ShoppingTest;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.ui.main.fragment.main.MainNewFragment;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of the Mine tab start from it: signed in, on MainAct's fourth tab. The shopping jobs'
 * helpers (server calls, H5 pages and their bridge, list rows, dialogs) serve here too.
 */
abstract class MineTest extends ShoppingTest {
    protected MainAct main;

    /** Signs in and opens the Mine tab, once the salesman has come from the server. */
    protected MainAct mineTab() {
        main = signIn();
        click(main.findViewById(R.id.ll_main));
        // the tab's head is the first row of its list
        View head = row(fragment(main, MainNewFragment.class).getView().findViewById(R.id.rcy_main), 0);
        waitFor("the salesman", () -> head.findViewById(R.id.ll_salesman).getVisibility() == View.VISIBLE);
        return main;
    }

    /** Clicks the Mine tab's entry and shows the screen it opens. */
    protected <T extends Activity> T open(int id, Class<T> screen) {
        // open works alone or after mineTab: a null main means the tab has not been opened yet.
        if (main == null) mineTab();
        click(main.findViewById(id));
        return next(screen);
    }

    /** A tap, and the looper run at once (ButterKnife takes one tap per frame). */
    protected static void click(View v) {
        v.performClick();
        pass(0);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The message of the Dialog_Custom showing last, if one is. */
    protected static String message() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // Null when no dialog has been shown, when the latest one is dismissed, or when it has no
        // tv_messageUp.
        TextView m = d == null || !d.isShowing() ? null : d.findViewById(R.id.tv_messageUp);
        return m == null ? null : m.getText().toString();
    }

    /** The intent the screen started last for a result (a picker, the scanner). */
    protected static Intent startedForResult(Activity a) {
        // A one-slot array, because the lambda cannot assign a local.
        Intent[] found = new Intent[1];
        waitFor("a screen started for a result", () -> {
            ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
            // A plain startActivity is recorded with a negative request code. Such entries are
            // taken off the queue and skipped, so only a real for-result start ends the wait.
            if (started != null && started.requestCode >= 0) found[0] = started.intent;
            return found[0] != null;
        });
        return found[0];
    }

    /** Types into the Dialog_InputText shown last (not a loading dialog shown after it) and confirms. */
    protected static void input(String value) {
        android.app.Dialog d = null;
        // The last shown dialog with et_text wins, so a loading dialog shown after it is passed
        // over. If none has et_text, d stays null and the next line throws.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) if (shown.findViewById(R.id.et_text) != null) d = shown;
        ((EditText) d.findViewById(R.id.et_text)).setText(value);
        click(d.findViewById(R.id.tv_sure));
    }
}
