/*
 * Toggle switch drawn from three bitmaps: one track per state and a thumb on top. Touch events
 * update slideX, touching and checked, then invalidate; onDraw reads those fields to pick the
 * track and place the thumb, clamped inside the track. With sliding enabled, releasing on the
 * right half of the track turns it on and the left half off, and the change listener fires only if
 * the state flipped. With sliding disabled, release calls the click listener instead, though
 * cancel still decides the state from slideX.
 */
package com.prisafen.baidumap.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prisafen.baidumap.R;

/**
 * 打开或关闭的按钮
 */

public class SlipButton extends View {

    // 是否选中
    private boolean checked = false;
    // 是否在滑动
    private boolean touching = false;
    // 滑块x坐标
    private float slideX;
    /**
     * X where the current press began; updated only when sliding is enabled.
     */
    private float downX;

    // 开关打开背景图片
    private Bitmap trackOnBitmap;
    // 开关关闭背景图片
    private Bitmap trackOffBitmap;
    // 开关中间滑动图片
    private Bitmap thumbBitmap;

    // 图片中开关所占矩形
    private Rect onRect;
    /**
     * The on and off rects are thumb-sized boxes at the right and left ends of the track. Only
     * their left edges are used, as thumb resting positions.
     */
    private Rect offRect;
    /**
     * Set by setOnChangedListener; it gates both onChange calls.
     */
    private boolean hasChangeListener = false;
    private ChangeListener changeListener;
    /**
     * Boxed, and unboxed in onTouchEvent, so it must not be set to null.
     */
    private Boolean enableSlip = true;

    private ClickListener clickListener;
    /**
     * Set by setCheck(true); the next onDraw forces the on track and on position for one frame,
     * then clears it.
     */
    private boolean pendingCheck;

    public SlipButton(Context context) {
        super(context);
        initResources();
    }

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public SlipButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initResources();
    }

    /**
     * The rects depend on the bitmap sizes, so decoding comes first. Example: track 100, thumb 40
     * gives an onRect from 60 to 100.
     */
    private void initResources() {
        trackOnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.split_left_1);
        trackOffBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.split_right_1);
        thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dian);

        offRect = new Rect(0, 0, thumbBitmap.getWidth(), thumbBitmap.getHeight());
        onRect = new Rect(trackOffBitmap.getWidth() - thumbBitmap.getWidth(), 0, trackOffBitmap.getWidth(), thumbBitmap.getHeight());
    }

    /**
     * 释放掉Bitmap
     */
    public void deInit() {
        // onDraw and onMeasure read these bitmaps, so call this only once the view will not be
        // drawn again.
        if (null != trackOffBitmap && !trackOffBitmap.isRecycled())
            trackOffBitmap.recycle();
        if (null != trackOnBitmap && !trackOnBitmap.isRecycled())
            trackOnBitmap.recycle();
        if (null != thumbBitmap && !thumbBitmap.isRecycled())
            thumbBitmap.recycle();
    }

    /**
     * 获取开关选中状态
     */
    public boolean getCheck() {
        return checked;
    }

    public Boolean getEnableSlip() {
        return enableSlip;
    }

    /**
     * 设置是否启用滑动功能
     */
    public void setEnableSlip(Boolean enableSlip) {
        this.enableSlip = enableSlip;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Matrix matrix = new Matrix();
        Paint paint = new Paint();
        float x;
        // 根据 slideX 选择背景
        Bitmap bg = slideX < trackOnBitmap.getWidth() / 2 ? trackOffBitmap
                : trackOnBitmap;
        // The off track is chosen while slideX is left of the on track's midpoint (integer
        // division). With width 100, slideX 49 picks the off track.
        canvas.drawBitmap(bg, matrix, paint);

        // While touching, the thumb is centred on the finger. Past the right end its centre is
        // pinned at the track edge, and left of zero it sits at 0.
        if (touching) {
            // 用户触摸状态
            if (slideX >= trackOnBitmap.getWidth()) {
                x = trackOnBitmap.getWidth() - thumbBitmap.getWidth() / 2;
            } else if (slideX < 0) {
                x = 0;
            } else {
                x = slideX - thumbBitmap.getWidth() / 2;
            }
        } else {
            // 用户未触摸状态
            if (checked) {
                // 开关被选定
                x = onRect.left;
                // When not touching, a track matching checked is drawn over the first one, so the
                // resting look follows checked rather than slideX.
                canvas.drawBitmap(trackOnBitmap, matrix, paint);
            } else {
                // 未被选定
                x = offRect.left;
                canvas.drawBitmap(trackOffBitmap, matrix, paint);
            }
        }

        if (pendingCheck) {
            canvas.drawBitmap(trackOnBitmap, matrix, paint);
            x = onRect.left;
            pendingCheck = !pendingCheck;
        }

        // The final clamp keeps the thumb inside the track. With track 100 and thumb 40, slideX 95
        // while touching gives 75, which is clamped to 60.
        if (x < 0) {
            x = 0;
        } else if (x > trackOnBitmap.getWidth() - thumbBitmap.getWidth()) {
            x = trackOnBitmap.getWidth() - thumbBitmap.getWidth();
        }

        canvas.drawBitmap(thumbBitmap, x, 0, paint);
    }

    /**
     * Ignores the parent's specs: the size is always the off track bitmap's width and height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 设置组合的宽度、高度
        setMeasuredDimension(trackOffBitmap.getWidth(), trackOffBitmap.getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // A press right of or below the track returns false, so the view takes no part in that
            // gesture.
            case MotionEvent.ACTION_DOWN:
                // 触摸点超出开关范围时不响应
                if (event.getX() > trackOnBitmap.getWidth()
                        || event.getY() > trackOnBitmap.getHeight())
                    return false;
                touching = true;
                if (enableSlip)
                    downX = event.getX();
                // With sliding disabled, downX keeps its earlier value (0 at first), and slideX
                // starts there.
                slideX = downX;
                break;

            case MotionEvent.ACTION_MOVE:
                if (enableSlip)
                    slideX = event.getX();
                break;

            case MotionEvent.ACTION_UP:
                touching = false;
                // Kept so the listener fires only on an actual change.
                boolean lastChecked = checked;
                if (enableSlip) {
                    // The decision uses the release X, not slideX. Releasing at 60 on a 100-wide
                    // track turns it on.
                    if (event.getX() >= trackOnBitmap.getWidth() / 2) {
                        slideX = trackOnBitmap.getWidth() - thumbBitmap.getWidth() / 2;
                        checked = true;
                    } else {
                        // This slideX only affects the track picked first in onDraw; the
                        // checked-based track is drawn over it.
                        slideX = slideX - thumbBitmap.getWidth() / 2;
                        checked = false;
                    }

                    // 通知监听器状态改变
                    if (hasChangeListener)
                        if (lastChecked != checked) {
                            changeListener.onChange(checked);
                        }
                } else {
                    // No state change here; only the click listener is told.
                    if (null != clickListener)
                        clickListener.onClick(this);
                }
                break;

            // Cancel decides from the last slideX whether or not sliding is enabled.
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                boolean wasChecked = checked;
                // 按滑块位置决定状态
                if (slideX >= trackOnBitmap.getWidth() / 2) {
                    slideX = trackOnBitmap.getWidth() - thumbBitmap.getWidth() / 2;
                    checked = true;
                } else {
                    slideX = slideX - thumbBitmap.getWidth() / 2;
                    checked = false;
                }

                // 通知监听器状态改变
                if (hasChangeListener)
                    if (wasChecked != checked) {
                        changeListener.onChange(checked);
                    }
                break;
        }

        // Every handled event redraws.
        invalidate();
        return true;
    }

    /**
     * 选中状态
     */
    public void setCheck(boolean checked) {
        // Does not notify the change listener.
        this.pendingCheck = checked;
        this.checked = checked;
        invalidate();
    }

    public void setOnChangedListener(ChangeListener listener) {
        hasChangeListener = true;
        changeListener = listener;
    }

    public void setOnViewClick(ClickListener listener) {
        clickListener = listener;
    }

    /**
     * 内部接口
     */
    public interface ChangeListener {
        void onChange(boolean checked);
    }

    public interface ClickListener {
        void onClick(SlipButton v);
    }

}
