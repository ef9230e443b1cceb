/*
 * Abstract base class for fragments. It creates a MYSharedPreferences helper for the host activity
 * in onCreate, and it offers helpers to show a short toast, start an activity with a slide-in
 * transition, and read the app's version name.
 */
package com.renvato.killaxiao.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.renvato.killaxiao.R;
import com.killaxiao.library.help.MYSharedPreferences;

public abstract class BaseFragment extends Fragment {

    /** 操作SharedPreferences */
    public MYSharedPreferences sharedPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // sharedPreferences stays null until onCreate runs, and it is built from getActivity(), so
        // the fragment must already be attached.
        sharedPreferences = new MYSharedPreferences(getActivity());
    }

    /**
     * toast
     * @param pText
     */
    public void showToast(String pText) {
        Toast.makeText(getActivity(), pText, Toast.LENGTH_SHORT).show();
    }

    /**
     * 跳页面
     * @param pIntent
     */
    public void toActivity(Intent pIntent) {
        startActivity(pIntent);
        // overridePendingTransition affects the transition that was just started, so it has to
        // come right after startActivity.
        animIn();
    }
    public void animIn() {
        // Build.VERSION.SDK is a string that is parsed here; because ECLAIR is 5, the custom
        // animation is applied on API level 6 and above.
        if (Integer.valueOf(Build.VERSION.SDK) > Build.VERSION_CODES.ECLAIR) {
            getActivity().overridePendingTransition(R.anim.base_slide_right_in,R.anim.transition_out);
        }
    }

    /**
     * 获取版本号
     * @return
     */
    public String getAppVersion() {
        String version = "";
        PackageManager pm = getActivity().getPackageManager();
        try {
            // Flags of 0 ask only for basic package info, which is all that versionName needs.
            PackageInfo packageInfo = pm.getPackageInfo(getActivity().getPackageName(),0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // 取不到时返回空字符串
        }
        return version;
    }
}
