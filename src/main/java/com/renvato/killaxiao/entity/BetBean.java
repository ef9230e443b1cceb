/*
 * Holds one match row from the match list response together with the bets the user has picked on
 * it. Gson fills every odds, status and team field by matching field names to JSON keys, so
 * renaming a field silently leaves it null. Only detailBean_list is written by the client, through
 * its setter, and the whole object then travels inside SerializableHashMap to the confirmation
 * screen. All values stay strings exactly as the server sent them, so callers parse odds and times
 * themselves.
 */
package com.renvato.killaxiao.entity;

import java.io.Serializable;
import java.util.HashMap;

/**
 * /api/match/list 里的一场比赛（data[<日期>][i]），由 Gson 解析。赔率与销售状态都是字符串：
 * handicapwdlstatus 管胜平负（wdl3/1/0），wdlstatus 管让球胜平负（wdlPass3/1/0，让球数 wlhandicap），
 * soccerstatus 管比分（scoreXX），totalscorestatus 管总进球（goals0-7），halfscorestatus 管半全场（hfXX）；
 * "0" 停售，"1" 在售，"2" 仅过关。realplaytime 为截止时间的毫秒数字符串。
 * detailBean_list 是客户端记下的投注选择（玩法 "1".."5" → 选项），不来自 JSON。
 * 随 SerializableHashMap 放进 Intent，所以实现 Serializable。
 */
public class BetBean implements Serializable {
    /**
     * Pinned so the serialized form does not depend on the compiler-computed default UID, which
     * changes whenever the class's fields or methods change shape.
     */
    private static final long serialVersionUID = 1L;

    private String gameno;
    /**
     * Decimal string of epoch milliseconds. Parse it with Long.parseLong before comparing it with
     * System.currentTimeMillis(), and expect a NumberFormatException if it arrives empty.
     */
    private String realplaytime;
    private String horder;
    private String aorder;
    private String hometeamname;
    private String awayteamname;
    private String wlhandicap;
    /**
     * Status strings are compared as text. Use equals, because Gson builds a new String, so ==
     * against a literal never matches.
     */
    private String handicapwdlstatus;
    private String wdlstatus;
    private String soccerstatus;
    private String totalscorestatus;
    private String halfscorestatus;
    /**
     * The digit suffix is the outcome code that Utils.getPlayName maps: 3 to win, 1 to draw and 0
     * to loss.
     */
    private String wdl3;
    private String wdl1;
    private String wdl0;
    private String wdlPass3;
    private String wdlPass1;
    private String wdlPass0;
    /**
     * Named score plus home and away goals, the same two-digit code that Utils.getPlayName
     * formats. For example, score21 is shown as 2:1, while score90, score99 and score09 are the
     * win, draw and loss catch-all buckets.
     */
    private String score10;
    private String score20;
    private String score21;
    private String score30;
    private String score31;
    private String score32;
    private String score40;
    private String score41;
    private String score42;
    private String score50;
    private String score51;
    private String score52;
    private String score90;
    private String score00;
    private String score11;
    private String score22;
    private String score33;
    private String score99;
    private String score01;
    private String score02;
    private String score12;
    private String score03;
    private String score13;
    private String score23;
    private String score04;
    private String score14;
    private String score24;
    private String score05;
    private String score15;
    private String score25;
    private String score09;
    /**
     * goals0 to goals6 are exact counts and goals7 covers seven or more, matching the "7+球" label
     * from getPlayName.
     */
    private String goals0;
    private String goals1;
    private String goals2;
    private String goals3;
    private String goals4;
    private String goals5;
    private String goals6;
    private String goals7;
    /**
     * The first digit is the half-time outcome and the second is the full-time one, so getPlayName
     * renders hf31 as win then draw.
     */
    private String hf33;
    private String hf31;
    private String hf30;
    private String hf13;
    private String hf11;
    private String hf10;
    private String hf03;
    private String hf01;
    private String hf00;
    /**
     * Null until the client calls the setter, since no JSON key fills it. Serializing this bean
     * also serializes the map, so every value stored here must itself be Serializable, or writing
     * the Intent extra throws NotSerializableException.
     */
    private HashMap<String, BetDetailBean> detailBean_list;

    /**
     * Returns the stored map itself, not a copy, so edits made through it change this bean's
     * selections.
     */
    public HashMap<String, BetDetailBean> getDetailBean_list() {
        return detailBean_list;
    }

    public void setDetailBean_list(HashMap<String, BetDetailBean> detailBean_list) {
        this.detailBean_list = detailBean_list;
    }

    public String getGameno() {
        return gameno;
    }

    public String getRealplaytime() {
        return realplaytime;
    }

    public String getHorder() {
        return horder;
    }

    public String getAorder() {
        return aorder;
    }

    public String getHometeamname() {
        return hometeamname;
    }

    public String getAwayteamname() {
        return awayteamname;
    }

    public String getWlhandicap() {
        return wlhandicap;
    }

    public String getHandicapwdlstatus() {
        return handicapwdlstatus;
    }

    public String getWdlstatus() {
        return wdlstatus;
    }

    public String getSoccerstatus() {
        return soccerstatus;
    }

    public String getTotalscorestatus() {
        return totalscorestatus;
    }

    public String getHalfscorestatus() {
        return halfscorestatus;
    }

    public String getWdl3() {
        return wdl3;
    }

    public String getWdl1() {
        return wdl1;
    }

    public String getWdl0() {
        return wdl0;
    }

    public String getWdlPass3() {
        return wdlPass3;
    }

    public String getWdlPass1() {
        return wdlPass1;
    }

    public String getWdlPass0() {
        return wdlPass0;
    }

    public String getScore10() {
        return score10;
    }

    public String getScore20() {
        return score20;
    }

    public String getScore21() {
        return score21;
    }

    public String getScore30() {
        return score30;
    }

    public String getScore31() {
        return score31;
    }

    public String getScore32() {
        return score32;
    }

    public String getScore40() {
        return score40;
    }

    public String getScore41() {
        return score41;
    }

    public String getScore42() {
        return score42;
    }

    public String getScore50() {
        return score50;
    }

    public String getScore51() {
        return score51;
    }

    public String getScore52() {
        return score52;
    }

    public String getScore90() {
        return score90;
    }

    public String getScore00() {
        return score00;
    }

    public String getScore11() {
        return score11;
    }

    public String getScore22() {
        return score22;
    }

    public String getScore33() {
        return score33;
    }

    public String getScore99() {
        return score99;
    }

    public String getScore01() {
        return score01;
    }

    public String getScore02() {
        return score02;
    }

    public String getScore12() {
        return score12;
    }

    public String getScore03() {
        return score03;
    }

    public String getScore13() {
        return score13;
    }

    public String getScore23() {
        return score23;
    }

    public String getScore04() {
        return score04;
    }

    public String getScore14() {
        return score14;
    }

    public String getScore24() {
        return score24;
    }

    public String getScore05() {
        return score05;
    }

    public String getScore15() {
        return score15;
    }

    public String getScore25() {
        return score25;
    }

    public String getScore09() {
        return score09;
    }

    public String getGoals0() {
        return goals0;
    }

    public String getGoals1() {
        return goals1;
    }

    public String getGoals2() {
        return goals2;
    }

    public String getGoals3() {
        return goals3;
    }

    public String getGoals4() {
        return goals4;
    }

    public String getGoals5() {
        return goals5;
    }

    public String getGoals6() {
        return goals6;
    }

    public String getGoals7() {
        return goals7;
    }

    public String getHf33() {
        return hf33;
    }

    public String getHf31() {
        return hf31;
    }

    public String getHf30() {
        return hf30;
    }

    public String getHf13() {
        return hf13;
    }

    public String getHf11() {
        return hf11;
    }

    public String getHf10() {
        return hf10;
    }

    public String getHf03() {
        return hf03;
    }

    public String getHf01() {
        return hf01;
    }

    public String getHf00() {
        return hf00;
    }
}
