package com.prisafen.baidumap.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.prisafen.baidumap.R;

/**
 * One fold of a work-mode dialog: its title row, the arrow beside it and the time choices that
 * show only while the fold is open.
 */
public class PanelItem {

    private LinearLayout title;
    private ImageView arrow;
    private RadioGroup timeItem;

    public void setTitle(LinearLayout title) {
        this.title = title;
    }

    public void setArrow(ImageView arrow) {
        this.arrow = arrow;
    }

    public void setTimeItem(RadioGroup timeItem) {
        this.timeItem = timeItem;
    }

    public void show() {
        timeItem.setVisibility(View.VISIBLE);
        arrow.setBackgroundResource(R.drawable.arrow_down);
    }

    public void hide() {
        timeItem.setVisibility(View.GONE);
        arrow.setBackgroundResource(R.drawable.arrow_right);
    }
}
