/*
 * Shows the more layout under a title bar with no right button. The left button and the back key
 * both go through onBackPressed, which starts the terminal list screen and finishes this one.
 */
package com.prisafen.baidumap.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.prisafen.baidumap.R;
import com.prisafen.baidumap.ui.view.TitleView;

/** The list toolbar's "more" page (flag 3); back returns to the list. */
public class MoreActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.more);
        TitleView titleView = (TitleView) findViewById(R.id.title_more);
        titleView.removeRight();
        titleView.setLeftbtnClickListener(new TitleView.LeftClickListener() {
            @Override
            public void onClickListener(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainTabActivity.class));
        finish();
    }
}
