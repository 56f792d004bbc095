// Stand-in for the AMap SDK's tile layer (the SDK's map is native and is not used): kept on the stand-in map until removed; it caches no tiles.
package com.amap.api.maps.model;

import java.util.List;

public final class TileOverlay {
    private final List<Object> overlays;
    private final TileOverlayOptions options;

    /** Made by the stand-in map: overlays is its list. */
    public TileOverlay(List<Object> overlays, TileOverlayOptions options) {
        this.overlays = overlays;
        this.options = options;
    }

    public void remove() {
        overlays.remove(this);
    }

    public void clearTileCache() {
    }
}
