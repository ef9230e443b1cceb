package com.renvato.killaxiao.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Score.events 的一个事件：{ vtype, eventtype, minute, outtime }。vtype 1 为主队，其它为客队；
 * eventtype 0-2 进球，3 黄牌，4 红牌；outtime 1 表示上半场补时。
 */
public class ScoreEvent {

    private int vtype;
    private int eventtype;
    // JSON key is "minute"; the field keeps the code's "miunte" spelling, mapped here.
    @SerializedName("minute")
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
