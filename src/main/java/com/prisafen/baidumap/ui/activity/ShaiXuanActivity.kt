/*
 * Lets the user pick which message type codes to keep, restoring the choice from the "CarGps"
 * preferences and passing it back to the caller. initData reads the stored comma-separated
 * "messageType" string and ticks one checkbox per known code, or ticks all thirteen boxes when the
 * stored string is empty. setupListeners then wires the back button and submit. On submit, the
 * ticked boxes are turned back into codes and saved under the same key. When any box is ticked,
 * the codes also go back to the caller as the "types" extra with result code 1.
 */
package com.prisafen.baidumap.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import app.core.common.base.BaseActivity
import app.core.common.util.PreferenceHelper

import com.prisafen.baidumap.R
import com.prisafen.baidumap.ui.view.TitleView

import kotlinx.android.synthetic.main.activity_shai_xuan.*

class ShaiXuanActivity: BaseActivity() {
    // Created in initData and used again by the submit handler, so it has to be set before
    // setupListeners runs.
    private var sharedPreferenceHelper: PreferenceHelper? = null



    override fun getLayoutId(): Int = R.layout.activity_shai_xuan

    override fun initData(savedInstanceState: Bundle?, intent: Intent) {
        super.initData(savedInstanceState, intent)
        sharedPreferenceHelper = PreferenceHelper(this, "CarGps")
        val string =  sharedPreferenceHelper?.getString("messageType")
        // An empty stored string is treated as everything selected, so every box starts ticked.
        if(string == ""){
            cb_guanggao.isChecked = true
            cb_sos.isChecked = true
            cb_zhendong.isChecked = true
            cb_duandian.isChecked = true
            cb_didian.isChecked = true
            cb_daoqi.isChecked = true
            cb_yue.isChecked = true
            cb_weilan.isChecked = true
            cb_fangchai.isChecked = true
            cb_chongdian.isChecked = true
            cb_chaosu.isChecked = true
            cb_quyu.isChecked = true
            cb_drive.isChecked = true
        }else{
            // Each token ticks its own box, and nothing is ever unticked here, so repeated tokens
            // do nothing extra. Tokens with no case, such as "1", are ignored. For example, "9,14"
            // ticks cb_weilan and cb_quyu. A null value skips the split, so every box keeps its
            // layout state.
            string?.split(",")?.map {
                when(it){
                    "2"->cb_sos.isChecked = true
                    "4"->cb_zhendong.isChecked = true
                    "5"->cb_duandian.isChecked = true
                    "6"->cb_didian.isChecked = true
                    "7"->cb_daoqi.isChecked = true
                    "8"->cb_yue.isChecked = true
                    "9"->cb_weilan.isChecked = true
                    "11"->cb_fangchai.isChecked = true
                    "12"->cb_chongdian.isChecked = true
                    "13"->cb_chaosu.isChecked = true
                    "14"->cb_quyu.isChecked = true
                    "16"->cb_drive.isChecked = true
                    "99"->cb_guanggao.isChecked = true
                }
            }

        }
        setupListeners()
    }

    /**
     * 初始化监听
     */
    private fun setupListeners() {
        titleView.setLeftbtnClickListener(object: TitleView.LeftClickListener {
            override fun onClickListener(view: View) {
                finish()
            }
        })

        submit.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Codes are appended in this fixed order, each followed by a comma, whatever order
                // they were read in. For example, ticking cb_sos and cb_zhendong gives "4,2,".
                val messageBuffer = StringBuffer()

                if (cb_zhendong.isChecked)  messageBuffer.append("4,")
                if (cb_weilan.isChecked) messageBuffer.append("9,")
                if (cb_quyu.isChecked) messageBuffer.append("14,")
                if (cb_sos.isChecked) messageBuffer.append("2,")
                if (cb_duandian.isChecked) messageBuffer.append("5,")
                if (cb_didian.isChecked) messageBuffer.append("6,")
                if (cb_daoqi.isChecked) messageBuffer.append("7,")
                if (cb_yue.isChecked)  messageBuffer.append("8,")
                if (cb_fangchai.isChecked) messageBuffer.append("11,")
                if (cb_chongdian.isChecked) messageBuffer.append("12,")
                if (cb_chaosu.isChecked) messageBuffer.append("13,")
                if (cb_guanggao.isChecked)  messageBuffer.append("99,")
                if (cb_drive.isChecked)  messageBuffer.append("16,")
                // The trailing comma is stored too. When initData splits the string, the empty
                // last token matches no case.
                sharedPreferenceHelper?.putString("messageType", messageBuffer.toString())

                // When nothing is ticked, no result is set, so the caller gets the Activity's
                // default cancelled result instead of code 1.
                if(messageBuffer.toString().isNotEmpty()){
                    val intent = Intent()
                    // drop the trailing comma
                    val substring = messageBuffer.toString().substring(0,messageBuffer.toString().length -1)
                    // For a buffer of "4,2,", the caller receives "4,2".
                    intent.putExtra("types", substring)
                    setResult(1, intent)
                }
                finish()
            }

        })

    }
}
