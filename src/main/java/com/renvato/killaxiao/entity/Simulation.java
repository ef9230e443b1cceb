/*
 * Gson model of the order list, nested as data.order. Each OrderBean is a summary row with the
 * order number, award flag, award and order amounts, and creation time.
 */
package com.renvato.killaxiao.entity;

import java.util.List;

/**
 * /api/order/list 的返回：{ data: { order: [ { orderno, awardflag, awardmoney, ordermoney, createtime } ] } }。
 * awardflag："0" 未兑奖，"1" 已中奖，"2" 未中奖；createtime 为毫秒时间戳。
 */
public class Simulation {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<OrderBean> order;

        public List<OrderBean> getOrder() {
            return order;
        }

        public static class OrderBean {
            private String orderno;
            /**
             * Compare this with equals against the string codes, because Gson builds a new String
             * and == against a literal does not match.
             */
            private String awardflag;
            private String awardmoney;
            private String ordermoney;
            /**
             * A primitive long, so a missing key reads as 0.
             */
            private long createtime;

            public String getOrderno() {
                return orderno;
            }

            public String getAwardflag() {
                return awardflag;
            }

            public String getAwardmoney() {
                return awardmoney;
            }

            public String getOrdermoney() {
                return ordermoney;
            }

            public long getCreatetime() {
                return createtime;
            }
        }
    }
}
