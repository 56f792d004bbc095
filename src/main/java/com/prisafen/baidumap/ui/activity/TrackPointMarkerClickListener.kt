/*
 * Handles clicks on track-point markers whose title is an index into trackPoints. For "停留点" and
 * "基站定位" points without a stored address, it sends a lookup that TrackPointAddressCallback
 * completes. The info window is toggled at once, and the callback shows it again when the address
 * arrives.
 */
package com.prisafen.baidumap.ui.activity

import app.core.common.util.SystemUtils
import com.zhy.http.okhttp.builder.GetBuilder
import com.zhy.http.okhttp.OkHttpUtils
import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker
import com.prisafen.baidumap.model.LocationPoint
import kotlin.text.Regex

internal class TrackPointMarkerClickListener(private val trackPoints: List<*>) : AMap.OnMarkerClickListener {

    override fun onMarkerClick(marker: Marker): Boolean {
        val regex = Regex("\\d+")
        // Only all-digit titles are handled; a title of "5" selects trackPoints[5].
        if (regex.matches(marker.title)) {
            val point = trackPoints[Integer.parseInt(marker.title)] as LocationPoint
            // Other point types skip the lookup and only toggle the window.
            if (("停留点" == point.type||"基站定位" == point.type)) {
                if ((point.address == "" || point.address == null)) {
                    val params = HashMap<String, String>()
                    // If oldPoint is null, both lat and lon, and the value jm is derived from,
                    // become the text "null".
                    params.put("lat", point.oldPoint?.latitude.toString())
                    params.put("lon", point.oldPoint?.longitude.toString())
                    params.put("jm", SystemUtils.secretStr(point.oldPoint?.longitude.toString()))
                    val builder: GetBuilder = OkHttpUtils.get().url("http://api.service.example/Address/selAddress") as GetBuilder
                    builder.params(params).build().execute(TrackPointAddressCallback(point, marker))
                }
            }
            if (marker.isInfoWindowShown) {
                marker.hideInfoWindow()
            } else {
                marker.showInfoWindow()
            }
        }
        // Returning true for every marker marks the click as handled, so AMap skips its default
        // marker behaviour.
        return true
    }
}
