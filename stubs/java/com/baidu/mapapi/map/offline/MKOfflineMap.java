// Stand-in for the Baidu map SDK's offline map manager (the SDK is not served): no offline map is ever stored.
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

public class MKOfflineMap {
    public boolean init(MKOfflineMapListener listener) {
        return true;
    }

    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        return null;
    }
}
