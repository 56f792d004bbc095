package com.prisafen.baidumap.ui.activity;

public class SearchActivity extends android.app.Activity {
}
