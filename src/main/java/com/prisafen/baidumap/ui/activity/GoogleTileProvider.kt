/*
 * Supplies map tiles to AMap by filling each tile's x, y and zoom into a fixed tile-server URL;
 * width and height pass straight through as the tile size.
 */
package com.prisafen.baidumap.ui.activity

import com.amap.api.maps.model.UrlTileProvider
import java.net.URL

internal class GoogleTileProvider(width: Int, height: Int) : UrlTileProvider(width, height) {
    override fun getTileUrl(x: Int, y: Int, zoom: Int): URL? {
        try {
            val geoQUrl =
                "http://mt1.google.cn/vt/lyrs=y&src=app&scale=2&gl=cn&hl=zh-CN&x=$x&y=$y&z=$zoom&s=Galil.png"
            return URL(geoQUrl)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

    }
}
