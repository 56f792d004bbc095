/*
 * Signs a user in with account and password, stores the returned account data and opens a map home
 * screen. initData fills the fields from saved preferences and wires the login, register and
 * find-password buttons. login checks the fields, posts a JSON body and passes a result "1" reply
 * to enter. enter writes the account data into both the "CarGps" store and the unnamed store the
 * home screens read, then picks the map screen and its list type and finishes, so back does not
 * return here.
 */
package com.prisafen.baidumap.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.core.common.base.BaseActivity;
import app.core.common.util.PreferenceHelper;
import app.core.common.util.SystemUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prisafen.baidumap.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * @describe 登录页：账号密码登录，保存账户信息后进入地图首页
 */
public class LoginActivity extends BaseActivity {
    // 登录返回的账户权限，原样存入 CarGps
    private static final String[] FLAGS = {"isvar", "addter", "upterto", "monitor", "terxf", "simxf", "msgxf",
            "limit", "wxbd", "showendtime"};
    /**
     * This is the store named "CarGps". It is set in initData, so login and enter rely on initData
     * having run.
     */
    private PreferenceHelper prefs;
    private EditText accountText;
    private EditText passwordText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        prefs = new PreferenceHelper(this, "CarGps");
        accountText = findViewById(R.id.et_account);
        passwordText = findViewById(R.id.et_password);
        accountText.setText(prefs.getString("Scarid"));
        // 退出登录清除的是首页配置（名称 ""）中的密码
        passwordText.setText(new PreferenceHelper(this, "").getString("Password"));
        findViewById(R.id.bt_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
        findViewById(R.id.tv_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
        findViewById(R.id.tv_find_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, FindPwdFirstActivity.class));
            }
        });
    }

    private void login() {
        final String account = accountText.getText().toString().trim();
        // Unlike the account, the password is not trimmed, so leading or trailing spaces count as
        // part of it.
        final String password = passwordText.getText().toString();
        if (account.isEmpty()) {
            showToast("请输入账号");
            return;
        }
        if (password.isEmpty()) {
            showToast("请输入密码");
            return;
        }
        JSONObject json = new JSONObject();
        json.put("username", account);
        // The server receives the upper-cased result of SystemUtils.MD5 rather than the typed
        // password. The typed text is kept only for the preferences written in enter.
        json.put("pwd", SystemUtils.MD5(password).toUpperCase());
        json.put("jm", SystemUtils.secretStr(account));
        showProgress("正在登录...");
        OkHttpUtils.postString()
                .url("http://api.service.example/Login/userLogin")
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .content(json.toJSONString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissProgress();
                        showToast("网络连接失败，请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissProgress();
                        // result "1" enters, "3" means a wrong password, and any other value,
                        // including a missing result, is shown as an unknown account.
                        JSONObject res = JSON.parseObject(response);
                        String result = res.getString("result");
                        if ("1".equals(result)) {
                            enter(res.getJSONObject("datas"), password);
                        } else if ("3".equals(result)) {
                            showToast("密码错误");
                        } else {
                            showToast("账号不存在");
                        }
                    }
                });
    }

    /** 保存账户信息，按终端数量打开地图首页：1 关注列表，2 全部终端，3 超过50台先选终端 */
    private void enter(JSONObject datas, String password) {
        int ternumber = datas.getIntValue("ternumber");
        // 首页（MainActivity、MainBaiDuActivity）读名称为 "" 的配置，账户 id 在键 "" 下
        PreferenceHelper home = new PreferenceHelper(this, "");
        home.putString("", datas.getString("vip_id"));
        // The same values go into both stores so that this screen and the home screens each find
        // them. logintag and maptype below go only into CarGps.
        for (PreferenceHelper prefs : new PreferenceHelper[]{this.prefs, home}) {
            prefs.putString("vid", datas.getString("vip_id"));
            prefs.putString("Scarid", datas.getString("loginname"));
            prefs.putString("Password", password);
            prefs.putString("Password_Setting", password);
            prefs.putString("UserTel", datas.getString("tel"));
            for (String flag : FLAGS) {
                prefs.putString(flag, datas.getString(flag));
            }
            prefs.putInt("ternumber", ternumber);
        }
        prefs.putBoolean("logintag", true);
        // maptype falls back to AMap only when it reads as empty, so a previously chosen map type
        // survives each login.
        if ("".equals(prefs.getString("maptype"))) {
            prefs.putString("maptype", "AMap");
        }
        // Above 50 terminals the type is "3" whatever the focus count; otherwise any focused
        // terminal gives "1" and none gives "2". For example, 60 terminals with 5 focused gives
        // "3", and 10 with 0 focused gives "2".
        String type = ternumber > 50 ? "3" : datas.getIntValue("focusnumber") > 0 ? "1" : "2";
        // AMap opens MainActivity, and any other maptype opens MainBaiDuActivity.
        Intent intent = new Intent(this, "AMap".equals(prefs.getString("maptype")) ? MainActivity.class : MainBaiDuActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
        finish();
    }
}
