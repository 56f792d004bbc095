/*
 * Second step of phone-number registration: reads a password and its repeat, validates them, and
 * posts the phone number from the launching Intent's "tel" extra together with the upper-cased
 * SystemUtils.MD5 value of the password to the fast-registration endpoint. initView creates the
 * preference helper before wiring the click listener, so the asynchronous success branch can store
 * credentials. The server's "result" string picks the outcome: "1" saves the phone number and
 * typed password and returns to LoginActivity, "0" reports an existing account, and anything else
 * reports failure.
 */
package com.prisafen.baidumap.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.core.common.base.BaseActivity
import app.core.common.util.PreferenceHelper
import app.core.common.util.SystemUtils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.prisafen.baidumap.R
import okhttp3.Call
import okhttp3.MediaType

class RegisterNextActivity : BaseActivity() {

    /**
     * Created in initView and null until then, which is why the response callback uses safe calls
     * on it.
     */
    private var prefHelper: PreferenceHelper? = null

    override fun getLayoutId(): Int = R.layout.activity_register_next

    override fun initView(savedInstanceState: Bundle?, intent: Intent?) {
        prefHelper = PreferenceHelper(this@RegisterNextActivity, "CarGps")
        bindListeners()
    }

    private fun bindListeners() {
        // Validation runs again on every tap; each failed check shows a toast and returns before
        // any request is built.
        findViewById<TextView>(R.id.register_next_step).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val et1: String = findViewById<EditText>(R.id.et_pwd).text.toString()// 密码
                val et2: String = findViewById<EditText>(R.id.et_repwd).text.toString()// 重复输入密码
                // 先判断密码是否合法
                if (et1.isBlank()) {
                    showToast("请输入密码!")
                    return
                }

                // 密码由字母数字小数点组成
                val passRegex = Regex("^[0-9a-zA-Z.]{5,20}\$")
                // Whole-string match of 5 to 20 characters drawn from digits, ASCII letters and
                // '.', so "abc.12" passes while "abcd" (too short) and "abc 12" (space) fail.
                val passPattern = passRegex.matches(et1)
                if (!passPattern) {
                    showToast("密码格式有误，请重新输入")
                    return
                }
                // Equality is tested only after the format check, so a malformed password with a
                // different repeat reports the format error first.
                if (et1 == et2) {
                    // 输入的密码相同，发起注册请求
                    // 1.手机号
                    val tel = intent.getStringExtra("tel")
                    // 获取注册者的IP
                    val ip = SystemUtils.getLocalIpAddress()
                    // 构建JSON对象
                    val jsonObject = JSONObject()
                    // tel is read from the Intent that started this Activity; getStringExtra gives
                    // null when the extra is absent, and the value is put into the JSON as-is.
                    jsonObject.put("tel", tel)
                    // The request carries the upper-cased SystemUtils.MD5 value, not the typed
                    // password.
                    val md5Pwd = SystemUtils.MD5(et1)
                    val pass = md5Pwd.uppercase()
                    jsonObject.put("pwd", pass)
                    jsonObject.put("domain", "www.tracker-portal.example")
                    jsonObject.put("ip", ip)
                    // 3.拿手机号进行加密
                    val jm = SystemUtils.secretStr(tel)
                    // jm is derived from the phone number through SystemUtils.secretStr and sent
                    // next to it.
                    jsonObject.put("jm", jm)
                    // 打印请求参数（不含密码）
                    println("-=-=====================${jsonObject.filterKeys { it != "pwd" }}")
                    // Asynchronous POST of the JSON body; the callbacks run after the click
                    // handler has already returned.
                    OkHttpUtils
                        .postString()
                        .url("https://api.tracker-backend.example/Login/bcx_userRegisterFast")
                        .mediaType(MediaType.parse("application/json;charset=utf-8"))
                        .content(jsonObject.toJSONString())
                        .build()
                        .execute(object : StringCallback() {
                            override fun onError(call: Call, e: Exception?, id: Int) {
                                e?.printStackTrace()
                                showToast("注册失败")
                            }

                            override fun onResponse(response: String, id: Int) {
                                // 解析json
                                val res = JSON.parseObject(response)
                                // 打印返回结果
                                println("=========res::" + res.getString("result"))
                                // A missing "result" field gives null, which falls into the else
                                // branch like any unknown code.
                                when(res.getString("result")) {
                                    "1" -> {
                                        showToast("注册成功")
                                        // Stores the phone number under "Scarid" and the plain
                                        // typed password under "Password" in the CarGps
                                        // preferences.
                                        prefHelper?.putString("Scarid", tel)
                                        prefHelper?.putString("Password", et1)
                                        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing LoginActivity
                                        // in the task and clears the activities above it; finish()
                                        // then closes this one as well.
                                        this@RegisterNextActivity.startActivity(Intent(this@RegisterNextActivity, LoginActivity::class.java)
                                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        )
                                        finish()
                                    }
                                    "0" -> showToast("账号已注册")
                                    else -> showToast("注册失败")
                                }
                            }
                        })
                } else {
                    showToast("两次输入的密码不一致")
                }
            }
        })
    }
}
