/*
 * Singleton over one private SharedPreferences file for strings. Every call fetches the file
 * through MyApplication.getContext(), so it works only once that returns a Context.
 */
package com.renvato.killaxiao.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvato.killaxiao.MyApplication;

/**
 * 用 SharedPreferences 保存登录记录等字符串，Context 取自 MyApplication.getContext()。
 */
public class SPUtils {

    private static final String NAME = "killaxiao_sp";
    private static final SPUtils instance = new SPUtils();

    private SPUtils() {
    }

    public static SPUtils getInstance() {
        return instance;
    }

    /**
     * 每次都向当前的应用 Context 取，不缓存 SharedPreferences 对象。
     */
    private SharedPreferences sp() {
        return MyApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有保存过时返回 ""。
     */
    public String getString(String key) {
        return sp().getString(key, "");
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, yet a following getString in this process
        // already returns the new value.
        sp().edit().putString(key, value).apply();
    }
}
