package com.prisafen.baidumap.ui.activity;

/** Shim until branch start brings RegisterActivity.kt into the build. */
public class RegisterActivity extends app.core.common.base.BaseActivity {
}
