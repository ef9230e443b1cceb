/*
 * Keeps the logged-in User in a static cache backed by the login_info entry in SPUtils storage.
 * getUser returns the cached object, or else parses the stored JSON with JsonManager, and isLogin
 * is true whenever that yields a user. The Context overload of isLogin also opens LoginActivity
 * when there is no user, and signOut clears both the cache and the stored string.
 */
package com.renvato.killaxiao.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renvato.killaxiao.entity.User;
import com.renvato.killaxiao.ui.login.LoginActivity;

public class LoginUtil {

    private static User user;

    /**
     * 用户账号信息
     */
    private static final String login_info = "login_info";


    /**
     * 是否登录
     *
     * @return
     */
    public static boolean isLogin() {
        return getUser()!=null;
    }

    public static boolean isLogin(Context context) {
        if(isLogin())
            return true;
        else {
            context.startActivity(new Intent(context, LoginActivity.class));
            return false;
        }
    }

    /**
     * 获取登录信息
     *
     * @return
     */
    public static String getLoginInfo() {
        return SPUtils.getInstance().getString(login_info);
    }

    /**
     * Once a user is cached it is returned without rereading storage, so calling setLoginInfo
     * alone does not replace a user already loaded; setUser or signOut must also be used.
     */
    public static User getUser(){
        if(user!=null)
            return user;

        String loginInfo = getLoginInfo();

        // An empty stored string, as signOut leaves behind, keeps user null, so isLogin returns
        // false.
        if(!TextUtils.isEmpty(loginInfo))
            user = JsonManager.parseJson(loginInfo,User.class);
        return user;
    }

    /**
     * Changes only the in-memory cache; nothing is persisted until setLoginInfo is called.
     */
    public static void setUser(User user) {
        LoginUtil.user = user;
    }

    /**
     * 保存登录信息
     *
     * @param loginInfo
     */
    public static void setLoginInfo(String loginInfo) {
        SPUtils.getInstance().putString(login_info, loginInfo);
    }

    /**
     * 退出登录
     */
    public static void signOut() {
        user = null;
        setLoginInfo("");
    }
}
