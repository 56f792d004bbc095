// Stand-in for the Baidu map SDK's offline map record (the SDK is not served): the city it covers and its download state.
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {
    public static final int FINISHED = 4;

    public int cityID;
    public String cityName;
    public int ratio;
    public int status;
}
