/*
 * Lets a user change their password: the submit view runs local checks on the three input fields,
 * and only if all pass does submitPasswordChange post a change request. initView must run first,
 * because both steps use the preferences and shake animation it loads. Each failed check shakes
 * the offending field, shows a toast and stops. The request hashes both passwords, adds the stored
 * login name, and keeps a loading indicator up until either callback hides it.
 */
package com.prisafen.baidumap.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.TextView

import app.core.common.ViewIds
import app.core.common.base.BaseActivity
import app.core.common.util.NetworkUtils
import app.core.common.util.PreferenceHelper
import app.core.common.util.SystemUtils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.prisafen.baidumap.R
import com.prisafen.baidumap.ui.view.TitleView

import okhttp3.Call
import okhttp3.MediaType

class ModifyPasswordActivity : BaseActivity() {

    /**
     * Preferences file "CarGps", read with a non-null assertion in submitPasswordChange, so
     * initView must have set it before any submit.
     */
    private var prefs: PreferenceHelper? = null
    /**
     * Loaded once and reused for every field that fails a check or is rejected by the server.
     */
    private var shakeAnimation: Animation? = null

    override fun initView(savedInstanceState: Bundle?, param: Intent?) {
        super.initView(savedInstanceState, param)
        prefs = PreferenceHelper(this, "CarGps")
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake)
        setupListeners()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_modify_password
    }

    private fun setupListeners() {
        findViewById<TitleView>(ViewIds.titleView).setLeftbtnClickListener(object : TitleView.LeftClickListener {
            override fun onClickListener(view: View?) {
                finish()
            }
        })
        findViewById<TextView>(ViewIds.lin_submit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Checks run in this order: old empty, new empty, new format, confirmation
                // mismatch. The first failure wins, so an empty new password is reported as
                // missing rather than malformed.
                if (findViewById<EditText>(ViewIds.et_old_pwd).text.toString() == "") {
                    findViewById<EditText>(ViewIds.et_old_pwd).startAnimation(shakeAnimation)
                    showToast("请输入旧密码")
                    return
                }
                if (findViewById<EditText>(ViewIds.et_new_pwd).text.toString() == "") {
                    findViewById<EditText>(ViewIds.et_new_pwd).startAnimation(shakeAnimation)
                    showToast("请输入新密码")
                    return
                }
                // The new password must be 5 to 20 ASCII letters, digits or dots: "abc.12" passes,
                // while "abcd" (too short) and "abc_12" (underscore) fail.
                val pwdRegex = "^[0-9a-zA-Z.]{5,20}\$"
                if (!findViewById<EditText>(ViewIds.et_new_pwd).text.toString().matches(Regex(pwdRegex))) {
                    findViewById<EditText>(ViewIds.et_new_pwd).startAnimation(shakeAnimation)
                    showToast("密码格式有误，请重新输入")
                    return
                }
                // Both fields are shaken because the comparison cannot tell which one holds the
                // typo.
                if (findViewById<EditText>(ViewIds.et_new_pwd).text.toString() != findViewById<EditText>(ViewIds.et_check).text.toString()) {
                    findViewById<EditText>(ViewIds.et_new_pwd).startAnimation(shakeAnimation)
                    findViewById<EditText>(ViewIds.et_check).startAnimation(shakeAnimation)
                    showToast("两次密码输入不一致")
                    return
                }
                submitPasswordChange()
            }
        })
    }

    private fun submitPasswordChange() {
        showLoading("正在修改中")
        val userDomain = prefs!!.getString("Scarid")
        // Passwords are sent as upper-case MD5 hex digests
        val oldMd5Pwd = SystemUtils.MD5(findViewById<EditText>(ViewIds.et_old_pwd).text.toString())
        val oldPwd = oldMd5Pwd.toUpperCase()
        val newMd5Pwd = SystemUtils.MD5(findViewById<EditText>(ViewIds.et_new_pwd).text.toString())
        val newPwd = newMd5Pwd.toUpperCase()

        val jsonObj = JSONObject()
        jsonObj["loginname"] = userDomain
        jsonObj["oldpwd"] = oldPwd
        jsonObj["newpwd"] = newPwd
        // "jm" comes from the login name alone through SystemUtils.secretStr, not from either
        // password.
        jsonObj["jm"] = SystemUtils.secretStr(userDomain)

        OkHttpUtils.postString()
                .url("https://api.service.example/Login/upPWD")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObj.toString())
                .build()
                .execute(object : StringCallback() {
                    // hideLoading runs first in both callbacks, so the indicator is cleared
                    // whichever one fires. Here the toast separates having no connectivity from
                    // any other failure.
                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        hideLoading()
                        if (!NetworkUtils.isNetAvailable(this@ModifyPasswordActivity)) {
                            showToast("无网络连接")
                        } else {
                            showToast("修改失败")
                        }
                    }

                    override fun onResponse(response: String?, id: Int) {
                        hideLoading()
                        // The result is compared with string literals. "1" closes the screen, "3"
                        // marks the old password as wrong, and any other value, including a
                        // non-string one, shows the generic failure toast.
                        val resObj = JSON.parse(response) as JSONObject
                        val result = resObj["result"]

                        if ("1" == result) {
                            showToast("修改成功")
                            finish()
                        } else if ("3" == result) {
                            findViewById<EditText>(ViewIds.et_old_pwd).startAnimation(shakeAnimation)
                            showToast("原密码错误")
                        } else {
                            showToast("修改失败")
                        }
                    }
                })
    }
}
