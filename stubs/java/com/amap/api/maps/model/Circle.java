// Stand-in for the AMap SDK's circle (the SDK's map is native and is not used): keeps its options on the stand-in map until removed.
package com.amap.api.maps.model;

import java.util.List;

public final class Circle {
    private final List<Object> overlays;
    private final CircleOptions options;

    /** Made by the stand-in map: overlays is its list. */
    public Circle(List<Object> overlays, CircleOptions options) {
        this.overlays = overlays;
        this.options = options;
    }

    public void remove() {
        overlays.remove(this);
    }
}
