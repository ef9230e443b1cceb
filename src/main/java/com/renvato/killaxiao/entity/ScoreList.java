/*
 * Gson model of a short score refresh. Each entry holds only an id and three strings whose keys
 * match Score's id, allScore, halfScore and handicap, so values can be copied across by id.
 */
package com.renvato.killaxiao.entity;

import java.util.List;

/**
 * 比分刷新的返回：{ data: [ { id, allScore, halfScore, handicap } ] }。
 */
public class ScoreList {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String allScore;
        private String halfScore;
        private String handicap;

        public String getId() {
            return id;
        }

        public String getAllScore() {
            return allScore;
        }

        public String getHalfScore() {
            return halfScore;
        }

        public String getHandicap() {
            return handicap;
        }
    }
}
