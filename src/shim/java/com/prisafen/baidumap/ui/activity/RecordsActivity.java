package com.prisafen.baidumap.ui.activity;

/** Shim until branch rec lands RecordsActivity. */
public class RecordsActivity extends android.app.Activity {
}
