/*
 * Reads the system language from the default Locale, and the app's version name and version code
 * from PackageManager. Both version getters share getPackageInfo, which prints and returns null on
 * any exception; the getters map that null to "" or 0.
 */
package com.peldetra.modulecommon.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.peldetra.modulecommon.ModuleCommonApplication;

import java.util.Locale;

/**
 * 系统及应用信息工具类
 */
public class SystemUtil {

    /**
     * 获取系统语言，如"zh"、"en"
     */
    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 获取应用版本名称，获取失败时返回""
     */
    public static String getAppVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 获取应用版本号，获取失败时返回0
     */
    public static int getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo() {
        try {
            Context context = ModuleCommonApplication.getInstance().getAppContext().getApplicationContext();
            // Flags 0 ask for only the basic PackageInfo, which already holds versionName and
            // versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
