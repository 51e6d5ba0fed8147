package com.belvonia.mall;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Android makes a toast with no text, to be given its own view (TimeFreeToast does so); Robolectric's
 * shadow reads the text at once. This one takes a missing text as an empty one.
 */
@Implements(Toast.class)
public class NullTextToast extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        // A missing text is handed on as an empty one, which the shadow can read; the caller then
        // sets the toast's own view.
        return ShadowToast.makeText(context, text == null ? "" : text, duration);
    }
}
