package com.prisafen.baidumap.handler;

import android.os.Message;

import com.prisafen.baidumap.main.MainTabActivity;

/** Brings the add-terminal reply (4700) back to the terminal list on the main thread. */
public class MainTabHandler extends BaseHandler {

    private final MainTabActivity activity;

    public MainTabHandler(MainTabActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 4700) {
            activity.addTerminalResult();
        }
    }
}
