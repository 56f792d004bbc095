package com.prisafen.baidumap.ui.activity;

/** Shim: the command screen is merged by branch cmd; only the class ChooseAreaActivity starts. */
public class AnotherOrderActivity extends android.app.Activity {
}
