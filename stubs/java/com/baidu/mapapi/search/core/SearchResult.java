// Stand-in for the Baidu search SDK's result base (the SDK is not served): the error code of a search.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO {
        NO_ERROR,
        AMBIGUOUS_ROURE_ADDR
    }

    public ERRORNO error;
}
