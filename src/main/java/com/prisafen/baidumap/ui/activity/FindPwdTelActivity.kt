/*
 * Handles the case where the account entered earlier was not a phone number. The user types a
 * phone number, which is checked against the same pattern as the first screen. It is then sent in
 * a GET query with the "user" extra and a jm value from SystemUtils.secretStr. When the server
 * answers result "1", the tel and loginname it returns are passed on to FindPwdSecondActivity as
 * "tel" and "user", so the code step uses the server's values rather than the typed ones. Every
 * failure only shows a toast and keeps the screen open.
 */
package com.prisafen.baidumap.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AutoCompleteTextView
import app.core.common.base.BaseActivity
import app.core.common.util.SystemUtils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.builder.GetBuilder
import com.zhy.http.okhttp.callback.StringCallback
import com.alibaba.fastjson.JSON
import com.prisafen.baidumap.R
import kotlinx.android.synthetic.main.activity_find_pwd_tel.*
import okhttp3.Call
import kotlin.text.Regex

class FindPwdTelActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_find_pwd_tel

    override fun initData(savedInstanceState: Bundle?, intent: Intent?) {
        find_pwd_next.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val tel = findViewById<AutoCompleteTextView>(R.id.usr_tel).text.toString()
                // This intent is the Intent? captured from initData, so when it is missing the
                // username entry is null.
                val user = intent?.getStringExtra("user")
                if (tel.isNotBlank() && Regex("^(?:(?:1\\d{10})|(?:0(?:10|2[0-57-9]|[3-9]\\d{2})-)?\\d{7,8})\$").matches(tel)){
                    val params = HashMap<String,String?>()
                    params.put("tel",tel)
                    params.put("username",user)
                    params.put("jm",SystemUtils.secretStr(tel))
                    // The cast gives access to params, which puts tel, username and jm into the
                    // query string.
                    val builder: GetBuilder = OkHttpUtils.get().url("http://api.service.example/Login/resetPwdUserCheck") as GetBuilder
                    builder.params(params).build().execute(object : StringCallback() {
                        override fun onError(call: Call?, e: Exception?, id: Int) {
                            showToast("验证失败")

                        }

                        override fun onResponse(response: String?, id: Int) {
                            val json = JSON.parseObject(response)
                            if ("1".equals(json.getString("result"))) {
                                val datas = json.getJSONObject("datas")
                                val userTel = datas.getString("tel")
                                val loginName = datas.getString("loginname")
                                val intent = Intent(this@FindPwdTelActivity, FindPwdSecondActivity::class.java)
                                intent.putExtra("tel", userTel)
                                intent.putExtra("user", loginName)
                                // This screen is not finished, so it stays in the back stack
                                // behind the code step.
                                startActivity(intent)
                            } else {
                                showToast("验证失败")
                            }
                        }
                    })
                }else{
                    showToast("请输入正确的手机号码")
                }
            }
        })
    }
}
