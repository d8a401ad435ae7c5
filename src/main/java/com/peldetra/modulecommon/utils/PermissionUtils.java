/*
 * Requests Android runtime permissions and reports each outcome to an
 * OnRequestPermissionsCallBack, keyed by permission name, with REQUEST_MULTIPLE_PERMISSION as the
 * key for a combined result. Both request overloads store the callback in one static field, report
 * already-granted permissions at once, and ask ActivityCompat only for the rest. The platform
 * answers the activity, which passes the arrays and request code to requestPermissionsResult; that
 * method reports through the callback stored last, so a request started before an answer arrives
 * takes over the earlier callback.
 */
package com.peldetra.modulecommon.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.peldetra.modulecommon.interfaces.OnRequestPermissionsCallBack;

import java.util.ArrayList;

/**
 * Desc: 权限请求工具
 */
public class PermissionUtils {

    private static PermissionUtils instance;
    /**
     * A pseudo permission name used only as the callback key for the combined outcome of an array
     * request.
     */
    public static final String REQUEST_MULTIPLE_PERMISSION = "android.permission.REQUEST_ALL";
    public static final String[] REQUEST_PERMISSIONS = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.BODY_SENSORS,
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.READ_SMS,
    };
    private static OnRequestPermissionsCallBack callBack;
    /**
     * requestPermissionsResult tells the two request paths apart by this code; the
     * single-permission path uses 0.
     */
    private static final int REQUEST_CODE_MULTIPLE_PERMISSION = 10000;

    public static PermissionUtils getInstance() {
        // The lock is taken on every call, not only when the instance is first created.
        synchronized (PermissionUtils.class) {
            if (instance == null) {
                instance = new PermissionUtils();
            }
        }
        return instance;
    }

    /**
     * 某一个权限的获取请求
     *
     * @param activity 请求的Activity
     * @param callBack 结果回调
     */
    public void requestPermission(Activity activity, String permission,
                                  OnRequestPermissionsCallBack callBack) {
        if (activity == null || TextUtils.isEmpty(permission)) return;
        // The callback is invoked without a null check, so it must be non-null whenever a result
        // can be reported.
        PermissionUtils.callBack = callBack;
        boolean result = checkSelfPermission(activity, permission);
        if (result) {
            callBack.onResult(permission, true);
            return;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, 0);
    }

    /**
     * 有多个某些权限的获取请求权限申请
     *
     * @param activity    请求的Activity
     * @param permissions 请求的权限数组
     * @param callBack    请求结果回调
     */
    public void requestPermission(Activity activity, String[] permissions,
                                  OnRequestPermissionsCallBack callBack) {
        if (activity == null || permissions == null) return;
        PermissionUtils.callBack = callBack;
        // An empty array stores the callback but reports nothing and requests nothing.
        if (permissions.length > 0) {
            ArrayList<String> haveReqPermissionList = new ArrayList<>();
            ArrayList<String> needReqPermissionList = new ArrayList<>();
            for (String permission : permissions) {
                //检测权限状态
                boolean result = checkSelfPermission(activity, permission);
                if (result) {
                    haveReqPermissionList.add(permission);
                } else {
                    needReqPermissionList.add(permission);
                }
            }
            //所有权限都已经允许，通过结果
            if (needReqPermissionList.size() == 0) {
                // When every permission is already granted, the combined result fires before the
                // per-permission results.
                callBack.onResult(REQUEST_MULTIPLE_PERMISSION, true);
            }
            for (int i = 0; i < haveReqPermissionList.size(); i++) {
                callBack.onResult(haveReqPermissionList.get(i), true);
            }
            //有权限没有通过，需要申请
            if (needReqPermissionList.size() > 0) {
                // Example: for CAMERA and READ_SMS with only CAMERA granted, CAMERA is reported
                // true now and only READ_SMS is requested, so the later combined result covers
                // READ_SMS alone.
                ActivityCompat.requestPermissions(activity, needReqPermissionList.toArray(
                        new String[needReqPermissionList.size()]), REQUEST_CODE_MULTIPLE_PERMISSION);
            }
        }
    }

    /**
     * 处理权限请求结果
     * 注意： checkSelfPermission(context, permissions[index]) ==
     * PackageManager.PERMISSION_GRANTED 此处除了这种判断之外，不能进行别的判断，因为checkSelfPermission 是判断是否已经获得权限的，
     * 而不是判断你是否点击的“允许”这些
     *
     * @param permissions  请求的权限
     * @param grantResults 请求结果
     * @param requestCode  请求码
     */
    public void requestPermissionsResult(String permissions[], int[] grantResults, int requestCode) {
        if (permissions == null || grantResults == null || permissions.length <= 0
                || grantResults.length <= 0) return;
        if (requestCode == REQUEST_CODE_MULTIPLE_PERMISSION) {
            boolean isAllGranted = true;
            for (int i = 0; i < permissions.length; i++) {
                // grantResults is read at the same index as permissions, so the two arrays are
                // treated as parallel.
                callBack.onResult(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
                if (isAllGranted && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                }
            }
            //回调多权限的合并结果
            callBack.onResult(REQUEST_MULTIPLE_PERMISSION, isAllGranted);
        } else {   //单个权限请求 result中只有一个数据
            // Any request code other than REQUEST_CODE_MULTIPLE_PERMISSION lands here, and only
            // the first entry is reported.
            boolean result = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            callBack.onResult(permissions[0], result);
        }
    }

    /**
     * 检测权限
     *
     * @param context    上下文
     * @param permission 权限码
     * @return 检测结果
     */
    public boolean checkSelfPermission(Context context, String permission) {
        // If the platform check throws, the exception is printed and result keeps this initial
        // true, so the permission counts as granted.
        boolean result = true;
        try {
            int checkPermissionResult = ActivityCompat.checkSelfPermission(context, permission);
            result = checkPermissionResult == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
