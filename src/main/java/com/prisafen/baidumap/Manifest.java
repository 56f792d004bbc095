/*
 * Exposes the app-scoped JPUSH_MESSAGE permission name as a compile-time string constant.
 */
package com.prisafen.baidumap;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.prisafen.baidumap.permission.JPUSH_MESSAGE";
    }
}
