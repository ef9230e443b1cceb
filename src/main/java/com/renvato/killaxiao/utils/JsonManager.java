package com.renvato.killaxiao.utils;

import com.google.gson.Gson;

/**
 * JSON 解析，包一层 Gson。
 */
public class JsonManager {

    private static final Gson gson = new Gson();

    /**
     * 把 json 解析为 cls 的对象；解析失败时抛出 Gson 的 JsonSyntaxException（非受检异常）。
     */
    public static <T> T parseJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
