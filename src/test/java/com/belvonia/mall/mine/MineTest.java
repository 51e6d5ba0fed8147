package com.belvonia.mall.mine;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvonia.mall.R;
import com.belvonia.mall.shopping.ShoppingTest;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.ui.main.fragment.main.MainNewFragment;

import org.robolectric.shadows.ShadowDialog;

/**
 * The jobs of the Mine tab start from it: signed in, on MainAct's fourth tab. The shopping jobs'
 * helpers (server calls, H5 pages and their bridge, list rows, dialogs) serve here too.
 */
abstract class MineTest extends ShoppingTest {
    protected MainAct main;

    /** Signs in and opens the Mine tab, once the salesman has come from the server. */
    protected MainAct mineTab() {
        main = signIn();
        main.findViewById(R.id.ll_main).performClick();
        // the tab's head is the first row of its list
        View head = row(fragment(main, MainNewFragment.class).getView().findViewById(R.id.rcy_main), 0);
        waitFor("the salesman", () -> head.findViewById(R.id.ll_salesman).getVisibility() == View.VISIBLE);
        return main;
    }

    /** Clicks the Mine tab's entry and shows the screen it opens. */
    protected <T extends Activity> T open(int id, Class<T> screen) {
        if (main == null) mineTab();
        main.findViewById(id).performClick();
        return next(screen);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks a date in the date dialog shown last (month 1-12) and confirms it. */
    protected static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(0);
    }

    /** Types into the Dialog_InputText shown last and confirms. */
    protected static void input(String value) {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_text)).setText(value);
        d.findViewById(R.id.tv_sure).performClick();
    }
}
