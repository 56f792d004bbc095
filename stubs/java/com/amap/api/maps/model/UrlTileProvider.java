// Stand-in for the AMap SDK's URL tile source (the SDK's map is native and is not used): subclasses name each tile's URL; the stand-in map fetches none.
package com.amap.api.maps.model;

import java.net.URL;

public abstract class UrlTileProvider {
    private final int tileWidth;
    private final int tileHeight;

    public UrlTileProvider(int tileWidth, int tileHeight) {
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
    }

    public abstract URL getTileUrl(int x, int y, int zoom);
}
