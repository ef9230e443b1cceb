/*
 * Gson model of the news list, where each DataBean is one article. Only DataBean is Serializable,
 * so a single article can go into an Intent but the outer wrapper cannot.
 */
package com.renvato.killaxiao.entity;

import java.io.Serializable;
import java.util.List;

/**
 * /api/news/list 的返回：{ data: [ { id, title, publishtime, browsers, picimg, username } ] }。
 * publishtime 为毫秒时间戳。DataBean 作为 Intent 的 Serializable 参数传给资讯详情页。
 */
public class News {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String id;
        private String title;
        /**
         * A primitive long, so a missing or null key leaves 0, the epoch start, rather than null.
         * A non-numeric value makes parsing fail.
         */
        private long publishtime;
        private String browsers;
        private String picimg;
        private String username;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public long getPublishtime() {
            return publishtime;
        }

        public String getBrowsers() {
            return browsers;
        }

        public String getPicimg() {
            return picimg;
        }

        public String getUsername() {
            return username;
        }
    }
}
