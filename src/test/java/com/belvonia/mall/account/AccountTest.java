package com.belvonia.mall.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belvonia.mall.AppTest;
import com.belvonia.mall.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the account jobs' tests read and press on the app's screens, dialogs and toasts. */
abstract class AccountTest extends AppTest {

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The server's seed: the input the tests' results are computed from. */
    static JsonObject seed() {
        try {
            // The path is relative to the directory the tests run in.
            return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server-seed.json")),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks as a user does: ButterKnife's debounce lets the next click through once the looper ran. */
    static void click(View view) {
        view.performClick();
        // Without this idle, a second click right after this one would be dropped by the debounce.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity screen, int id) {
        click(screen.findViewById(id));
    }

    /** Lays a list out (as its screen would) and returns its row at this position. */
    static View row(RecyclerView list, int position) {
        // A fixed 480 x 800 px box: only rows that fit in 800 px are laid out, and a position
        // beyond them gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(position);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The text of the check-in reward toast (TimeFreeToast) shown last, or null. */
    static String checkInToast() {
        Toast latest = ShadowToast.getLatestToast();
        // Only a toast with its own view (TimeFreeToast) has tv_signIn; a plain text toast gives
        // null.
        TextView reward = latest == null || latest.getView() == null ? null
                : (TextView) latest.getView().findViewById(R.id.tv_signIn);
        return reward == null ? null : reward.getText().toString();
    }

    /** Waits for a toast with this text (server replies come on other threads). */
    static void waitForToast(String text) {
        try {
            waitFor("toast " + text, () -> ShadowToast.showedToast(text));
        } catch (AssertionError e) {
            // The failure also names the last toast shown.
            throw new AssertionError(e.getMessage() + " (last: " + toast() + ")");
        }
    }

    /** The message of a Dialog_Custom (its upper text) or of a Dialog_Updata, or null for other dialogs. */
    private static String message(Dialog dialog) {
        TextView message = dialog.findViewById(R.id.tv_messageUp);
        // Dialog_Custom and Dialog_Updata keep their message under different ids.
        if (message == null) message = dialog.findViewById(R.id.tv_updataMessage);
        return message == null ? null : message.getText().toString();
    }

    /** The showing dialog with this message (the last shown, when several have it), or null. */
    static Dialog shownDialog(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            // Dialogs stay in the shown list after they are dismissed, hence the isShowing check;
            // the newest match wins.
            if (dialogs.get(i).isShowing() && text.equals(message(dialogs.get(i)))) return dialogs.get(i);
        }
        return null;
    }

    /** Waits for a dialog with this message. */
    static Dialog waitForDialog(String text) {
        try {
            waitFor("dialog " + text, () -> shownDialog(text) != null);
        } catch (AssertionError e) {
            List<String> shown = new ArrayList<>();
            // On timeout, the failure lists the messages of all showing dialogs and the last
            // toast.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog.isShowing()) shown.add(message(dialog));
            throw new AssertionError(e.getMessage() + " (shown: " + shown + ", last toast: " + toast() + ")");
        }
        return shownDialog(text);
    }

    /** Presses a button of the dialog with this message: tv_right / tv_left of a Dialog_Custom, tv_updata... */
    static void press(String dialogText, int button) {
        click(waitForDialog(dialogText).findViewById(button));
    }

    /** No screen of the app's own was started (system pages aside). */
    static boolean nothingStarted() {
        Intent next;
        // Takes every started intent off the queue; those with no component are system pages and
        // are skipped.
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) return false;
        }
        return true;
    }
}
