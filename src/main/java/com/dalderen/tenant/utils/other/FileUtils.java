package com.dalderen.tenant.utils.other;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * File helpers: deleting a folder, the folder for pictures, and opening a file (such as a
 * downloaded installation package) with the app that handles it.
 */
public class FileUtils {

    private static final String APK_MIME = "application/vnd.android.package-archive";

    /**
     * Deletes the file, or the folder with everything in it. Returns true when nothing is left.
     */
    public static boolean deleteAllFiles(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteAllFiles(child);
                }
            }
        }
        return file.delete() || !file.exists();
    }

    /**
     * The folder for pictures taken or picked: the app's external pictures folder when external
     * storage is mounted, else the app's internal files folder. It is created when missing.
     */
    public static String getDiskFileDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Opens the file with the app that handles its type: an APK goes to the package installer.
     * From Android 7 on the file is shared through the app's FileProvider
     * ("<package>.fileprovider") when the manifest declares one. Returns false when the file is
     * missing or no app can open it.
     */
    public static boolean openFile(File file, Context context) {
        if (file == null || context == null || !file.exists()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uriOf(file, context), mimeTypeOf(file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            LogUtils.e("FileUtils", "no app opens " + file.getName());
            return false;
        }
    }

    private static Uri uriOf(File file, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = context.getPackageName() + ".fileprovider";
            ProviderInfo provider = context.getPackageManager().resolveContentProvider(authority, 0);
            if (provider != null) {
                try {
                    return FileProvider.getUriForFile(context, authority, file);
                } catch (IllegalArgumentException e) {
                    // The file lies outside the provider's paths.
                    LogUtils.e("FileUtils", e.getMessage());
                }
            }
        }
        return Uri.fromFile(file);
    }

    private static String mimeTypeOf(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String ext = dot >= 0 ? name.substring(dot + 1).toLowerCase() : "";
        if ("apk".equals(ext)) {
            return APK_MIME;
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type == null ? "*/*" : type;
    }
}
