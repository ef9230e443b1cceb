/*
 * Holds three public, non-final strings, title, content and key, which the constructor sets.
 */
package com.renvato.killaxiao.entity;

public class SimulationInfo  {

    public String title;
    public String content;
    public String key;

    public SimulationInfo(String title, String content, String key) {
        this.title = title;
        this.content = content;
        this.key = key;
    }
}
