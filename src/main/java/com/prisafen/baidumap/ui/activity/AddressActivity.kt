/*
 * Shows one message's location on an AMap map, with a single custom marker and a line of text
 * describing it. initData reads the serialized message from the intent, fills the title and text,
 * then calls initMap and initListeners in that order. That order matters because initMap reads
 * messageData and assigns aMap, which the camera listener needs. The activity forwards its own
 * lifecycle calls to the MapView.
 */
package com.prisafen.baidumap.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.core.common.ViewIds
import app.core.common.base.BaseActivity
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.prisafen.baidumap.R
import com.prisafen.baidumap.model.MessageResultDatas
import com.prisafen.baidumap.ui.view.TitleView
import com.prisafen.baidumap.ui.view.ZoomControlView

class AddressActivity : BaseActivity(){

    private lateinit var aMap: AMap
    /**
     * Set from the "message" extra in initData; a missing or differently typed extra fails at that
     * cast.
     */
    private lateinit var messageData : MessageResultDatas

    private fun initMap(){
        aMap = findViewById<MapView>(ViewIds.mapView).getMap()
        // The built-in zoom buttons are off. The custom ZoomControlView drives the same MapView
        // and is resynced after each camera move.
        aMap.getUiSettings().setZoomControlsEnabled(false)
        findViewById<ZoomControlView>(ViewIds.zoomControlView).setMapView(findViewById(ViewIds.mapView))
        val mCurrentLatLng = LatLng(messageData.lat.toDouble(), messageData.lon.toDouble())
        // Centres on the message point at zoom level 15.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mCurrentLatLng, 15f))
        // The inflated layout only becomes a bitmap icon, so it is given no parent and never
        // attached to the window.
        val layout = layoutInflater.inflate(R.layout.alarm_point_layout, null)
        val op = MarkerOptions()
            .icon(BitmapDescriptorFactory.fromView(layout))
            .position(mCurrentLatLng)
        aMap.addMarker(op)
    }

    private fun initListeners(){
        findViewById<TitleView>(ViewIds.titleView).setLeftbtnClickListener(object : TitleView.LeftClickListener{
            override fun onClickListener(view: View?) {
                finish()
            }

        })

        aMap.setOnCameraChangeListener(object : AMap.OnCameraChangeListener{
            override fun onCameraChange(position: CameraPosition?) {

            }

            override fun onCameraChangeFinish(position: CameraPosition?) {
                // Passes the settled zoom so the custom control stays in step with gesture zooms
                // as well as its own buttons.
                findViewById<ZoomControlView>(ViewIds.zoomControlView).refresh(position!!.zoom)
            }

        })
    }

    override fun initData(savedInstanceState: Bundle?, intent: Intent?) {
        super.initData(savedInstanceState, intent)
        // The MapView receives onCreate with the saved state before initMap calls getMap on it.
        findViewById<MapView>(ViewIds.mapView).onCreate(savedInstanceState)
        messageData = intent!!.getSerializableExtra("message") as MessageResultDatas
        findViewById<TitleView>(ViewIds.titleView).setCenterText(messageData.types)
        // Example: title "A", addtime "B" and address "C" give "A B C".
        findViewById<TextView>(ViewIds.address_txt).text = messageData.title + " " + messageData.addtime + " " + messageData.address
        initMap()
        initListeners()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_address
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(ViewIds.mapView).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(ViewIds.mapView).onPause()
    }

    override fun onDestroy() {
        // The MapView is destroyed before super.onDestroy runs.
        findViewById<MapView>(ViewIds.mapView).onDestroy()
        super.onDestroy()
    }




}
