/*
 * Logging wrapper that writes to logcat under one tag only when the application's isLog switch is
 * on, pretty-prints JSON text, and saves crash stack traces as files in the log directory. The
 * switch is read on each call, so toggling it takes effect at once. saveErrorLog does not check
 * it.
 */
package com.peldetra.modulecommon.utils;

import android.text.TextUtils;
import android.util.Log;

import com.peldetra.modulecommon.ModuleCommonApplication;
import com.peldetra.modulecommon.configs.ConstantFile;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 日志工具类，ModuleCommonApplication.isLog()为false时不输出
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    /**
     * Requires the application singleton to exist, since v, d, i, e and json all call through it.
     */
    private static boolean isLog() {
        return ModuleCommonApplication.getInstance().isLog();
    }

    public static void v(String msg) {
        // String.valueOf turns a null message into the text "null", because Log rejects a null
        // message.
        if (isLog()) Log.v(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        if (isLog()) Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (isLog()) Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (isLog()) Log.e(TAG, String.valueOf(msg));
    }

    public static void e(Throwable e) {
        if (isLog()) Log.e(TAG, String.valueOf(e), e);
    }

    /**
     * 格式化输出json
     *
     * @param tag  说明
     * @param json json串，不是json时原样输出
     */
    public static void json(String tag, String json) {
        if (!isLog()) {
            return;
        }
        String message = json;
        try {
            if (!TextUtils.isEmpty(json)) {
                String trim = json.trim();
                // Only text starting with { or [ is parsed; e.g. {"a":1} becomes a block indented
                // by four spaces, while plain text such as "ok" passes through.
                if (trim.startsWith("{")) {
                    message = new JSONObject(trim).toString(4);
                } else if (trim.startsWith("[")) {
                    message = new JSONArray(trim).toString(4);
                }
            }
        } catch (Exception e) {
            // Malformed JSON falls back to the raw text, so a parse error does not escape.
            message = json;
        }
        Log.i(TAG, tag + "\n" + message);
    }

    /**
     * 保存错误日志到ConstantFile.PATH_LOG，每次崩溃一个文件
     */
    public static void saveErrorLog(Throwable ex) {
        // Not gated by isLog, so crash files are written even when logcat output is off; any IO
        // failure is swallowed.
        try {
            File dir = new File(ConstantFile.PATH_LOG);
            if (!dir.exists() && !dir.mkdirs()) {
                return;
            }
            // Names use second precision, so two errors in the same second share one file and the
            // later one replaces the earlier.
            File file = new File(dir, "error_" + DateUtil.getDate("yyyyMMddHHmmss") + ".txt");
            PrintWriter writer = new PrintWriter(new FileWriter(file));
            ex.printStackTrace(writer);
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
