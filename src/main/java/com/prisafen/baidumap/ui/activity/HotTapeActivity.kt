/*
 * Shows a paged list of saved recordings for the device whose "sn" arrives in the launching
 * intent, fetched from a server and drawn through a TapeAdapter. Pull-to-refresh restarts at page
 * 0 and replaces the list, while load-more raises currentPage and appends the next page. The state
 * of the refresh layout at response time decides whether rows are cleared, appended or paging
 * stops. Deleting and un-saving a recording POST JSON to the server and drop the row only when the
 * reply's result is "1". Adapter playback is stopped when the activity is destroyed.
 */
package com.prisafen.baidumap.ui.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import app.core.common.base.BaseActivity
import app.core.common.ui.adapter.TapeAdapter
import app.core.common.util.NetworkUtils
import app.core.common.util.SystemUtils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.prisafen.baidumap.R
import com.prisafen.baidumap.model.TapeItem
import com.prisafen.baidumap.model.TapeResult
import com.prisafen.baidumap.ui.view.TitleView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener

import kotlinx.android.synthetic.main.activity_hot_tape.*

import okhttp3.Call
import okhttp3.MediaType

import java.util.ArrayList
import java.util.HashMap

class HotTapeActivity : BaseActivity() {

    /**
     * List handed to the adapter; it changes through paging, deletion and un-saving, and each
     * change is followed by notifyDataSetChanged.
     */
    private var tapes : MutableList<TapeItem>? = null
    /**
     * Set when a load-more reply has result "0". While it is set, load-more ends at once with a
     * toast and sends no request. A refresh clears it.
     */
    private var noMoreData = false
    /**
     * Zero-based page sent as "page". For example, two load-mores from 0 request pages 1 and 2,
     * and a failed load-more steps back so a retry asks for the same page again.
     */
    var currentPage = 0
    private var adapter : TapeAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_hot_tape
    }

    /**
     * The list and adapter must exist before the listeners and the first request, because replies
     * append to tapes and notify the adapter.
     */
    override fun initData(savedInstanceState: Bundle?, intent: Intent?) {
        super.initData(savedInstanceState, intent)

        tapes = ArrayList<TapeItem>()
        adapter = TapeAdapter(this, (tapes as ArrayList<TapeItem>?)!!)
        listview.adapter = adapter
        listview.isClickable = true
        initListeners()
        // This first fetch shows a loading view, not the refresh layout, so the reply is neither
        // refreshing nor loading and its items are appended to the empty list.
        showLoading(resources.getString(R.string.loading))
        getMessageList()
    }

    private fun initListeners() {
        hot_tape_title.setLeftbtnClickListener(object : TitleView.LeftClickListener{
            override fun onClickListener(v: View) {
                finish()
            }
        })
        smartRefreshLayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener{
            override fun onLoadmore(refreshlayout: RefreshLayout) {
                if(noMoreData) {
                    // A delay of 0 ends the load-more animation immediately.
                    smartRefreshLayout.finishLoadmore(0)
                    showToast(resources.getString(R.string.no_more_data))
                }else {
                    currentPage++
                    getMessageList()
                }
            }

            // Always restarts at page 0 and re-enables load-more. The old rows stay until the
            // reply clears them.
            override fun onRefresh(refreshlayout: RefreshLayout) {
                if(noMoreData) {
                    noMoreData = false
                }
                currentPage = 0
                getMessageList()
            }

        })
    }

    /**
     * Shows a right-hand title text whose click resets every item's del flag, redraws the list and
     * calls hiddenRight on the title.
     */
    fun showCancel() {
        hot_tape_title.setRightText("取消")
        hot_tape_title.showRightText()
        hot_tape_title.setRightBtnClickListener(object : TitleView.RightClickListener{
            override fun onClickListener(v: View) {
                tapes?.forEach { item ->
                  item.del = false
                }
                adapter?.notifyDataSetChanged()
                hot_tape_title.hiddenRight()
            }

        })
    }

    /**
     * The body's "id" is itself a JSON string: id "7" gives {"datas":[{"id":"7"}]}. A reply with
     * result "1" removes the row at position, and any other result leaves the list unchanged
     * without a message.
     */
    fun deleteTape(id : String, position: Int) {
        val dels = JSONArray()
        val delinfo = JSONObject()
        delinfo["id"] = id
        dels.add(delinfo)
        val datas = JSONObject()
        datas["datas"] = dels
        val delstr = datas.toString()

        val postdata = JSONObject()
        postdata["id"] = delstr
        // jm is computed over the same serialized string sent in "id", so both must come from
        // delstr.
        postdata["jm"] = SystemUtils.secretStr(delstr)
        OkHttpUtils.postString().url("http://api.tracker.example/Command/delSound")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(postdata.toString())
                .build()
                .execute(object : StringCallback() {
                    override fun onError(call: Call, e: Exception, id: Int) {
                        showToast("录音删除失败")
                    }

                    override fun onResponse(response: String, id: Int) {
                        if("1" == JSON.parseObject(response).getString("result")) {
                            tapes?.removeAt(position)
                            adapter?.notifyDataSetChanged()
                        }
                    }

                })
    }

    /**
     * Asks for confirmation in dialog_base, showing the item's addTime. Confirming dismisses the
     * dialog and calls collectTape, while the cancel button only dismisses it.
     */
    fun cancelCollect(id : String, position: Int) {
        hot_tape_title.hiddenRightText()
        val dialog = myShowDialog(R.layout.dialog_base)
        val tv_content : TextView = dialog.findViewById(R.id.tv_content)
        tv_content.text = "取消收藏录音(" + tapes?.get(position)?.addTime + ")?"
        val tv_title : TextView = dialog.findViewById(R.id.tv_title)
        tv_title.text = "温馨提示"

        val cancel : ImageButton = dialog.findViewById(R.id.tv_cancel)!!
        cancel.setOnClickListener(DismissClickListener(dialog))
        val sure : TextView = dialog.findViewById(R.id.tv_sure)
        sure.setOnClickListener {
            dialog.dismiss()
            collectTape(id, position)
        }

    }

    /**
     * Sends isCollect "0", with jm computed from the id alone.
     */
    fun collectTape(id : String, position: Int) {
        val collect = JSONObject()
        collect["id"] = id
        collect["isCollect"] = "0"
        collect["jm"] = SystemUtils.secretStr(id)
        // The item is captured before the request so that the reply removes this object by
        // reference, not whatever sits at position by then.
        val item = tapes?.get(position)
        OkHttpUtils.postString().url("http://api.tracker.example/Command/collectLY").content(collect.toJSONString())
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(object : StringCallback() {
                    override fun onError(call: Call, e: Exception, id: Int) {
                        showToast("录音取消收藏失败")
                    }

                    override fun onResponse(response: String, id: Int) {
                        if("1" == JSON.parseObject(response).getString("result") && "1" == JSON.parseObject(response).getString("result")) {
                            item?.let { tapes?.remove(it) }
                            adapter?.notifyDataSetChanged()
                            showToast("录音取消收藏成功")
                        }
                    }

                })
    }

    /**
     * Dismisses the dialog it was built with and does nothing else.
     */
    private class DismissClickListener(val dialog : Dialog) : View.OnClickListener{
        override fun onClick(p0: View?) {
            dialog.dismiss()
        }

    }

    /**
     * Sends sn, page and jm as query parameters. A missing "sn" extra throws at the !! below.
     */
    fun getMessageList() {
        val messageA = HashMap<String, String>()
        val SN : String = intent.getStringExtra("sn")!!
        messageA["sn"] = SN
        messageA["page"] = currentPage.toString()
        messageA["jm"] = SystemUtils.secretStr(SN)
        println("messageA:$messageA")
        OkHttpUtils.get().url("http://api.tracker.example/Command/selColSoundPage").params(messageA).build()
                .execute(object : StringCallback() {
                    override fun onError(call: Call, e: Exception, id: Int) {
                        hideLoading()
                        if(!NetworkUtils.isNetAvailable(this@HotTapeActivity)) {
                            showToast("无网络连接")
                        }else {
                            showToast("数据异常")
                        }
                        // Undoes the increment made in onLoadmore so that the failed page can be
                        // requested again.
                        if(smartRefreshLayout.isLoading) {
                            currentPage--
                            smartRefreshLayout.finishLoadmore(false)
                        }
                        if(smartRefreshLayout.isRefreshing) {
                            smartRefreshLayout.finishRefresh(false)
                        }
                    }

                    override fun onResponse(response: String, id: Int) {
                        hideLoading()
                        // A result of "1" carries data, "0" means nothing to show, and any other
                        // value is reported as a data error.
                        val result : TapeResult = JSON.parseObject<TapeResult>(response, TapeResult::class.java)
                        if("1" == result.result) {
                            // A refresh reply replaces the contents: the list is cleared before
                            // page 0 is appended.
                            if(smartRefreshLayout.isRefreshing) {
                                smartRefreshLayout.finishRefresh()
                                tapes?.clear()
                            }
                            if(smartRefreshLayout.isLoading) {
                                smartRefreshLayout.finishLoadmore()
                            }

                            // Maps each server record to a TapeItem. read is true only when state
                            // is "1", and del starts false.
                            for(res in result.datas) {
                                val tape : TapeItem = TapeItem()
                                tape.addTime = res.addtime
                                tape.url = res.url
                                tape.id = res.id
                                tape.duration = res.duration
                                tape.del = false
                                tape.read = ("1" == res.state)
                                tapes?.add(tape)
                            }
                            adapter!!.notifyDataSetChanged()
                        }else if("0" == result.result) {
                            // "0" during load-more means the last page has been passed, so further
                            // load-mores are blocked until a refresh.
                            if(smartRefreshLayout.isLoading) {
                                smartRefreshLayout.finishLoadmore()
                                noMoreData = true
                                showToast(resources.getString(R.string.no_more_data))
                            }else {
                                // "0" on a refresh empties the list. On the first load the list is
                                // already empty, so only the toast appears.
                                if(smartRefreshLayout.isRefreshing) {
                                    smartRefreshLayout.finishRefresh()
                                    tapes?.clear()
                                    adapter?.notifyDataSetChanged()
                                }
                                showToast("暂无数据")
                            }
                        }else {
                            showToast("数据异常")
                        }
                    }

                })
    }

    override
    fun onDestroy() {
        // Adapter playback is stopped before the base class tears the activity down.
        adapter?.stopPlay()
        super.onDestroy()
    }

}
