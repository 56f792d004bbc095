// Stand-in for the AMap map SDK's offline city record (the SDK is not served).
package com.amap.api.maps.offlinemap;

public class OfflineMapCity {
    private final String city;
    private final int state;
    private final int completeCode;

    OfflineMapCity(String city, int state, int completeCode) {
        this.city = city;
        this.state = state;
        this.completeCode = completeCode;
    }

    public String getCity() {
        return city;
    }

    public int getState() {
        return state;
    }

    public int getcompleteCode() {
        return completeCode;
    }
}
