package com.belvonia.mall.dialog;

import android.app.Activity;
import android.app.Dialog;

/**
 * Dialog tied to its Activity: once the Activity is finishing it is no longer shown, so a late
 * click or callback cannot add a window to a screen that is going away.
 */
public class BaseDialog extends Dialog {
    private Activity activity;

    public BaseDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Every show() passes this check, including calls from subclasses.
     */
    @Override
    public void show() {
        if (activity.isFinishing()) {
            return;
        }
        super.show();
    }
}
