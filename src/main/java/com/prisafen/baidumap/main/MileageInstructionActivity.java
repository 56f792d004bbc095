/*
 * A screen without a title bar that shows the mileage instructions from a bundled HTML asset in a
 * WebView. Its know button moves on to OtherTrackActivity and closes this screen.
 */
package com.prisafen.baidumap.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisafen.baidumap.R;

public class MileageInstructionActivity extends Activity {
    @BindView(R.id.webview)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mileage);
        // Binding must follow setContentView, because the bound views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        webView.loadUrl("file:///android_asset/mileage_instructions.html");
    }
    @OnClick(R.id.know)
    public void know(Button btn){
        // finish removes this screen, so back from OtherTrackActivity does not return to the
        // instructions.
        startActivity(new Intent(MileageInstructionActivity.this,OtherTrackActivity.class));
        finish();
    }
}
