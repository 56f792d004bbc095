/*
 * Shows a paged list of recharge records for the account stored under "vid", filtered by record
 * type and by a date range of at most 30 days. initData sets the defaults (all types, the last 30
 * days), builds the list with a header that shows the active filter, and sends the first request.
 * loadRecords sends the current page, type and range, then merges the reply into records depending
 * on whether the SmartRefreshLayout is refreshing, loading more, or neither. The pull gestures and
 * the filter popup only change pageNo, noMore, typeParam and the range before calling loadRecords
 * again. checkedId tracks the type highlighted in the open popup, and appliedId tracks the type
 * last confirmed.
 */
package com.prisafen.baidumap.ui.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import app.core.common.base.BaseActivity
import app.core.common.ui.adapter.HistoryAdapter
import app.core.common.util.NetworkUtils
import app.core.common.util.PreferenceHelper
import app.core.common.util.SystemUtils
import com.alibaba.fastjson.JSON
import com.bigkoo.pickerview.TimePickerView
import com.bigkoo.pickerview.listener.CustomListener
import com.prisafen.baidumap.R
import com.prisafen.baidumap.model.RechargeRecord
import com.prisafen.baidumap.model.RecordResult
import com.prisafen.baidumap.ui.view.TitleView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import okhttp3.Call

/**
 * 充值历史
 */
class HistoryRechangeActivity : BaseActivity() {

    /**
     * Holds the filter popup currently on screen; checkListener reaches that popup's buttons
     * through its contentView, so it must be set before any type button is tapped.
     */
    private var popupWindow: PopupWindow? = null
    private var headerView : View? = null
    private var headerType : TextView? = null
    private var headerTime : TextView? = null
    private var adapter : HistoryAdapter? = null
    /**
     * Backing list shared with adapter; it is mutated in place and followed by
     * notifyDataSetChanged, so it must stay the same instance the adapter was built with.
     */
    private var records : ArrayList<RechargeRecord>? = null
    /**
     * Zero-based page index sent as "page"; refresh and reload reset it to 0, and load-more
     * increments it before the request.
     */
    private var pageNo : Int = 0
    /**
     * Sent as "count", the number of records asked for per page.
     */
    private var pageSize : Int = 15
    private var prefs : PreferenceHelper? = null
    /**
     * Set once the server answers "0" during a load-more; while true, load-more makes no request.
     * Refresh and reload clear it.
     */
    private var noMore : Boolean = false
    /**
     * Comma-separated type codes sent as "types". "1,2,3,4" means all types, and each single code
     * matches one popup button (1 card, 2 platform, 3 SMS, 4 insurance).
     */
    private var typeParam : String? = null
    /**
     * Start and end day as "yyyy/MM/dd". This text is sent to the server, shown in the header and
     * popup, and parsed back by the pickers, so every writer must keep this format.
     */
    private var startTime : String? = null
    private var endTime : String? = null

    override fun layoutId(): Int = R.layout.activity_history_rechange

    /**
     * Sets the default filter, builds the list and header, starts the first load, and only then
     * attaches listeners.
     */
    override fun initData(bundle: Bundle?, intent: Intent?) {
        super.initData(bundle, intent)
        prefs = PreferenceHelper(this, "CarGps")
        // Default filter selects all four record types, which matches appliedId starting at
        // cb_all.
        typeParam = "1,2,3,4"
        val calendar = Calendar.getInstance()
        val date = calendar.time
        val sdf = SimpleDateFormat("yyyy/MM/dd")
        this.endTime = sdf.format(date)
        // Start defaults to 30 days before today. This range sits exactly on the popup's 30-day
        // limit: start plus 30 equals end, which is not "before" end, so it is accepted.
        calendar.add(Calendar.DATE, -30)
        this.startTime = sdf.format(calendar.time)
        // The header is inflated without a parent and added to the ListView below. It shows the
        // active type and range and is updated in place when the filter changes.
        headerView = layoutInflater.inflate(R.layout.header_rechange, null)
        headerType = headerView!!.findViewById(R.id.tv_type)
        headerTime = headerView!!.findViewById(R.id.tv_time)
        headerTime!!.text = "$startTime~$endTime"
        records = arrayListOf()
        adapter = HistoryAdapter(this, records!!)
        // Header is added before the adapter is assigned, an order that older ListView versions
        // require.
        findViewById<ListView>(R.id.listView).addHeaderView(headerView)
        findViewById<ListView>(R.id.listView).adapter = adapter
        // The first load shows a blocking indicator instead of the pull animation, so neither
        // isRefreshing nor isLoading is true when its reply arrives.
        showLoading("正在加载中")
        loadRecords(typeParam!!)
        setListeners()
    }

    /**
     * Requests one page for the given type codes with the current pageNo, pageSize and date range.
     * The callback later decides whether to replace or append rows by checking which
     * SmartRefreshLayout state is active.
     */
    private fun loadRecords(type:String) {
        val vid = prefs!!.getString("vid")
        val secretStr = SystemUtils.secretStr(vid)
        val params = HashMap<String, String>()
        params["vip_id"] = vid
        // Both page fields come from the current state, so callers must adjust pageNo before
        // calling.
        params["page"] = pageNo.toString()
        params["count"] = pageSize.toString()
        params["types"] = type
        // Whole days are requested inclusively. For a start day S and end day E, the range runs
        // from the first second of S to the last second of E.
        params["btime"] = "$startTime 00:00:00"
        params["etime"] = "$endTime 23:59:59"
        // "jm" carries the value SystemUtils.secretStr computes from the same vid sent as
        // "vip_id".
        params["jm"] = secretStr
        OkHttpUtils
            .get().url("http://api.example/Information/bcx_moneyRecord").params(params).build()
            .execute(object : StringCallback() {
                // On failure, the toast appears only when the device reports no network; other
                // errors silently end the loading state.
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    if (!NetworkUtils.isNetAvailable(this@HistoryRechangeActivity)) {
                        showToast("无网络连接")
                    }
                    dismissLoading()
                    // A failed load-more steps pageNo back so the next pull asks for the same page
                    // again. finishLoadmore(false) ends the animation as unsuccessful.
                    if (findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).isLoading) {
                        pageNo -= 1
                        findViewById<SmartRefreshLayout>(R.id
                          .smartRefreshLayout).finishLoadmore(false)
                    }
                    // A failed refresh leaves the existing rows in place and only stops the
                    // animation.
                    if (findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).isRefreshing) {
                        findViewById<SmartRefreshLayout>(R.id
                          .smartRefreshLayout).finishRefresh(false)
                    }
                }

                // Result "1" carries rows, "0" means no rows for this query, and any other value
                // is reported as a data error.
                override fun onResponse(response: String?, id: Int) {
                    dismissLoading()
                    val recordResult = JSON.parseObject(response, RecordResult::class.java)
                    var msg = ""
                    // On a refresh the old rows are cleared before appending. On a load-more or
                    // the first load, the new rows are appended to the existing list. After
                    // reload, the list was already emptied by reload itself.
                    if ("1" == recordResult.result) {
                        // Clearing happens here, not in onRefresh, so the old list stays visible
                        // until the new page arrives.
                        if (findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).isRefreshing) {
                            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                            records!!.clear()
                        }
                        if (findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).isLoading) {
                            findViewById<SmartRefreshLayout>(R.id.
                                smartRefreshLayout).finishLoadmore()
                        }
                        // Appends the parsed datas list to the shared records list and tells the
                        // adapter to redraw.
                        records!!.addAll(recordResult.datas)
                        adapter!!.notifyDataSetChanged()
                    } else {
                        // A "0" reply means different things by state: during load-more it means
                        // past the last page, otherwise the whole query is empty.
                        if ("0" == recordResult.result) {
                            if (findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).isLoading) {
                                findViewById<SmartRefreshLayout>(R.id.
                                    smartRefreshLayout).finishLoadmore()
                                // Blocks further load-more requests until a refresh or filter
                                // change resets it.
                                noMore = true
                                msg = "没有更多数据"
                            } else {
                                if (findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                                      .isRefreshing) {
                                    findViewById<SmartRefreshLayout>(R.id.
                                        smartRefreshLayout).finishRefresh()
                                }
                                // Shown for an empty first, refreshed or filtered query.
                                msg = "暂无数据"
                            }
                        } else {
                            // Any result other than "1" or "0".
                            msg = "数据异常"
                        }
                        showToast(msg)
                    }
                }
            })
    }

    /**
     * Wires the back button to finish, the right filter icon to the popup, and the pull gestures
     * to paging.
     */
    private fun setListeners() {
        findViewById<TitleView>(R.id.titleView).setLeftbtnClickListener(object
            : TitleView.LeftClickListener {
            override fun onClickListener(v: View) {
                finish()
            }
        })
        // Replaces the right title image with the filter icon that opens the type and date popup.
        findViewById<TitleView>(R.id.titleView).setRightImage(R.drawable.filter)
        findViewById<TitleView>(R.id.titleView).setRightBtnClickListener(object
            : TitleView.RightClickListener {
            override fun onClickListener(v: View) {
                showFilterPopup()
            }
        })
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshLoadmoreListener(
            object : OnRefreshLoadmoreListener {
                // Load-more fetches the next page, unless noMore is already set. In that case
                // finishLoadmore(0) ends the gesture at once and no request is sent.
                override fun onLoadmore(refreshlayout: RefreshLayout) {
                    if(noMore){
                        findViewById<SmartRefreshLayout>(R.id
                            .smartRefreshLayout).finishLoadmore(0)
                        showToast("没有更多数据")
                    } else {
                        // Incremented before loading; onError undoes this if the request fails.
                        pageNo += 1
                        loadRecords(typeParam!!)
                    }
                }

                // Pull-to-refresh restarts from page 0 and re-enables load-more. onResponse clears
                // the old rows when the reply comes back.
                override fun onRefresh(refreshlayout: RefreshLayout) {
                    if(noMore){
                        noMore = false
                    }
                    pageNo = 0
                    loadRecords(typeParam!!)
                }
            })
    }

    /**
     * Builds a fresh popup each time, preloaded with the applied range and type. Changes stay
     * inside the popup until "sure" validates them and commits them to the activity fields.
     */
    private fun showFilterPopup() {
        val popupView = layoutInflater.inflate(R.layout.dialog_transaction_type, null, false)
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; true makes the popup
        // focusable.
        popupWindow = PopupWindow(popupView, -1, -2, true)
        // Gives the popup a transparent background drawable.
        popupWindow!!.setBackgroundDrawable(ColorDrawable(0))
        popupWindow!!.animationStyle = R.style.anim_menu_pulldown
        popupWindow!!.showAsDropDown(findViewById<TitleView>(R.id.titleView))

        // Popup fields start from the applied range. The pickers overwrite these TextViews, and
        // "sure" reads them back.
        popupView.findViewById<TextView>(R.id.tv_stime).text = startTime
        popupView.findViewById<TextView>(R.id.tv_etime).text = endTime

        popupView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object
            : View.OnClickListener {
            override fun onClick(v: View?) {
                popupWindow!!.dismiss()
            }

        })

        // Validates the picked range, then commits the range and the highlighted type to the
        // activity and reloads. Any invalid range only shows a toast and leaves the popup open.
        popupView.findViewById<TextView>(R.id.tv_sure).setOnClickListener(object
            : View.OnClickListener {
            override fun onClick(v: View?) {
                // These locals shadow the activity's startTime and endTime; the activity fields
                // are written only after validation.
                val startTime = popupView.findViewById<TextView>(R.id.tv_stime).text.toString()
                val endTime = popupView.findViewById<TextView>(R.id.tv_etime).text.toString()
                val startCal = Calendar.getInstance()
                val endCal = Calendar.getInstance()
                val sdf = SimpleDateFormat("yyyy/MM/dd")
                val sDate = sdf.parse(startTime)
                val eDate = sdf.parse(endTime)
                startCal.time = sDate
                endCal.time = eDate
                var msg = ""
                // Start must not be later than end. The same day for both is allowed.
                if(startCal.after(endCal)) {
                    msg = "开始时间不能晚于结束时间"
                } else {
                    // The span limit is tested by moving start forward 30 days. For example, if
                    // end is 30 days after start, the moved start equals end and passes. If end is
                    // 31 days after start, the moved start is one day before end and is rejected.
                    startCal.add(Calendar.DATE, 30)
                    if(startCal.before(endCal)) {
                        msg = "时间跨度不能大于30天"
                    } else {
                        // Reached only for a valid range; the fields and header are updated before
                        // reload reads them.
                        this@HistoryRechangeActivity.startTime = startTime
                        this@HistoryRechangeActivity.endTime = endTime
                        headerTime!!.text = this@HistoryRechangeActivity.startTime + "~" + this@HistoryRechangeActivity.endTime
                        // The highlighted type becomes the applied one, so the next popup opens
                        // with this button selected.
                        appliedId = checkedId
                        // Maps the confirmed button to its type codes and header label. Each code
                        // must match the server's type numbering used in typeParam.
                        when (appliedId) {
                            R.id.cb_all -> {
                                typeParam = "1,2,3,4"
                                headerType!!.text = "全部"
                            }
                            R.id.cb_card -> {
                                typeParam = "1"
                                headerType!!.text = "物联网卡"
                            }
                            R.id.cb_platform -> {
                                typeParam = "2"
                                headerType!!.text = "平台"
                            }
                            R.id.cb_sms -> {
                                typeParam = "3"
                                headerType!!.text = "短信"
                            }
                            R.id.cb_insurance -> {
                                typeParam = "4"
                                headerType!!.text = "保险"
                            }
                        }
                        // The reload runs before the popup closes. The early return skips the
                        // error toast below.
                        reload()
                        popupWindow!!.dismiss()
                        return
                    }
                }
                // Shows whichever validation message was set above.
                showToast(msg)
            }
        })

        // All five type buttons share checkListener, which moves the highlight between them.
        popupView.findViewById<TextView>(R.id.cb_all).setOnClickListener(checkListener)
        popupView.findViewById<TextView>(R.id.cb_card).setOnClickListener(checkListener)
        popupView.findViewById<TextView>(R.id.cb_platform).setOnClickListener(checkListener)
        popupView.findViewById<TextView>(R.id.cb_sms).setOnClickListener(checkListener)
        popupView.findViewById<TextView>(R.id.cb_insurance).setOnClickListener(checkListener)

        // A new popup begins with the applied type highlighted. checkedId is reset so an
        // unconfirmed choice from an earlier popup is dropped.
        checkedId = appliedId
        when(appliedId) {
            R.id.cb_all -> {
                popupView.findViewById<TextView>(R.id.cb_all)
                    .setBackgroundResource(R.drawable.shape_blue_button_jiaoyileixing)
                popupView.findViewById<TextView>(R.id.cb_all).setTextColor(Color.WHITE)
            }
            R.id.cb_card -> {
                popupView.findViewById<TextView>(R.id.cb_card)
                    .setBackgroundResource(R.drawable.shape_blue_button_jiaoyileixing)
                popupView.findViewById<TextView>(R.id.cb_card).setTextColor(Color.WHITE)
            }
            R.id.cb_platform -> {
                popupView.findViewById<TextView>(R.id.cb_platform)
                    .setBackgroundResource(R.drawable.shape_blue_button_jiaoyileixing)
                popupView.findViewById<TextView>(R.id.cb_platform).setTextColor(Color.WHITE)
            }
            R.id.cb_sms -> {
                popupView.findViewById<TextView>(R.id.cb_sms)
                    .setBackgroundResource(R.drawable.shape_blue_button_jiaoyileixing)
                popupView.findViewById<TextView>(R.id.cb_sms).setTextColor(Color.WHITE)
            }
            R.id.cb_insurance -> {
                popupView.findViewById<TextView>(R.id.cb_insurance)
                    .setBackgroundResource(R.drawable.shape_blue_button_jiaoyileixing)
                popupView.findViewById<TextView>(R.id.cb_insurance).setTextColor(Color.WHITE)
            }
        }

        // The two pickers are local to this popup instance and captured by the listeners below, so
        // each popup gets its own pair.
        var startPicker : TimePickerView? = null
        var endPicker : TimePickerView? = null

        // Both pickers are drawn inside this container of the popup instead of the activity
        // window.
        val decorView = popupView.findViewById<View>(R.id.lin_picker) as LinearLayout
        popupView.findViewById<TextView>(R.id.tv_calendar_start).setOnClickListener(object
            : View.OnClickListener {
            override fun onClick(v: View?) {
                // Tapping the start field again while its picker is open does nothing. If the end
                // picker is open, it is closed so only one picker shows at a time.
                if(startPicker != null && startPicker!!.isShowing) {
                    return
                }
                if(endPicker != null && endPicker!!.isShowing) {
                    endPicker!!.dismiss()
                }
                val sdf = SimpleDateFormat("yyyy/MM/dd")
                // A date-only picker (year, month and day shown; hour, minute and second hidden).
                // On finish, it writes the chosen day into the popup's start field.
                startPicker = TimePickerView.Builder(this@HistoryRechangeActivity,
                    object : TimePickerView.OnTimeSelectListener {
                        override fun onTimeSelect(date: Date?, v: View?) {
                            popupView.findViewById<TextView>(R.id.tv_stime).text = sdf.format(date)
                        }

                    })
                    .setLayoutRes(R.layout.pickerview_custom_time,object
                            : CustomListener {
                        override fun customLayout(v: View?) {
                            // The custom layout supplies its own buttons. Finish calls returnData,
                            // which fires onTimeSelect, and then closes the picker; cancel only
                            // closes it.
                            val finish = v!!.findViewById<TextView>(R.id.tv_finish)
                            val cancel = v.findViewById<TextView>(R.id.tv_cancel)
                            finish.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    startPicker!!.returnData()
                                    startPicker!!.dismiss()
                                }
                            })
                            cancel.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    startPicker!!.dismiss()
                                }
                            })
                        }

                    })
                    .setType(booleanArrayOf(true,true,true,false,false,false))
                    .setDecorView(decorView)
                    .build()
                // Back-key dismissal is turned off for this picker.
                startPicker!!.setKeyBackCancelable(false)
                val calendar = Calendar.getInstance()
                // The picker opens at the applied start field of the activity, not at the day
                // currently shown in the popup.
                calendar.time = sdf.parse(startTime)
                startPicker!!.setDate(calendar)
                // Shown anchored to the popup's root view.
                startPicker!!.show(popupView, true)
            }
        })

        popupView.findViewById<TextView>(R.id.tv_calendar_end).setOnClickListener(object
            : View.OnClickListener {
            override fun onClick(v: View?) {
                // This mirrors the start picker: it ignores repeat taps and closes the start
                // picker first.
                if(endPicker != null && endPicker!!.isShowing) {
                    return
                }
                if(startPicker != null && startPicker!!.isShowing) {
                    startPicker!!.dismiss()
                }

                val sdf = SimpleDateFormat("yyyy/MM/dd")
                // On finish, it writes the chosen day into the popup's end field in the same
                // "yyyy/MM/dd" format the validation parses.
                endPicker = TimePickerView.Builder(this@HistoryRechangeActivity,
                    object : TimePickerView.OnTimeSelectListener {
                        override fun onTimeSelect(date: Date?, v: View?) {
                            popupView.findViewById<TextView>(R.id.tv_etime).text = sdf.format(date)
                        }

                    })
                    .setLayoutRes(R.layout.pickerview_custom_time,object
                            : CustomListener {
                        override fun customLayout(v: View?) {
                            val finish = v!!.findViewById<TextView>(R.id.tv_finish)
                            val cancel = v.findViewById<TextView>(R.id.tv_cancel)
                            finish.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    endPicker!!.returnData()
                                    endPicker!!.dismiss()
                                }
                            })
                            cancel.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    endPicker!!.dismiss()
                                }
                            })
                        }
                    })
                    .setType(booleanArrayOf(true,true,true,false,false,false))
                    .setDecorView(decorView)
                    .build()
                endPicker!!.setKeyBackCancelable(false)
                val calendar = Calendar.getInstance()
                // Like the start picker, this one opens at the activity's applied end day.
                calendar.time = sdf.parse(endTime)
                endPicker!!.setDate(calendar)
                endPicker!!.show(popupView, true)
            }
        })

    }

    /**
     * The type button highlighted in the open popup. It changes on every tap, but it reaches
     * typeParam only through "sure".
     */
    private var checkedId : Int = R.id.cb_all
    /**
     * The type last confirmed with "sure". It decides which button is highlighted when the popup
     * opens.
     */
    private var appliedId : Int = R.id.cb_all
    /**
     * Moves the highlight from the previously checked button to the tapped one in the current
     * popup. It restyles the old button, then the new one, then records the new id.
     */
    private val checkListener : View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            val id = v!!.id
            // Tapping the already highlighted button changes nothing.
            if(checkedId == id) {
                return
            }

            // First resets the previously checked button to the white style and normal text
            // colour.
            when(checkedId) {
                R.id.cb_all -> {
                    popupWindow!!.contentView.findViewById<TextView>(R.id.cb_all)
                        .setBackgroundResource(R.drawable.shape_white_button_jiaoyileixing)
                    popupWindow!!.contentView.findViewById<TextView>(R.id.cb_all)
                        .setTextColor(resources.getColor(R.color.colorText))
                }
                R.id.cb_card -> {
                    popupWindow!!.contentView.findViewById<TextView>(R.id.cb_card)
                        .setBackgroundResource(R.drawable.shape_white_button_jiaoyileixing)
                    popupWindow!!.contentView.findViewById<TextView>(R.id.cb_card)
                        .setTextColor(resources.getColor(R.color.colorText))
                }
                R.id.cb_platform -> {
                    popupWindow!!.contentView.findViewById<TextView>(R.id.cb_platform)
                        .setBackgroundResource(R.drawable.shape_white_button_jiaoyileixing)
                    popupWindow!!.contentView.findViewById<TextView>(R.id.cb_platform)
                        .setTextColor(resources.getColor(R.color.colorText))
                }
                R.id.cb_sms -> {
                    popupWindow!!.contentView.findViewById<TextView>(R.id.cb_sms)
                        .setBackgroundResource(R.drawable.shape_white_button_jiaoyileixing)
                    popupWindow!!.contentView.findViewById<TextView>(R.id.cb_sms)
                        .setTextColor(resources.getColor(R.color.colorText))
                }
                R.id.cb_insurance -> {
                    popupWindow!!.contentView.findViewById<TextView>(R.id.cb_insurance)
                        .setBackgroundResource(R.drawable.shape_white_button_jiaoyileixing)
                    popupWindow!!.contentView.findViewById<TextView>(R.id.cb_insurance)
                        .setTextColor(resources.getColor(R.color.colorText))
                }
            }

            // Then gives the tapped button the blue style and white text.
            when(id) {
                R.id.cb_all -> {
                    popupWindow!!.contentView.findViewById<TextView>(R.id.cb_all)
                        .setBackgroundResource(R.drawable.shape_blue_button_jiaoyileixing)
                    popupWindow!!.contentView.findViewById<TextView>(R.id.cb_all).setTextColor(Color.WHITE)
                }
                R.id.cb_card -> {
                    popupWindow!!.contentView.findViewById<TextView>(R.id.cb_card)
                        .setBackgroundResource(R.drawable.shape_blue_button_jiaoyileixing)
                    popupWindow!!.contentView.findViewById<TextView>(R.id.cb_card).setTextColor(Color.WHITE)
                }
                R.id.cb_platform -> {
                    popupWindow!!.contentView.findViewById<TextView>(R.id.cb_platform)
                        .setBackgroundResource(R.drawable.shape_blue_button_jiaoyileixing)
                    popupWindow!!.contentView.findViewById<TextView>(R.id.cb_platform)
                        .setTextColor(Color.WHITE)
                }
                R.id.cb_sms -> {
                    popupWindow!!.contentView.findViewById<TextView>(R.id.cb_sms)
                        .setBackgroundResource(R.drawable.shape_blue_button_jiaoyileixing)
                    popupWindow!!.contentView.findViewById<TextView>(R.id.cb_sms).setTextColor(Color.WHITE)
                }
                R.id.cb_insurance -> {
                    popupWindow!!.contentView.findViewById<TextView>(R.id.cb_insurance)
                        .setBackgroundResource(R.drawable.shape_blue_button_jiaoyileixing)
                    popupWindow!!.contentView.findViewById<TextView>(R.id.cb_insurance)
                        .setTextColor(Color.WHITE)
                }
            }

            // Recorded last, so the next tap knows which button to reset.
            checkedId = id
        }

    }


    /**
     * Restarts paging from page 0 with the current filter, re-enabling load-more and emptying the
     * list.
     */
    private fun reload() {
        if(noMore){
            noMore = false
        }
        pageNo = 0
        loadRecords(typeParam!!)
        // Clearing right after the request is sent still happens before the asynchronous reply
        // arrives. This matters because onResponse does not clear on this path, since neither
        // refresh nor load-more is active.
        records!!.clear()
        adapter!!.notifyDataSetChanged()
        // A blocking indicator covers the wait, because no pull animation is running to show
        // progress.
        showLoading("加载中")
    }

}
