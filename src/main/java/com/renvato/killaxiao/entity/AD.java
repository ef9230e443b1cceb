/*
 * Gson model of the advertisement list response. Each DataBean holds one entry's image address,
 * link and name, and these can only be read through getters because nothing here sets them after
 * parsing.
 */
package com.renvato.killaxiao.entity;

import java.util.List;

/**
 * /api/news/adv/list 的返回：{ data: [ { advimgurl, advurl, advname } ] }。
 */
public class AD {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String advimgurl;
        private String advurl;
        private String advname;

        public String getAdvimgurl() {
            return advimgurl;
        }

        public String getAdvurl() {
            return advurl;
        }

        public String getAdvname() {
            return advname;
        }
    }
}
