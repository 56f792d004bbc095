package com.prisafen.baidumap.ui.activity;

public class AnotherOrderActivity extends android.app.Activity {
}
