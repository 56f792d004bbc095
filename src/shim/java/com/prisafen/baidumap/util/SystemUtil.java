package com.prisafen.baidumap.util;

/** Shim: util.SystemUtil is written by the older version's helper (branch old1); only what WebService3 calls. */
public class SystemUtil {
    public static String jdkSha1(String text) {
        return "";
    }
}
