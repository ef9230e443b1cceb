/*
 * Runtime permission helpers that request only what is not yet granted. Both share REQUEST_CODE,
 * so an activity's onRequestPermissionsResult must check that code to tell these results apart
 * from its own.
 */
package com.renvato.killaxiao.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：清单里声明的危险权限。
 */
public class Permission {

    /**
     * Any other request code the activity uses must differ from this one.
     */
    public static final int REQUEST_CODE = 1001;

    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * 申请还没有授予的权限（读取手机状态、读写存储）。
     */
    public static void requestPermission(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When all three permissions are already granted, no request is made and so no result
        // callback follows.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    /**
     * 已授予时返回 true；没有时发起申请并返回 false。
     */
    public static boolean checkPublishPermission(Activity activity, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
        // False means a request is pending, not that it was denied; the answer arrives later in
        // onRequestPermissionsResult.
        return false;
    }
}
