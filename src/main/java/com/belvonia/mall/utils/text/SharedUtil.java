package com.belvonia.mall.utils.text;

import android.content.Context;
import android.content.SharedPreferences;

import org.litepal.LitePalApplication;

/**
 * SharedPreferences 存储 (login name and password, switches, the server address).
 * The preferences are looked up from the running application on each call rather than kept, so a
 * new Application instance is always the one written to.
 */
public class SharedUtil {
    private static final String NAME = "mall_shared";
    private static SharedUtil instance;

    private SharedUtil() {
    }

    public static SharedUtil instance() {
        if (instance == null) {
            synchronized (SharedUtil.class) {
                if (instance == null) {
                    instance = new SharedUtil();
                }
            }
        }
        return instance;
    }

    private SharedPreferences getShared() {
        return LitePalApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * 未保存时返回 ""
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return getShared().getString(key, defValue);
    }

    public void saveString(String key, String value) {
        getShared().edit().putString(key, value).apply();
    }

    /**
     * 未保存时返回 false
     */
    public boolean getBoolean(String key) {
        return getShared().getBoolean(key, false);
    }

    public void saveBoolean(String key, boolean value) {
        getShared().edit().putBoolean(key, value).apply();
    }
}
