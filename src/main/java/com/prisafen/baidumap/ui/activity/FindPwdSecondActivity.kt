/*
 * Second password-recovery step: it shows the phone number passed in, lets the user request an SMS
 * code, and then checks a six-digit code with the server before opening FindPwdActivity. initData
 * must run first, because it stores the "tel" extra in userTel and fills vip_tel, and both click
 * handlers read those. The send handler and the timer share canSendCode and countdownSeconds. A
 * tap starts a 60-second countdown on get_code and blocks further sends until onFinish restores
 * the label and the flags. Both requests post JSON with the number, the "user" extra as username,
 * and a jm value from SystemUtils.secretStr.
 */
package com.prisafen.baidumap.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.core.common.base.BaseActivity
import app.core.common.util.SystemUtils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.prisafen.baidumap.R
import okhttp3.Call
import okhttp3.MediaType
import kotlin.text.Regex

class FindPwdSecondActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_find_pwd_second

    /**
     * Set from the "tel" extra in initData; the code check sends it as tel and derives jm from it.
     */
    var userTel: String? = null
    private var canSendCode: Boolean = true
    /**
     * The seconds shown on get_code. Each tick displays the current value and then decrements it,
     * and onFinish sets it back to 60.
     */
    private var countdownSeconds = 60

    /**
     * Created on the first send tap. CountDownTimer(61000, 1000) ticks about once a second, so the
     * label runs 60s, 59s and so on until onFinish replaces it.
     */
    val timer: CountDownTimer by lazy {
        object : CountDownTimer(61000, 1000) {
            override fun onTick(l: Long) {
                findViewById<TextView>(R.id.get_code).text = (countdownSeconds--).toString() + "s"
            }

            override fun onFinish() {
                findViewById<TextView>(R.id.get_code).text = "获取验证码"
                findViewById<TextView>(R.id.get_code).isEnabled = true
                canSendCode = true
                countdownSeconds = 60
            }
        }
    }

    private fun setupClickListeners() {
        findViewById<TextView>(R.id.get_code).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (canSendCode) {
                    timer.start()
                    // With the flag cleared, further taps during the countdown send nothing.
                    canSendCode = false
                    val json = JSONObject()
                    // Reads the number back from vip_tel, which initData filled from userTel.
                    val tel = findViewById<TextView>(R.id.vip_tel).text.toString()
                    // Inside this listener, intent is the activity's own launching intent, not the
                    // initData parameter.
                    val user = intent.getStringExtra("user")
                    json.put("tel", tel)
                    json.put("username", user)
                    json.put("jm", SystemUtils.secretStr(tel))
                    OkHttpUtils.postString().url("http://api.service.example/Login/resetPwdYZM").mediaType(MediaType.parse("application/json;charset=utf-8")).content(json.toJSONString()).build().execute(object : StringCallback() {
                        override fun onError(call: Call?, e: Exception?, id: Int) {
                            // On a network error the countdown is cancelled and onFinish is called
                            // directly. This restores the label, canSendCode and countdownSeconds,
                            // so the user can retry at once.
                            timer.cancel()
                            timer.onFinish()
                        }

                        override fun onResponse(response: String?, id: Int) {
                            val json = JSON.parseObject(response)
                            val result = json.getString("result")
                            // Result "1" means the code was sent and "3" means requests came too
                            // often; any other value shows a generic failure. In every case the
                            // countdown keeps running.
                            if (result == "1") {
                                showToast("验证码发送成功")
                            } else if (result == "3") {
                                showToast("验证码发送过于频繁，请稍后再试")
                            } else {
                                showToast("发送失败")
                            }
                        }
                    })
                }
            }
        })

        findViewById<TextView>(R.id.find_pwd_second).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val codeStr = findViewById<EditText>(R.id.et_code).text.toString()
                // Only a code of exactly six digits, such as 123456, is sent; anything else shows
                // a prompt without making a request.
                if (codeStr.isNotBlank() && Regex("\\d{6}").matches(codeStr)) {
                    val json = JSONObject()
                    val code = findViewById<EditText>(R.id.et_code).text.toString()
                    val user = intent.getStringExtra("user")
                    json.put("tel", userTel)
                    json.put("username", user)
                    json.put("yzm", code)
                    json.put("jm", SystemUtils.secretStr(userTel))

                    OkHttpUtils.postString().url("http://api.service.example/Login/resetPwdYZMCheck").mediaType(MediaType.parse("application/json;charset=utf-8")).content(json.toJSONString()).build().execute(object : StringCallback() {
                        override fun onError(call: Call?, e: Exception?, id: Int) {
                            showToast("网络错误，请稍后再试")
                        }

                        override fun onResponse(response: String?, id: Int) {
                            System.out.print("code:" + response)
                            val json = JSON.parseObject(response)
                            val result = json.getString("result")
                            // On result "1", the "user" extra is passed to FindPwdActivity as
                            // "account" and this screen finishes, so Back skips the code step.
                            // Result "3" is reported as an expired code.
                            if ("1" == result) {
                                val intent = Intent(this@FindPwdSecondActivity, FindPwdActivity::class.java)
                                intent.putExtra("account", user)
                                startActivity(intent)
                                this@FindPwdSecondActivity.finish()
                            } else {
                                if ("3" == result) {
                                    showToast("验证码失效")
                                } else {
                                    showToast("验证失败")
                                }
                            }
                        }
                    })
                } else {
                    showToast("请输入正确的验证码")
                }
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?, intent: Intent?) {
        userTel = intent?.getStringExtra("tel")
        findViewById<TextView>(R.id.vip_tel).text = userTel

        /**
         * 设置点击事件
         */

        setupClickListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the timer stops further ticks from writing to views of the destroyed
        // activity.
        timer.cancel()
    }
}
