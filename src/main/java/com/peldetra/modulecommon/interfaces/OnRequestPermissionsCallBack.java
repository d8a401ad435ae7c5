package com.peldetra.modulecommon.interfaces;

/**
 * 权限请求结果回调
 */
public interface OnRequestPermissionsCallBack {
    /**
     * @param permissionName 权限名称，多权限合并结果时为PermissionUtils.REQUEST_MULTIPLE_PERMISSION
     * @param isSuccess      是否已授权
     */
    void onResult(Object permissionName, boolean isSuccess);
}
