/*
 * Lets the user view, resize and upload a circular fence around a vehicle on an AMap map. initMap
 * reads the car's current and old coordinates from the intent. loadFenceData then fetches the
 * stored fence and draws it. drawFence redraws the circle, records its radius in the radius field
 * and moves the camera to fit it. The seek bar and the minus and plus buttons change the radius,
 * and the confirm button uploads the fence through saveFence and returns the radius to the caller.
 */
package com.prisafen.baidumap.ui.activity

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import com.prisafen.baidumap.model.Fence
import app.core.common.ViewIds
import app.core.common.base.BaseActivity
import app.core.common.util.SystemUtils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.Circle
import com.amap.api.maps.model.CircleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.prisafen.baidumap.R
import com.prisafen.baidumap.ui.view.TitleView
import okhttp3.Call
import okhttp3.MediaType

class FenceActivity : BaseActivity() {
// 设置相关属性
    private lateinit var mapView: MapView
    private lateinit var aMap : AMap
    private var circle : Circle? = null
    /**
     * Current fence radius in metres; drawFence, the minus and plus buttons and loadFenceData all
     * write it, and saveFence sends its integer part.
     */
    private var radius = 0.0
    private lateinit var centerPoint : LatLng // 当前的中心坐标点
    /**
     * Position that saveFence uploads as lat/lon; the confirm handler overwrites it with
     * oldCarPoint just before saving.
     */
    private lateinit var oldCenterPoint : LatLng
    private lateinit var  carPoint : LatLng
    /**
     * Built from the "oldlat"/"oldlon" intent extras, alongside carPoint from "lat"/"lon".
     */
    private lateinit var oldCarPoint : LatLng
    private val defaultRadius = 300.0 //默认围栏半径
    /**
     * Upper limit for the plus button; the seek bar's own maximum comes from the layout, not from
     * this value.
     */
    private val maxRadius = 5000.0
    /**
     * Value sent as "aco" when saving; it is replaced by the fence's aco field after a successful
     * load.
     */
    private var toggle = "1"
// 初始化方法
    override fun getLayoutId(): Int {
        return R.layout.activity_fence
    }

    override fun initView(savedInstanceState: Bundle?, intent: Intent?) {
        // initContent must run before setListeners so that the map and carPoint exist before any
        // handler can touch them.
        initContent(savedInstanceState);
        setListeners()
    }

    /**
     * 设置监听事件
     */
    private fun setListeners() {
        findViewById<SeekBar>(ViewIds.radius_controller).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {
                // Seek bar progress is an offset above the default radius: progress 200 gives 300
                // + 200 = 500 m, which zoomForRadius maps to zoom 15.
                drawFence(defaultRadius + p1,centerPoint)
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {

            }

            override fun onStopTrackingTouch(p0: SeekBar?) {

            }
        })
        findViewById<ImageButton>(ViewIds.ibtn_min).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // Each tap changes the radius by one metre and keeps the seek bar in step: from
                // 301 m the radius drops to 300 and the progress to 0; at 300 m or below the tap
                // does nothing.
                if(radius > defaultRadius){
                    --radius
                    drawFence(radius,centerPoint)
                    findViewById<SeekBar>(ViewIds.radius_controller).progress = (radius - defaultRadius).toInt()
                }
            }

        })
        findViewById<ImageButton>(ViewIds.ibtn_max).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if(radius < maxRadius){
                    ++radius
                    drawFence(radius,centerPoint)
                    findViewById<SeekBar>(ViewIds.radius_controller).progress = (radius - defaultRadius).toInt()
                }
            }
        })
        findViewById<TextView>(ViewIds.fence_ok).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // The fence is saved at the car's old position, not at centerPoint.
                oldCenterPoint = oldCarPoint
                saveFence()
            }

        })
        findViewById<TitleView>(ViewIds.title_fence).setRightBtnClickListener(object :TitleView.RightClickListener{
            override fun onClickListener(view: View?) {
                // Moves the view to the car and redraws the fence there at the current radius;
                // centerPoint is left unchanged.
                aMap.animateCamera(CameraUpdateFactory.newLatLng(carPoint))
                drawFence(radius,carPoint)
            }
        })
        findViewById<TitleView>(ViewIds.title_fence).setLeftbtnClickListener(object : TitleView.LeftClickListener{
            override fun onClickListener(view: View?) {
                finish()
            }
        })
    }
    /**
     * 初始化内容
     */
    private fun initContent(savedInstanceState: Bundle?) {
        findViewById<TitleView>(ViewIds.title_fence).setRightImage(R.drawable.fence_ok)
        // initMap must come first because it sets carPoint and aMap, and both loadFenceData's
        // callbacks and addCarMarker read them.
        initMap(savedInstanceState);
        loadFenceData();
        addCarMarker()
    }

    /**
     * 添加车辆图标
     */
    private fun addCarMarker() {
        var markOption = MarkerOptions()
        markOption.position(carPoint)
            .anchor(0.5f, 0.5f)
        markOption.draggable(false)
        markOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.drawable.car_point)))
        markOption.isFlat = true
        aMap.addMarker(markOption)
    }

    /**
     * 加载围栏数据
     */
    private fun loadFenceData() {
        showProgress("正在加载数据,请稍候...")
        // Both extras are required; the !! throws if the caller did not supply them.
        val sn = intent.getStringExtra("sn")!!
        val tid = intent.getStringExtra("tid")!!
        val paramsMap = hashMapOf(
            "sn" to sn,
            "t_id" to tid,
            "jm" to SystemUtils.secretStr(sn)
        )
        OkHttpUtils
            .get()
            .url("http://server.example/Command/selWL")
            .params(paramsMap)
            .build()
            .execute(object : StringCallback() {
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    dismissProgress()
                    showToast("加载围栏数据失败!")
                    // On a network error the fence falls back to the car's position with the
                    // default 300 m radius.
                    centerPoint = carPoint
                    oldCenterPoint = oldCarPoint
                    drawFence(defaultRadius, carPoint)
                }

                override fun onResponse(response: String?, id: Int) {
                    dismissProgress()
                    // Parses the response as JSON with a "result" field; "1" means a fence exists
                    // and "datas" holds it.
                    val latRes = JSON.parseObject(response)
                    val result = latRes.getString("result")
                    println("latres:${latRes}")
                    if ("1" == result) {
                        val fence = JSON.parseObject(latRes.getString("datas"), Fence::class.java)
                        centerPoint = LatLng(fence.glat.toDouble(), fence.glon.toDouble())
                        oldCenterPoint = LatLng(fence.oldlat.toDouble(), fence.oldlon.toDouble())
                        radius = fence.rad.toDouble()
                        toggle = fence.aco
                        // A stored radius of 0 is treated as no fence: the default circle is drawn
                        // at the car and the seek bar is reset.
                        if (radius.toInt() == 0) {
                            centerPoint = carPoint
                            oldCenterPoint = oldCarPoint
                            findViewById<SeekBar>(ViewIds.radius_controller).progress = 0
                            drawFence(defaultRadius, carPoint)
                        } else {
                            // Converts the stored radius back to seek bar progress, for example
                            // 800 m gives 800 - 300 = 500.
                            findViewById<SeekBar>(ViewIds.radius_controller).progress = radius.toInt() - defaultRadius.toInt()
                            drawFence(fence.rad.toDouble(), centerPoint)
                        }
                    } else if ("0" == result) {
                        centerPoint = carPoint
                        drawFence(defaultRadius, carPoint)
                    }
                }
            })
    }

    /**
     * 保存围栏位置
     */
    private fun saveFence() {
        showProgress("正在设置围栏...")
        val tid = intent.getStringExtra("tid")!!
        // All values are sent as strings, and the radius is truncated to whole metres.
        val paramsMap = hashMapOf<String, Any>(
            "t_id" to tid,
            "lat" to oldCenterPoint.latitude.toString(),
            "lon" to oldCenterPoint.longitude.toString(),
            "rad" to radius.toInt().toString(),
            "aco" to toggle,
            "jm" to SystemUtils.secretStr(tid)
        )
        print("json::${JSONObject(paramsMap).toJSONString()}")
        OkHttpUtils
            .postString()
            .url("http://server.example/Command/upWL")
            .content(JSONObject(paramsMap).toJSONString())
            .mediaType(MediaType.parse("application/json;charset=utf-8"))
            .build()
            .execute(object : StringCallback() {
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    dismissProgress()
                    showToast("围栏更新失败!")
                }

                override fun onResponse(response: String?, id: Int) {
                    dismissProgress()
                    val latRes = JSON.parseObject(response)
                    val result = latRes.getString("result")
                    // On success the truncated radius is returned under "rad" with result code 1,
                    // and the screen closes.
                    if ("1" == result) {
                        showToast("围栏设置成功!")
                        val intent = Intent()
                        intent.putExtra("rad",radius.toInt().toString())
                        setResult(1,intent)
                        finish()
                    } else {
                        showToast("围栏更新失败!")
                    }
                }
            })
    }

    /**
     * 画围栏
     */
    private fun drawFence(radius: Double, centerPoint: LatLng?) {
        // Removes the previous circle so that only one fence is on the map at a time.
        circle?.remove()
        circle = aMap.addCircle(
            CircleOptions().center(centerPoint)
                .radius(radius)
                .fillColor(Color.parseColor("#aa49a5fe")).strokeWidth(0f)
        )
        this.radius = radius
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(centerPoint, zoomForRadius(this.radius)))
        findViewById<TextView>(ViewIds.fence_radius).text = "${this.radius.toInt()}米"
    }

    /**
     * 计算围栏显示等级
     */
    private fun zoomForRadius(radius: Double): Float {
       // Smaller fences get closer zoom levels so the circle stays in view: 300 m gives 16, and
       // 5000 m falls through to 12.
       return when{
            radius<80 -> 20f
            radius in 80.0..199.0 -> 17f
            radius in 200.0..499.0 -> 16f
            radius in 500.0..999.0 -> 15f
            radius in 1000.0..2999.0 -> 14f
           radius in 3000.0..4999.0 -> 13f
            else -> 12f
        }
    }
    /**
     * 初始化地图
     */
    private fun initMap(savedInstanceState: Bundle?) {
        mapView = findViewById<View>(R.id.map) as MapView
        mapView.onCreate(savedInstanceState)
        aMap = mapView.map
        aMap.uiSettings.isZoomControlsEnabled = false
        val lat = intent.getStringExtra("lat")
        val lon = intent.getStringExtra("lon")
        val oldlat = intent.getStringExtra("oldlat")
        val oldlon = intent.getStringExtra("oldlon")
        // The "lat", "lon", "oldlat" and "oldlon" extras must be present and numeric, or parsing
        // fails here.
        carPoint = LatLng(lat!!.toDouble(),lon!!.toDouble())
        oldCarPoint = LatLng(oldlat!!.toDouble(),oldlon!!.toDouble())
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(carPoint,16f))
    }

    override fun onDestroy() {
       super.onDestroy()
        // The MapView needs the activity's lifecycle calls forwarded to it, which this and the
        // following overrides do.
        mapView.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        mapView.onSaveInstanceState(outState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }
}
