// Stand-in for the Baidu map SDK's overlay base (the SDK is not served): something kept on a stand-in map until removed.
package com.baidu.mapapi.map;

public class Overlay {
    BaiduMap map;

    protected Overlay() {
    }

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }
}
