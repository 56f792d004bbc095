/*
 * Launch screen that decides between a privacy-policy dialog and a timed jump to LoginActivity.
 * initData compares the "verCode" stored in the "CarGps" preferences with the running app's
 * version. When they differ, it shows the dialog; agreeing stores the current version, so later
 * launches of the same version skip it. When they match, a Timer opens the login screen after 3000
 * ms, and onDestroy cancels that Timer if the activity closes first.
 */
package com.prisafen.baidumap.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.core.common.base.BaseActivity;
import app.core.common.util.PreferenceHelper;
import app.core.common.util.SystemUtils;

import com.prisafen.baidumap.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @describe 启动加载页
 */
public class HellogpsActivity extends BaseActivity {
    /**
     * Only set on the matching-version path; it stays null while the privacy dialog is shown.
     */
    private Timer timer;
    private PreferenceHelper prefs;

    //弹窗提醒隐私协议
    private void showPrivacyDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_yinsi, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).show();
        int ScreenWidth = this.getResources().getDisplayMetrics().widthPixels;
        Window window = dialog.getWindow();
        // A color value of 0 is fully transparent, so only the inflated layout's own background is
        // visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is the screen width minus 200 px; for example, on a 1080 px wide screen the dialog
        // is 880 px wide.
        lp.width = ScreenWidth - 200;
        // The attributes are applied after show(), because the window already exists and its
        // layout params can then be changed.
        dialog.getWindow().setAttributes(lp);

        WebView webView = dialog.findViewById(R.id.webView);
        webView.loadUrl("https://api.privacy.example/wxpay/privacyPolicies.html#引言");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // 使用当前WebView处理跳转
                view.loadUrl(url);
                // Returning true after loading the URL here keeps every link inside the dialog's
                // WebView instead of handing it to another app.
                return true;//true表示此事件在此处被处理，不需要再广播
            }
        });
        dialog.findViewById(R.id.bt_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                String vername = SystemUtils.getCurrentVer(HellogpsActivity.this);
                // Saving the current version makes the check in initData match on the next launch,
                // so the dialog is not shown again until the version changes.
                prefs.putString("verCode", vername);
                prefs.putBoolean("surePrivacy", true);

                Intent intent = new Intent(HellogpsActivity.this, LoginActivity.class);
                // FLAG_ACTIVITY_NO_USER_ACTION stops onUserLeaveHint from being called on this
                // screen as it goes to the background.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                startActivity(intent);
                HellogpsActivity.this.finish();

            }
        });

        dialog.findViewById(R.id.bt_no_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Nothing is written to preferences here, so the dialog appears again on the next
                // launch.
                HellogpsActivity.this.finish();
            }
        });
        // The dialog can only be closed through one of its two buttons.
        dialog.setCancelable(false);
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        super.initData(savedInstanceState, intent);
        prefs = new PreferenceHelper(this, "CarGps");

        String oldverCode = prefs.getString("verCode");
        String newnvername = SystemUtils.getCurrentVer(HellogpsActivity.this);

        // A stored version that differs from the current one, including a first launch where no
        // agreement has been saved, leads to the dialog.
        if (!oldverCode.equals(newnvername)) {
            showPrivacyDialog();
        } else {
            timer = new Timer();
            // The task fires once, after 3000 ms, on the Timer's own thread rather than the main
            // thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {

                    Intent intent = new Intent(HellogpsActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    startActivity(intent);
                    // Finishing keeps the launch screen out of the back stack.
                    HellogpsActivity.this.finish();
                }
            }, 3000);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hello_gps;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check is needed because timer is null when the privacy dialog was shown instead.
        if (timer != null) {
            // Cancelling stops a pending task from opening LoginActivity after this screen has
            // already been closed within the 3-second wait.
            timer.cancel();
        }
    }
}
