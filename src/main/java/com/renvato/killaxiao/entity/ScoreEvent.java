package com.renvato.killaxiao.entity;

/**
 * Score.events 的一个事件：{ vtype, eventtype, miunte, outtime }。vtype 1 为主队，其它为客队；
 * eventtype 0-2 进球，3 黄牌，4 红牌；outtime 1 表示上半场补时。
 */
public class ScoreEvent {

    private int vtype;
    private int eventtype;
    // The server's key is spelled "miunte" (sic), as the getter is.
    private int miunte;
    private int outtime;

    public int getVtype() {
        return vtype;
    }

    public int getEventtype() {
        return eventtype;
    }

    public int getMiunte() {
        return miunte;
    }

    public int getOuttime() {
        return outtime;
    }
}
