package com.prisafen.baidumap.adapter;

import android.content.Context;
import android.widget.ImageView;

/** The splash screen's loading image; isStop is set when the splash is left. */
public class LoadingView extends ImageView {

    public boolean isStop = false;

    public LoadingView(Context context) {
        super(context);
    }
}
