/*
 * Checks the permissions in PERMISSION against the application-wide context in APP.mContext, so
 * that context must be set before any check.
 */
package com.dalderen.tenant.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.dalderen.tenant.base.APP;

/**
 * 主页需要的运行时权限
 */
public class PermissionUtil {

    /** 设备标识、相机(扫码)、存储(广告图与安装包) */
    public static final String[] PERMISSION = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /** 该权限尚未授予时为真 */
    public static boolean isLacksOfPermission(String permission) {
        // Compares with PERMISSION_DENIED, so any result other than denied counts as granted.
        return ContextCompat.checkSelfPermission(APP.mContext, permission) == PackageManager.PERMISSION_DENIED;
    }
}
