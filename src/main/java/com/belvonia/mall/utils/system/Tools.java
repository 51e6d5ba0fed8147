package com.belvonia.mall.utils.system;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;

/**
 * 公共工具: the shared Gson and opening a screen from any Context.
 */
public class Tools {
    private static final Gson gson = new Gson();

    /**
     * Gson is thread-safe, so every caller shares this one instance.
     */
    public static Gson getGson() {
        return gson;
    }

    /**
     * Like BaseMvpActivity.openActivity: the target reads the extras through the single key
     * "bundle", and a null bundle adds no extra at all.
     */
    public static void openActivity(Context context, Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(context, clazz);
        if (null != bundle) {
            intent.putExtra("bundle", bundle);
        }
        context.startActivity(intent);
    }
}
