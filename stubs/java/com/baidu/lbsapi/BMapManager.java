// Stand-in for the Baidu map SDK's engine manager (the SDK is not served): keeps the context it was made with.
package com.baidu.lbsapi;

import android.content.Context;

public class BMapManager {
    private final Context context;

    public BMapManager(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
