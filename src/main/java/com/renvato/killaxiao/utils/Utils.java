/*
 * Static text helpers for betting, dates and app updates. getPlayName maps a play type plus an
 * option code to a label, and getResultName simply delegates to it, so bet options and drawn
 * results always read alike. compareVersion orders dotted version strings numerically.
 */
package com.renvato.killaxiao.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期标签、版本比较和投注选项的中文名称。选项名称与 SimulationInfoAdapter 里显示的一致。
 */
public class Utils {

    /**
     * "2019-12-17" → "12月17日"；解析不了时原样返回。
     */
    public static String dateTrans(String day) {
        if (day == null) {
            return "";
        }
        try {
            // Builds a fresh SimpleDateFormat on each call because instances are not thread-safe.
            // Parsing is lenient, so an out-of-range month rolls into the next year instead of
            // throwing.
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(day);
            return new SimpleDateFormat("M月d日").format(date);
        } catch (ParseException e) {
            return day;
        }
    }

    /**
     * 按段比较版本号：1.10 比 1.9 新，1.0.0 与 1.0 相同。返回正数、0、负数。
     */
    public static int compareVersion(String v1, String v2) {
        // split takes a regex, hence the escaped dot. A non-numeric segment such as "1a" throws
        // NumberFormatException.
        String[] a = v1.split("\\."), b = v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // Missing segments count as 0. For example, "1.2" against "1.2.1" reaches i = 2 with x
            // = 0 and y = 1, and returns -1.
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    /**
     * "yyyy-MM-dd" → "星期X"，同 DateFormatUtil.getWeek。
     */
    public static String getWeek(String day) {
        return DateFormatUtil.getWeek(day);
    }

    /**
     * 玩法 type（1 胜平负，2 让球胜平负，3 比分，4 总进球，5 半全场）下选项 content 的名称，
     * 如 ("1","3") → "胜"，("3","21") → "2:1"，("4","7") → "7+球"，("5","31") → "胜-平"。
     * 不认识的选项原样返回。
     */
    public static String getPlayName(String type, String content) {
        if (content == null) {
            return "";
        }
        if (type == null) {
            return content;
        }
        switch (type) {
            case "1":
                return result(content, "");
            case "2":
                // Type 2 reuses the type 1 names with a prefix, so ("2","0") gives 让负.
                return result(content, "让");
            case "3":
                switch (content) {
                    case "90":
                        return "胜其它";
                    case "99":
                        return "平其它";
                    case "09":
                        return "负其它";
                }
                // Runs after the 90/99/09 cases so those keep their own names. Any other two
                // digits become home:away, so "10" gives 1:0.
                if (content.matches("[0-9]{2}")) {
                    return content.charAt(0) + ":" + content.charAt(1);
                }
                return content;
            case "4":
                if (content.equals("7")) {
                    return "7+球";
                }
                if (content.matches("[0-6]")) {
                    return content + "球";
                }
                return content;
            case "5":
                if (content.length() == 2) {
                    String half = result(content.substring(0, 1), "");
                    String full = result(content.substring(1), "");
                    // Both digits must be 3, 1 or 0, because result returns unknown codes
                    // unchanged. For example, "3x" keeps "x" as its full-time part and is returned
                    // as is.
                    if (!half.equals(content.substring(0, 1)) && !full.equals(content.substring(1))) {
                        return half + "-" + full;
                    }
                }
                return content;
        }
        return content;
    }

    /**
     * 开奖结果 code 在玩法 type 下的名称，名称同 getPlayName；code 为空（未开奖）时返回 ""，从不返回 null。
     */
    public static String getResultName(String type, String code) {
        return getPlayName(type, code);
    }

    private static String result(String code, String prefix) {
        switch (code) {
            case "3":
                return prefix + "胜";
            case "1":
                return prefix + "平";
            case "0":
                return prefix + "负";
        }
        return code;
    }
}
