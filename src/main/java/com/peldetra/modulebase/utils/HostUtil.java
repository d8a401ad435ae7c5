/*
 * Holds the base server URL as a non-final public static field, which can be reassigned at
 * runtime.
 */
package com.peldetra.modulebase.utils;

public class HostUtil {

    public static String HOST_URL = "http://203.0.113.10:9200/";

}
