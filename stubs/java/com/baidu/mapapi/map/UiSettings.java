// Stand-in for the Baidu map SDK's gesture settings (the SDK is not served): keeps the flag the code sets.
package com.baidu.mapapi.map;

public class UiSettings {
    private boolean rotateGesturesEnabled = true;

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }
}
