/*
 * Application subclass that keeps a static handle to itself and starts Bugly crash reporting when
 * the process is created. Other code reaches the context and the installed version name through
 * the static getters. The refresh layout setup in the static block runs once when the class loads,
 * which comes before onCreate.
 */
package com.renvato.killaxiao;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDexApplication;

import com.renvato.killaxiao.utils.MyRefreshLayout;
import com.tencent.bugly.Bugly;

public class MyApplication extends MultiDexApplication {

    /**
     * Assigned only in onCreate, so getContext returns null to any caller that runs before
     * onCreate.
     */
    private static Context context;

    static {
        MyRefreshLayout.init();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before Bugly.init, because that call reads the context back through
        // getContext().
        context = this;
        // The Bugly app id comes from string resources, so changing it needs no code change.
        Bugly.init(getContext(), getContext().getResources().getString(R.string.bugly_appid), false);

    }

    public static Context getContext() {
        return context;
    }

    /**
     * Falls back to "1" when the package lookup throws. A null versionName passes through
     * removeBlanks and is returned as null.
     */
    public static String getAppVersion() {
        String strVersion = "1";
        try {
            PackageManager pm = getContext().getPackageManager();
            PackageInfo info = pm.getPackageInfo(getContext().getPackageName(), 0);
            strVersion = info.versionName;
            strVersion = removeBlanks(strVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strVersion;
    }

    public static String removeBlanks(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        // Walks from the end so a deletion never shifts a character that has not been checked yet.
        // For example, "1.2 .3\n" becomes "1.2.3".
        for (int i = sb.length() - 1; i >= 0; i--) {
            char ch = sb.charAt(i);
            if (' ' == ch || '\n' == ch || '\t' == ch || '\r' == ch) {
                sb.deleteCharAt(i);
            }
        }
        return sb.toString();
    }

}
