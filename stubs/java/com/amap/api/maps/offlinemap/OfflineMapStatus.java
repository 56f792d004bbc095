// Stand-in for the AMap map SDK's offline download states (the SDK is not served).
package com.amap.api.maps.offlinemap;

public class OfflineMapStatus {
    public static final int SUCCESS = 4;
}
