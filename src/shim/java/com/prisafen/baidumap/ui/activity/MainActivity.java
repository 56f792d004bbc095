package com.prisafen.baidumap.ui.activity;

public class MainActivity extends android.app.Activity {
}
