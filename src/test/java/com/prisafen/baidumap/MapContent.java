/*
 * Gives tests the overlays an AMap holds, read from its private "overlays" list by reflection; of
 * keeps the entries of one class in list order, and markers applies that filter for Marker.
 */
package com.prisafen.baidumap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Reads what the stand-in AMap holds (its overlays and their options), which it keeps without getters. */
final class MapContent {
    private MapContent() {
    }

    static <T> List<T> of(AMap map, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Object overlay : (List<?>) field(map, "overlays")) {
            if (type.isInstance(overlay)) {
                found.add(type.cast(overlay));
            }
        }
        return found;
    }

    static List<Marker> markers(AMap map) {
        return of(map, Marker.class);
    }

    static Object field(Object owner, String name) {
        try {
            // getDeclaredField only sees fields declared on the runtime class itself, so a field
            // inherited from a superclass ends in IllegalStateException.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
