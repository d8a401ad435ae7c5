package com.peldetra.modulecommon.utils;

import java.util.ArrayList;

/**
 * Desc: 判断各种数据空的工具类
 */
public class EmptyCheckUtil {

    /**
     * 判断字符串是否为空
     *
     * @param param 字符串
     * @return 判断结果
     */
    public static boolean isEmpty(String param) {
        return isEmpty(param, false);
    }

    /**
     * 判断字符串是否为空
     *
     * @param param     字符串
     * @param isReplace 是否需要去除空格后判断
     * @return 判断结果
     */
    public static boolean isEmpty(String param, boolean isReplace) {
        // Null, zero length and the literal "null" in any letter case all count as empty, whatever
        // isReplace says.
        if (param == null || param.length() == 0 || param.toLowerCase().equals("null")) {
            return true;
        }
        // Only the space character is stripped; tabs and newlines survive, so "\t" is not empty
        // even with isReplace true.
        String replaceStr = param.replaceAll(" ", "");
        if (isReplace && replaceStr.length() == 0) {
            return true;
        }
        return false;
    }

    /**
     * 判断List（ArrayList）是否为空
     *
     * @param list ArrayList
     * @return 判断结果
     */
    public static boolean isEmpty(ArrayList<Object> list) {
        if (list == null || list.size() <= 0) {
            return true;
        }
        return false;
    }

}
