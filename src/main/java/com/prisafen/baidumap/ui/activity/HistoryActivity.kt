/*
 * Loads one device's recorded track for a chosen time window, draws it on an AMap map and plays it
 * back step by step, and also offers a summary dialog and a shareable link. queryHistory resets
 * playback, requests the points, filters them, builds track coordinates, cumulative mileage and
 * speed figures, and then draws one of two layouts: numbered point markers for the models GT09,
 * GT03宠物款 and 小铃铛S01, or an animated car marker over a textured polyline with stay and station
 * markers for every other model. Playback runs through HistoryHandler messages; moveMarkerStart
 * and moveCarProgress advance or jump to an index, and the seek bar and play button send messages
 * to that handler. datas, miles, allMakerList, stationDots and the speed and interval fields are
 * shared by all of these steps and are refilled on each query. initialize must run initMap before
 * loadIntentData, because loadIntentData already uses aMap.
 */
package com.prisafen.baidumap.ui.activity

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import app.core.common.base.BaseActivity
import app.core.common.ui.adapter.StayInfoWindowAdapter
import app.core.common.ui.handler.HistoryHandler
import app.core.common.util.EncodeUtils
import app.core.common.util.SystemUtils
import com.bigkoo.pickerview.TimePickerView
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import com.alibaba.fastjson.JSON
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.maps.model.TileOverlay
import com.amap.api.maps.model.TileOverlayOptions
import com.amap.api.maps.model.animation.TranslateAnimation
import com.amap.api.maps.utils.overlay.SmoothMoveMarker
import com.prisafen.baidumap.R
import com.prisafen.baidumap.model.Car
import com.prisafen.baidumap.model.HistoryResponse
import com.prisafen.baidumap.model.HistoryPoint
import com.prisafen.baidumap.model.LocationPoint
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlin.math.roundToLong

import kotlinx.android.synthetic.main.activity_history.*

import okhttp3.Call

class HistoryActivity : BaseActivity() {

    var etStartTime: EditText? = null
    var etEndTime: EditText? = null
    var etDate: EditText? = null
    /**
     * Cumulative distance text, one entry for each point that is not "实时基站", formatted with "#.#"
     * and shown with a km suffix; its indices follow trackPoints, not the unfiltered datas.
     */
    var miles: ArrayList<String>? = null
    /**
     * Running distance total used to fill miles; resetPlayback sets it back to 0.0 before each
     * query.
     */
    var distance: Double = 0.0
    /**
     * Markers for the current query. In the vehicle layout it holds one marker per stationDots
     * entry, in that order; in the pet layout addPointMarker fills it during playback, and the
     * entry at index k sits on datas[k + 1].
     */
    var allMakerList: MutableList<Marker?>? = null
    var stayInfoWindowAdapter: StayInfoWindowAdapter? = null
    /**
     * Label for the summary dialog: the start timestamp, a hyphen, then only the clock part of the
     * end. Start "D 08:00:00" and end "D 18:00:00" give "D 08:00:00-18:00:00".
     */
    private var historyTime: String = "0000/00/00 00:00:00"
    /**
     * Highest integer speed among the non-"实时基站" points of the last query; resetPlayback zeroes
     * it.
     */
    private var maxSpeed: Int = 0
    /**
     * Integer mean of the positive speeds only. Speeds 0, 30 and 51 give sum 81 over 2 points, so
     * the value is 40.
     */
    private var averageSpeed: Int = 0
    /**
     * Length of the chosen window as returned by SystemUtils.diffTime; showInfoDialog splits it
     * with /60 into 时 and %60 into 分.
     */
    private var sumInterval: Long = 0
    private var startTime: String? = null
    private var endTime: String? = null
    /**
     * True while playback should keep advancing. The play button toggles it, setPlayEndState
     * clears it and resetPlayback sets it again.
     */
    private var playing = true
    /**
     * Step time in milliseconds, used both as the postDelayed delay and as the marker animation
     * duration, so a smaller value plays faster. speed_switcher cycles it 200→80→1200→800→400→200,
     * with labels 80=64X, 1200=1X, 800=4X, 400=16X and 200=32X.
     */
    var ratio = 200

    /**
     * Callback for the route share: it shows a toast on success or error and does nothing on start
     * or cancel.
     */
    private val shareListener = object : UMShareListener {
        override fun onResult(platform: SHARE_MEDIA) {
            showToast("分享成功")
        }

        override fun onCancel(platform: SHARE_MEDIA) {
        }

        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            showToast("分享失败")
        }

        override fun onStart(share_media: SHARE_MEDIA) {

        }
    }
    /**
     * Stay, station, latent and wifi dots made by getStationDot. They drive the vehicle-layout
     * markers and the stay total in showInfoDialog.
     */
    private var stationDots: List<LocationPoint>? = null
    /**
     * Points of the current query after duplicate filtering. In the vehicle layout the "实时基站"
     * points are also removed, so indices line up with trackPoints and miles.
     */
    private var datas: ArrayList<HistoryPoint>? = null
    /**
     * Device built from the intent extras; sn, nowTime and model are read by the query, the
     * presets and the share link.
     */
    private var car: Car? = null
    private var aMap: AMap? = null
    private var startMarker: Marker? = null
    private var carMarker: Marker? = null
    private var endMarker: Marker? = null
    private var polyline: Polyline? = null
    private var historyHandler: HistoryHandler? = null
    private var tileOverlay: TileOverlay? = null

    /**
     * Takes the map from map_view only once, turns off rotate gestures and the built-in zoom
     * buttons, and binds the custom myZoomControl to the same MapView.
     */
    private fun initMap() {
        if (aMap == null) {
            aMap = map_view.map
        }
        aMap?.uiSettings?.isRotateGesturesEnabled = false
        aMap?.uiSettings?.isZoomControlsEnabled = false
        val smoothMoveMarker = SmoothMoveMarker(aMap)
        myZoomControl.setMapView(map_view)
    }

    /**
     * Builds car from the intent, sets the time window fields, points the camera at the device,
     * and then runs the first query. aMap must already exist here, because the info window adapter
     * and the camera move go through it.
     */
    private fun loadIntentData() {
        car = Car().apply {
            sn = intent.getStringExtra("sn")
            nowTime = intent.getStringExtra("nowtime")
            lat = intent.getStringExtra("lat")
            lon = intent.getStringExtra("lon")
            model = intent.getStringExtra("model")
        }
        val timeStart = intent.getStringExtra("stime")
        val timeEnd = intent.getStringExtra("etime")
        historyHandler = HistoryHandler(this)
        // etime must have the form "date time": split(" ")[1] takes the clock part, and a value
        // with no space throws an index error.
        historyTime = "$timeStart-${timeEnd!!.split(" ")[1]}"
        sumInterval = SystemUtils.diffTime(timeEnd, timeStart)
        stayInfoWindowAdapter = StayInfoWindowAdapter(this)
        aMap?.setInfoWindowAdapter(stayInfoWindowAdapter)
        if ("" != car?.lat) {
            aMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(car?.lat!!.toDouble(), car?.lon!!.toDouble()), 16f))
        } else {
            aMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(25.742967, 123.480678), 16f))
        }
        val tName = intent.getStringExtra("tname")
        tv_carName.text = tName
        car?.settName(tName)
        // startTime and endTime are set before queryHistory so that shareRoute always uses the
        // window that was last requested.
        startTime = timeStart
        endTime = timeEnd
        queryHistory(timeStart, timeEnd)
    }

    /**
     * Wires the title bar, playback controls, map type toggle, full screen toggle and share
     * button; it is called once from initialize.
     */
    private fun bindListeners() {
        history_title.setLeftbtnClickListener {
            finish()
        }
        history_title.setRightImage(R.drawable.select_time)
        history_title.setRightBtnClickListener {
            showTimeSelectDialog()
        }
        // Pausing removes every pending handler message and callback, so a delayed step scheduled
        // by moveMarkerStart is dropped. Resuming restores the label layout and sends 1000 only
        // when datas has points.
        hsy_play.setOnClickListener {
            if (playing) {
                historyHandler?.removeCallbacksAndMessages(null)
                playing = false
                it.setBackgroundResource(R.drawable.history_stop)
            } else {
                (tv_time.layoutParams as RelativeLayout.LayoutParams).leftMargin = SystemUtils.dip2px(this@HistoryActivity, 160f)
                tv_speed.text = "时速："
                (tv_mile.layoutParams as RelativeLayout.LayoutParams).leftMargin = SystemUtils.dip2px(this@HistoryActivity, 160f)
                it.setBackgroundResource(R.drawable.history_play)
                playing = true
                println("datasize:${datas?.size}")
                if (datas!!.isNotEmpty()) {
                    historyHandler?.sendEmptyMessage(1000)
                }
            }
        }
        // Each tap moves ratio one step along the fixed cycle; a value outside the five listed
        // cases would leave ratio and the label unchanged.
        speed_switcher.setOnClickListener({
            val switcherClick = it as TextView
            when (ratio) {
                200 -> {
                    ratio = 80
                    switcherClick.text = "64X"
                }
                80 -> {
                    ratio = 1200
                    switcherClick.text = "1X"
                }
                400 -> {
                    ratio = 200
                    switcherClick.text = "32X"
                }
                800 -> {
                    ratio = 400
                    switcherClick.text = "16X"
                }

                1200 -> {
                    ratio = 800
                    switcherClick.text = "4X"
                }
            }
        })
        seekbar_history.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only the "GT09" model reacts. Because fromUser is not checked, this also runs
                // when moveCarProgress or moveMarkerStart set the progress in code.
                if ("GT09" == car?.model) {
                    if (datas!!.size > 0) {
                        val excuteData = datas!![progress]
                        // Resets every marker to the plain icon for its type, so only the selected
                        // one shows the highlighted "2" variant. A type other than the three
                        // listed keeps its current icon.
                        allMakerList?.forEachIndexed { index, marker ->
                            when {
                                datas!![index].type == "实时GPS" -> marker?.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.drawable.hty_weixing)))
                                datas!![index].type == "实时基站" -> marker?.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.drawable.hty_station)))
                                datas!![index].type == "wifi定位" -> marker?.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.drawable.hty_wifi)))
                            }
                        }
                        val markerLatLng = LatLng(excuteData.lat!!.toDouble(), excuteData.lon!!.toDouble())
                        val projection = aMap?.projection
                        val screenPosition = projection?.toScreenLocation(markerLatLng)
                        val latLngNow = aMap!!.cameraPosition.target
                        val screenPositionNow = aMap!!.projection.toScreenLocation(latLngNow)
                        // Re-centres when the point's screen position falls outside 0.5 to 1.5
                        // times the camera target's screen coordinates on either axis. With the
                        // target at (540, 960), x must stay within 270–810 and y within 480–1440.
                        if (screenPosition!!.x < screenPositionNow!!.x * 0.5 || screenPosition.x > screenPositionNow.x * 1.5 || screenPosition.y < screenPositionNow.y * 0.5 || screenPosition.y > screenPositionNow.y * 1.5) {
                            aMap?.animateCamera(CameraUpdateFactory.newLatLng(markerLatLng))
                        }
                        // Uses the seek position directly as the list index, so this expects
                        // allMakerList to have at least progress + 1 entries.
                        val selectedMarker = allMakerList!![progress]
                        when {
                            excuteData.type == "实时GPS" -> selectedMarker?.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.drawable.hty_weixing2)))
                            excuteData.type == "实时基站" -> selectedMarker?.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.drawable.hty_station2)))
                            excuteData.type == "wifi定位" -> selectedMarker?.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.drawable.hty_wifi2)))
                        }
                        tv_time_val.text = excuteData.gpstime
                        tv_speed.text = "编号："
                        tv_speed_val.text = "${progress + 1}"
                        tv_mile.text = "类型："
                        tv_mile_val.text = excuteData.type
                    }
                }
            }

            // Stops all pending steps while the thumb is dragged, so playback does not move the
            // bar under the finger.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                historyHandler?.removeCallbacksAndMessages(null)
            }

            // On release, the speed and mileage labels get their playing layout back. While
            // playing, the last index sends 1200 and any other index sends 1100 with the index in
            // obj; while paused, 1110 carries the index.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                (tv_time.layoutParams as RelativeLayout.LayoutParams).leftMargin = SystemUtils.dip2px(this@HistoryActivity, 160f)
                tv_speed.text = "时速："
                (tv_mile.layoutParams as RelativeLayout.LayoutParams).leftMargin = SystemUtils.dip2px(this@HistoryActivity, 160f)
                if (playing) {
                    // The 1-based position is compared with datas.size. With 10 points, a release
                    // at progress 9 gives 10, which counts as the last point.
                    val progress = seekBar?.progress?.plus(1)
                    if (progress == datas?.size) {
                        //说明是最后一个点，那么就跳转到Excute完成
                        historyHandler?.sendEmptyMessage(1200)
                    } else {
                        val msg = historyHandler!!.obtainMessage()
                        msg.obj = seekBar?.progress
                        msg.what = 1100
                        historyHandler?.sendMessage(msg)
                        hsy_play.setBackgroundResource(R.drawable.history_play)
                    }
                } else {
                    println("AAA")
                    historyHandler?.removeCallbacksAndMessages(null)
                    hsy_play.setBackgroundResource(R.drawable.history_stop)
                    historyHandler?.let {
                        val msg = it.obtainMessage(1110, seekBar?.progress)
                        it.sendMessage(msg)
                    }
                }
            }
        })
        // Satellite mode adds a tile overlay only if none exists. Going back to normal removes it,
        // clears its cache and nulls the field, so the next switch to satellite creates a fresh
        // overlay.
        ib_map_change.setOnClickListener {
            if (aMap!!.mapType == AMap.MAP_TYPE_NORMAL) {
                aMap!!.mapType = AMap.MAP_TYPE_SATELLITE
                if (tileOverlay == null) {
                    val tileProvider = GoogleTileProvider(256, 256)
                    val tileOverlayOptions = TileOverlayOptions().tileProvider(tileProvider)
                    tileOverlay = aMap?.addTileOverlay(tileOverlayOptions)
                }
            } else {
                tileOverlay?.remove()
                tileOverlay?.clearTileCache()
                tileOverlay = null
                aMap!!.mapType = AMap.MAP_TYPE_NORMAL
            }
        }
        // history_title.isShown serves as the state flag. In full screen, only wlzx and the map
        // stay visible, and the toggle icon switches to small_screen.
        full_screen.setOnClickListener {
            if (history_title.isShown) {
                full_screen.setImageResource(R.drawable.small_screen)
                wlzx.visibility = View.VISIBLE
                history_title.visibility = View.GONE
                rl_message.visibility = View.GONE
                path_controller.visibility = View.GONE
                myZoomControl.visibility = View.GONE
                wifi.visibility = View.GONE
                latent.visibility = View.GONE
                station.visibility = View.GONE
                satellite.visibility = View.GONE
            } else {
                full_screen.setImageResource(R.drawable.full_screen)
                wlzx.visibility = View.GONE
                history_title.visibility = View.VISIBLE
                rl_message.visibility = View.VISIBLE
                path_controller.visibility = View.VISIBLE
                myZoomControl.visibility = View.VISIBLE
                wifi.visibility = View.VISIBLE
                latent.visibility = View.VISIBLE
                station.visibility = View.VISIBLE
                satellite.visibility = View.VISIBLE
            }
        }
        route_share.setOnClickListener {
            showEffectiveTime()
        }
    }

    /**
     * Binds the four preset buttons of the range dialog. Each preset closes the dialog, sets
     * historyTime, sumInterval, startTime and endTime, and calls queryHistory. All of them work
     * from the date part of car.nowTime, not from the device clock's date.
     */
    private fun bindTimeOptions(timeSelectDialog: Dialog) {
        val todayHistory = timeSelectDialog.findViewById<RelativeLayout>(R.id.today_history)
        val yesterdayHistory = timeSelectDialog.findViewById<LinearLayout>(R.id.yesterday_history)
        val beforeHistory = timeSelectDialog.findViewById<LinearLayout>(R.id.before_history)
        val yoiHistory = timeSelectDialog.findViewById<RelativeLayout>(R.id.yoi_history)
        // nowTime is split into date and clock parts; timeSplit!! in the handlers throws if the
        // "nowtime" extra was absent.
        val timeSplit = car?.nowTime?.split(" ")
        todayHistory.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                timeSelectDialog.dismiss()
                val now = Calendar.getInstance()
                val stimeToday = "${timeSplit!![0]} 00:00:00"
                // The end uses the current hour, minute and second without zero padding, so
                // 9:05:03 becomes "D 9:5:3" while the start stays "D 00:00:00".
                val etimeToday = timeSplit[0] + " " + now.get(Calendar.HOUR_OF_DAY) + ":" + now.get(Calendar.MINUTE) + ":" + now.get(Calendar.SECOND)
                println("time::${now.get(Calendar.HOUR_OF_DAY)}")
                historyTime = stimeToday + "-" + etimeToday.split(" ")[1]
                sumInterval = SystemUtils.diffTime(etimeToday, stimeToday)
                startTime = stimeToday
                endTime = etimeToday
                queryHistory(stimeToday, etimeToday)
            }
        })
        //获取昨天的起始时间和终止时间
        yesterdayHistory.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                timeSelectDialog.dismiss()
                // The yesterday range runs from the previous day's 00:00:00 to 00:00:00 of
                // nowTime's date; the label shows 23:59:59 as the end instead.
                val format = SimpleDateFormat("yyyy/MM/dd")
                //将该时间转换为日期
                val result = format.parse(timeSplit!![0])
                val c = Calendar.getInstance()
                c.time = result
                //将日期减一
                c.add(Calendar.DATE, -1)
                //昨天的开始时间
                val stimeYesterday = "${format.format(c.time)} 00:00:00"
                //昨天的结束时间
                val etimeYesterday = "${timeSplit[0]} 00:00:00"
                historyTime = "$stimeYesterday-23:59:59"
                sumInterval = SystemUtils.diffTime(etimeYesterday, stimeYesterday)
                startTime = stimeYesterday
                endTime = etimeYesterday
                queryHistory(stimeYesterday, etimeYesterday)
            }
        })
        // The "before" range is the whole day two days before nowTime's date: the end is the day
        // before at 00:00:00, and the start is one further day back.
        beforeHistory.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                timeSelectDialog.dismiss()
                val format = SimpleDateFormat("yyyy/MM/dd")
                //将该时间转换为日期
                val result = format.parse(timeSplit!![0])
                val c = Calendar.getInstance()
                c.time = result
                //将日期减一
                c.add(Calendar.DATE, -1)
                //之前的结束时间
                val etimeBefore = "${format.format(c.time)} 00:00:00"
                //将前一天时间减一天
                c.add(Calendar.DATE, -1)
                //之前的开始时间
                val stimeBefore = "${format.format(c.time)} 00:00:00"
                println("time:$stimeBefore:$etimeBefore")
                historyTime = "$stimeBefore-23:59:59"
                sumInterval = SystemUtils.diffTime(etimeBefore, stimeBefore)
                startTime = stimeBefore
                endTime = etimeBefore
                queryHistory(stimeBefore, etimeBefore)
            }
        })
        // Opens the custom range dialog at 86% of the screen width, with start and end defaulting
        // to 00:00 and 23:59 of nowTime's date.
        yoiHistory.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                timeSelectDialog.dismiss()
                val tsDialogView = layoutInflater.inflate(R.layout.dialog_history_time_selector, null)
                val timeSelectorDialog = Dialog(this@HistoryActivity, R.style.MyDialog)
                timeSelectorDialog.setContentView(tsDialogView)
                timeSelectorDialog.setCancelable(true)
                timeSelectorDialog.setCanceledOnTouchOutside(false)
                timeSelectorDialog.show()
                val dialogWindow = timeSelectorDialog.window
                val wl = dialogWindow!!.attributes
                wl.width = (resources.displayMetrics.widthPixels * 0.86).toInt()
                timeSelectorDialog.window!!.attributes = wl
                val nowTime = intent.getStringExtra("nowtime")?.split(" ")
                timeSelectorDialog.findViewById<TextView>(R.id.tv_stime).text = "${nowTime!![0]} 00:00"
                timeSelectorDialog.findViewById<TextView>(R.id.tv_etime).text = "${nowTime[0]} 23:59"
                timeSelectorDialog.findViewById<TextView>(R.id.tv_calendar_start).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val format = SimpleDateFormat("yyyy/MM/dd HH:mm")
                        // The six flags show year, month, day, hour and minute and hide seconds,
                        // which matches the "yyyy/MM/dd HH:mm" text written back.
                        val startTimePicker = TimePickerView.Builder(this@HistoryActivity, object : TimePickerView.OnTimeSelectListener {
                            override fun onTimeSelect(date: Date?, v: View?) {
                                timeSelectorDialog.findViewById<TextView>(R.id.tv_stime).text = format.format(date)
                            }
                        }).setType(booleanArrayOf(true, true, true, true, true, false))
                                .setSubmitColor(resources.getColor(R.color.text_blue))// 确定按钮文字颜色
                                .setCancelColor(resources.getColor(R.color.text_blue))// 取消按钮文字颜色
                                .isDialog(true)
                                .build()
                        startTimePicker!!.setKeyBackCancelable(false)
                        startTimePicker.show()
                    }
                })
                val selectedDate = Calendar.getInstance()
                selectedDate.set(2000, 1, 1)
                timeSelectorDialog.findViewById<TextView>(R.id.tv_calendar_end).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val format = SimpleDateFormat("yyyy/MM/dd HH:mm")
                        val endTimePicker = TimePickerView.Builder(this@HistoryActivity, object : TimePickerView.OnTimeSelectListener {
                            override fun onTimeSelect(date: Date?, v: View?) {
                                timeSelectorDialog.findViewById<TextView>(R.id.tv_etime).text = format.format(date)
                            }
                        }).setType(booleanArrayOf(true, true, true, true, true, false))
                                .setSubmitColor(resources.getColor(R.color.text_blue))// 确定按钮文字颜色
                                .setCancelColor(resources.getColor(R.color.text_blue))// 取消按钮文字颜色
                                .isDialog(true)
                                .build()
                        endTimePicker!!.setKeyBackCancelable(false)
                        endTimePicker.show()
                    }
                })
                val ibCancel = timeSelectorDialog.findViewById<ImageButton>(R.id.ib_cancel)
                ibCancel.setOnClickListener(ConfirmDismissListener(timeSelectorDialog))
                val tvSure = timeSelectorDialog.findViewById<TextView>(R.id.tv_sure)
                //点击确定按钮的逻辑
                tvSure.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The start and end are read back from the dialog text, so the defaults
                        // are used if the user never opened a picker.
                        val tvStime = timeSelectorDialog.findViewById<TextView>(R.id.tv_stime)
                        val timeStart = tvStime.text.toString()
                        val tvEtime = timeSelectorDialog.findViewById<TextView>(R.id.tv_etime)
                        val timeEnd = tvEtime.text.toString()
                        val format = SimpleDateFormat("yyyy/MM/dd HH:mm")
                        /**
                         * 首先将上面获取到的值截取一部分显示在设备停留时间后边
                         */
                        historyTime = "$timeStart-${timeEnd.split(" ")[1]}"
                        sumInterval = SystemUtils.diffTime(timeEnd, timeStart, format)
                        /**
                         * 获取两个格式化的时间，将获取到的时间字符串转换为日期
                         */
                        val startCalendar = Calendar.getInstance()
                        startCalendar.time = format.parse(timeStart)
                        val endCalendar = Calendar.getInstance()
                        endCalendar.time = format.parse(timeEnd)
                        //开始时间不能大于结束时间
                        if (endCalendar.before(startCalendar)) {
                            showToast("开始时间不能大于结束时间,请重新选择")
                        } else {
                            timeSelectorDialog.dismiss()
                            startTime = timeStart
                            endTime = timeEnd
                            queryHistory(timeStart, timeEnd)
                        }
                    }
                })
            }
        })
    }

    /**
     * Clears the previous playback, then sends sn, the time window and a jm value from
     * SystemUtils.secretStr(sn) as a GET request. The log line filters jm out of the printed
     * parameters.
     */
    private fun queryHistory(time_start_str: String?, time_end_str: String?) {
        resetPlayback()
        val params = HashMap<String, String?>()
        val sn = car?.sn
        params["sn"] = sn
        params["timestart"] = time_start_str
        params["timeend"] = time_end_str
        params["jm"] = SystemUtils.secretStr(sn)
        println("historyParms:${params.filterKeys { it != "jm" }}")
        OkHttpUtils.get().url("http://apiv7.tracking.example/Terminal/selReplayG").params(params).build().execute(object : StringCallback() {
            override fun onResponse(response: String?, id: Int) {
                println("dottype:$response")
                path_controller.visibility = View.VISIBLE
                route_share.visibility = View.VISIBLE
                // A result of "1" leads to drawing. Any other result shows a toast and hides the
                // playback controls and share button.
                val responseObj = JSON.parseObject(response, HistoryResponse::class.java)
                if (responseObj.result == "1") {
                    datas = responseObj.datas
                    println("historyA:${datas?.size}:$response")
                    val filterDots = ArrayList<HistoryPoint>()
                    //首先对点进行初步过滤
                    datas?.forEachIndexed { index, dot ->
                        if (index == 0) {
                            filterDots.add(dot)
                        } else {
                            val lastPoint = filterDots.last()
                            //如果得到的结果中gpsTime的x,y与lastPoint不相等，那么才能添加进来
                            if (lastPoint.gpstime != dot.gpstime && (lastPoint.lat != dot.lat || lastPoint.lon != dot.lon)) {
                                filterDots.add(dot)
                            }
                        }
                    }
                    datas = filterDots
                    val trackPoints = ArrayList<LatLng>()
                    miles = ArrayList()
                    var sum = 0
                    var speedDurationCnt = 0
                    datas?.forEachIndexed { index, historyPoint ->
                        if (historyPoint.type != "实时基站") {
                            val point = LatLng(historyPoint.lat!!.toDouble(), historyPoint.lon!!.toDouble())
                            trackPoints.add(point)
                            if (historyPoint.spe!!.toInt() > maxSpeed) {
                                maxSpeed = historyPoint.spe!!.toInt()
                            }
                            if (historyPoint.spe!!.toInt() > 0) {
                                speedDurationCnt++
                                sum += historyPoint.spe!!.toInt()
                            }
                            // Each new coordinate adds the distance from the previous track point,
                            // so miles gets one entry per track point and the first entry is
                            // "0.0".
                            if (trackPoints.size >= 2) {
                                //遍历到第二个，那么就计算上一个点和这个点的距离
                                var distance1 = SystemUtils.getDistance51Map(trackPoints[trackPoints.size - 2], point)
                                println("index v:$index")
                                // A single segment larger than 6 counts as 0. The running total is
                                // then rounded to two decimals and shown with one, so 1.234 + 0.5
                                // becomes 1.73 and is shown as "1.7".
                                if (distance1 > 6) {
                                    distance1 = 0.0
                                }
                                distance += distance1
                                distance = (distance * 100).roundToLong() / 100.0
                                val decimalFormat = DecimalFormat("#.#")
                                miles?.add(decimalFormat.format(distance))
                            } else {
                                miles?.add("0.0")
                            }
                        }
                    }
                    // averageSpeed is only reassigned when at least one point moved, so an
                    // all-zero query leaves it unchanged.
                    if (speedDurationCnt != 0) {
                        averageSpeed = sum / speedDurationCnt
                    }
                    allMakerList = ArrayList()
                    //开始添加点
                    if ("GT09" == car?.model || "GT03宠物款" == car?.model || "小铃铛S01" == car?.model) {
                        if (trackPoints.size > 0) {
                            //如果运动轨迹存在的话
                            val latStart = LatLng(trackPoints[0].latitude, trackPoints[0].longitude)
                            val latEnd = LatLng(trackPoints[trackPoints.size - 1].latitude, trackPoints[trackPoints.size - 1].longitude)
                            aMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(latStart, 16f))
                            val startOpt = MarkerOptions()
                            startOpt.position(latStart).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.drawable.history_start)))
                            startOpt.anchor(0.5f, 1f)
                            startMarker = aMap?.addMarker(startOpt)
                            val carOpt = MarkerOptions()
                            carOpt.position(latEnd).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.drawable.history_end)))
                            carOpt.anchor(0.5f, 0.5f)
                            endMarker = aMap?.addMarker(carOpt)
                        }
                        // In this layout datas still holds its "实时基站" points, so seek bar indices
                        // can refer to different points than trackPoints does.
                        stayInfoWindowAdapter?.setPetDots(datas)
                        bindPointMarkerClick(datas!!)
                    } else {
                        // The vehicle layout places the car marker on the first point and chooses
                        // the motorbike icon for the five listed models and the car icon
                        // otherwise. The polyline is drawn at zIndex 999 with a custom texture.
                        if (trackPoints.size > 0) {
                            //如果运动轨迹存在的话
                            val latStart = LatLng(trackPoints[0].latitude, trackPoints[0].longitude)
                            val latEnd = LatLng(trackPoints[trackPoints.size - 1].latitude, trackPoints[trackPoints.size - 1].longitude)
                            aMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(trackPoints[0].latitude, trackPoints[0].longitude), 16f))
                            val startOpt = MarkerOptions()
                            startOpt.position(latStart).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.drawable.history_start)))
                            startOpt.anchor(0.5f, 1f)
                            startMarker = aMap?.addMarker(startOpt)
                            val carOpt = MarkerOptions()
                            carOpt.position(latStart)
                            val model = car?.model
                            carOpt.icon(BitmapDescriptorFactory.fromResource(
                                    if ("ET02D电动车" == model || "ET02DPLUS" == model || "GT02D电动车" == model
                                            || "智能锂电" == model || "GT05C" == model) R.drawable.motuo_blue_fs else R.drawable.car_blue_fs))
                            carOpt.anchor(0.5f, 0.5f)
                            carMarker = aMap?.addMarker(carOpt)
                            val lineOptions = PolylineOptions().apply {
                                zIndex(999f)
                                setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.custtexture))
                                isUseTexture = true
                            }.addAll(trackPoints).width(18f)
                            polyline = aMap?.addPolyline(lineOptions)
                            val endOpt = MarkerOptions()
                            endOpt.position(latEnd).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.drawable.history_end)))
                            endOpt.anchor(0.5f, 1f)
                            endMarker = aMap?.addMarker(endOpt)
                        }
                        // Each stay or station dot gets a marker whose title is its index in
                        // stationDots. The icon depends on the dot type, and any type without its
                        // own case gets history_dot.
                        stationDots = getStationDot()
                        stationDots?.forEachIndexed { index, it ->
                            val markerOptions = MarkerOptions()
                            markerOptions.anchor(0.5f, 1f).position(it.point).title(index.toString()).setInfoWindowOffset(0, 30)
                            when (it.type) {
                                "潜伏定位" -> {
                                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.drawable.hty_latent)))
                                }
                                "基站定位" -> {
                                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.drawable.hty_station)))
                                }
                                "wifi定位" -> {
                                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.drawable.hty_wifi)))
                                }
                                else -> {
                                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.drawable.history_dot)))
                                }
                            }
                            val marker = aMap?.addMarker(markerOptions)
                            allMakerList?.add(marker)
                        }
                        // This must follow getStationDot, which needs the "实时基站" points to build
                        // station dots; afterwards datas lines up with trackPoints and miles.
                        datas?.removeAll { it.type == "实时基站" }
                        stayInfoWindowAdapter?.setStayDots(stationDots)
                        bindStationMarkerClick(stationDots!!)
                    }
                    hsy_play.setBackgroundResource(R.drawable.history_play)
                    // The seek bar spans indices 0 to trackPoints.size - 1, and the handler's num
                    // is the point count. Playback starts with 1000 only when there is at least
                    // one point.
                    seekbar_history.max = trackPoints.size - 1
                    historyHandler?.num = trackPoints.size
                    if (trackPoints.isNotEmpty()) {
                        historyHandler?.sendEmptyMessage(1000)
                    }
                    (tv_time.layoutParams as RelativeLayout.LayoutParams).leftMargin = SystemUtils.dip2px(this@HistoryActivity, 160f)
                    tv_speed.text = "时速："
                    (tv_mile.layoutParams as RelativeLayout.LayoutParams).leftMargin = SystemUtils.dip2px(this@HistoryActivity, 160f)
                } else {
                    showToast("该时间段没有行驶轨迹")
                    path_controller.visibility = View.GONE
                    route_share.visibility = View.GONE
                }
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                showToast("获取轨迹失败，请检查网络")
            }
        })
    }

    /**
     * Sets the map's marker click listener over the pet-layout points of the current query.
     */
    private fun bindPointMarkerClick(datas: ArrayList<HistoryPoint>) {
        //绑定marker点击事件
        aMap?.setOnMarkerClickListener(StayDotMarkerClickListener(datas))
    }

    /**
     * Builds stay dots from gaps between consecutive points, then adds a dot for each station,
     * latent or wifi point. Stays come first in the result, followed by typed dots in datas order.
     * With fewer than three points the stay loop does not run.
     */
    fun getStationDot(): ArrayList<LocationPoint> {
        datas?.forEach { historyPoint ->
            println(historyPoint.gpstime + ":" + historyPoint.spe)
        }
        val result = ArrayList<LocationPoint>()
        var i = 1
        // Only indices 1 to size - 2 can start a stay, so the first and last points are never a
        // stay start; j = i + 1 always stays in range.
        while (i < datas!!.size - 1) {
            val startPoint = datas!![i]
            var j = i + 1
            val diffTimeTotal = SystemUtils.diffTime(datas!![j].gpstime, startPoint.gpstime)
            //如果速度为0且与下一个点的间隔小于6,那么就向后遍历直到找到速度不为0的点作为已经离开
            if (startPoint.spe!!.toInt() == 0 && diffTimeTotal < 6) {
                while (j <= datas!!.size - 1) {
                    if (datas!![j].spe!!.toInt() > 0) {
                        //说明这个点的停留点被找到了,对j赋值
                        val leavePoint = datas!![j]
                        val diffTime = SystemUtils.diffTime(leavePoint.gpstime, startPoint.gpstime)
                        //当满足该条件时才添加为停留点
                        if (diffTime >= 6 && startPoint.type != "实时基站") {
                            val stayDot = LocationPoint()
                            stayDot.gpsStartTime = startPoint.gpstime
                            stayDot.gpsEndTime = leavePoint.gpstime
                            stayDot.stayTime = diffTime
                            stayDot.point = LatLng(startPoint.lat!!.toDouble(), startPoint.lon!!.toDouble())
                            stayDot.type = "停留点"
                            stayDot.oldPoint = LatLng(startPoint.oldlat!!.toDouble(), startPoint.oldlon!!.toDouble())
                            result.add(stayDot)
                            // Setting i to j - 1 lets the i++ at the end of the loop continue from
                            // the moving point, so points inside a stay are not checked again.
                            i = j - 1
                        }
                        break
                    }
                    j++
                }
            } else {
                // This branch handles a moving start point or a long gap. A gap of 6 or more to
                // the next point becomes a stay covering just those two points, whatever the
                // speed.
                if (diffTimeTotal >= 6 && startPoint.type != "实时基站") {
                    //说明仍然是站着不动
                    val stayDot = LocationPoint()
                    stayDot.gpsStartTime = startPoint.gpstime
                    stayDot.gpsEndTime = datas!![i + 1].gpstime
                    stayDot.stayTime = diffTimeTotal
                    stayDot.point = LatLng(startPoint.lat!!.toDouble(), startPoint.lon!!.toDouble())
                    println("data:${startPoint.oldlat} : ${startPoint.oldlon}")
                    stayDot.oldPoint = LatLng(startPoint.oldlat!!.toDouble(), startPoint.oldlon!!.toDouble())
                    stayDot.type = "停留点"
                    result.add(stayDot)
                }
            }
            i++
        }
        // Types ending up as dots are "实时基站" labelled 基站定位, any type containing "潜伏" labelled
        // 省电定位, and "wifi定位"; only the station dots carry oldPoint.
        for (data in datas!!) {
            if (data.type == "实时基站") {
                val stationDot = LocationPoint()
                stationDot.point = LatLng(data.lat!!.toDouble(), data.lon!!.toDouble())
                stationDot.oldPoint = LatLng(data.oldlat!!.toDouble(), data.oldlon!!.toDouble())
                stationDot.type = "基站定位"
                stationDot.gpsStartTime = data.gpstime
                result.add(stationDot)
            } else if (data.type!!.contains("潜伏")) {
                val latentDot = LocationPoint()
                latentDot.point = LatLng(data.lat!!.toDouble(), data.lon!!.toDouble())
                latentDot.type = "省电定位"
                latentDot.gpsStartTime = data.gpstime
                result.add(latentDot)
            } else if (data.type == "wifi定位") {
                val wifiDot = LocationPoint()
                wifiDot.point = LatLng(data.lat!!.toDouble(), data.lon!!.toDouble())
                wifiDot.type = "wifi定位"
                wifiDot.gpsStartTime = data.gpstime
                result.add(wifiDot)
            }
        }
        return result
    }

    /**
     * Jumps playback to position: it re-centres if needed, updates the markers or car for the
     * model, fills the labels, and sets the seek bar, which in turn triggers onProgressChanged.
     */
    fun moveCarProgress(position: Int) {
        datas?.let {
            val historyPoint = it[position]
            val destLat = historyPoint.lat!!.toDouble()
            val destLon = historyPoint.lon!!.toDouble()
            val markerLatLng = LatLng(destLat, destLon)
            val projection = aMap?.projection
            /**
             * 判断当前点是否在屏幕范围内，如果不在，那么就把当前点移动到地图中央
             */
            val screenPosition = projection?.toScreenLocation(markerLatLng)
            val latLngNow = aMap!!.cameraPosition.target
            val screenPositionNow = aMap!!.projection.toScreenLocation(latLngNow)
            if (screenPosition!!.x < screenPositionNow!!.x * 0.5 || screenPosition.x > screenPositionNow.x * 1.5 || screenPosition.y < screenPositionNow.y * 0.5 || screenPosition.y > screenPositionNow.y * 1.5) {
                aMap?.animateCamera(CameraUpdateFactory.newLatLng(markerLatLng))
            }
            // The three pet models resync the numbered markers to position; the labels show the
            // time, the 1-based index and the point type.
            if ("GT09" == car?.model || "GT03宠物款" == car?.model || "小铃铛S01" == car?.model) {
                syncMarkersTo(position, historyPoint)
                tv_time_val.text = historyPoint.gpstime
                tv_speed.text = "编号："
                tv_speed_val.text = "${position + 1}"
                tv_mile.text = "类型："
                tv_mile_val.text = historyPoint.type
            } else {
                println("BBB")
                // The car glides to the point over ratio milliseconds and turns to the negated dir
                // value. The labels show speed and the mileage at the same index.
                val moveAnimation = TranslateAnimation(LatLng(destLat, destLon))
                moveAnimation.setDuration(ratio.toLong())
                moveAnimation.setInterpolator(LinearInterpolator())
                carMarker?.rotateAngle = -historyPoint.dir!!.toFloat()
                carMarker?.setAnimation(moveAnimation)
                carMarker?.startAnimation()
                tv_time_val.text = historyPoint.gpstime
                tv_speed_val.text = "${historyPoint.spe}km/h"
                tv_mile_val.text = miles?.get(position) + "km"
            }
            seekbar_history.progress = position
        }
    }

    /**
     * Runs one playback step. It schedules a check after ratio milliseconds, and that check sends
     * 1000 for the next step and turns the car toward the next point. It then moves to position at
     * once. With num 5, positions 0 to 3 schedule another step and position 4 does not.
     */
    fun moveMarkerStart(position: Int) {
        datas?.let {
            historyHandler?.postDelayed(object : Runnable {
                override fun run() {
                    if (position < historyHandler!!.num - 1) {
                        historyHandler?.sendEmptyMessage(1000)
                        val startPoint = datas!![position]
                        val endPoint = datas!![position + 1]
                        carMarker?.let {
                            val marker = it
                            // The car is only rotated after the current animation time has passed,
                            // so it faces the segment from position to position + 1 just as that
                            // segment starts.
                            marker.rotateAngle = SystemUtils.getAngle1(startPoint.lat!!.toDouble(), startPoint.lon!!.toDouble(), endPoint.lat!!.toDouble(), endPoint.lon!!.toDouble()).toFloat()
                        }
                    }
                }
            }, ratio.toLong())
            val historyPoint = it[position]
            val destLat = historyPoint.lat!!.toDouble()
            val destLon = historyPoint.lon!!.toDouble()
            val markerLatLng = LatLng(destLat, destLon)
            val projection = aMap?.projection
            /**
             * 判断当前点是否在屏幕范围内，如果不在，那么就把当前点移动到地图中央
             */
            val screenPosition = projection?.toScreenLocation(markerLatLng)
            val latLngNow = aMap!!.cameraPosition.target
            val screenPositionNow = aMap!!.projection.toScreenLocation(latLngNow)
            if (screenPosition!!.x < screenPositionNow!!.x * 0.5 || screenPosition.x > screenPositionNow.x * 1.5 || screenPosition.y < screenPositionNow.y * 0.5 || screenPosition.y > screenPositionNow.y * 1.5) {
                aMap?.animateCamera(CameraUpdateFactory.newLatLng(markerLatLng))
            }
            // The pet models add the marker for the following point; the vehicle animation lasts
            // ratio milliseconds, equal to the scheduled delay, so consecutive steps join up.
            if ("GT09" == car?.model || "GT03宠物款" == car?.model || "小铃铛S01" == car?.model) {
                addPointMarker(position, historyPoint)
                tv_time_val.text = historyPoint.gpstime
                tv_speed.text = "编号："
                tv_speed_val.text = "${position + 1}"
                tv_mile.text = "类型："
                tv_mile_val.text = historyPoint.type
            } else {
                val smoothMoveMarker = TranslateAnimation(markerLatLng)
                smoothMoveMarker.setDuration(ratio.toLong())
                smoothMoveMarker.setInterpolator(LinearInterpolator())
                carMarker?.setAnimation(smoothMoveMarker)
                carMarker?.startAnimation()
                tv_time_val.text = historyPoint.gpstime
                tv_speed_val.text = "${historyPoint.spe}km/h"
                // The local miles shadows the field, and the label reads the field through
                // this@HistoryActivity; an empty list shows "0.0km".
                val miles = miles!!
                tv_mile_val.text = if (miles.size > 0) {
                    this@HistoryActivity.miles!![position].toString() + "km"
                } else {
                    "0.0km"
                }
            }
            seekbar_history.progress = position
        }
    }

    /**
     * Brings the numbered markers in line with toIndex. When at least toIndex markers exist, it
     * removes those from toIndex on and keeps a subList view of the rest; otherwise it calls
     * addPointMarker from the current size up to toIndex inclusive. With 3 markers and toIndex 5,
     * it calls addPointMarker for 3, 4 and 5.
     */
    private fun syncMarkersTo(toIndex: Int, historyPoint: HistoryPoint) {
        if (allMakerList == null) {
            // The list is created in queryHistory, so this throws if it runs before a successful
            // query.
            throw NullPointerException()
        }
        //如果已添加的点不少于toIndex，那么就移除toIndex之后的点
        if (allMakerList!!.size >= toIndex) {
            allMakerList?.forEachIndexed { index, marker ->
                if (index >= toIndex) {
                    marker?.remove()
                }
            }
            allMakerList = allMakerList?.subList(0, toIndex)
        } else {
            //否则补充添加点到toIndex位置
            var i = allMakerList!!.size
            if (i <= toIndex) {
                do {
                    val innerPoint = datas!![i]
                    addPointMarker(i, innerPoint)
                    i++
                } while (i != toIndex + 1)
            }
        }
    }

    /**
     * Position 0 removes and clears all numbered markers and zooms to level 16 on the given point.
     * Any position before the last then adds a marker on datas[position + 1], titled with position
     * itself.
     */
    private fun addPointMarker(position: Int, historyPoint: HistoryPoint) {
        if (position == 0) {
            //当position为0时，需要先把所有的点移除掉
            allMakerList?.forEach { marker ->
                marker?.remove()
            }
            allMakerList?.clear()
            val startPoint = historyPoint
            val startLatLng = LatLng(startPoint.lat!!.toDouble(), startPoint.lon!!.toDouble())
            aMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(startLatLng, 16f))
        }
        if (position < datas!!.size - 1) {
            val startPoint = datas!![position + 1]
            val startLatLng = LatLng(startPoint.lat!!.toDouble(), startPoint.lon!!.toDouble())
            val markerOptions = MarkerOptions()
            markerOptions.position(startLatLng).anchor(0.5f, 0.5f).title(position.toString()).setInfoWindowOffset(0, 30)
            when {
                // Only the exact type "Wifi定位" gets his_wifi; every other type, including
                // "wifi定位", gets his_gps.
                startPoint.type == "Wifi定位" -> markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.drawable.his_wifi)))
                else -> markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.drawable.his_gps)))
            }
            val marker = aMap?.addMarker(markerOptions)
            allMakerList?.add(marker)
        }
    }

    /**
     * 调用友盟的分享接口分享行程
     */
    private fun shareRoute(time: String) {
        // The token is car.nowTime, "&" and the chosen hours, encoded as bytes by EncodeUtils. The
        // page link carries sn, the current window, tname, model and that token, and is shared to
        // the WEIXIN platform with the gpswlzx image as thumbnail.
        val image = UMImage(this, BitmapFactory.decodeResource(resources, R.drawable.gpswlzx))
        val time_token = "${car!!.nowTime}&$time"
        val src = time_token.toByteArray()
        val encode = EncodeUtils.encode(src)
        val newUrl = "http://apiwx.tracking.example/history/index.html/#/pages/index/index?sn=${car!!.sn}&startTime=$startTime&endTime=$endTime&tname=${car!!.gettName()}&model=${car!!.model}&token=$encode"
        val web = UMWeb(newUrl)
        web.title = "行程分享"
        web.description = "查看设备(${car?.gettName()})行程"
        web.setThumb(image)
        ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).withMedia(web).share()
    }

    /**
     * Shows the trip summary. The "section" extra, defaulting to true, chooses how the time is
     * split. When true, stop time is the sum of all 停留点 stays and moving time is the rest of
     * sumInterval. Otherwise moving time is distance × 60 / averageSpeed, so 12.5 at 30 gives 25,
     * and stop time is the rest.
     */
    private fun showInfoDialog() {
        val isPlayFinish = intent.getBooleanExtra("section", true)
        val sumRunning = miles?.last()
        var durationTimeInit = 0.toLong()
        var runningTimeInit = 0.toLong()
        val model = car?.model
        val dialogView = View.inflate(this, R.layout.history_info, null)
        val historyDialog = Dialog(this, R.style.dialog)
        historyDialog.setContentView(dialogView)
        historyDialog.setCanceledOnTouchOutside(false)
        if (isPlayFinish) {
            //播放完成
            val stayDots = stationDots?.filter { it.type == "停留点" }
            if (stayDots?.isNotEmpty() == true) {
                durationTimeInit = stayDots.map { it.stayTime }.reduce { acc, l -> acc + l }
                println("停止时间：$durationTimeInit")
            } else {
                println("停止时间为0")
            }
            runningTimeInit = sumInterval - durationTimeInit
        } else {
            runningTimeInit = Math.round(sumRunning!!.toFloat() * 60 / averageSpeed).toLong()
            durationTimeInit = sumInterval - runningTimeInit
        }
        // The listed models get "移动/静止" wording and all others "行驶/途经停止"; both show total
        // distance, top speed and the two times split as /60 and %60, so 135 reads "2时15分".
        if ("GT03DS免装卡" == model || "GT03D+" == model || "GT03DS" == model || "GT03A" == model || "H1" == model || "智能锂电" == model || "GT09" == model || "GT03宠物款" == model || "小铃铛S01" == model) {
            dialogView.findViewById<TextView>(R.id.back_time).text = "$historyTime"
            dialogView.findViewById<TextView>(R.id.tv_running_val).text = "约移动：${sumRunning}公里"
            dialogView.findViewById<TextView>(R.id.max_speed).text = "最大速度：${maxSpeed}km/h"
            dialogView.findViewById<TextView>(R.id.tv_time_val).text = "移动时间：${runningTimeInit / 60}时${runningTimeInit % 60}分"
            dialogView.findViewById<TextView>(R.id.tv_stoptime_val).text = "静止时间：${durationTimeInit / 60}时${durationTimeInit % 60}分"
        } else {
            dialogView.findViewById<TextView>(R.id.back_time).text = "$historyTime"
            dialogView.findViewById<TextView>(R.id.tv_running_val).text = "约行驶：${sumRunning}公里"
            dialogView.findViewById<TextView>(R.id.max_speed).text = "最大速度：${maxSpeed}km/h"
            dialogView.findViewById<TextView>(R.id.tv_time_val).text = "行驶时间：${runningTimeInit / 60}时${runningTimeInit % 60}分"
            dialogView.findViewById<TextView>(R.id.tv_stoptime_val).text = "途经停止时间：${durationTimeInit / 60}时${durationTimeInit % 60}分"
        }

        historyDialog.show()
        // The close and confirm buttons each get their own dismiss listener for the same dialog.
        dialogView.findViewById<ImageButton>(R.id.btn_close).setOnClickListener(CloseDismissListener(historyDialog))
        dialogView.findViewById<TextView>(R.id.tv_sure).setOnClickListener(HideDismissListener(historyDialog))
    }

    /**
     * Returns playback to a clean state before a new query: it clears the stats, points and all
     * map overlays from the last query, and drops pending handler work before sending 1300.
     * averageSpeed and miles are left for queryHistory to replace.
     */
    private fun resetPlayback() {
        playing = true
        distance = 0.0
        maxSpeed = 0
        datas?.clear()
        startMarker?.remove()
        endMarker?.remove()
        polyline?.remove()
        carMarker?.remove()
        allMakerList?.forEach { marker ->
            marker?.remove()
        }
        historyHandler?.removeCallbacksAndMessages(null)
        historyHandler?.sendEmptyMessage(1300)
        seekbar_history.progress = 0
        hsy_play.setBackgroundResource(R.drawable.history_stop)
    }

    /**
     * Opens the preset range dialog at 0.618 of the screen width; back, cancel and outside taps
     * are handled by the calls that follow.
     */
    private fun showTimeSelectDialog() {
        val timeDialog = Dialog(this@HistoryActivity, R.style.MyDialog)
        val selectLayout = layoutInflater.inflate(R.layout.track_select_time, null)
        timeDialog.setContentView(selectLayout)
        timeDialog.show()
        //回退按钮
        val cancelHistory = timeDialog.findViewById<Button>(R.id.cancel_history)
        cancelHistory.setOnClickListener(ExitDismissListener(timeDialog))
        val dialogWindow = timeDialog.window
        val wl = dialogWindow!!.attributes
        wl.width = (SystemUtils.getScreenWidth(this) * 0.618).toInt()
        timeDialog.window!!.attributes = wl
        timeDialog.setCancelable(true)
        timeDialog.setCanceledOnTouchOutside(false)
        //绑定时间选择的逻辑
        bindTimeOptions(timeDialog)
    }

    /**
     * map_view.onCreate must come first so that map_view.map is usable in initMap; loadIntentData
     * then needs aMap, and the listeners are bound last.
     */
    override fun initialize(savedInstanceState: Bundle?, intent: Intent?) {
        map_view.onCreate(savedInstanceState)
        //初始化
        initMap()
        loadIntentData()
        bindListeners()
    }

    override fun getLayoutId(): Int = R.layout.activity_history

    /**
     * MapView lifecycle calls are forwarded so that the map resumes and pauses with the activity.
     */
    override fun onResume() {
        super.onResume()
        map_view.onResume()
    }

    override fun onPause() {
        super.onPause()
        map_view.onPause()
    }

    /**
     * Removing all handler callbacks stops any delayed step from touching views after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        map_view.onDestroy()
        historyHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * Marks playback as finished and shows the summary. A model equal to GT09 cannot also equal
     * GT03宠物款, so every model reaches showInfoDialog. The labels then switch to the end-of-trip
     * layout.
     */
    fun setPlayEndState() {
        hsy_play.setBackgroundResource(R.drawable.history_stop)
        playing = false
        if ("GT09" == car?.model) {
            if ("GT03宠物款" == car?.model) {
                if ("小铃铛S01" != car?.model) {
                    showInfoDialog()
                }
            } else {
                showInfoDialog()
            }
        } else {
            showInfoDialog()
        }
        //恢复标签样式
        (tv_time.layoutParams as RelativeLayout.LayoutParams).leftMargin = SystemUtils.dip2px(this, 186f)
        // Only the part before the first space is kept, so "D 12:00:00" becomes "D".
        tv_time_val.text = tv_time_val.text.split(" ")[0]
        tv_speed.text = "最高/平均速度："
        // Shows top and average speed together, for example "60/40km/h".
        tv_speed_val.text = "${maxSpeed}/$averageSpeed" + "km/h"
        (tv_mile.layoutParams as RelativeLayout.LayoutParams).leftMargin = SystemUtils.dip2px(this, 186f)
    }

    /**
     * Opens a full-width bottom sheet with one button per link lifetime; each button closes it and
     * shares with a preset hours string.
     */
    fun showEffectiveTime() {
        //显示分享有效期时间的选择
        val shareDialog = Dialog(this@HistoryActivity, R.style.MyDialog)
        val mainView = View.inflate(this@HistoryActivity, R.layout.pos_share_time, null)
        shareDialog.setContentView(mainView)
        shareDialog.setCanceledOnTouchOutside(false)
        shareDialog.setCancelable(true)
        shareDialog.show()
        val lp = shareDialog.window!!.attributes
        lp.width = SystemUtils.getScreenWidth(this@HistoryActivity)
        shareDialog.window!!.setGravity(Gravity.BOTTOM)
        shareDialog.window!!.attributes = lp
        shareDialog.window!!.setWindowAnimations(R.style.dialogAnimation)
        //绑定事件
        val r1 = object : View.OnClickListener {
            override fun onClick(v: View?) {
                shareDialog.dismiss()
                // "0.5" is also the default when a view id matches none of the cases.
                var time = "0.5"
                when (v!!.id) {
                    R.id.half_hour -> time = "0.5"
                    R.id.one_hour -> time = "1"
                    R.id.three_hour -> time = "3"
                    R.id.six_hour -> time = "6"
                    R.id.twelve_hour -> time = "12"
                    R.id.twenty_hour -> time = "24"
                }
                shareRoute(time)
            }

        }
        shareDialog.findViewById<TextView>(R.id.half_hour).setOnClickListener(r1)
        shareDialog.findViewById<TextView>(R.id.one_hour).setOnClickListener(r1)
        shareDialog.findViewById<TextView>(R.id.three_hour).setOnClickListener(r1)
        shareDialog.findViewById<TextView>(R.id.six_hour).setOnClickListener(r1)
        shareDialog.findViewById<TextView>(R.id.twelve_hour).setOnClickListener(r1)
        shareDialog.findViewById<TextView>(R.id.twenty_hour).setOnClickListener(r1)
        //取消按钮的事件绑定
        val cancelShare = mainView.findViewById<Button>(R.id.cancel_share)
        cancelShare.setOnClickListener(CancelDismissListener(shareDialog))
    }

    private fun bindStationMarkerClick(list: List<LocationPoint>) {
        //绑定marker点击事件
        aMap?.setOnMarkerClickListener(TrackPointMarkerClickListener(list))
    }

    /**
     * Opens pickers for the etDate, etStartTime and etEndTime fields. Their current text must
     * already hold "yyyy/MM/dd" or "HH:mm", because each part goes through toInt().
     */
    private val onClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.et_date -> {
                    // DatePickerDialog takes a zero-based month, so month 3 in the text is passed
                    // as 2. maxDate is set to now, so future days cannot be chosen.
                    val dateSelectorArray = etDate?.text.toString().split("/")
                    val dateDialog = DatePickerDialog(this@HistoryActivity, object : DatePickerDialog.OnDateSetListener {
                        override fun onDateSet(datePicker: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                            // Adds 1 to the zero-based month again and pads month and day through
                            // SystemUtils.pad before writing the date back.
                            etDate?.setText("$year/${SystemUtils.pad(monthOfYear + 1)}/${SystemUtils.pad(dayOfMonth)}")
                        }
                    }, dateSelectorArray[0].toInt(), dateSelectorArray[1].toInt() - 1, dateSelectorArray[2].toInt())
                    val datePicker = dateDialog.datePicker
                    datePicker.maxDate = Date().time
                    dateDialog.show()
                }
                R.id.et_starttime -> {
                    // Hour and minute come from "HH:mm" text, and the picker uses the 24-hour
                    // view.
                    val a = etStartTime?.text.toString().split(":")
                    val dialog = TimePickerDialog(this@HistoryActivity, TimePickerDialog.OnTimeSetListener { timePicker, h, m ->
                        etStartTime?.setText("" + SystemUtils.pad(h) + ":" + SystemUtils.pad(m))
                    }, a[0].toInt(), a[1].toInt(), true)
                    dialog.show()
                }
                R.id.et_endtime -> {
                    val a = etEndTime?.text.toString().split(":")
                    val dialog = TimePickerDialog(this@HistoryActivity, TimePickerDialog.OnTimeSetListener { timePicker, h, m ->
                        etEndTime?.setText("" + SystemUtils.pad(h) + ":" + SystemUtils.pad(m))
                    }, a[0].toInt(), a[1].toInt(), true)
                    dialog.show()
                }
            }
        }
    }
}
