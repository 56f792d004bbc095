/*
 * Handles the first step of phone registration: the user requests an SMS code, enters it, accepts
 * the privacy policy and moves on to RegisterNextActivity with the number. The get-code button is
 * gated by canGetCode together with a lazily built countdown timer, which block new requests until
 * the countdown ends or the request fails. phone is captured when a code is requested and reused
 * by the next-step check. Other views open RegisterNormalActivity or LoginActivity and close this
 * screen.
 */
package com.prisafen.baidumap.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import app.core.common.ViewIds
import app.core.common.base.BaseActivity
import app.core.common.util.SystemUtils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.prisafen.baidumap.R
import com.prisafen.baidumap.ui.view.PrivacyPolicySpan
import com.prisafen.baidumap.ui.view.TitleView

import okhttp3.Call
import okhttp3.MediaType

import java.util.regex.Pattern

class RegisterActivity : BaseActivity() {

    private var phone: String? = null
    /**
     * Goes false when a valid code request starts and stays false until the timer's onFinish runs.
     * While it is false, taps on the get-code button do nothing.
     */
    private var canGetCode = true
    /**
     * Post-decremented on each tick, so the label reads "60s", then "59s", and so on; onFinish
     * resets it to 60.
     */
    private var countdownSeconds = 60

    // Countdown shown on the "get code" button while a new code cannot be requested
    val timer: CountDownTimer by lazy {
        // A 61-second timer with 1-second ticks gives roughly 60 ticks before onFinish restores
        // the original label.
        object : CountDownTimer(61000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(ViewIds.get_code).text = "${countdownSeconds--}s"
            }

            override fun onFinish() {
                findViewById<TextView>(ViewIds.get_code).text = "获取验证码"
                // onFinish is also called directly from the request's error callback, so it must
                // reset everything: label, enabled flag, canGetCode and the counter.
                findViewById<TextView>(ViewIds.get_code).isEnabled = true
                canGetCode = true
                countdownSeconds = 60
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?, param: Intent?) {
        val spannableString = SpannableString(" 已阅读并同意《用户隐私政策》")
        // The range 7 to 15 (end exclusive) covers characters 7 to 14 of the 15-character text,
        // which is the bracketed policy title. Only that part is clickable, and these offsets must
        // move if the text changes.
        spannableString.setSpan(PrivacyPolicySpan(this), 7, 15, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(ViewIds.privacy_txt).append(spannableString)
        findViewById<TextView>(ViewIds.privacy_txt).movementMethod = LinkMovementMethod.getInstance()

        bindClickListeners()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_register
    }

    private fun bindClickListeners() {
        findViewById<TitleView>(ViewIds.title_register).setLeftbtnClickListener(object : TitleView.LeftClickListener {
            override fun onClickListener(view: View?) {
                finish()
            }
        })

        findViewById<TextView>(ViewIds.register_normal).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(this@RegisterActivity, RegisterNormalActivity::class.java))
                finish()
            }
        })

        findViewById<TextView>(ViewIds.register_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(this@RegisterActivity, LoginActivity::class.java))
                finish()
            }
        })

        findViewById<TextView>(ViewIds.get_code).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (canGetCode) {
                    // Overwritten on every tap while requests are allowed, even when the number
                    // then fails the pattern.
                    phone = findViewById<EditText>(ViewIds.vip_tel).text.toString()
                    // Accepts an 11-digit number starting with 1, such as 13800000000. It also
                    // accepts a 7- or 8-digit landline with an optional area prefix and dash, such
                    // as 010-12345678.
                    val mobileRegex = "^(?:(?:1\\d{10})|(?:0(?:10|2[0-57-9]|[3-9]\\d{2})-)?\\d{7,8})\$"
                    if (Pattern.matches(mobileRegex, phone)) {
                        // The gate closes before the request is sent, so extra taps during the
                        // call are ignored.
                        timer.start()
                        canGetCode = false
                        val jsonObj = JSONObject()
                        jsonObj["tel"] = phone
                        jsonObj["domain"] = "www.service.example"
                        jsonObj["jm"] = SystemUtils.secretStr(phone)

                        OkHttpUtils.postString()
                                .url("https://api.service.example/Login/userRegisterFastYZM")
                                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                                .content(jsonObj.toJSONString())
                                .build()
                                .execute(object : StringCallback() {
                                    override fun onError(call: Call?, e: Exception?, id: Int) {
                                        // Cancelling and then calling onFinish directly reopens
                                        // the button at once instead of waiting out the countdown.
                                        timer.cancel()
                                        timer.onFinish()
                                        showToast("发送失败")
                                    }

                                    override fun onResponse(response: String?, id: Int) {
                                        // The countdown keeps running whatever the result. "1"
                                        // reports success, "0" a registered number, and "4" or "5"
                                        // too-frequent requests; a missing or unknown result keeps
                                        // the default failure text.
                                        val resObj = JSON.parseObject(response)
                                        val result = resObj.getString("result")
                                        var msg = "发送失败"
                                        if (result != null) {
                                            when (result) {
                                                "1" -> msg = "验证码发送成功"
                                                "0" -> msg = "手机号码已注册"
                                                "5", "4" -> msg = "验证码发送过于频繁，请稍后再试"
                                            }
                                        }
                                        showToast(msg)
                                    }
                                })
                    } else {
                        showToast("请输入正确的手机号码!")
                    }
                }
            }
        })

        findViewById<TextView>(ViewIds.register_next_step).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val code = findViewById<EditText>(ViewIds.et_code).text.toString()
                // Falls back to the field only when no code was ever requested. Otherwise the
                // number from the last get-code tap is used, even if the field was edited since.
                if (phone == null) {
                    phone = findViewById<EditText>(ViewIds.vip_tel).text.toString()
                }

                // The blank code is checked before the privacy box, so an unchecked box is
                // reported only once a code has been entered.
                if (code.isBlank()) {
                    showToast("请输入验证码")
                    return
                }

                if (findViewById<CheckBox>(ViewIds.privacy_box_reg).isChecked) {
                    val verifyObj = JSONObject()
                    verifyObj["tel"] = phone
                    verifyObj["yzm"] = code
                    verifyObj["jm"] = SystemUtils.secretStr(phone)

                    OkHttpUtils.postString()
                            .url("https://api.service.example/Login/bcx_userRegisterFastYZMCheck")
                            .mediaType(MediaType.parse("application/json;charset=utf-8"))
                            .content(verifyObj.toJSONString())
                            .build()
                            .execute(object : StringCallback() {
                                override fun onError(call: Call?, e: Exception?, id: Int) {
                                    e?.printStackTrace()
                                    showToast("网络错误，请稍后再试")
                                }

                                override fun onResponse(response: String?, id: Int) {
                                    val resObj = JSON.parseObject(response)
                                    // "1" opens RegisterNextActivity with the phone under the
                                    // "tel" extra and leaves this screen on the back stack. "0"
                                    // and "3" report an invalid or expired code; anything else
                                    // reports a system error.
                                    val result = resObj.getString("result")
                                    when (result) {
                                        "0" -> showToast("验证码无效")
                                        "1" -> {
                                            val intent = Intent(this@RegisterActivity, RegisterNextActivity::class.java)
                                            intent.putExtra("tel", phone)
                                            startActivity(intent)
                                        }
                                        "3" -> showToast("验证码失效")
                                        else -> showToast("系统错误")
                                    }
                                }
                            })
                } else {
                    showToast("请先阅读并同意协议")
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reading timer here creates it if it was never used. Cancelling stops its ticks from
        // updating views after destruction.
        timer.cancel()
    }
}
