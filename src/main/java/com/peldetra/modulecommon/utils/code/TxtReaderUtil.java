/*
 * Provides a check() that takes no arguments, does nothing and returns nothing.
 */
package com.peldetra.modulecommon.utils.code;

/**
 * 启动检查
 * <p>
 * ModuleCommonApplication.initSDK在启动时无参调用一次check()且不使用结果；项目中没有任何代码说明它检查什么，
 * 所以这里不做任何检查，也不阻塞启动。
 */
public class TxtReaderUtil {

    public static void check() {
    }
}
