/*
 * Serializable holder for bet detail data: a list of type strings, a map from String keys to
 * Double values, and a list of content strings.
 */
package com.renvato.killaxiao.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class BetDetailBean implements Serializable {

    private List<String> detail_type;
    /**
     * Declared as HashMap rather than Map, so any value stored here is itself serializable, as
     * Serializable needs.
     */
    private HashMap<String, Double> detail_content_odd;
    private List<String> detail_content_list;

    /**
     * Each getter returns the stored reference, so a caller that changes the returned list or map
     * changes this bean too.
     */
    public List<String> getDetail_type() {
        return detail_type;
    }

    public void setDetail_type(List<String> detail_type) {
        this.detail_type = detail_type;
    }

    public HashMap<String, Double> getDetail_content_odd() {
        return detail_content_odd;
    }

    public void setDetail_content_odd(HashMap<String, Double> detail_content_odd) {
        this.detail_content_odd = detail_content_odd;
    }

    public List<String> getDetail_content_list() {
        return detail_content_list;
    }

    public void setDetail_content_list(List<String> detail_content_list) {
        this.detail_content_list = detail_content_list;
    }
}
