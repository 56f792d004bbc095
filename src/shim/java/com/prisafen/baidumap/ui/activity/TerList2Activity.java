package com.prisafen.baidumap.ui.activity;

public class TerList2Activity extends android.app.Activity {
}
