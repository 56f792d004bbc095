package com.prisafen.baidumap.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.core.common.base.BaseActivity;

import com.prisafen.baidumap.R;
import com.prisafen.baidumap.model.TerInfo;

/**
 * Plain stand-in for the platform / IoT-card renewal payment screen: it shows what is to be paid
 * from the extras its callers put; paying is not available here, so nothing is ever paid.
 */
public class PayPlatformActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_platform;
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        TerInfo simInfo = (TerInfo) intent.getSerializableExtra("sim_info");
        String info = "设备名称：" + intent.getStringExtra("name")
                + "\nIMEI：" + intent.getStringExtra("sn")
                + "\nSIM：" + intent.getStringExtra("sim")
                + "\n平台到期：" + intent.getStringExtra("endtime")
                + "\n物联卡到期：" + intent.getStringExtra("wlkendtime");
        if (simInfo != null) {
            info += "\n平台年费：" + simInfo.getPtoneyear() + "\n物联卡年费：" + simInfo.getSimoneyear();
        }
        ((TextView) findViewById(R.id.tv_pay_info)).setText(info);
        findViewById(R.id.bt_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("支付不可用");
            }
        });
    }
}
