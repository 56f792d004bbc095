/*
 * Lists a device's recorded history entries page by page and opens the track screen for a chosen
 * time range. The device id ("sn") and a reference time ("nowtime") come in as intent extras and
 * are sent, with a value SystemUtils.secretStr derives from the id, to the selXZ endpoint.
 * Returned items live in sections, the same list object the adapter shows, so later loads change
 * it in place and then call notifyDataSetChanged. loadFirstPage runs once at start;
 * pull-to-refresh and load-more then go through loadHistory, guided by currentPage and noMoreData.
 * A list item, the today row or the custom-range dialog each end in openHistory, which forwards
 * the incoming extras to HistoryActivity.
 */
package com.prisafen.baidumap.ui.activity

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.TimePicker

import app.core.common.ViewIds
import app.core.common.base.BaseActivity
import app.core.common.ui.adapter.HistoryAdapter2
import app.core.common.util.SystemUtils

import com.alibaba.fastjson.JSON
import com.bigkoo.pickerview.TimePickerView
import com.bigkoo.pickerview.view.BasePickerView
import com.prisafen.baidumap.R
import com.prisafen.baidumap.model.HistoryItem
import com.prisafen.baidumap.model.HistorySection
import com.prisafen.baidumap.ui.view.TitleView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import okhttp3.Call

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Screen state lives in fields shared by the network callbacks and the click handlers, so every
 * change to sections must be followed by a notifyDataSetChanged on adapter.
 */
class HistorySelectActivity : BaseActivity() {
    // 已加载的历史记录条目
    private var sections: MutableList<HistoryItem>? = null

    // 是否加载完所有数据
    private var noMoreData: Boolean = false
    /**
     * Created by bindHistoryList over the current sections list; stays null until the first
     * successful response.
     */
    private var adapter: HistoryAdapter2? = null
    /**
     * Read and rewritten by onClickListener; the date field is expected to hold yyyy/MM/dd and the
     * two time fields HH:mm.
     */
    var etDate: EditText? = null
    var etStartTime: EditText? = null
    var etEndTime: EditText? = null
    var pageSize = 10
    /**
     * Zero-based page index; loadHistory turns it into a cumulative record count, so page 0 asks
     * for 10 records.
     */
    var currentPage = 0
    private var sumInterval = 0L
    override fun getLayoutId(): Int {
        return R.layout.activity_history_select
    }

    override fun onPostInit(savedInstanceState: Bundle?, intent: Intent?) {
        super.onPostInit(savedInstanceState, intent)
        // The first request starts before any listener is attached; its result binds the list
        // whenever it arrives.
        loadFirstPage()
        initListeners()
    }

    private fun initListeners() {
        val titleView = findViewById<TitleView>(ViewIds.title_history_section)
        titleView.setLeftbtnClickListener(
            object : TitleView.LeftClickListener {
                override fun onClickListener(view: View?) {
                    finish()
                }
            })
        val smartRefreshLayout = findViewById<SmartRefreshLayout>(ViewIds.smartRefreshLayout)
        smartRefreshLayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            // Load-more skips the request entirely once a previous load-more was told there is no
            // more data.
            override fun onLoadmore(refreshlayout: RefreshLayout) {
                if (noMoreData) {
                    // finishLoadmore(0) stops the footer spinner at once, since no request will
                    // finish it.
                    findViewById<SmartRefreshLayout>(ViewIds.smartRefreshLayout).finishLoadmore(0)
                    showToast(resources.getString(R.string.no_more_data))
                } else {
                    // Advancing the page raises the requested count, for example from page 2 the
                    // request asks for 30 records.
                    currentPage++
                    loadHistory()
                }
            }

            // Refresh resets paging state first: it clears noMoreData so load-more works again,
            // empties the shared list in place so the adapter shows nothing while reloading, and
            // sets currentPage to 0 so the request asks for 10 records.
            override fun onRefresh(refreshlayout: RefreshLayout) {
                if (noMoreData)
                    noMoreData = false;
                if (sections != null)
                    sections!!.clear();
                adapter?.notifyDataSetChanged()
                currentPage = 0
                loadHistory()
            }
        })

        val historyList = findViewById<ListView>(ViewIds.history_list);
        historyList.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The click position indexes sections directly, which works because the adapter
                // was given this same list in the same order.
                val item = sections!![position];

                val time = item.sTime + "-" + item.eTime.split(" ")[1];
                // Uses the default arguments, so HistoryActivity receives "section" as true for
                // list-item clicks.
                openHistory(item.sTime, item.eTime);
            }
        })

        val todayTrack = findViewById<RelativeLayout>(ViewIds.rl_today);
        todayTrack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val c = Calendar.getInstance()
                // Only the date part of "nowtime" (before the first space) is used; the end time
                // takes the device clock's hour, minute and second without zero-padding, so
                // 9:05:03 is written as 9:5:3.
                val list = intent.getStringExtra("nowtime")?.split(" ")
                val start_date = list!!.get(0) + " 00:00:00"
                val end_date =
                    list.get(0) + " " + c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":" + c.get(
                        Calendar.SECOND
                    )
                sumInterval = SystemUtils.diffTime(end_date, start_date)
                // Passing isLcxh as false sends "section" = false, which sets today's track apart
                // from list-item clicks.
                openHistory(start_date, end_date, true, false)
            }
        })

        val diyTrack = findViewById<RelativeLayout>(ViewIds.rl_diy);
        diyTrack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                @SuppressLint("InflateParams") val inflate =
                    layoutInflater.inflate(R.layout.dialog_history_time_selector, null)
                // Builds the custom-range dialog each time the row is tapped; back closes it, but
                // a touch outside does not.
                val timeDialog = Dialog(this@HistorySelectActivity, R.style.MyDialog)
                timeDialog.setContentView(inflate)
                timeDialog.setCancelable(true)
                timeDialog.setCanceledOnTouchOutside(false)
                timeDialog.show()
                val dialogWindow = timeDialog.window!!
                val p: WindowManager.LayoutParams = dialogWindow.attributes
                // Width is set to 86% of the screen width after show(), and the changed attributes
                // are assigned back to the window so that the new width takes effect.
                p.width = (resources.displayMetrics.widthPixels * 0.86).toInt()
                timeDialog.window!!.attributes = p

                val list = intent.getStringExtra("nowtime")?.split(" ")
                // Both fields start as the whole day of the "nowtime" date, in the same yyyy/MM/dd
                // HH:mm shape the pickers write, because the Sure handler parses that shape.
                timeDialog.findViewById<TextView>(ViewIds.tv_stime).text = list!![0] + " 00:00"
                timeDialog.findViewById<TextView>(ViewIds.tv_etime).text = list[0] + " 23:59"
                timeDialog.findViewById<TextView>(ViewIds.tv_calendar_start)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            // The picker's selected date is formatted to minute precision; setType
                            // below enables year through minute and hides seconds to match.
                            val smdf = SimpleDateFormat("yyyy/MM/dd HH:mm")
                            val pvTime: BasePickerView? =
                                TimePickerView.Builder(
                                    this@HistorySelectActivity,
                                    TimePickerView.OnTimeSelectListener { date, v ->
                                        val setStartTime =
                                            timeDialog.findViewById<TextView>(ViewIds.tv_stime)
                                        setStartTime.text = smdf.format(date)
                                    })
                                    .setType(booleanArrayOf(true, true, true, true, true, false))
                                    .setSubmitColor(resources.getColor(R.color.text_blue))
                                    .setCancelColor(resources.getColor(R.color.text_blue))
                                    .isDialog(true)
                                    .build()

                            // Back-key cancelling is turned off for the picker, so it closes only
                            // through its own buttons.
                            pvTime!!.setKeyBackCancelable(false)
                            pvTime.show()
                        }
                    })
                timeDialog.findViewById<TextView>(ViewIds.tv_calendar_end)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            // Same picker setup as the start field, but writing to the end field.
                            val smdf = SimpleDateFormat("yyyy/MM/dd HH:mm")
                            val pvTime: BasePickerView? =
                                TimePickerView.Builder(
                                    this@HistorySelectActivity,
                                    TimePickerView.OnTimeSelectListener { date, v ->
                                        val setEndTime =
                                            timeDialog.findViewById<TextView>(ViewIds.tv_etime)
                                        setEndTime.text = smdf.format(date)
                                    })
                                    .setType(booleanArrayOf(true, true, true, true, true, false))
                                    .setSubmitColor(resources.getColor(R.color.text_blue))
                                    .setCancelColor(resources.getColor(R.color.text_blue))
                                    .isDialog(true)
                                    .build()

                            pvTime!!.setKeyBackCancelable(false)
                            pvTime.show()
                        }
                    })

                (timeDialog.findViewById<View>(R.id.ib_cancel) as ImageButton)
                    .setOnClickListener(DialogDismissListener(timeDialog))
                (timeDialog.findViewById<View>(R.id.tv_sure) as TextView)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            // Seconds are appended so the range covers whole minutes: the start
                            // gets ":00" and the end gets ":59". A field text that does not match
                            // yyyy/MM/dd HH:mm makes sdf.parse throw.
                            val stime = timeDialog.findViewById<TextView>(ViewIds.tv_stime)
                                .text.toString() + ":00"
                            val etime = timeDialog.findViewById<TextView>(ViewIds.tv_etime)
                                .text.toString() + ":59"
                            val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                            val sc = Calendar.getInstance()
                            sc.time = sdf.parse(stime)
                            val ec = Calendar.getInstance()
                            ec.time = sdf.parse(etime)
                            // Only a strictly earlier end is rejected; start 08:30 and end 08:30
                            // pass as 08:30:00 to 08:30:59.
                            if (ec.before(sc)) {
                                showToast("开始时间不能大于结束时间,请重新选择");
                            } else {
                                timeDialog.dismiss();
                                // The dialog is dismissed before the new screen opens; on a
                                // rejected range it stays open so the user can correct it.
                                openHistory(stime, etime, true, false);
                            }
                        }
                    })
            }
        })

        val rlStatistics = findViewById<RelativeLayout>(ViewIds.rl_statistics);
        rlStatistics.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Forwards four of the incoming extras to the statistics screen unchanged.
                    val intent = Intent(this@HistorySelectActivity, CyclingStatisticsActivity::class.java)
                    intent.putExtra("sn", getIntent().getStringExtra("sn"))
                    intent.putExtra("nowtime", getIntent().getStringExtra("nowtime"))
                    intent.putExtra("model", getIntent().getStringExtra("model"))
                    intent.putExtra("tname", getIntent().getStringExtra("tname"))
                    startActivity(intent)
                }
            }
        )
    }

    /**
     * Loads the data for refresh and load-more. The count sent is cumulative, not a page size, and
     * the callbacks close whichever indicator (refresh or load-more) is active.
     */
    private fun loadHistory() {
        val sn = intent.getStringExtra("sn")

        OkHttpUtils.get().url("http://api.tracking.example/informationapi/selXZ")
            .addParams("sn", sn)
            .addParams("count", ((currentPage + 1) * 10).toString())
            .addParams("jm", SystemUtils.secretStr(sn))
            .build()
            .execute(object : StringCallback() {
                // On a network failure the indicator is closed with success = false; sections and
                // currentPage are left as they are.
                override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
                    if (findViewById<SmartRefreshLayout>(ViewIds.smartRefreshLayout).isLoading) {
                        findViewById<SmartRefreshLayout>(ViewIds.smartRefreshLayout).finishLoadmore(
                            false
                        )
                        // 比如 当前页数 1  page_size 10 则 count = （1+1）* 10
                    }

                    if (findViewById<SmartRefreshLayout>(ViewIds.smartRefreshLayout).isRefreshing) {
                        findViewById<SmartRefreshLayout>(ViewIds.smartRefreshLayout).finishRefresh(
                            false
                        )
                    }
                }

                override fun onResponse(response: String?, id: Int) {
                    println("hty:$response")

                    // The response is parsed with fastjson into HistorySection. A result of "1"
                    // means data, "0" means no data, and anything else shows the data-error toast.
                    val historyResponse = JSON.parseObject(response, HistorySection::class.java)

                    if (historyResponse.result == "1") {
                        if (findViewById<SmartRefreshLayout>(ViewIds.smartRefreshLayout).isRefreshing) {
                            findViewById<SmartRefreshLayout>(ViewIds.smartRefreshLayout).finishRefresh()
                        }

                        if (findViewById<SmartRefreshLayout>(ViewIds.smartRefreshLayout).isLoading) {
                            findViewById<SmartRefreshLayout>(ViewIds.smartRefreshLayout).finishLoadmore()
                        }

                        // sections is still null here only if the first-page load failed or
                        // returned no data, so the list is created and bound to an adapter before
                        // items are added.
                        if (sections == null) {
                            sections = mutableListOf()
                            bindHistoryList(sections)
                        }
                        // Appends the returned items to the shared list; the adapter sees them
                        // after the notify call.
                        sections?.addAll(historyResponse.datas.toList())
                        adapter?.notifyDataSetChanged()
                    } else if ("0" == historyResponse.result) {
                        val toastMsg: String

                        // Only an empty load-more sets noMoreData, so later load-more gestures
                        // stop locally until the next refresh clears the flag.
                        if (findViewById<SmartRefreshLayout>(ViewIds.smartRefreshLayout).isLoading) {
                            findViewById<SmartRefreshLayout>(ViewIds.smartRefreshLayout).finishLoadmore()
                            noMoreData = true
                            toastMsg = resources.getString(R.string.no_more_data)
                        } else if (findViewById<SmartRefreshLayout>(ViewIds.smartRefreshLayout).isRefreshing) {
                            findViewById<SmartRefreshLayout>(ViewIds.smartRefreshLayout).finishRefresh()
                            toastMsg = "暂无数据"
                        } else {
                            toastMsg = "暂无数据"
                        }
                        showToast(toastMsg)
                    } else {
                        showToast("数据异常")
                    }
                }
            })
    }

    /**
     * 加载首页数据
     */
    private fun loadFirstPage() {
        // The loading overlay is removed in both callbacks; when the result is not "1", the list
        // stays unbound and sections stays null.
        showLoading("正在加载数据，请稍等...")
        val sn = intent.getStringExtra("sn")

        OkHttpUtils.get().url("http://api.tracking.example/informationapi/selXZ")
            .addParams("sn", sn)
            .addParams("count", "10")
            .addParams("jm", SystemUtils.secretStr(sn))
            .build()
            .execute(object : StringCallback() {
                override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
                    hideLoading()
                }

                override fun onResponse(response: String?, id: Int) {
                    hideLoading()

                    val historyResponse = JSON.parseObject(response, HistorySection::class.java)

                    if (historyResponse.result == "1") {
                        // Replaces sections with a new list, so a fresh adapter must be bound to
                        // it; the old one would still point to the previous list.
                        sections = historyResponse.datas.toMutableList()
                        bindHistoryList(sections)
                    }
                }
            })
        // The title is set right away and does not wait for the asynchronous request started
        // above.
        val tv_title = findViewById<TextView>(ViewIds.driver_text)
        tv_title.setText("行驶统计")

    }

    private fun bindHistoryList(sectionList: MutableList<HistoryItem>?) {
        // The adapter keeps the given list reference, so later clear and addAll calls on that same
        // object show up after notifyDataSetChanged.
        adapter = HistoryAdapter2(this@HistorySelectActivity, sectionList)
        val historyList = findViewById<ListView>(ViewIds.history_list)
        historyList.adapter = adapter
    }

    /**
     * Copies sn, nowtime, lon, lat, tname and model from the incoming intent and adds the chosen
     * range as "stime"/"etime". isLcxh becomes the "section" extra, true by default.
     */
    private fun openHistory(startTime: String, endTime: String, day: Boolean = false, isLcxh: Boolean = true) {
        val intent = Intent(this, HistoryActivity::class.java);
        val data = getIntent()
        val sn = data.getStringExtra("sn")
        val nowtime = data.getStringExtra("nowtime")
        val tname = data.getStringExtra("tname")
        val model = data.getStringExtra("model")
        val lon = data.getStringExtra("lon")
        val lat = data.getStringExtra("lat")
        intent.putExtra("sn", sn)
        intent.putExtra("nowtime", nowtime)
        intent.putExtra("lon", lon)
        intent.putExtra("lat", lat)
        intent.putExtra("stime", startTime)
        intent.putExtra("etime", endTime)
        intent.putExtra("tname", tname)
        intent.putExtra("model", model)
        intent.putExtra("section", isLcxh)

        startActivity(intent)
    }

    /**
     * Shared click handler for the date and time edit fields, chosen by view id; ids it does not
     * list do nothing.
     */
    private var onClickListener: View.OnClickListener = object : View.OnClickListener {
        @SuppressLint("SetTextI18n")
        override fun onClick(v: View) {
            when (v.id) {
                R.id.et_date -> {
                    // The current text must be yyyy/MM/dd with numeric parts, or the toInt calls
                    // below throw. The month is lowered by 1 because DatePickerDialog counts
                    // months from 0, and onDateSet adds it back.
                    val old_date = etDate?.text.toString().split("/")

                    @SuppressLint("SetTextI18n") val datePickerDialog =
                        DatePickerDialog(this@HistorySelectActivity,
                            object : DatePickerDialog.OnDateSetListener {
                                override fun onDateSet(
                                    view: DatePicker?,
                                    year: Int,
                                    monthOfYear: Int,
                                    dayOfMonth: Int
                                ) {
                                    etDate?.setText(
                                        "$year/${SystemUtils.pad(monthOfYear + 1)}/${SystemUtils.pad(dayOfMonth)}"
                                    )
                                }
                            },
                            old_date[0].toInt(),
                            old_date[1].toInt() - 1,
                            old_date[2].toInt()
                        )
                    val datepicker = datePickerDialog.datePicker
                    // maxDate is the current moment, so future dates cannot be picked.
                    datepicker.maxDate = Date().time
                    datePickerDialog.show();
                }

                R.id.et_starttime -> {
                    // The current text must be HH:mm with numeric parts; the picker opens at that
                    // time in 24-hour mode, and the result is written back zero-padded.
                    val old_date = etStartTime?.text.toString().split(":")
                    val startTimePickerDialog =
                        TimePickerDialog(this@HistorySelectActivity,
                            object : TimePickerDialog.OnTimeSetListener {
                                override fun onTimeSet(
                                    timePicker: TimePicker?,
                                    hour: Int,
                                    min: Int
                                ) {
                                    etStartTime?.setText("${SystemUtils.pad(hour)}:${SystemUtils.pad(min)}")
                                }
                            },
                            old_date[0].toInt(),
                            old_date[1].toInt(), true
                        )
                    startTimePickerDialog.show()
                }

                R.id.et_endtime -> {
                    // Same handling as the start time, but for the end-time field.
                    val old_date = etEndTime?.text.toString().split(":")
                    val endTimePickerDialog =
                        TimePickerDialog(this@HistorySelectActivity,
                            object : TimePickerDialog.OnTimeSetListener {
                                override fun onTimeSet(
                                    timePicker: TimePicker?,
                                    hour: Int,
                                    min: Int
                                ) {
                                    etEndTime?.setText("${SystemUtils.pad(hour)}:${SystemUtils.pad(min)}")
                                }
                            },
                            old_date[0].toInt(),
                            old_date[1].toInt(), true
                        )
                    endTimePickerDialog.show()
                }
                else -> {
                }
            }
        }
    }
}
