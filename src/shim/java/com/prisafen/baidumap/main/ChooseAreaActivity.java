package com.prisafen.baidumap.main;

/** Shim until branch rec brings main/ChooseAreaActivity into the build. */
public class ChooseAreaActivity extends android.app.Activity {
}
