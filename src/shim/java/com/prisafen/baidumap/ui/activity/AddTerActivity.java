package com.prisafen.baidumap.ui.activity;

public class AddTerActivity extends android.app.Activity {
}
