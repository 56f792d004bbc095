package com.prisafen.baidumap.ui.activity;

public class LoginActivity extends android.app.Activity {
}
