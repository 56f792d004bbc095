// Stand-in for the Baidu search SDK's biking route result (the SDK is not served); the stand-in search makes none.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
}
