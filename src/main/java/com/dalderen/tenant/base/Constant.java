package com.dalderen.tenant.base;

import android.content.Context;

import java.io.File;

/**
 * Where downloads are kept: the app's own external files folder, or its internal files folder
 * where there is no external storage.
 */
public class Constant {

    /**
     * Folder that new app versions are downloaded into (UpdateApkUtils creates it).
     */
    public static final String NEW_VERSION_FILE_PATH = baseDir() + File.separator + "download";

    /**
     * The downloaded installation package, named as UpdateApkUtils saves it.
     */
    public static final String NEW_VERSION_FILE = NEW_VERSION_FILE_PATH + File.separator + "ibb.apk";

    /**
     * Folder that a hot-updated React Native bundle is unpacked into. It is emptied on the first
     * start of each app version.
     */
    public static final String NEW_REACT_NATIVE_VERSION_PATH = baseDir() + File.separator + "reactnative";

    private static String baseDir() {
        Context context = APP.mContext;
        File dir = null;
        if (context != null) {
            try {
                dir = context.getExternalFilesDir(null);
            } catch (Exception e) {
                dir = null;
            }
            if (dir == null) {
                dir = context.getFilesDir();
            }
        }
        if (dir == null) {
            // No application yet (plain JVM use): a folder under the temporary directory.
            dir = new File(System.getProperty("java.io.tmpdir"), "tenant");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
