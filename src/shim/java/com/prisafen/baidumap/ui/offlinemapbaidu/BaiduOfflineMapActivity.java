package com.prisafen.baidumap.ui.offlinemapbaidu;

/** Shim until the real screen lands on main. */
public class BaiduOfflineMapActivity extends android.app.Activity {
}
