// Stand-in for the AMap SDK's tile layer options (the SDK's map is native and is not used): the tile source.
package com.amap.api.maps.model;

public final class TileOverlayOptions {
    private UrlTileProvider tileProvider;

    public TileOverlayOptions tileProvider(UrlTileProvider tileProvider) {
        this.tileProvider = tileProvider;
        return this;
    }
}
