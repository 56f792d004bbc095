/*
 * Moves one terminal to another account by posting its id and the entered account name to the
 * server. initData takes the terminal from the "terdata" extra and shows its name next to the
 * stored "Scarid" value, then setupListeners wires submit and back. Submit checks the account
 * field, builds a JSON body and posts it. The server's "result" field decides whether the screen
 * reports success, an unknown account or failure. On success the stored "ternumber" count drops by
 * one, and the caller gets result code 1 with "isChanged" set to true.
 */
package com.prisafen.baidumap.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import app.core.common.base.BaseActivity
import app.core.common.util.NetworkUtils
import app.core.common.util.PreferenceHelper
import app.core.common.util.SystemUtils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.prisafen.baidumap.R
import com.prisafen.baidumap.model.TerminalResultDatas
import com.prisafen.baidumap.ui.view.TitleView

import kotlinx.android.synthetic.main.activity_ter_transform.*

import okhttp3.Call
import okhttp3.MediaType

class TerTransformActivity: BaseActivity() {
    /**
     * Filled once in initData; the submit handler reads its t_id, so it must be set before submit
     * can be tapped.
     */
    private var terminalData: TerminalResultDatas? = null
    private var sharedPreferenceHelper: PreferenceHelper? = null

    override fun getLayoutId(): Int = R.layout.activity_ter_transform

    override fun initData(savedInstanceState: Bundle?, intent: Intent?) {
        super.initData(savedInstanceState, intent)

        sharedPreferenceHelper = PreferenceHelper(this,"CarGps")
        // Because of the !! and the cast, a missing or differently typed "terdata" extra throws
        // here, before any view is filled.
        terminalData = intent!!.getSerializableExtra("terdata") as TerminalResultDatas
        val string = sharedPreferenceHelper!!.getString("Scarid")
        tv_account.text = string
        tv_terName.text = terminalData!!.tname
        setupListeners()
    }

    /**
     * 监听
     */
    private fun setupListeners() {
        bt_submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only an exactly empty field is rejected; text made only of spaces goes on into
                // the request.
                if (("" == et_account.text.toString())) {
                    showToast("请填写接收账户")
                    return
                }
                val string = sharedPreferenceHelper!!.getString("vid")
                val obj = JSONObject()
                obj["t_id"] = terminalData!!.t_id
                obj["vip_id"] = string
                obj["loginname"] = et_account.text.toString()
                obj["jm"] = SystemUtils.secretStr(terminalData!!.t_id)
                OkHttpUtils
                    .postString()
                    .url("https://api.tracker.example/Terminal/bcx_upTerTo")
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(obj.toString())
                    .build()
                    .execute(object : StringCallback() {
                        override fun onError(call: Call, e: Exception, id: Int) {
                            // A toast appears only when the network is unavailable; any other
                            // failure leaves the screen unchanged.
                            if (!NetworkUtils.isNetAvailable(this@TerTransformActivity)) {
                                showToast("无网络连接")
                            }
                        }

                        override fun onResponse(response: String?, id: Int) {
                            // The body must be a JSON object with a "result" field. "1" means
                            // success, "3" means the account does not exist, and any other value
                            // means failure.
                            val result = JSON.parseObject(response).getString("result")
                            if (("1" == result)) {
                                showToast("设备转移成功")
                                // Reads the stored count and writes it back one lower, so a stored
                                // 5 becomes 4.
                                sharedPreferenceHelper!!.putInt("ternumber", sharedPreferenceHelper!!.getInt("ternumber") -1)
                                val intent = Intent()
                                intent.putExtra("isChanged", true)
                                setResult(1, intent)
                                finish()
                            } else if (("3" == result)) {
                                showToast("该账号不存在")
                            } else {
                                showToast("设备转移失败")
                            }
                        }
                    })
            }
        })
        titleView.setLeftbtnClickListener(object : TitleView.LeftClickListener {
            override fun onClickListener(view: View) {
                finish()
            }
        })

    }
}
