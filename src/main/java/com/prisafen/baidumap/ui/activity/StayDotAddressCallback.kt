/*
 * Receives the address lookup result for one stay point. On result "1" it stores datas.address in
 * the HistoryPoint and calls showInfoWindow on the marker, so the window is drawn again with the
 * address.
 */
package com.prisafen.baidumap.ui.activity

import com.zhy.http.okhttp.callback.StringCallback
import com.alibaba.fastjson.JSON
import com.amap.api.maps.model.Marker
import com.prisafen.baidumap.model.HistoryPoint

internal class StayDotAddressCallback(private val point: HistoryPoint, private val marker: Marker) : StringCallback() {

    /**
     * Errors are ignored and the address stays empty, so the next click on the marker requests it
     * again.
     */
    override fun onError(call: okhttp3.Call?, e: java.lang.Exception?, id: Int) {
    }

    override fun onResponse(response: String?, id: Int) {
        val json = JSON.parseObject(response)
        if ("1" == json.getString("result")) {
            val datas = json.getJSONObject("datas")
            val address = datas.getString("address")
            point.address = address
            marker.showInfoWindow()
        }
    }
}
