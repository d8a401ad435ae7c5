/*
 * Checks whether the Baidu, Gaode or Tencent map apps are installed and starts driving directions
 * in one of them through its URI scheme. Each open method builds the destination from latitude,
 * longitude and name, and adds the start point only when both of its coordinates are non-zero;
 * otherwise the map app picks the start itself. openMap then targets the intent at that app's
 * package. Callers are expected to check with the matching isInstalled method first.
 */
package com.fenriza.consumer.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.peldetra.modulebase.ModuleBaseApplication;

/**
 * Desc: 调起已安装的地图APP导航(百度 / 高德 / 腾讯). 坐标为高德(GCJ-02)坐标;
 * 起点坐标为0时由地图APP用当前位置作起点.
 */
public class MapNaviUtils {

    private static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";
    private static final String PN_GAODE_MAP = "com.autonavi.minimap";
    private static final String PN_TENCENT_MAP = "com.tencent.map";

    public static boolean isBaiduMapInstalled() {
        return isInstalled(PN_BAIDU_MAP);
    }

    public static boolean isGdMapInstalled() {
        return isInstalled(PN_GAODE_MAP);
    }

    public static boolean isTENCENTMapInstalled() {
        return isInstalled(PN_TENCENT_MAP);
    }

    /**
     * Uses the application context from ModuleBaseApplication, so the check needs no Context
     * parameter; a missing package throws NameNotFoundException, which means not installed.
     */
    private static boolean isInstalled(String packageName) {
        try {
            ModuleBaseApplication.getInstance().getAppContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 百度地图驾车导航
     */
    public static void openBaiDuNavi(Context context, double slat, double slon, String sname, double dlat, double dlon, String dname) {
        // coord_type=gcj02 tells Baidu that the coordinates are in GCJ-02 rather than its own
        // system; Uri.encode escapes the "|" and ":" separators and the name.
        String uriString = "baidumap://map/direction?coord_type=gcj02&mode=driving"
                + "&destination=" + Uri.encode("latlng:" + dlat + "," + dlon + "|name:" + (dname == null ? "" : dname));
        // Both coordinates have to be non-zero, so a start with just one zero coordinate is
        // dropped and the app uses its own start point.
        if (slat != 0 && slon != 0) {
            uriString += "&origin=" + Uri.encode("latlng:" + slat + "," + slon + "|name:" + (sname == null ? "" : sname));
        }
        openMap(context, PN_BAIDU_MAP, uriString);
    }

    /**
     * 高德地图路线规划(驾车)
     */
    public static void openGaoDeNavi(Context context, double slat, double slon, String sname, double dlat, double dlon, String dname) {
        // sourceApplication carries this app's package name; dev=0 and t=0 are fixed values added
        // to every request.
        String uriString = "amapuri://route/plan/?sourceApplication=" + Uri.encode(context.getPackageName())
                + "&dlat=" + dlat + "&dlon=" + dlon + "&dname=" + Uri.encode(dname == null ? "" : dname)
                + "&dev=0&t=0";
        if (slat != 0 && slon != 0) {
            uriString += "&slat=" + slat + "&slon=" + slon + "&sname=" + Uri.encode(sname == null ? "" : sname);
        }
        openMap(context, PN_GAODE_MAP, uriString);
    }

    /**
     * 腾讯地图路线规划(驾车)
     */
    public static void openTencentMap(Context context, double slat, double slon, String sname, double dlat, double dlon, String dname) {
        String uriString = "qqmap://map/routeplan?type=drive"
                + "&to=" + Uri.encode(dname == null ? "" : dname) + "&tocoord=" + dlat + "," + dlon
                + "&referer=" + Uri.encode(context.getPackageName());
        if (slat != 0 && slon != 0) {
            // Appended as a pair of name and coordinate, such as "&fromcoord=39.9,116.4" after the
            // encoded name.
            uriString += "&from=" + Uri.encode(sname == null ? "" : sname) + "&fromcoord=" + slat + "," + slon;
        } else {
            // Without real start coordinates the fixed label and the value CurrentLocation are
            // sent as the start.
            uriString += "&from=" + Uri.encode("我的位置") + "&fromcoord=CurrentLocation";
        }
        openMap(context, PN_TENCENT_MAP, uriString);
    }

    private static void openMap(Context context, String packageName, String uriString) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
        // setPackage limits the intent to that one app; if it is not installed, startActivity
        // throws ActivityNotFoundException.
        intent.setPackage(packageName);
        // NEW_TASK lets a non-activity Context, such as the application, start the map app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
