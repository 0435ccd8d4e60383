package com.dalderen.tenant.utils.other;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Facts about the installed app.
 */
public class ApkUtils {

    /**
     * Reported when the package has no version name, so callers that strip the dots and parse the
     * rest still get a number.
     */
    public static final String UNKNOWN_VERSION = "0.0.0";

    /**
     * The versionName of this app, for example "1.2.3".
     */
    public static String getVersionName(Context context) {
        if (context == null) {
            return UNKNOWN_VERSION;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info != null && info.versionName != null && !info.versionName.isEmpty()) {
                return info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return UNKNOWN_VERSION;
    }
}
