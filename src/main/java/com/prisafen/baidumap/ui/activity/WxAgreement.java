/*
 * Shows the `wx` layout with a back-only title bar and an agree button that appears only when the
 * caller passes `isHasBtn` as true. Clicking agree posts a command for the device serial from the
 * intent, launches an external app's main screen and hides the button. A failed request shows the
 * button again, and a reply with `result` "1" sends a "wx.refresh" broadcast with `wx` set to
 * true.
 */
package com.prisafen.baidumap.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.core.common.base.BaseActivity;
import app.core.common.util.SystemUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prisafen.baidumap.R;
import com.prisafen.baidumap.ui.view.TitleView;

import okhttp3.Call;
import okhttp3.MediaType;

public class WxAgreement extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.wx;
    }

    @Override
    protected void init(Bundle savedInstanceState, Intent intent) {
        super.init(savedInstanceState, intent);
        boolean isHasBtn = getIntent().getBooleanExtra("isHasBtn", false);
        if (isHasBtn) {
            Button button = findViewById(R.id.agree_wx);
            button.setVisibility(View.VISIBLE);
        }
        TitleView titleView = (TitleView) findViewById(R.id.title_wx);
        // Removes the title's right button; this screen only offers going back.
        titleView.removeRight();
        titleView.setLeftbtnClickListener(new TitleView.LeftClickListener() {
            @Override
            public void onClickListener(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.agree_wx)
    public void agreee(Button button) {
        // The request runs asynchronously, so its callbacks may arrive after the external app has
        // come to the front.
        openWeixinAlarm();
        Intent intent = new Intent();
        // Targets one specific component as its launcher entry point; `FLAG_ACTIVITY_NEW_TASK`
        // starts it in its own task.
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        startActivity(intent);
        // Hidden to stop repeat sends; `onError` makes it visible again so the user can retry.
        button.setVisibility(View.GONE);
    }


    public void openWeixinAlarm() {
        // The serial comes from the launching intent and is null when the caller did not pass
        // "sn".
        String sn = getIntent().getStringExtra("sn");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sn", sn);
        // Fixed command name and parameter; only `sn` and the derived `jm` vary per request.
        jsonObject.put("name", "WXKQ");
        jsonObject.put("par", "WX");
        jsonObject.put("jm", SystemUtils.secretStr(sn));
        String url = "http://api.tracker.example/Command/commUpCarID";
        // Sent as a JSON body with a UTF-8 content type.
        OkHttpUtils.postString().url(url)
                .mediaType(MediaType
                        .parse("application/json; charset=utf-8"))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        findViewById(R.id.agree_wx).setVisibility(View.VISIBLE);
                        showToast("请求失败，请重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject jsonObject=JSON.parseObject(response);
                        String result = jsonObject.getString("result");
                        // Only a result of "1" triggers the broadcast; other replies are ignored
                        // silently.
                        if("1".equals(result)){
                            Intent intent = new Intent();
                            intent.setAction("wx.refresh");
                            intent.putExtra("wx",true);
                            sendBroadcast(intent);
                        }
                    }
                });

    }

}
