package com.prisafen.baidumap.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.core.common.base.BaseActivity;

import com.prisafen.baidumap.R;

/**
 * Plain stand-in for the QR / barcode scanner screen: there is no camera; the code is typed in and
 * returned as RESULT_OK with extra "result", the way AddTerActivity reads a scan. An empty field or
 * back returns RESULT_CANCELED.
 */
public class CaptureActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        final EditText code = findViewById(R.id.et_code);
        findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = code.getText().toString().trim();
                if (!"".equals(text)) {
                    setResult(RESULT_OK, new Intent().putExtra("result", text));
                }
                finish();
            }
        });
    }
}
