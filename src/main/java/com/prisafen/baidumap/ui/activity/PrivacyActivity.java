/*
 * Displays a fixed privacy-policy web page in a WebView under a title bar whose left button closes
 * the screen.
 */
package com.prisafen.baidumap.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.core.common.base.BaseActivity;

import com.prisafen.baidumap.R;
import com.prisafen.baidumap.ui.view.TitleView;

public class PrivacyActivity extends BaseActivity {

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        super.initData(savedInstanceState, intent);
        final WebView webView = findViewById(R.id.privacy_view);
        webView.loadUrl("https://privacy.example/wxpay/privacyPolicies.html");
        // Returning true after loading the URL in the same view keeps every followed link inside
        // this WebView instead of handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        WebSettings webSettings = webView.getSettings();
        // Script runs on the loaded page. Wide viewport together with overview mode lays the page
        // out at its own width and then zooms out to fit the screen.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        TitleView titleView = findViewById(R.id.privacy_title);

        titleView.setLeftbtnClickListener(new TitleView.LeftClickListener() {
            @Override
            public void onClickListener(View v) {
                PrivacyActivity.this.finish();
            }
        });
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

}
