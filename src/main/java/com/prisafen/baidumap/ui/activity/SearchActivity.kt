/*
 * Lets the user search terminals by keyword and act on the results. A keyboard search, a
 * pull-to-refresh and a load-more all go through searchTerminals, which fetches one page of up to
 * 20 entries into the list that the adapter displays; the page and searchKey fields carry state
 * between these calls. Tapping a row either opens a map screen for that terminal or, for an
 * expired one, shows a renewal dialog that fetches SIM info before opening PayPlatformActivity.
 * The adapter's focus button calls toggleFocus, which posts the new flag and marks a changed
 * result for the caller.
 */
package com.prisafen.baidumap.ui.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import app.core.common.base.BaseActivity
import app.core.common.ui.adapter.TerminalListAdapter
import app.core.common.util.NetworkUtils
import app.core.common.util.PreferenceHelper
import app.core.common.util.SystemUtils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.builder.GetBuilder
import com.zhy.http.okhttp.callback.StringCallback

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.prisafen.baidumap.R
import com.prisafen.baidumap.model.TerInfoResponse
import com.prisafen.baidumap.model.TerminalListResponse
import com.prisafen.baidumap.model.TerminalResultDatas
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener

import okhttp3.Call
import okhttp3.MediaType

class SearchActivity : BaseActivity() {

    /**
     * Zero-based page index sent as "page": a new search or a refresh resets it to 0 and each
     * load-more adds 1, so the second load-more after a search asks for page 2.
     */
    private var page = 0

    /**
     * The same instance is handed to the adapter in initData, so it is only changed in place, and
     * each change is followed by notifyDataSetChanged.
     */
    private var list: ArrayList<TerminalResultDatas> = ArrayList()

    /**
     * Read once in initData: "AMap" routes row taps to MainActivity, and any other value, null
     * included, routes them to MainBaiDuActivity.
     */
    private var mapType: String? = null//地图类型
    private var adapter: TerminalListAdapter? = null
    /**
     * Last submitted keyword, reused by refresh and load-more, so those query with the current
     * value even before any keyboard search.
     */
    private var searchKey = ""
    /**
     * Assigned in initData; the listeners and requests read "vid", "isvar" and "maptype" from it,
     * so they must not run before initData.
     */
    private lateinit var sharedPerenceHelper: PreferenceHelper

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    /**
     * The adapter is created over the shared list before setupListeners runs, because the
     * focus-listener setup dereferences adapter with !!.
     */
    override fun initData(savedInstanceState: Bundle?, bundle: Intent?) {
        super.initData(savedInstanceState, bundle)

        sharedPerenceHelper = PreferenceHelper(this, "CarGps")
        mapType = sharedPerenceHelper.getString("maptype")
        val ternumber = sharedPerenceHelper.getInt("ternumber")
        val focustag = bundle!!.getIntExtra("focustag", 0)
        adapter = TerminalListAdapter(this, list)
        findViewById<ListView>(R.id.listView).adapter = adapter

        setupListeners()
    }

    private fun setupListeners() {

        findViewById<ImageButton>(R.id.back).setOnClickListener {
            finish()
        }

        // position indexes straight into list, which holds because the adapter was built from that
        // same list.
        findViewById<ListView>(R.id.listView).setOnItemClickListener { parent, view, position, id ->

            val t = list[position]

            val lastGuoqi = "设备已过期"

            val carstate = t.carstate

            // A row whose carstate equals this fixed text opens the renewal dialog and the screen
            // stays open; any other row opens a map screen with its sn and tertag 2 and closes
            // this search screen.
            if (lastGuoqi == carstate) {
                payPlatformDialog(t)
            } else {
                val intent = Intent()
                if (mapType == "AMap") {
                    intent.setClass(this@SearchActivity, MainActivity::class.java)
                } else {
                    intent.setClass(this@SearchActivity, MainBaiDuActivity::class.java)
                }
                intent.putExtra("sn", t.sn)
                intent.putExtra("tertag", 2)
                startActivity(intent)
                finish()
            }

        }

        // Only IME_ACTION_SEARCH is consumed; returning false for other actions leaves them to the
        // default editor handling.
        findViewById<EditText>(R.id.et_inputKey).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH -> {
                        searchKey = v.text.toString()

                        // An empty keyword starts no request but still returns true, so the search
                        // action is consumed either way.
                        if (searchKey.isEmpty()) {
                            showToast("关键词不能为空")
                        } else {
                            //隐藏键盘
                            SystemUtils.hideSoftKeyboard(this@SearchActivity, v)
                            showLoading("加载中")

                            // Page, list and adapter are reset before the request, so results from
                            // the previous keyword vanish even if this request fails.
                            page = 0
                            list.clear()
                            adapter!!.notifyDataSetChanged()
                            searchTerminals(searchKey)
                        }
                        return true
                    }
                }
                return false
            }

        })

        // Clearing the text fires the TextWatcher below, which then hides this button.
        findViewById<ImageButton>(R.id.ib_clean).setOnClickListener { findViewById<EditText>(R.id.et_inputKey).setText(null) }

        findViewById<EditText>(R.id.et_inputKey).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // The clear button is shown only while the field holds text, and is re-evaluated
                // after every edit.
                if (findViewById<EditText>(R.id.et_inputKey).text.length == 0) {
                    findViewById<ImageButton>(R.id.ib_clean).visibility = View.GONE
                } else {
                    findViewById<ImageButton>(R.id.ib_clean).visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })


        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout) {
                // The page is advanced before the request, so the request asks for the next page.
                page += 1
                searchTerminals(searchKey)
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                // Load-more is switched back on here because reaching the last page turns it off
                // in searchTerminals.
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadmore(true)
                page = 0
                searchTerminals(searchKey)
            }
        })

        adapter!!.setFocusClickListener(object : TerminalListAdapter.OnFocusClickListener {
            override fun onDoClick(position: Int) {
                //执行关注 or 取消关注
                toggleFocus(position)
            }
        })

    }

    /**
     * 终端关注与取消
     *
     * @param position 关注的索引
     */
    private fun toggleFocus(position: Int) {

        // The row object is captured now and reused in the callback, since the list may be
        // reloaded before the reply comes.
        val t = list[position]

        val focus = t.focus

        val newFocus: String

        //执行关注操作
        newFocus = if ("1" == focus) {
            "0"
        } else {
            "1"
        }

        val vid = sharedPerenceHelper.getString("vid")
        // jm is derived from vid by SystemUtils.secretStr and sent with it in the body.
        val jm = SystemUtils.secretStr(vid)

        val jsonObject = JSONObject()
        jsonObject["vip_id"] = vid
        jsonObject["sn"] = t.sn
        jsonObject["focus"] = newFocus
        jsonObject["jm"] = jm

        OkHttpUtils
                .postString()
                .url("http://server.example/Terminal/upTerFocus")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toString())
                .build()
                .execute(object : StringCallback() {
                    // A failure is reported as no network only when connectivity is absent at
                    // callback time; otherwise a generic failure toast is shown.
                    override fun onError(call: Call, e: Exception, id: Int) {
                        if (!NetworkUtils.isNetAvailable(this@SearchActivity)) {
                            hideLoading()
                            showToast("无网络连接")
                        } else {
                            showToast("设置失败")
                        }
                    }

                    override fun onResponse(response: String, id: Int) {
                        val jsonObject = JSON.parseObject(response)
                        // "1" means the change was saved, "3" that the focus limit was reached,
                        // and anything else a failure.
                        val result = jsonObject.getString("result")

                        if ("1" == result) {
                            // Reference identity (===) finds the same object even if a refresh
                            // replaced the list meanwhile; if it is gone, index is -1 and the list
                            // is left untouched while t is still updated.
                            val index = list.indexOfFirst { it === t }
                            if (index >= 0) list.removeAt(index)

                            if ("1" == newFocus) {
                                showToast("关注成功")
                                t.focus = "1"
                            } else {
                                showToast("取消关注")
                                t.focus = "0"
                            }
                            val intent = Intent()
                            intent.putExtra("isChanged", true)
                            // Result code 1 with isChanged=true lets the caller know focus state
                            // changed while searching.
                            setResult(1, intent)
                            // The row goes back at its old index, so the list order is unchanged;
                            // e.g. a row removed at 3 is re-added at 3.
                            if (index >= 0) list.add(index, t)
                            adapter!!.notifyDataSetChanged()
                        } else if ("3" == result) {
                            showToast("关注数量已达上限")
                        } else {
                            showToast("设置失败")
                        }
                    }
                })
    }

    /***
     * 获取终端列表
     * @param keyword 搜索关键词
     */

    private fun searchTerminals(keyword: String) {
        // The stored "isvar" value is sent under the key "isvir".
        val vid = sharedPerenceHelper.getString("vid")
        val isvar = sharedPerenceHelper.getString("isvar")
        val jm = SystemUtils.secretStr(vid)


        val params = HashMap<String, String>()
        params["vid"] = vid
        // Fixed page size of 20 rows per request.
        params["count"] = ("20")
        params["page"] = "$page"
        params["order"] = "tname"
        params["isvir"] = isvar
        params["sn"] = ""
        params["search"] = keyword
        params["jm"] = jm

        (OkHttpUtils.get().url("http://server.example/Terminal/bcx_selTerList") as GetBuilder)
                .params(params)
                .build()
                .execute(object : StringCallback() {
                    override fun onError(call: Call, e: Exception, id: Int) {
                        hideLoading()
                        if (!NetworkUtils.isNetAvailable(this@SearchActivity)) {
                            showToast("无网络连接")
                        } else {
                            showToast("加载失败")
                        }

                        // Only the widget state that is active is closed, marked as failed, so a
                        // keyboard search, which starts neither, leaves the layout alone.
                        if (findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).isLoading) {
                            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadmore(false)
                        }

                        if (findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).isRefreshing) {
                            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(false)
                        }
                    }

                    override fun onResponse(response: String, id: Int) {
                        hideLoading()
                        val carListResult = JSON.parseObject(response, TerminalListResponse::class.java)
                        val result = carListResult.result
                        // "1" carries a page of rows, "0" means no rows for this page, and
                        // anything else is treated as bad data.
                        if ("1" == result) {
                            // On refresh the old rows are cleared only after a successful reply,
                            // so they stay visible if the refresh fails; e.g. a refresh returning
                            // 20 rows replaces the list with those 20.
                            if (findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).isRefreshing) {
                                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                                list.clear()
                            }

                            if (findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).isLoading) {
                                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadmore()
                            }
                            // After a keyboard search neither refreshing nor loading is active and
                            // the list was already cleared at submit, so the page is simply
                            // appended; load-more also appends.
                            list.addAll(carListResult.datas)
                            adapter!!.notifyDataSetChanged()

                        } else if ("0" == result) {
                            //全部的数据
                            if (findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).isLoading) {
                                // An empty load-more page marks the end: load-more stays off until
                                // the next refresh, and the return skips the no-match toast below.
                                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadmore()
                                showToast("已经拉到底了")
                                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadmore(false)
                                return
                            }

                            if (findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).isRefreshing) {
                                // A refresh with no results empties the list, unlike a load-more,
                                // which keeps what is already shown.
                                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                                list.clear()
                                adapter!!.notifyDataSetChanged()
                            }

                            showToast("没有符合的数据,请重新搜索或退出")
                        } else {
                            showToast("数据异常")
                        }


                    }
                })
    }

    /**
     * 提示平台过期
     *
     */
    private fun payPlatformDialog(data: TerminalResultDatas) {
        val inflater = layoutInflater
        val view = inflater.inflate(R.layout.dialog_base, null)

        // width is the screen width minus 200 pixels, e.g. 1080 becomes 880, applied through the
        // window attributes.
        val dialog: AlertDialog = AlertDialog.Builder(this).setView(view).show()

        val width = resources.displayMetrics.widthPixels - 200

        //必须写在show后面
        val window = dialog.window
        // A transparent window background lets the inflated dialog_base layout supply its own
        // background.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val attributes = window.attributes
        attributes.width = width
        window.attributes = attributes

        val tv_sure = dialog.findViewById<TextView>(R.id.tv_sure)
        val tv_cancel = dialog.findViewById<ImageButton>(R.id.tv_cancel)
        val tv_title = dialog.findViewById<TextView>(R.id.tv_title)
        val tv_content = dialog.findViewById<TextView>(R.id.tv_content)
        //初始化数据
        tv_title!!.text = "平台续费提醒"
        tv_sure!!.text = "续费"

        // The message names the terminal by its tname.
        tv_content!!.text = "当前设备（" + data.tname + "）平台已经过期,暂无法查询定位信息，请您及时续费。"

        //设置事件
        tv_sure.setOnClickListener {
            // The dialog is dismissed before the request, so only the loading indicator shows
            // while SIM info is fetched.
            dialog.dismiss()
            showLoading("加载中···")

            val vid = sharedPerenceHelper.getString("vid")
            val params = HashMap<String, String>()
            val sn = data.sn
            params["sn"] = sn
            params["vip_id"] = vid
            // Unlike the other requests, jm here is derived from the terminal's sn rather than
            // from vid.
            params["jm"] = SystemUtils.secretStr(sn)
            (OkHttpUtils.get().url("http://server.example/Terminal/bcx_selTerInfo") as GetBuilder)
                    .params(params)
                    .build()
                    .execute(object : StringCallback() {
                        // Only loss of connectivity produces a toast; other errors just hide the
                        // loading indicator.
                        override fun onError(call: Call, e: Exception, id: Int) {
                            hideLoading()
                            if (!NetworkUtils.isNetAvailable(this@SearchActivity)) {
                                showToast("无网络连接")
                            }
                        }

                        override fun onResponse(response: String, id: Int) {
                            hideLoading()
                            val infoResult = JSON.parseObject(response, TerInfoResponse::class.java)
                            val result = infoResult.result

                            if ("1" == result) {
                                val datas = infoResult.datas
                                // The fetched SIM info is stored on the row object, then passed on
                                // with the row's sn, sim, name, t_id, endtime and autotime.
                                data.simInfo = datas

                                val intent = Intent()
                                intent.setClass(this@SearchActivity, PayPlatformActivity::class.java)
                                intent.putExtra("sn", data.sn)
                                intent.putExtra("sim", data.sim)
                                intent.putExtra("name", data.tname)
                                intent.putExtra("tid", data.t_id)
                                val simInfo = data.simInfo
                                println("price:" + simInfo.ptoneyear)
                                intent.putExtra("flag", true)
                                intent.putExtra("sim_info", data.simInfo)
                                intent.putExtra("endtime", data.endtime)
                                intent.putExtra("wlkendtime", data.autotime)
                                // This screen is not finished, so returning from
                                // PayPlatformActivity lands back on the search results.
                                startActivity(intent)

                            } else {
                                showToast("加载失败")
                            }

                        }
                    })

        }
        // The cancel button only closes the dialog; no request is made.
        tv_cancel!!.setOnClickListener(DialogDismissListener(dialog))
    }

}
