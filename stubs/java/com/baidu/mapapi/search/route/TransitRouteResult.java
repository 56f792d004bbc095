// Stand-in for the Baidu search SDK's transit route result (the SDK is not served); the stand-in search makes none.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
