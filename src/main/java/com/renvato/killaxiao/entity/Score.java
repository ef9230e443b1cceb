/*
 * Gson fills one match row for the score screens purely by key name, so only the spellings the
 * current endpoint sends are non-null. Five fields can change after parsing, through the setters
 * for status, asianame, totalscore, halfscore and fouces. Each of these setters exists on just one
 * spelling of its synonym pair, so a write is visible only to code that reads that spelling before
 * its alternative. Scores stay as the strings the server sent.
 */
package com.renvato.killaxiao.entity;

import java.util.List;

/**
 * 比分列表里的一场比赛（/api/match/alllive、jclive、dclive、pre、/api/mem/focus/list 的 data 元素）。
 * 字段名即 JSON 键名。几组同义字段按不同接口的拼写各留一份，界面按先后取用：
 * matchno/matchNo、leaguename/tname、tcolor/leaguecolor、homeTeam/hometeamname/homeshortname、
 * awayTeam/awayteamname/awayshortname、asianame/handicap、totalscore/allScore、halfscore/halfScore、
 * status/matchStatus、focus/fouces。playtime 为毫秒时间戳，startTime 为 "yyyy-MM-dd HH:mm"。
 */
public class Score {

    private String id;
    private String team500id;
    private String status;
    private String matchStatus;
    private String startTime;
    private String matchTime;
    /**
     * A primitive long, so a missing key reads as 0 rather than null.
     */
    private long playtime;
    private String leaguename;
    private String tname;
    private String tcolor;
    private String leaguecolor;
    private String matchno;
    private String matchNo;
    private String homeTeam;
    private String hometeamname;
    private String homeshortname;
    private String awayTeam;
    private String awayteamname;
    private String awayshortname;
    private String asianame;
    private String handicap;
    private String asiaresult;
    private String totalscore;
    private String allScore;
    private String halfscore;
    private String halfScore;
    /**
     * focus and fouces are two spellings of the same flag. Only fouces has a setter, so a local
     * toggle must be written there and read from there first.
     */
    private String focus;
    private String fouces;
    private String hred;
    private String hyellow;
    private String ared;
    private String ayellow;
    private String jqhome;
    private String jqaway;
    /**
     * Null when the endpoint sends no events, because Gson does not substitute an empty list, so
     * callers must check before iterating.
     */
    private List<ScoreEvent> events;

    public String getId() {
        return id;
    }

    public String getTeam500id() {
        return team500id;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Sets status only and leaves matchStatus untouched, so a reader that prefers matchStatus will
     * not see this change.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getMatchStatus() {
        return matchStatus;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getMatchTime() {
        return matchTime;
    }

    public long getPlaytime() {
        return playtime;
    }

    public String getLeaguename() {
        return leaguename;
    }

    public String getTname() {
        return tname;
    }

    public String getTcolor() {
        return tcolor;
    }

    public String getLeaguecolor() {
        return leaguecolor;
    }

    public String getMatchno() {
        return matchno;
    }

    public String getMatchNo() {
        return matchNo;
    }

    public String getHomeTeam() {
        return homeTeam;
    }

    public String getHometeamname() {
        return hometeamname;
    }

    public String getHomeshortname() {
        return homeshortname;
    }

    public String getAwayTeam() {
        return awayTeam;
    }

    public String getAwayteamname() {
        return awayteamname;
    }

    public String getAwayshortname() {
        return awayshortname;
    }

    public String getAsianame() {
        return asianame;
    }

    /**
     * Updates asianame only; its synonym handicap keeps the parsed value.
     */
    public void setAsianame(String asianame) {
        this.asianame = asianame;
    }

    public String getHandicap() {
        return handicap;
    }

    public String getAsiaresult() {
        return asiaresult;
    }

    public String getTotalscore() {
        return totalscore;
    }

    /**
     * Updates this spelling only; allScore keeps its parsed value, so the new score shows only
     * where totalscore is read ahead of allScore.
     */
    public void setTotalscore(String totalscore) {
        this.totalscore = totalscore;
    }

    public String getAllScore() {
        return allScore;
    }

    public String getHalfscore() {
        return halfscore;
    }

    /**
     * Updates halfscore only; halfScore keeps its parsed value.
     */
    public void setHalfscore(String halfscore) {
        this.halfscore = halfscore;
    }

    public String getHalfScore() {
        return halfScore;
    }

    public String getFocus() {
        return focus;
    }

    public String getFouces() {
        return fouces;
    }

    public void setFouces(String fouces) {
        this.fouces = fouces;
    }

    public String getHred() {
        return hred;
    }

    public String getHyellow() {
        return hyellow;
    }

    public String getAred() {
        return ared;
    }

    public String getAyellow() {
        return ayellow;
    }

    public String getJqhome() {
        return jqhome;
    }

    public String getJqaway() {
        return jqaway;
    }

    public List<ScoreEvent> getEvents() {
        return events;
    }
}
