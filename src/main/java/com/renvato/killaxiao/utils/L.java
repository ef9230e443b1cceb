/*
 * Wraps android.util.Log behind one switch, isOutputLog; when it is false, every call does
 * nothing. Each level has a form that takes an explicit tag and a one-argument form that uses the
 * fixed dash tag. Any exception thrown while logging is caught and reported at error level, so it
 * never reaches the caller.
 */
package com.renvato.killaxiao.utils;

import android.util.Log;

public class L {

    /**
     * Every method reads this flag. It starts true and nothing in this class changes it, so
     * logging stays on.
     */
    private static boolean isOutputLog = true;
    /**
     * Default tag for the one-argument overloads. In the two-argument overloads, the tag parameter
     * shadows this field.
     */
    private static final String tag = "-----------";

    public L() {
    }


    public static void i(String tag, String msg) {
        try {
            if (isOutputLog)
                Log.i(tag, msg);
        } catch (Exception e) {
            // The fallback message joins getMessage and getCause into one string, so a null
            // message or cause prints as the text null.
            Log.e(tag, e.getMessage()+"\nCauseby:"+e.getCause());
        }
    }

    public static void v(String tag, String msg) {
        try {
            if (isOutputLog)
                Log.v(tag, msg);
        } catch (Exception e) {
            Log.e(tag, e.getMessage()+"\nCauseby:"+e.getCause());
        }
    }

    public static void w(String tag, String msg) {
        try {
            if (isOutputLog)
                Log.w(tag, msg);
        } catch (Exception e) {
            Log.e(tag, e.getMessage()+"\nCauseby:"+e.getCause());
        }
    }

    public static void d(String tag, String msg) {
        try {
            if (isOutputLog)
                Log.d(tag, msg);
        } catch (Exception e) {
            Log.e(tag, e.getMessage()+"\nCauseby:"+e.getCause());
        }
    }

    public static void e(String tag, String msg) {
        try {
            if (isOutputLog)
                Log.e(tag, msg);
        } catch (Exception e) {
            Log.e(tag, e.getMessage()+"\nCauseby:"+e.getCause());
        }
    }



    public static void i(String msg) {
        try {
            if (isOutputLog)
                Log.i(tag, msg);
        } catch (Exception e) {
            Log.e(tag, e.getMessage()+"\nCauseby:"+e.getCause());
        }
    }

    public static void v(String msg) {
        try {
            if (isOutputLog)
                Log.v(tag, msg);
        } catch (Exception e) {
            Log.e(tag, e.getMessage()+"\nCauseby:"+e.getCause());
        }
    }

    public static void w(String msg) {
        try {
            if (isOutputLog)
                Log.w(tag, msg);
        } catch (Exception e) {
            Log.e(tag, e.getMessage()+"\nCauseby:"+e.getCause());
        }
    }

    public static void d(String msg) {
        try {
            if (isOutputLog)
                Log.d(tag, msg);
        } catch (Exception e) {
            Log.e(tag, e.getMessage()+"\nCauseby:"+e.getCause());
        }
    }

    /**
     * Http.getSuffix logs its encoded parameters through this overload, under the dash tag.
     */
    public static void e(String msg) {
        try {
            if (isOutputLog)
                Log.e(tag, msg);
        } catch (Exception e) {
            Log.e(tag, e.getMessage()+"\nCauseby:"+e.getCause());
        }
    }


}
