/*
 * Shows the guide page and offers two ways out: log in or register. Either button marks the guide
 * as seen in the "CarGps" preference store, the same store HellogpsActivity uses. The login button
 * sets the "zhezhao" and "scannerguidance" flags to true, while the register button sets them to
 * false. Each path starts its target screen and finishes this one.
 */
package com.prisafen.baidumap.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.core.common.base.BaseActivity;
import app.core.common.util.PreferenceHelper;

import com.prisafen.baidumap.R;

/**
 * @describe: 引导页对应页面
 */

public class GuidanceActivity extends BaseActivity {

    /**
     * Created in initData, so it is only usable after the base class has run that hook.
     */
    private PreferenceHelper prefs;

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        super.initData(savedInstanceState, intent);

        // Opens the "CarGps" store, the one shared with the launch screen.
        prefs = new PreferenceHelper(this, "CarGps");

        //去登录
        ((Button) findViewById(R.id.enter_login)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recorded before the new screen starts, so the flags are saved even though this
                // activity finishes right after.
                prefs.putBoolean("guidance", true);
                prefs.putBoolean("zhezhao", true);
                prefs.putBoolean("scannerguidance", true);
                Intent intent = new Intent(GuidanceActivity.this, LoginActivity.class);
                startActivity(intent);
                // Finishing removes the guide page from the back stack, so pressing back on the
                // login screen does not return here.
                GuidanceActivity.this.finish();
            }
        });
        //去注册
        ((Button) findViewById(R.id.enter_guidance)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefs.putBoolean("guidance", true);
                // Unlike the login path, the register path leaves both of these flags false.
                prefs.putBoolean("zhezhao", false);
                prefs.putBoolean("scannerguidance", false);
                Intent intent = new Intent(GuidanceActivity.this, RegisterActivity.class);
                // Tells RegisterActivity which screen it was opened from.
                intent.putExtra("previous", "guidance");
                startActivity(intent);
                GuidanceActivity.this.finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.guidance;
    }
}
