/*
 * Routes handler messages to the owning keyboard's show, hide and editor listeners, returning true
 * for the three known codes and false for any other so the message falls through to default
 * handling.
 */
package com.unionpay.tsmservice.widget;

import android.os.Handler;
import android.os.Message;

final class UPSaftyKeyboard$1 implements Handler.Callback
{
    /**
     * Owning keyboard whose listener fields and editorState are read and written here.
     */
    final UPSaftyKeyboard keyboard;
    
    UPSaftyKeyboard$1(final UPSaftyKeyboard keyboard) {
        this.keyboard = keyboard;
    }
    
    // 0: keyboard shown, 1: keyboard hidden, 2: editor changed (arg1 carries the new state)
    @Override
    public final boolean handleMessage(final Message message) {
        switch (message.what) {
            default: {
                return false;
            }
            case 2: {
                if (this.keyboard.editorListener != null) {
                    // editorState is stored only when a listener is registered, so with no
                    // listener the new state in arg1 is dropped.
                    this.keyboard.editorState = message.arg1;
                    this.keyboard.editorListener.onEditorChanged(this.keyboard.editorState);
                }
                return true;
            }
            case 1: {
                if (this.keyboard.hideListener != null) {
                    this.keyboard.hideListener.onHide();
                }
                // Runs after the hide listener, whether or not one is registered.
                UPSaftyKeyboard.access$2400(this.keyboard);
                return true;
            }
            case 0: {
                if (this.keyboard.showListener != null) {
                    this.keyboard.showListener.onShow();
                }
                return true;
            }
        }
    }
}
