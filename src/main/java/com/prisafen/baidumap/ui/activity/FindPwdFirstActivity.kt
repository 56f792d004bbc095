/*
 * Routes the account typed on the first password-recovery screen when find_pwd_first is clicked.
 * Input that matches the phone pattern goes straight to FindPwdSecondActivity as both "tel" and
 * "user". Any other input goes to FindPwdTelActivity with only "user", so a phone number can be
 * asked for there.
 */
package com.prisafen.baidumap.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AutoCompleteTextView
import app.core.common.base.BaseActivity
import com.prisafen.baidumap.R
import kotlinx.android.synthetic.main.activity_find_pwd_frist.*
import java.util.regex.Pattern

class FindPwdFirstActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_find_pwd_frist

    override fun initData(savedInstanceState: Bundle?, intent: Intent?) {
        find_pwd_first.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val usr_tel = findViewById<AutoCompleteTextView>(R.id.usr_tel)
                val tel = usr_tel.text.toString()
                var intent: Intent? = null
                // The pattern accepts 1 followed by ten digits. It also accepts 7 or 8 digits,
                // optionally preceded by an area code such as 010 or 0 plus three digits and a
                // hyphen, for example 010-1234567.
                if (Pattern.matches("^(?:(?:1\\d{10})|(?:0(?:10|2[0-57-9]|[3-9]\\d{2})-)?\\d{7,8})\$", tel)) {
                    intent = Intent(this@FindPwdFirstActivity, FindPwdSecondActivity::class.java)
                    intent!!.putExtra("tel", tel)
                } else {
                    intent = Intent(this@FindPwdFirstActivity, FindPwdTelActivity::class.java)
                }
                // Both branches carry the raw input as "user", which later screens send to the
                // server as username.
                intent!!.putExtra("user", tel)
                this@FindPwdFirstActivity.startActivity(intent)
            }
        })
    }


}
