/*
 * Starts the camera, the gallery picker and the system crop screen for the activity passed in.
 * Each uses its own request code, so the results can be told apart. The camera and the cropper
 * write into a uri the caller gives, while the picker returns its choice in the result intent.
 * getPath turns a returned file: or content: uri into a path.
 */
package com.dalderen.tenant.utils.other;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 照片工具类：拍照、从相册选择、裁剪。结果回到 activity 的 onActivityResult，
 * 请求码：1001 拍照，3001 裁剪，5001 从相册选择（需要裁剪时由调用者在 5001 的结果里再裁剪）。
 */
public class PhotoUtil {
    public static final int CODE_TAKE_PICTURE = 1001;
    public static final int CODE_CROP = 3001;
    public static final int CODE_ALBUM = 5001;

    private Activity activity;

    public PhotoUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * 拍照，照片写入 fileUri
     */
    public void takePicture(Uri fileUri) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the picture is read from fileUri afterwards, not from the result
        // intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        activity.startActivityForResult(intent, CODE_TAKE_PICTURE);
    }

    /**
     * 从相册选择一张图片；选中的图片在结果的 data 中，裁剪（isCrop）在结果返回后进行
     */
    public void selectAlbum(Uri fileUri, boolean isCrop) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, CODE_ALBUM);
    }

    /**
     * 把 source 裁成正方形，写入 output
     */
    public void cameraCropImageUri(Uri source, Uri output) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        // The aspect extras ask for a 1:1 crop, and outputX and outputY ask for a 300 by 300 pixel
        // result.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        // return-data false keeps the bitmap out of the result intent; the cropped image is read
        // from output.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", "JPEG");
        // These grants let the crop app read source and write output when they are content uris of
        // this app.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, CODE_CROP);
    }

    /**
     * 图片 uri 对应的文件路径：file: 直接取路径，content: 查媒体库的 _data 列；取不到时为 null
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            // A file: uri already holds the path.
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // getColumnIndexOrThrow throws when the provider has no _data column. The
                    // catch below then leaves null, and finally closes the cursor on every path.
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }
}
