// Stand-in for the AMap SDK's smooth-move marker helper (the SDK's map is native and is not used): the code only makes one.
package com.amap.api.maps.utils.overlay;

import com.amap.api.maps.AMap;

public class SmoothMoveMarker {
    public SmoothMoveMarker(AMap map) {
    }
}
