/*
 * Resets an account's password. The confirm button checks the new password and its repeat, then
 * posts the account from the "account" extra, the uppercased MD5 of the password and a value
 * derived from the account as JSON to the reset endpoint. When the response result is "1", it
 * clears the saved password and goes back to the login screen.
 */
package com.prisafen.baidumap.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.core.common.ViewIds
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

class FindPwdActivity : BaseActivity() {
    /**
     * Preferences in the "CarGps" file, where the login screen's saved password is kept under
     * "Password".
     */
    private var prefs : PreferenceHelper? = null
    override fun initView(savedInstanceState: Bundle?, intent: Intent?) {
        prefs = PreferenceHelper(this,"CarGps")
        findViewById<TextView>(ViewIds.iv_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val pwdEditText = findViewById<EditText>(ViewIds.vip_pwd)
                val pwd = pwdEditText.text.toString()
                val rpwdEditText = findViewById<EditText>(ViewIds.vip_repwd)
                val rpwd = rpwdEditText.text.toString()
                // An empty password is rejected before the format check, with its own message.
                if (pwd.isEmpty()) {
                    showToast("请输入正确格式的密码")
                    return
                }
                // Requires 5 to 20 characters, each a letter, digit or dot: "abc12" passes, while
                // "abcd" (too short) and "abc_12" (underscore) fail.
                val reg = Regex("^[a-zA-Z0-9.]{5,20}$")
                if(!pwd.matches(reg)){
                    showToast("密码格式有误，请重新输入")
                    return
                }
                // The repeat field is compared only after the format check has passed.
                if (pwd == rpwd) {
                    val account = intent?.getStringExtra("account")
                    val postParam = JSONObject()
                    postParam.put("username", account)
                    // Only the uppercased MD5 hex of the password is sent, never the plain text.
                    postParam.put("pwd", SystemUtils.MD5(pwd).toUpperCase())
                    postParam.put("jm", SystemUtils.secretStr(account))
                    OkHttpUtils
                        .postString()
                        .content(postParam.toJSONString())
                        .mediaType(MediaType.parse("application/json;charset=utf-8"))
                        .url("https://server.example/Login/resetPwd")
                        .build()
                        .execute(object : StringCallback() {
                            override fun onError(call: Call?, e: Exception?, id: Int) {
                                e?.printStackTrace()
                                showToast("网络异常，密码重置失败，请稍后重试")
                            }

                            // Any result other than "1" gives no feedback and leaves the screen
                            // open.
                            override fun onResponse(response: String?, id: Int) {
                                println("res::$response")
                                val resJson = JSON.parseObject(response)
                                if("1"==resJson.getString("result")){
                                    showToast("密码重置成功!")
                                    prefs = PreferenceHelper(this@FindPwdActivity, "CarGps")
                                    // Clearing the saved password means the login screen cannot
                                    // sign in with the old one.
                                    prefs?.putString("Password","")
                                    startActivity(Intent(this@FindPwdActivity,LoginActivity::class.java))
                                    finish()
                                }
                            }

                        })
                }else{
                    showToast("请保证两次输入的密码一致")
                }
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_find_pwd
    }
}
