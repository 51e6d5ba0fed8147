package com.belvonia.mall.utils.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * 图片着色
 */
public class DrawableUtil {

    /**
     * Tints the drawable with a colour resource (R.color.*). The drawable is mutated first, so
     * other drawables loaded from the same image keep their own tint.
     */
    public static Drawable tintDrawable(Drawable drawable, int color, Context context) {
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrapped, ColorStateList.valueOf(ContextCompat.getColor(context, color)));
        return wrapped;
    }
}
