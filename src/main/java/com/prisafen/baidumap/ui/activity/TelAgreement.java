/*
 * Shows an agreement screen and reports through the activity result how it was left. When launched
 * with isHasBtn true, a confirm button appears; tapping it requests WRITE_CONTACTS on API 23 and
 * above if not yet granted, runs AppInit.init, and finishes with result code 200. The title's back
 * button and the system back key both finish with code 199 and a "flag" extra echoing isHasBtn, so
 * the caller can tell which mode was dismissed.
 */
package com.prisafen.baidumap.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.core.common.base.BaseActivity;
import app.core.common.util.AppInit;

import com.prisafen.baidumap.R;
import com.prisafen.baidumap.ui.view.TitleView;

/**
 * 用户协议 需要处理返回键的监听
 */
public class TelAgreement extends BaseActivity {

    /**
     * Read once from the intent in initData and sent back as "flag" on both 199 exits.
     */
    private boolean hasButton;

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        super.initData(savedInstanceState, intent);
        // 是否显示确认按钮
        hasButton = this.getIntent().getBooleanExtra("isHasBtn", false);

        // The layout dh must contain btn_ok, since both branches below use it.
        Button btn_ok = (Button) findViewById(R.id.btn_ok);
        if (hasButton) {
            btn_ok.setVisibility(View.VISIBLE);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //第一步：判断权限
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The permission prompt is only started here, with request code 100; the
                        // handler does not wait for the answer, and init and finish follow at
                        // once.
                        int readPermission = ContextCompat.checkSelfPermission(TelAgreement.this,
                                Manifest.permission.WRITE_CONTACTS);
                        if (readPermission != PackageManager.PERMISSION_GRANTED) {
                            String[] perms = { Manifest.permission.WRITE_CONTACTS };
                            ActivityCompat.requestPermissions(TelAgreement.this, perms, 100);
                        }
                    }

                    // 初始化
                    AppInit.init(TelAgreement.this);

                    // 页面传递数据
                    Intent resultIntent = new Intent();
                    // Code 200 carries no extras, unlike the two 199 exits.
                    setResult(200, resultIntent);
                    TelAgreement.this.finish();
                }
            });
        } else {
            btn_ok.setVisibility(View.GONE);
        }

        TitleView titleView = (TitleView) findViewById(R.id.title_tel);
        // The title shows no right-hand button on this screen.
        titleView.removeRight();
        titleView.setLeftbtnClickListener(new TitleView.LeftClickListener() {
            @Override
            public void onClickListener(View v) {
                // 页面传递数据
                Intent resultIntent = new Intent();
                resultIntent.putExtra("flag", hasButton);
                setResult(199, resultIntent);
                TelAgreement.this.finish();
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dh;
    }

    @Override
    public void onBackPressed() {
        // 页面传递数据
        Intent resultIntent = new Intent();
        // Mirrors the title back button, so both ways of leaving give the caller the same code and
        // extra.
        resultIntent.putExtra("flag", hasButton);
        setResult(199, resultIntent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
