/*
 * Shows a paged list of alarm messages fetched from a remote service, with keyboard search, type
 * filtering, and deletion of one message, the selected messages or all messages. Each request
 * sends the stored vid or the message ids, plus a jm value that SystemUtils.secretStr derives from
 * that same data. Each JSON reply is judged by its result field: "1" means success and "0" means
 * no data. mylists is the list the adapter shows: refresh and load-more fill it, and deletions
 * remove items by their position in it. Edit mode, marked by lin_delete_clean being visible, turns
 * off refresh and load-more until a delete or clear succeeds or the mode is left.
 */
package com.prisafen.baidumap.ui.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import app.core.common.base.BaseActivity
import app.core.common.ui.adapter.MessageAdapter
import app.core.common.util.NetworkUtils
import app.core.common.util.PreferenceHelper
import app.core.common.util.SystemUtils
import com.prisafen.baidumap.R
import com.prisafen.baidumap.model.MessageResultDatas
import com.prisafen.baidumap.model.ResponseDto
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback
import kotlinx.android.synthetic.main.activity_message.*
import okhttp3.Call
import okhttp3.MediaType

class MessageActivity : BaseActivity() {
    /**
     * Set by a keyboard search with a non-empty key. While true, refresh, load-more and a new
     * filter call searchMessages with mSearchKey instead of getMessageList.
     */
    private var mSearching: Boolean = false
    private var mSearchKey: String? = null
    /**
     * Zero-based page index sent as "page". Load-more raises it before the request and a failed
     * load-more lowers it again. If loading page 2 fails, the value returns to 1, so the next
     * load-more asks for page 2 again.
     */
    var currentPage = 0
    /**
     * Backing list for the adapter; the delete methods and the adapter's mapSelect refer to items
     * by their positions in this list.
     */
    private var mylists: ArrayList<MessageResultDatas>? = null
    private var adapter: MessageAdapter? = null
    private var userConfig: PreferenceHelper? = null
    /**
     * Number of messages asked for per page, sent as "count".
     */
    var pageSize = 10
    /**
     * Becomes true when a load-more reply has result "0". While true, load-more is finished at
     * once with a toast and sends no request. Refresh, a new keyboard search and a new filter
     * reset it.
     */
    private var noMore: Boolean = false
    /**
     * Comma-separated type codes sent as "types" to both list endpoints; the filter screen's
     * result replaces it.
     */
    private var messageTypes: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_message
    }

    /**
     * Reads the saved type filter, wires the listeners, binds the adapter to an empty list and
     * starts loading page 0 behind a loading indicator.
     */
    override fun initData(savedInstanceState: Bundle?, intent: Intent?) {
        super.initData(savedInstanceState, intent)
        userConfig = PreferenceHelper(this, "CarGps")
        messageTypes = userConfig?.getString("messageType")
        // An empty saved filter falls back to a fixed default list of type codes.
        if (messageTypes == "") {
            messageTypes = "99,2,4,5,6,7,8,9,11,12,13,14,16"
        }
        onListener()
        mylists = ArrayList()
        adapter = MessageAdapter(mylists!!, this)

        listview.adapter = adapter
        listview.isClickable = true
        showLoading(resources.getString(R.string.loading))
        getMessageList(messageTypes)
    }

    /**
     * 删除报警信息
     */
    fun delectMessage() {
        // Toggles edit mode and does nothing while the list is empty. Entering edit mode sets
        // every item's flag for the adapter and turns off refresh and load-more, so the list and
        // its positions stay fixed while items are picked. A second call leaves through
        // exitEditMode.
        if (mylists!!.size == 0) {
            return
        }
        if (lin_delete_clean!!.visibility == View.GONE) {
            smartRefreshLayout.isEnableLoadmore = false
            smartRefreshLayout.isEnableRefresh = false
            lin_delete_clean!!.visibility = View.VISIBLE
            for (datas in mylists!!) {
                datas.flag = true
            }
            adapter!!.notifyDataSetChanged()
        } else if (lin_delete_clean!!.visibility == View.VISIBLE) {
            exitEditMode()
        }
    }


    /**
     * 获取报警信息
     */
    fun getMessageList(types: String?) {
        // Builds the query for one page from the stored vid, page, count, types and jm. types must
        // be non-null here.
        val vip_id = userConfig!!.getString("vid")
        val jm = SystemUtils.secretStr(vip_id)
        val paramsA = HashMap<String, String?>()
        paramsA["vip_id"] = vip_id
        paramsA["page"] = currentPage.toString()
        paramsA["count"] = pageSize.toString()
        paramsA["types"] = types!!
        paramsA["jm"] = jm
        println("messageA:$paramsA")
        OkHttpUtils.get()
                .url("http://api.tracker.example/Information/bell_messageCenter")
                .params(paramsA)
                .build()
                .execute(object : StringCallback() {
                    // The toast tells a missing network apart from other failures. A pending
                    // load-more is closed as failed and currentPage is stepped back, so the same
                    // page is asked for next time. A pending refresh is closed as failed and the
                    // old items stay in place.
                    override fun onError(call: Call, e: Exception, requestId: Int) {
                        hideLoading()
                        if (!NetworkUtils.isNetAvailable(this@MessageActivity)) {
                            showToast("无网络连接")
                        } else {
                            showToast("数据异常")
                        }
                        if (smartRefreshLayout!!.isLoading) {
                            smartRefreshLayout!!.finishLoadmore(false)
                            currentPage -= 1
                        }
                        if (smartRefreshLayout!!.isRefreshing) {
                            smartRefreshLayout!!.finishRefresh(false)
                        }
                    }

                    override fun onResponse(response: String, requestId: Int) {
                        println("messageB:$response")
                        hideLoading()
                        val dto = JSON.parseObject(response, ResponseDto::class.java)
                        // On result "1", a refresh replaces the list, which is cleared only now
                        // after success; a load-more or the first load appends the page. For
                        // example, refreshing with 25 items shown and getting a 10-item reply
                        // leaves 10 items.
                        if ("1" == dto.result) {
                            if (smartRefreshLayout!!.isRefreshing) {
                                smartRefreshLayout!!.finishRefresh()
                                mylists!!.clear()
                            }
                            if (smartRefreshLayout!!.isLoading) {
                                smartRefreshLayout!!.finishLoadmore()
                            }
                            mylists!!.addAll(dto.datas)
                            adapter!!.notifyDataSetChanged()
                        } else if ("0" == dto.result) {
                            if (smartRefreshLayout!!.isLoading) {
                                smartRefreshLayout!!.finishLoadmore()
                                noMore = true
                                showToast(resources.getString(R.string.no_more_data))
                            } else {
                                if (smartRefreshLayout!!.isRefreshing) {
                                    smartRefreshLayout!!.finishRefresh()
                                }
                                showToast("暂无数据")
                            }
                        } else {
                            showToast("数据异常")
                        }
                    }

                })
    }

    /**
     * 删除
     *
     * @param position
     */
    fun goDeleteOne(position: Int) {
        // Shows the confirm dialog for one item with a transparent background, 200 px narrower
        // than the screen: 880 px wide on a 1080 px screen. Confirming dismisses it and then calls
        // deleteAt(position).
        val view = layoutInflater.inflate(R.layout.dialog_base, null)
        val dialog = AlertDialog.Builder(this).setView(view).show()
        val width = resources.displayMetrics.widthPixels
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val params = dialog.window!!.attributes
        params.width = width - 200
        dialog.window!!.attributes = params
        val tv_title = dialog.findViewById<TextView>(R.id.tv_title)
        val tv_content = dialog.findViewById<TextView>(R.id.tv_content)
        val tv_sure = dialog.findViewById<TextView>(R.id.tv_sure)
        val tv_cancel = dialog.findViewById<ImageButton>(R.id.tv_cancel)
        tv_title!!.text = resources.getString(R.string.delete)
        tv_content!!.text = "确认删除该条报警信息"
        tv_sure!!.setOnClickListener {
            dialog.dismiss()
            deleteAt(position)
        }
        tv_cancel!!.setOnClickListener { dialog.dismiss() }
    }

    /**
     * 单个删除报警信息
     *
     * @param position
     */
    private fun deleteAt(position: Int) {
        // Posts one message id with its jm value as a JSON body. The success path removes by
        // index, so position must still point at the same item in mylists when the reply arrives.
        showLoading("正在删除")
        val id = mylists!![position].id.toString()
        val jm = SystemUtils.secretStr(id)

        val paramsB = JSONObject()
        paramsB["id"] = id
        paramsB["jm"] = jm
        println("paramsB:" + paramsB.toJSONString())
        OkHttpUtils.postString()
                .url("http://api.tracker.example/Information/messageCenterDelOne")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(paramsB.toString())
                .build()
                .execute(object : StringCallback() {
                    override fun onError(call: Call, e: Exception, requestId: Int) {
                        hideLoading()
                        if (!NetworkUtils.isNetAvailable(this@MessageActivity)) {
                            showToast("无法删除，请检查网络")
                        } else {
                            showToast("删除失败")
                        }
                    }

                    override fun onResponse(response: String, requestId: Int) {
                        // On success the item at position is removed, the adapter's clearMap is
                        // called, the delete bar is hidden, and refresh and load-more are turned
                        // back on.
                        if ("1" == JSON.parseObject(response).getString("result")) {
                            lin_delete_clean!!.visibility = View.GONE
                            mylists!!.removeAt(position)
                            adapter!!.notifyDataSetChanged()
                            adapter!!.clearMap()
                            smartRefreshLayout.isEnableLoadmore = true
                            smartRefreshLayout.isEnableRefresh = true
                            showToast("删除成功")
                        } else {
                            showToast("删除失败")
                        }
                        hideLoading()
                    }
                })
    }


    /**
     * Wires the back button, filter, pull-to-refresh, load-more, keyboard search and the delete
     * bar's two buttons. The filter screen is started with request code 1, which onActivityResult
     * checks.
     */
    private fun onListener() {
        ib_back.setOnClickListener { finish() }
        img_shaixuan.setOnClickListener {
            val intent = Intent(this@MessageActivity, ShaiXuanActivity::class.java)
            startActivityForResult(intent, 1)
        }
        smartRefreshLayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout) {
                if (noMore) {
                    smartRefreshLayout!!.finishLoadmore(0)
                    showToast(resources.getString(R.string.no_more_data))
                } else {
                    // The page is raised before the call; the error callbacks undo it.
                    currentPage += 1
                    if (mSearching) {
                        searchMessages(mSearchKey!!)
                    } else {
                        getMessageList(messageTypes)
                    }
                }
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                if (noMore) {
                    noMore = false
                }
                // A refresh always restarts at page 0 in the current mode, search or plain list.
                currentPage = 0
                if (mSearching) {
                    searchMessages(mSearchKey!!)
                } else {
                    getMessageList(messageTypes)
                }
            }
        })
        // Only the search action is consumed; any other action returns false, so default handling
        // continues.
        et_key.setOnEditorActionListener(TextView.OnEditorActionListener { textView, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (noMore) {
                    noMore = false
                }
                val key = textView.text.toString()
                SystemUtils.hideSoftKeyboard(this@MessageActivity, textView)
                currentPage = 0
                // The list is cleared here, before the reply, because a keyboard search is not a
                // pull-to-refresh, so the reply's "1" branch would only append.
                mylists!!.clear()

                showLoading("正在加载中")
                // An empty key leaves search mode and reloads the plain list. mSearchKey keeps its
                // old value but is read only while mSearching is true.
                if (key.isEmpty()) {
                    mSearching = false
                    getMessageList(messageTypes)
                } else {
                    mSearchKey = key
                    mSearching = true
                    searchMessages(key)
                }
                return@OnEditorActionListener true
            }
            return@OnEditorActionListener false
        })
        // Both buttons go through showConfirmDialog: type 1 deletes the selection and type 2
        // clears everything.
        tv_delete.setOnClickListener { showConfirmDialog(1) }
        tv_clear.setOnClickListener { showConfirmDialog(2) }
    }

    /**
     * 删除
     */
    private fun deleteSelected() {
        // Joins the ids at the positions in mapSelect with commas and posts them to the same
        // endpoint as a single delete. For example, positions 0 and 3 holding ids 15 and 42 give
        // "15,42,", which becomes "15,42" once the last comma is cut.
        showLoading("正在删除")
        val positionList = adapter!!.mapSelect
        val sb = StringBuffer()
        for (position in positionList) {
            sb.append(mylists!![position].id.toString() + ",")
            println("id::$position")
        }

        val idResult = sb.toString()
        // With no selection the string is empty, so no request is sent and the loading indicator
        // is closed.
        if (idResult.isEmpty()) {
            showToast("请选择要删除的消息")
            hideLoading()
            return
        }
        // drop the trailing comma
        val finalIdResult = idResult.substring(0, idResult.length - 1)
        val jm = SystemUtils.secretStr(finalIdResult)
        val paramsA = JSONObject()
        paramsA["id"] = finalIdResult
        paramsA["jm"] = jm
        println("paramsA:" + paramsA.toJSONString())

        OkHttpUtils.postString()
                .url("http://api.tracker.example/Information/messageCenterDelOne")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(paramsA.toString())
                .build()
                .execute(object : StringCallback() {
                    override fun onError(call: Call, e: Exception, requestId: Int) {
                        hideLoading()
                        if (!NetworkUtils.isNetAvailable(this@MessageActivity)) {
                            showToast("无法删除，请检查网络")
                        } else {
                            showToast("删除失败")
                        }
                    }

                    override fun onResponse(response: String, requestId: Int) {
                        if ("1" == JSON.parseObject(response).getString("result")) {
                            lin_delete_clean!!.visibility = View.GONE
                            // remove from the highest index down so earlier removals don't shift later ones
                            for (position in positionList.sortedDescending()) {
                                mylists!!.removeAt(position as Int)
                            }
                            // After the removals, the remaining items have their flags cleared, as
                            // exitEditMode does.
                            for (datas in mylists!!) {
                                if (datas.flag) {
                                    datas.flag = false
                                }
                            }

                            adapter!!.notifyDataSetChanged()
                            adapter!!.clearMap()
                            smartRefreshLayout.isEnableLoadmore = true
                            smartRefreshLayout.isEnableRefresh = true
                            showToast("删除成功")
                        } else {
                            showToast("删除失败")
                        }
                        hideLoading()
                    }
                })
    }


    /**
     * Sends the same request and handles the reply the same way as getMessageList, but against the
     * search endpoint with the key added as "tname". It always sends messageTypes, so the type
     * filter also narrows search results.
     */
    private fun searchMessages(key: String) {
        val vip_id = userConfig!!.getString("vid")
        val jm = SystemUtils.secretStr(vip_id)
        val paramsA = HashMap<String, String>()
        paramsA["vip_id"] = vip_id
        paramsA["tname"] = key
        paramsA["page"] = "" + currentPage
        paramsA["count"] = "" + pageSize
        paramsA["types"] = messageTypes!!
        paramsA["jm"] = jm
        OkHttpUtils.get()
                .url("http://api.tracker.example/Information/bell_messageCenterBySN")
                .params(paramsA)
                .build()
                .execute(object : StringCallback() {
                    override fun onError(call: Call, e: Exception, requestId: Int) {
                        hideLoading()
                        if (!NetworkUtils.isNetAvailable(this@MessageActivity)) {
                            showToast("无网络连接")
                        } else {
                            showToast("数据异常")
                        }
                        if (smartRefreshLayout!!.isLoading) {
                            smartRefreshLayout!!.finishLoadmore(false)
                            currentPage -= 1
                        }
                        if (smartRefreshLayout!!.isRefreshing) {
                            smartRefreshLayout.finishRefresh(false)
                        }
                    }

                    override fun onResponse(response: String, requestId: Int) {
                        hideLoading()
                        val dto = JSON.parseObject(response, ResponseDto::class.java)
                        if ("1" == dto.result) {
                            if (smartRefreshLayout!!.isRefreshing) {
                                smartRefreshLayout!!.finishRefresh()
                                mylists!!.clear()
                            }
                            if (smartRefreshLayout!!.isLoading) {
                                smartRefreshLayout!!.finishLoadmore()
                            }
                            mylists!!.addAll(dto.datas)
                            adapter!!.notifyDataSetChanged()
                        } else if ("0" == dto.result) {
                            if (smartRefreshLayout!!.isLoading) {
                                smartRefreshLayout!!.finishLoadmore()
                                noMore = true
                                showToast(resources.getString(R.string.no_more_data))
                            } else {
                                if (smartRefreshLayout!!.isRefreshing) {
                                    smartRefreshLayout!!.finishRefresh()
                                }
                                showToast("没有符合的搜索结果,请重新搜索")
                            }
                        } else {
                            showToast("数据异常")
                        }
                    }
                })
    }

    //清空报警列表
    private fun clearAllMessages() {
        // Asks the server to delete every message for the stored vid. Only on result "1" is the
        // local list emptied, clearMap called and the delete bar hidden.
        showLoading("正在清空")
        val vip_id = userConfig!!.getString("vid")
        val jm = SystemUtils.secretStr(vip_id)
        val paramsA = JSONObject()
        paramsA["vip_id"] = vip_id
        paramsA["jm"] = jm
        OkHttpUtils.postString()
                .url("http://api.tracker.example/Information/messageCenterDelAll")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(paramsA.toString())
                .build()
                .execute(object : StringCallback() {
                    override fun onError(call: Call, e: Exception, requestId: Int) {
                        e.printStackTrace()
                        hideLoading()
                        if (!NetworkUtils.isNetAvailable(this@MessageActivity)) {
                            showToast("无法清空，请检查网络")
                        } else {
                            showToast("清空失败")
                        }
                    }

                    override fun onResponse(response: String, requestId: Int) {
                        hideLoading()
                        if ("1" == JSON.parseObject(response).getString("result")) {
                            showToast("消息已清空")
                            smartRefreshLayout.isEnableLoadmore = true
                            smartRefreshLayout.isEnableRefresh = true
                            lin_delete_clean!!.visibility = View.GONE
                            adapter!!.clearMap()
                            mylists!!.clear()
                            adapter!!.notifyDataSetChanged()
                        } else {
                            showToast("清空失败")
                        }
                    }
                })
    }


    /**
     * 自定义对话框
     *
     * @param type 1:删除 2清空所有
     */
    private fun showConfirmDialog(type: Int) {
        // Builds the same sized dialog as goDeleteOne, with text chosen by type. A type other than
        // 1 or 2 keeps the layout's own text, and confirming then only dismisses.
        val view = layoutInflater.inflate(R.layout.dialog_base, null)
        val dialog = AlertDialog.Builder(this).setView(view).show()
        val width = resources.displayMetrics.widthPixels
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val params = dialog.window!!.attributes
        params.width = width - 200
        dialog.window!!.attributes = params
        val tv_title = dialog.findViewById<TextView>(R.id.tv_title)
        val tv_content = dialog.findViewById<TextView>(R.id.tv_content)
        val tv_sure = dialog.findViewById<TextView>(R.id.tv_sure)
        val tv_cancel = dialog.findViewById<ImageButton>(R.id.tv_cancel)
        if (type == 1) {
            tv_title!!.text = resources.getString(R.string.delete)
            tv_content!!.text = "确认删除选中项"
        } else if (type == 2) {
            tv_title!!.text = resources.getString(R.string.cleanup)
            tv_content!!.text = "确认清空所有"
        }
        // The action runs before dismiss; both actions only start a request, so the dialog closes
        // right away.
        tv_sure!!.setOnClickListener { if (type == 1) {
            deleteSelected() } else if (type == 2) {
                clearAllMessages() }
                dialog.dismiss()
                }
        tv_cancel!!.setOnClickListener { dialog.dismiss() }
    }

    /**
     * 退出编辑状态
     */
    private fun exitEditMode() {
        // Undoes edit mode: refresh and load-more are turned back on, the bar is hidden, every
        // item's flag is cleared and clearMap is called.
        smartRefreshLayout.isEnableLoadmore = true
        smartRefreshLayout.isEnableRefresh = true
        lin_delete_clean!!.visibility = View.GONE
        for (datas in mylists!!) {
            datas.flag = false
        }
        adapter!!.clearMap()
        adapter!!.notifyDataSetChanged()
    }

    /**
     * Handles only the filter screen's reply (request code 1, result code 1). It empties the list,
     * takes the new types string, resets paging to page 0 and reloads in the current mode.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == 1) {
            mylists!!.clear()
            adapter!!.notifyDataSetChanged()
            messageTypes = data!!.getStringExtra("types")
            if (noMore) {
                noMore = false
            }
            showLoading("正在筛选中")
            currentPage = 0
            if (mSearching) {
                searchMessages(mSearchKey!!)
            } else {
                getMessageList(messageTypes)
            }
        }
    }

    /**
     * Back leaves edit mode first when the delete bar is showing; otherwise it closes the
     * activity.
     */
    override fun onBackPressed() {
        if (lin_delete_clean!!.visibility == View.VISIBLE) {
            exitEditMode()
        } else {
            super.onBackPressed()
        }
    }
}
