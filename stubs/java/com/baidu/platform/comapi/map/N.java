// Stand-in for the Baidu map SDK's built-in map control view (the SDK is not served); the stand-in map adds none.
package com.baidu.platform.comapi.map;

import android.content.Context;
import android.view.View;

public class N extends View {
    public N(Context context) {
        super(context);
    }
}
