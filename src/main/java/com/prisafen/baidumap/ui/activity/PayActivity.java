package com.prisafen.baidumap.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.core.common.base.BaseActivity;

import com.prisafen.baidumap.R;

/**
 * Plain stand-in for the SMS recharge payment screen: it shows the terminal and its SMS balance
 * from the extras its callers put; paying is not available here, so nothing is ever paid.
 */
public class PayActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        ((TextView) findViewById(R.id.tv_pay_info)).setText("设备名称：" + intent.getStringExtra("name")
                + "\nIMEI：" + intent.getStringExtra("sn")
                + "\nSIM：" + intent.getStringExtra("sim")
                + "\n剩余短信：" + intent.getStringExtra("msg"));
        findViewById(R.id.bt_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("支付不可用");
            }
        });
    }
}
