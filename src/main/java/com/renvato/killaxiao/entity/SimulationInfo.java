package com.renvato.killaxiao.entity;

public class SimulationInfo  {

    public String title;
    public String content;
    public String s;

    public SimulationInfo(String title, String content, String s) {
        this.title = title;
        this.content = content;
        this.s = s;
    }
}
