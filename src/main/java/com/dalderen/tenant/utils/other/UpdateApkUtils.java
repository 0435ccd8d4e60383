/*
 * Downloads an APK from a URL into Constant.NEW_VERSION_FILE_PATH as "ibb.apk" through
 * OkHttpUtils' FileCallBack. The download runs either in the foreground behind a progress dialog
 * or in the background with a listener. Both entry points first make sure the target directory
 * exists. The foreground path opens the downloaded file on success and shows a toast on error,
 * dismissing the dialog in both cases. The background path calls its listener only on success; an
 * error is only logged.
 */
package com.dalderen.tenant.utils.other;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import com.dalderen.tenant.base.Constant;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public class UpdateApkUtils {

    public static void downLoadApk(final Activity activity, String downUrl) {
        //确保下载目录存在
        makeRootDirectory(Constant.NEW_VERSION_FILE_PATH);
        final ProgressDialog pd; //进度条对话框
        pd = new ProgressDialog(activity);
        // The dialog cannot be cancelled, so it stays on screen until one of the callbacks
        // dismisses it; the horizontal style shows a percentage.
        pd.setCancelable(false);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");
        pd.show();

        OkHttpUtils
                .get()
                .url(downUrl)
                .build()
                .execute(new FileCallBack(Constant.NEW_VERSION_FILE_PATH, "ibb.apk")
                {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("下载文件", "onError :" + e.getMessage());
                        ToastUtils.showToastShort(activity, "网络错误");
                        pd.dismiss(); //结束掉进度条对话框
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        Log.e("下载成功", "onResponse :" + response.getAbsolutePath());
                        FileUtils.openFile(response, activity);
                        pd.dismiss(); //结束掉进度条对话框
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // progress is a fraction from 0 to 1, scaled to the dialog's default
                        // maximum of 100; for example, 0.42 shows as 42.
                        pd.setProgress((int) (100 * progress));
                    }
                });
    }

    public static void downLoadApkBack(String downUrl, final OnDownApkListener listener) {
        //确保下载目录存在
        makeRootDirectory(Constant.NEW_VERSION_FILE_PATH);
        OkHttpUtils
                .get()
                .url(downUrl)
                .build()
                .execute(new FileCallBack(Constant.NEW_VERSION_FILE_PATH, "ibb.apk")
                {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("下载文件", "onError :" + e.getMessage());
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        Log.e("下载成功", "onResponse :" + response.getAbsolutePath());
                        // The listener is given no file; the caller finds the APK at the fixed
                        // path and name used above.
                        listener.onSuccess();

                    }
                });
    }


    /**
     * 创建目录
     *
     * @param filePath
     */
    public static void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                // mkdir creates only the last path element; its result and any exception are
                // ignored.
                file.mkdir();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Called only after a download succeeds; a failed download never calls it.
     */
    public interface OnDownApkListener {
        void onSuccess();
    }
}
