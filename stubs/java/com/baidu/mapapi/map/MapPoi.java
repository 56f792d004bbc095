// Stand-in for the Baidu map SDK's point of interest (the SDK is not served); the stand-in map has no POIs to report.
package com.baidu.mapapi.map;

public class MapPoi {
}
