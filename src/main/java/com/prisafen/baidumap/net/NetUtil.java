package com.prisafen.baidumap.net;

import android.content.Context;

import app.core.common.util.NetworkUtils;

/** Network checks of the older screens. */
public class NetUtil {

    /** True when the device has a connected network. */
    public static boolean checkNetState(Context context) {
        return NetworkUtils.isNetAvailable(context);
    }
}
