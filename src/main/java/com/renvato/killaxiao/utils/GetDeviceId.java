/*
 * Returns an identifier for the device: the Wi-Fi MAC address reported by WifiManager, or the
 * Settings.Secure ANDROID_ID when the system hands back the fixed placeholder MAC. Calls are
 * serialized by the class-level synchronized modifier.
 */
package com.renvato.killaxiao.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

public class GetDeviceId {
    //获取mac值；新系统只给固定的 02:00:00:00:00:00，这时改用本机的 ANDROID_ID
    public synchronized static String getMacid(Context activity) {
        WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        String mac = info.getMacAddress();
        if ("02:00:00:00:00:00".equals(mac)) {
            return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Any value other than the placeholder is returned unchanged.
        return mac;
    }
}
