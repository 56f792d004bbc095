/*
 * Scroll view with a capped height. The cap is read once in the constructor from the first
 * styleable attribute, defaulting to 260 dp converted to pixels. Each measure pass replaces the
 * parent's height spec with an AT_MOST spec of that cap, so the view grows with its content up to
 * the cap and scrolls beyond it.
 */
package com.prisafen.baidumap.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import app.core.common.Styleables;
import app.core.common.util.SystemUtils;

/**
 * 自定义最大高度ScrollView
 */

public class MaxHeightScrollView extends ScrollView {
    /**
     * Cap in pixels, set only in the constructor.
     */
    private int maxHeight;

    public MaxHeightScrollView(Context context) {
        this(context, null);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.MaxHeightScrollView);
        maxHeight = a.getDimensionPixelSize(0, SystemUtils.dip2px(context, 260.0F));
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 重新计算控件的高、宽
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        // The parent's height spec is discarded, so even an exact height from layout params is
        // replaced by the cap.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
