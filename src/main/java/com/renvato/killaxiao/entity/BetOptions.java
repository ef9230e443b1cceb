/*
 * Groups one bet option's data: two TextViews, textView and odd, together with a team id, a detail
 * type and a content string. The class is a plain holder with no logic, and it does not implement
 * Serializable.
 */
package com.renvato.killaxiao.entity;

import android.widget.TextView;

public class BetOptions {
    /**
     * The holder keeps references to these views, so it stays tied to whatever view hierarchy they
     * belong to.
     */
    TextView textView,odd;
    long teamid;
    String detail_type;
    String content;

    /**
     * The odd view comes last among the parameters, even though its field is declared next to
     * textView.
     */
    public BetOptions(TextView textView, long teamid, String detail_type, String content, TextView odd) {
        this.textView = textView;
        this.teamid = teamid;
        this.detail_type = detail_type;
        this.content = content;
        this.odd = odd;
    }

    public TextView getOdd() {
        return odd;
    }

    public void setOdd(TextView odd) {
        this.odd = odd;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public long getTeamid() {
        return teamid;
    }

    public void setTeamid(long teamid) {
        this.teamid = teamid;
    }

    public String getDetail_type() {
        return detail_type;
    }

    public void setDetail_type(String detail_type) {
        this.detail_type = detail_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
