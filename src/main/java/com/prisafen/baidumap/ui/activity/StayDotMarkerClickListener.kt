/*
 * Handles clicks on stay-point markers whose title is a list index. It looks up the HistoryPoint
 * and starts an address lookup when none is stored yet. It then toggles the info window right
 * away, and StayDotAddressCallback later fills in the address and shows the window again.
 */
package com.prisafen.baidumap.ui.activity

import app.core.common.util.SystemUtils
import com.zhy.http.okhttp.builder.GetBuilder
import com.zhy.http.okhttp.OkHttpUtils
import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker
import com.prisafen.baidumap.model.HistoryPoint
import kotlin.text.Regex

internal class StayDotMarkerClickListener(private val stayDots: ArrayList<*>
) : AMap.OnMarkerClickListener {

    override fun onMarkerClick(marker: Marker): Boolean {
        val regex = Regex("\\d+")
        // Markers whose title is not all digits, such as "A1", are ignored; a title of "3" selects
        // stayDots[3].
        if (regex.matches(marker.title)) {
            val stayDot = stayDots[Integer.parseInt(marker.title)] as HistoryPoint
            if (stayDot.address == "" || stayDot.address == null) {
                val params = HashMap<String, String>()
                // oldlat and oldlon must be non-null here, or the !! operator throws.
                params.put("lat", stayDot.oldlat!!.toString())
                params.put("lon", stayDot.oldlon!!.toString())
                params.put("jm", SystemUtils.secretStr(stayDot.oldlon!!.toString()))
                val builder: GetBuilder = OkHttpUtils.get().url("http://api.service.example/Address/selAddress") as GetBuilder
                builder.params(params).build().execute(StayDotAddressCallback(stayDot, marker))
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
