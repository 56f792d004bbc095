package com.prisafen.baidumap.handler;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

/** Handler of an older screen, on the main looper, with the screen and its progress dialog. */
public class BaseHandler extends Handler {

    public Activity activity;
    public ProgressDialog pd;

    public BaseHandler() {
    }

    public BaseHandler(Activity activity) {
        this.activity = activity;
    }
}
