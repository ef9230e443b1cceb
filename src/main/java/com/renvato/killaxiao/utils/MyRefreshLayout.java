package com.renvato.killaxiao.utils;

/**
 * 下拉刷新的全局设置。MyApplication 在静态块里调用，那时还没有 Context。
 */
public class MyRefreshLayout {

    public static void init() {
        // 刷新控件用自带的默认样式，这里不需要设置全局的头部和尾部。
    }
}
