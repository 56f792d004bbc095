/*
 * A clickable span that opens the privacy policy page from the text it marks, drawn in a fixed
 * blue without an underline.
 */
package com.prisafen.baidumap.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.prisafen.baidumap.ui.activity.PrivacyActivity;

/**
 * 注册协议中《用户隐私政策》的链接，点击打开隐私政策页
 */
public class PrivacyPolicySpan extends ClickableSpan {

    private Context context;

    public PrivacyPolicySpan(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        // Opens the page from the context passed to the constructor.
        context.startActivity(new Intent(context, PrivacyActivity.class));
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor("#1E88E5"));
        // Turning the underline off overrides ClickableSpan's default underlined link style.
        ds.setUnderlineText(false);
    }
}
