/*
 * Registers an ordinary account from a user name, phone number and password. As the user types a
 * name, a TextWatcher reschedules a message on VipHandler so that only the last edit after a 500
 * ms pause triggers checkVip, which queries the server and either shows three suggested names in a
 * panel or hides it. Tapping register runs submitRegister, which validates the fields in a fixed
 * order, posts them with the upper-cased SystemUtils.MD5 value of the password and, on result "1",
 * stores the name and password in the CarGps preferences and opens LoginActivity.
 */
package com.prisafen.baidumap.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.core.common.base.BaseActivity
import app.core.common.util.PreferenceHelper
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

/**
 * 普通账号注册
 */
class RegisterNormalActivity : BaseActivity() {

    companion object {
        /**
         * Message code that VipHandler reacts to; the watcher also uses it to find and cancel a
         * pending check.
         */
        private const val CHECK_VIP_NAME = 100
    }

    /**
     * Set in initView before addVipNameWatcher runs; the watcher dereferences it on the first
     * edit, so that order in initView matters.
     */
    private var registerHandler: VipHandler? = null

    // 延迟检查用户名是否可用
    class VipHandler(val activity: RegisterNormalActivity) : Handler() {
        /**
         * Handler() binds to the Looper of the thread that constructs it, so checkVip is started
         * on that thread; obj carries the name text captured when the message was queued.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when(msg.what) {
                CHECK_VIP_NAME -> {
                    val vipName = msg.obj as String
                    activity.checkVip(vipName)
                }
            }
        }
    }

    private var prefHelper: PreferenceHelper? = null

    override fun getLayoutId(): Int = R.layout.activity_register_normal

    override fun initView(savedInstanceState: Bundle?, intent: Intent?) {
        super.initView(savedInstanceState, intent)
        prefHelper = PreferenceHelper(this@RegisterNormalActivity, "CarGps")
        findViewById<TextView>(R.id.bt_register).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                submitRegister()
            }

        })

        // 设置标题栏左边按钮的点击回调
        findViewById<TitleView>(R.id.title_register).setLeftbtnClickListener(object : TitleView.LeftClickListener {
            override fun onClickListener(view: View?) {
                finish()
            }

        })
        // 显示的内容
        val text = SpannableString(" 已阅读并同意《用户隐私政策》")
        // 可点击的部分
        text.setSpan(PrivacyPolicySpan(this), 7, 15, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // The span covers offsets 7 to 14: the leading space is offset 0 and "已阅读并同意" fills 1 to
        // 6, so 《用户隐私政策》 with both brackets becomes the tappable part. append keeps any text
        // already in the view in front.
        findViewById<TextView>(R.id.privacy_txt).append(text)
        // Without a LinkMovementMethod, a TextView does not pass taps on to the spans in its text.
        findViewById<TextView>(R.id.privacy_txt)
            .movementMethod = LinkMovementMethod.getInstance()
        // Must exist before addVipNameWatcher, since afterTextChanged uses it.
        registerHandler = VipHandler(this@RegisterNormalActivity)
        // 在账号栏添加文本变化监听器，用于检测用户名
        addVipNameWatcher()

    }

    /**
     * 用户名联想
     */
    private fun addVipNameWatcher() {
        val vipNameTxt = findViewById<EditText>(R.id.vip_name)
        vipNameTxt.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                // Debounce: any pending check is removed and a new one queued 500 ms out, so
                // typing "abc" quickly sends one request for "abc" instead of three.
                if (registerHandler?.hasMessages(CHECK_VIP_NAME)!!) {
                    registerHandler?.removeMessages(CHECK_VIP_NAME)
                }
                val msg = registerHandler?.obtainMessage(CHECK_VIP_NAME, p0.toString())
                registerHandler?.sendMessageDelayed(msg!!, 500)
            }

        })
    }

    /**
     * 提交注册
     */
    private fun submitRegister() {
        // 1.获取用户名
        val vipName = findViewById<EditText>(R.id.vip_name).text.toString()
        // 2.获取手机号
        val vipTel = findViewById<EditText>(R.id.vip_tel).text.toString()
        // 3.获取密码
        val vipPwd = findViewById<EditText>(R.id.vip_pwd).text.toString()
        // 4.再次获取密码
        val vipRePwd = findViewById<EditText>(R.id.vip_repwd).text.toString()
        // 用户名规则：中文、字母、数字或下划线，长度为2-16
        val vipNameRegEx = Regex("^[a-zA-Z0-9_\u4E00-\u9FA5]{2,16}$")
        // Whole-string match of 2 to 16 characters from ASCII letters, digits, underscore and the
        // CJK range U+4E00 to U+9FA5; "a" fails on length, "张三_1" passes.
        val vipNamePattern = vipNameRegEx.matches(vipName)
        if (!vipNamePattern) {
            showToast("用户名由字母、数字、汉字、下划线组成,建议长度2~16.")
            return
        }
        // Checks run in the order name, empty password, password format, repeat match, phone,
        // privacy box; the first failure shows its toast and stops the submission.
        if (vipPwd.isEmpty()) {
            showToast("请输入正确格式的密码")
            return
        }

        // 密码:长度5—20，由大小写字母、数字和小数点组成
        val vipPwdRegEx = Regex("^[a-zA-Z0-9.]{5,20}\$")
        // Same 5-to-20 rule of letters, digits and '.' that the phone-number registration step
        // applies.
        val vipPwdPattern = vipPwdRegEx.matches(vipPwd)
        if (!vipPwdPattern) {
            showToast("密码格式有误，请重新输入")
            return
        }
        if (vipPwd != vipRePwd) {
            showToast("两次输入的密码不一致!")
            return
        }
        // Eleven digits starting with 1: "13800000000" passes, while "23800000000" or a ten-digit
        // number fails.
        val telRegex = Regex("^1\\d{10}$")
        val telPattern = telRegex.matches(vipTel)
        if (!telPattern) {
            showToast("请输入正确的手机号码!")
            return
        }
        // 8.检查隐私复选框是否被选中
        if (!findViewById<CheckBox>(R.id.privacy_box_normal).isChecked) {
            showToast("请先阅读并同意协议")
            return
        }
        // 显示注册进度条
        showProgress("正在注册...")
        // 获取注册者的IP
        val ip = SystemUtils.getLocalIpAddress()
        // Only the upper-cased SystemUtils.MD5 value of the password is sent; jm here is derived
        // from the user name rather than the phone number.
        val md5Pwd = SystemUtils.MD5(vipPwd)
        val pass = md5Pwd.uppercase()
        // 3.拿用户名进行加密
        val json = SystemUtils.secretStr(vipName)
        // email is always sent as an empty string.
        val params = hashMapOf(
            "username" to vipName,
            "password" to pass,
            "email" to "",
            "tel" to vipTel,
            "domain" to "www.tracker-portal.example",
            "ip" to ip,
            "jm" to json
        )
        // 构建JSON对象
        val jsonObject = JSONObject(params as Map<String, Any>?)
        // Both callbacks call dismissProgress, so the dialog shown above closes on a server reply
        // or a network error alike.
        OkHttpUtils.postString()
            .url("https://api.tracker-backend.example/Login/userRegister")
            .mediaType(MediaType.parse("application/json;charset=utf-8"))
            .content(jsonObject.toJSONString())
            .build()
            .execute(object : StringCallback() {
                override fun onError(call: Call, e: Exception?, id: Int) {
                    dismissProgress()
                    showToast("注册失败，请检查网络")
                }

                override fun onResponse(response: String, id: Int) {
                    dismissProgress()
                    // 解析json
                    val res = JSON.parseObject(response)
                    // Same result mapping as the phone flow: "1" success, "0" already registered,
                    // anything else, including a missing field, failure.
                    when(res.getString("result")) {
                        "1" -> {
                            // 注册成功，跳转到登录页面
                            showToast("注册成功")
                            // Here the user name, not the phone number, is stored under "Scarid",
                            // next to the plain typed password.
                            prefHelper?.putString("Scarid", vipName)
                            prefHelper?.putString("Password", vipPwd)
                            // No CLEAR_TOP flag here; only this Activity is finished after
                            // starting LoginActivity.
                            startActivity(Intent(this@RegisterNormalActivity, LoginActivity::class.java))
                            finish()
                        }
                        "0" -> showToast("账号已注册")
                        else -> showToast("注册失败")
                    }
                }
            })
    }

    /**
     * 检查用户名
     */
    fun checkVip(vipName: String) {
        // GET with the name and its jm value as query parameters; errors are ignored, so the panel
        // keeps its last state.
        OkHttpUtils
            .get()
            .url("http://api.tracker-backend.example/informationapi/selVipNameIsExist")
            .addParams("username", vipName)
            .addParams("jm", SystemUtils.secretStr(vipName))
            .build()
            .execute(object : StringCallback(){
                override fun onError(call: Call, e: Exception?, id: Int) {

                }

                override fun onResponse(response: String, id: Int) {
                    val res = JSON.parseObject(response)
                    // On "0" the suggestions come from datas.newUsername as one comma-separated
                    // string, e.g. "ab1,ab2,ab3" splits into three names; any other result hides
                    // the panel.
                    if ("0" == res.getString("result")) {
                        val datas = res.getJSONObject("datas")
                        val newUserName = datas.getString("newUsername")
                        val list = newUserName.split(",")
                        showVipPanel(list)
                    } else {
                        hideVipPanel()
                    }
                }

            })
    }

    /**
     * 隐藏用户名面板
     */
    fun hideVipPanel() {
        findViewById<LinearLayout>(R.id.ll_name_list).visibility = View.GONE
    }

    /**
     * 显示用户名面板
     */
    fun showVipPanel(nameList: List<String>) {
        // Reads indices 0 to 2 of the list, so a split of "a,b,c,d" shows a, b and c, and the
        // fourth is dropped.
        findViewById<TextView>(R.id.name_first).text = nameList[0]
        findViewById<TextView>(R.id.name_sec).text = nameList[1]
        findViewById<TextView>(R.id.name_third).text = nameList[2]
        // One listener serves all three views. Writing the chosen name into the field fires the
        // TextWatcher again, which queues a fresh check of that name 500 ms later.
        val onClickListener: View.OnClickListener = object : View.OnClickListener {
            override fun onClick(view: View?) {
                val tv = view as TextView
                findViewById<EditText>(R.id.vip_name).text = SpannableStringBuilder(tv.text)
                findViewById<EditText>(R.id.vip_name).setSelection(findViewById<EditText>(R.id.vip_name).text.length)

                findViewById<LinearLayout>(R.id.ll_name_list).visibility = View.GONE
            }
        }
        // Listeners are attached on every call, each time replacing the previous one on the same
        // three views.
        findViewById<LinearLayout>(R.id.ll_name_list).visibility = View.VISIBLE
        findViewById<TextView>(R.id.name_first).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.name_sec).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.name_third).setOnClickListener(onClickListener)
    }
}
