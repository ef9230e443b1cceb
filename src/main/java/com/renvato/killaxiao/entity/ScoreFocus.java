/*
 * Gson wrapper for score-list responses; data stays null when the key is absent.
 */
package com.renvato.killaxiao.entity;

import java.util.List;

/**
 * 比分列表（全部、竞彩、北单、关注）的返回：{ data: [ Score… ] }。
 */
public class ScoreFocus {

    private List<Score> data;

    public List<Score> getData() {
        return data;
    }
}
