package com.prisafen.baidumap.util;

import android.content.Context;

import app.core.common.util.PreferenceHelper;

/** The older screens' name for the settings store. */
public class SharedPerenceHelper extends PreferenceHelper {

    public SharedPerenceHelper(Context context, String name) {
        super(context, name);
    }
}
