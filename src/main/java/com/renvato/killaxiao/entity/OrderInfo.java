/*
 * Order detail arrives in two shapes under one data object. Gson maps only the fixed "order" key
 * into DataBean, while the per-match objects sit under keys named in oddcontent, so no field here
 * receives them and each must be parsed into OrderBen separately. oddcontent ties the two
 * together: splitting it on ':' gives one segment per match, and splitting a segment on '|' gives
 * the key, the play type and the picked options that OrderBen's two setters hold.
 */
package com.renvato.killaxiao.entity;

/**
 * /api/order/info 的返回：{ data: { order: { … }, "<场次key>": { … }, … } }。
 * data.order 是一张订单（ListBean）；每场比赛在 data 下以 oddcontent 里的 key 为键，另行解析为 OrderBen。
 */
public class OrderInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Gson ignores the per-match keys that sit beside order in data, so they never reach this
         * object.
         */
        private ListBean order;

        public ListBean getOrder() {
            return order;
        }

        public static class ListBean {
            /** "key|玩法|选项-赔率,选项-赔率:key|玩法|…" */
            private String oddcontent;
            private String awardflag;
            private String awardmoney;
            private String passway;
            private String ordermoney;
            private String bets;
            private String preminmoney;
            private String premaxmoney;
            /**
             * Epoch milliseconds in a primitive long; a missing key leaves 0.
             */
            private long createtime;

            public String getOddcontent() {
                return oddcontent;
            }

            public String getAwardflag() {
                return awardflag;
            }

            public String getAwardmoney() {
                return awardmoney;
            }

            public String getPassway() {
                return passway;
            }

            public String getOrdermoney() {
                return ordermoney;
            }

            public String getBets() {
                return bets;
            }

            public String getPreminmoney() {
                return preminmoney;
            }

            public String getPremaxmoney() {
                return premaxmoney;
            }

            public long getCreatetime() {
                return createtime;
            }
        }
    }

    /** data 下某一场比赛：{ matchno, homeshortname, awayshortname, totalscore, result: { … } }。 */
    public static class OrderBen {
        private String matchno;
        private String homeshortname;
        private String awayshortname;
        private String totalscore;
        /**
         * Gson leaves this null when the key is absent, so check it before reading any result
         * code.
         */
        private ResultBen result;
        /** 客户端从 oddcontent 填入：玩法 "1".."5"，不来自 JSON。 */
        private String buycontent;
        /** 客户端从 oddcontent 填入："选项-赔率,…"，不来自 JSON。 */
        private String buyvalue;

        public String getMatchno() {
            return matchno;
        }

        public String getHomeshortname() {
            return homeshortname;
        }

        public String getAwayshortname() {
            return awayshortname;
        }

        public String getTotalscore() {
            return totalscore;
        }

        public ResultBen getResult() {
            return result;
        }

        public String getBuycontent() {
            return buycontent;
        }

        public void setBuycontent(String buycontent) {
            this.buycontent = buycontent;
        }

        public String getBuyvalue() {
            return buyvalue;
        }

        /**
         * Holds the options text as one string. Splitting it on ',' and then on '-' gives each
         * picked option and its odds.
         */
        public void setBuyvalue(String buyvalue) {
            this.buyvalue = buyvalue;
        }

        /** 赛果：spf、wdlspf 为 3/1/0，soccer 为比分代码，goals 为 "0".."7"，half 为半全场代码。 */
        public static class ResultBen {
            /**
             * Each code becomes a label through Utils.getResultName with the matching play type.
             * For example, half "31" with type "5" gives 胜-平, and an empty or null code gives "".
             */
            private String spf;
            private String wdlspf;
            private String soccer;
            private String goals;
            private String half;

            public String getSpf() {
                return spf;
            }

            public String getWdlspf() {
                return wdlspf;
            }

            public String getSoccer() {
                return soccer;
            }

            public String getGoals() {
                return goals;
            }

            public String getHalf() {
                return half;
            }
        }
    }
}
