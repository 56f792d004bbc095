// Stand-in for the Baidu map SDK's offline map record (the SDK is not served): the city it covers.
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {
    public String cityName;
}
