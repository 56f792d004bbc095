package com.prisafen.baidumap.ui.activity;

/** Shim until the real screen lands on main. */
public class LoginActivity extends android.app.Activity {
}
