/*
 * Shows an agreement screen and reports through the activity result how it was closed. Its confirm
 * button appears only when the launching intent sets the boolean extra isHasBtn. Confirming
 * returns result code 201 with an empty intent. The title's left button and the back key both
 * return 199 with a "flag" extra that echoes whether the button was shown, so the caller can tell
 * confirmation from leaving.
 */
package com.prisafen.baidumap.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.core.common.base.BaseActivity;

import com.prisafen.baidumap.R;
import com.prisafen.baidumap.ui.view.TitleView;

public class MsgAgreement extends BaseActivity {
    private boolean showButton;

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        super.initData(savedInstanceState, intent);
        // A missing extra defaults to false, which hides the button. The close handlers read this
        // field again when they fire.
        showButton = getIntent().getBooleanExtra("isHasBtn",false);
        final Button btn = (Button) findViewById(R.id.btn_ok);
        if(showButton){
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent returnIntent = new Intent();
                    setResult(201, returnIntent);
                    finish();
                }
            });
        }else {
            btn.setVisibility(View.GONE);
        }
        TitleView titleMsg = (TitleView) findViewById(R.id.title_msg);
        titleMsg.removeRight();
        titleMsg.setLeftbtnClickListener(new TitleView.LeftClickListener() {
            @Override
            public void onClickListener(View v) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("flag",showButton);
                setResult(199, returnIntent);
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dx;
    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("flag",showButton);
        setResult(199, returnIntent);
        finish();
    }
}
