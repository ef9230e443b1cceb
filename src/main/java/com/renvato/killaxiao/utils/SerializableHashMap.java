/*
 * Process-wide holder for the selected bets, created lazily by getInstance. The map is null until
 * setMap is called, and serializing the holder writes out that map with every BetBean in it.
 */
package com.renvato.killaxiao.utils;

import com.renvato.killaxiao.entity.BetBean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 把投注选择（teamid → BetBean）装进 Bundle 传给确认页。接收方拿到的是反序列化出的副本。
 */
public class SerializableHashMap implements Serializable {
    private static final long serialVersionUID = 1L;

    private static SerializableHashMap instance;

    private HashMap<Long, BetBean> map;

    public static SerializableHashMap getInstance() {
        if (instance == null) {
            instance = new SerializableHashMap();
        }
        return instance;
    }

    public HashMap<Long, BetBean> getMap() {
        return map;
    }

    public void setMap(HashMap<Long, BetBean> map) {
        this.map = map;
    }
}
