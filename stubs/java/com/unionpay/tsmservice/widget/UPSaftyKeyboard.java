/*
 * Stand-in for UnionPay's safety keyboard (com.unionpay.tsmservice, not served by Maven): a digit
 * keyboard in a popup. Showing, hiding and each change of the typed input are posted as messages
 * 0, 1 and 2 (arg1: the number of digits typed) to a Handler whose callback is the app's
 * UPSaftyKeyboard$1, which tells the listeners; after a hide it calls access$2400, which closes
 * the popup and forgets the input. (The keyboard has no anonymous classes: javac would name the
 * first one UPSaftyKeyboard$1.)
 */
package com.unionpay.tsmservice.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.PopupWindow;

public class UPSaftyKeyboard {

    public interface OnShowListener {
        void onShow();
    }

    public interface OnHideListener {
        void onHide();
    }

    public interface OnEditorListener {
        void onEditorChanged(int state);
    }

    OnShowListener showListener;
    OnHideListener hideListener;
    OnEditorListener editorListener;
    /** The number of digits typed, as last told to the editor listener. */
    int editorState;

    private final Handler handler = new Handler(Looper.getMainLooper(), new UPSaftyKeyboard$1(this));
    private final PopupWindow popup;
    private final StringBuilder input = new StringBuilder();

    public UPSaftyKeyboard(Context context) {
        GridLayout keys = new GridLayout(context);
        keys.setColumnCount(3);
        String[] labels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "⌫", "0", "✓"};
        for (String label : labels) {
            Button key = new Button(context);
            key.setText(label);
            key.setOnClickListener(new KeyListener(this, label));
            keys.addView(key);
        }
        popup = new PopupWindow(keys, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOnShowListener(OnShowListener listener) {
        showListener = listener;
    }

    public void setOnHideListener(OnHideListener listener) {
        hideListener = listener;
    }

    public void setOnEditorListener(OnEditorListener listener) {
        editorListener = listener;
    }

    /** Shows the keyboard at the bottom of parent's window. */
    public void show(View parent) {
        popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        handler.sendEmptyMessage(0);
    }

    public void hide() {
        handler.sendEmptyMessage(1);
    }

    private void onKey(String label) {
        if ("✓".equals(label)) {
            hide();
            return;
        }
        if ("⌫".equals(label)) {
            if (input.length() == 0) return;
            input.setLength(input.length() - 1);
        } else {
            input.append(label);
        }
        handler.sendMessage(handler.obtainMessage(2, input.length(), 0));
    }

    /** After a hide: closes the popup and forgets the typed digits. */
    static void access$2400(UPSaftyKeyboard keyboard) {
        keyboard.popup.dismiss();
        keyboard.input.setLength(0);
    }

    private static final class KeyListener implements View.OnClickListener {
        private final UPSaftyKeyboard keyboard;
        private final String label;

        KeyListener(UPSaftyKeyboard keyboard, String label) {
            this.keyboard = keyboard;
            this.label = label;
        }

        @Override
        public void onClick(View v) {
            keyboard.onKey(label);
        }
    }
}
