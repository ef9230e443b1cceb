package com.renvato.killaxiao.entity;

/**
 * /api/news/version 的返回：{ data: { ver, url, c } }。ver 形如 "1.0.1"，url 为下载地址，c 为更新说明。
 */
public class AppUpdate {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String ver;
        private String url;
        private String c;

        public String getVer() {
            return ver;
        }

        public String getUrl() {
            return url;
        }

        public String getC() {
            return c;
        }
    }
}
