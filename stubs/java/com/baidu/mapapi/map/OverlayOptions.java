// Stand-in for the Baidu map SDK's overlay options base (the SDK is not served): makes the overlay it describes.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay newOverlay();
}
