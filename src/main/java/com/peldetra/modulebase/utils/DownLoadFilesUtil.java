/*
 * Downloads a list of URLs one after another, after asking for a storage permission, and reports
 * to the callback. It reports true once every file has finished, or false on denial, on a failed
 * request or when the activity has gone away. downLoadFiles resets the shared success counter and
 * starts at index 0. Each successful response bumps the counter and starts the next index, so at
 * most one request is pending per run. Toasts appear only when the instance was built with
 * isShowToast true.
 */
package com.peldetra.modulebase.utils;

import android.app.Activity;
import android.os.Build;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.interfaces.OnObjectCallBack;
import com.peldetra.modulecommon.interfaces.OnRequestPermissionsCallBack;
import com.peldetra.modulecommon.utils.FileUtil;
import com.peldetra.modulecommon.utils.PermissionUtils;
import com.peldetra.modulecommon.utils.ToastUtil;

import java.util.ArrayList;

public class DownLoadFilesUtil {

    private Activity activity;
    private boolean isShowToast;
    /**
     * Number of downloads finished in the current run, compared with the list size to detect the
     * end.
     */
    private int success = 0;

    public DownLoadFilesUtil(Activity activity, boolean isShowToast) {
        this.activity = activity;
        this.isShowToast = isShowToast;
    }

    public void downLoadFiles(final ArrayList<String> urlList, final OnObjectCallBack<Boolean> onDownLoadCallBack) {
        PermissionUtils.getInstance().requestPermission(activity, PermissionUtils.REQUEST_PERMISSIONS[5], new OnRequestPermissionsCallBack() {
            @Override
            public void onResult(Object permissionName, boolean isSuccess) {
                // Results for any other permission name are ignored, and the callback is not
                // called for them.
                if (String.valueOf(permissionName).equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    if (isSuccess) {
                        FileUtil.createAllFile();
                        success = 0;
                        downLoadFile(urlList, 0, onDownLoadCallBack);
                    } else {
                        showToast("您已拒绝了文件存储权限");
                        onDownLoadCallBack.onResult(false);
                    }
                }
            }
        });
    }

    /**
     * Requests urls.get(position), so an empty list makes the first call throw
     * IndexOutOfBoundsException.
     */
    private void downLoadFile(final ArrayList<String> urls, int position, final OnObjectCallBack<Boolean> onDownLoadCallBack) {
        RequestUtil.getInstance().downLoadFile(urls.get(position), null, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object obj, String message) {
                // The counter belongs to the instance and is not cleared here; it is reset when
                // a new run starts in downLoadFiles.
                success++;
                // This check comes after counting, so a download that succeeded still ends the run
                // with false if the activity is gone.
                if (isDestroy()) {
                    showToast("下载中断");
                    onDownLoadCallBack.onResult(false);
                    return;
                }

                // With three URLs, the first two successes chain to indices 1 and 2, and the third
                // makes success equal 3, ending the run with true.
                if (success == urls.size()) {
                    showToast("下载完成");
                    onDownLoadCallBack.onResult(true);
                } else if (position + 1 < urls.size()) {
                    downLoadFile(urls, position + 1, onDownLoadCallBack);
                }
            }

            @Override
            public void onFail(String code, String message) {
                // A failure ends the chain, so later URLs in the list are never requested.
                showToast("下载中断");
                onDownLoadCallBack.onResult(false);
            }
        });


    }

    private void showToast(String content) {
        // With isShowToast false, every message is dropped and only the callback reports the
        // outcome.
        if (!isShowToast) return;

        ToastUtil.showToast(ModuleBaseApplication.getInstance().getAppContext(), content);
    }

    private boolean isDestroy() {
        // isDestroyed exists only from API 17, so older systems fall back to isFinishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activity.isDestroyed();
        }
        return activity.isFinishing();
    }

}
