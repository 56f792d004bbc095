package com.prisafen.baidumap.ui.activity;

public class MainBaiDuActivity extends android.app.Activity {
}
