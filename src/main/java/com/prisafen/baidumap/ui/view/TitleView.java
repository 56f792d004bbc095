/*
 * Title bar that inflates the title_view layout into itself. It routes clicks on the back button,
 * the right image button, the right text and the centre text to three optional listeners. Only the
 * two-argument constructor inflates the children and sets the title from the first TitleView
 * styleable attribute; every other method uses those children. The right image and right text
 * share one listener and one slot, and the setters switch visibility between them. The hidden
 * methods use GONE, which frees the space, while the remove methods use INVISIBLE, which keeps it.
 */
package com.prisafen.baidumap.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.common.Styleables;
import com.prisafen.baidumap.R;

/**
 * 自定义标题栏
 */

public class TitleView extends RelativeLayout implements View.OnClickListener {

    private ImageButton backButton;
    private ImageButton popupButton;
    private TextView setFenceText;
    /**
     * leftText becomes visible only through setLeftText and has no click listener.
     */
    private TextView infoText, leftText;
    /**
     * Each listener stays null until its setter is called; a click with no listener does nothing.
     */
    private LeftClickListener leftListener;
    private RightClickListener rightListener;
    private CenterClickListener centerListener;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.TitleView);
        // TypedArray.getString returns null when the attribute is absent from the layout.
        String info = a.getString(0);
        a.recycle();
        init(info, context);
    }

    /**
     * Does not call init, so the children are not inflated; callers of the other methods need the
     * two-argument constructor.
     */
    public TitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * GONE removes the button from layout, so neighbours can move into its space.
     */
    public void hiddenLeft() {
        backButton.setVisibility(View.GONE);
    }

    public void hiddenRight() {
        popupButton.setVisibility(View.GONE);
        setFenceText.setVisibility(View.GONE);
    }

    public void hiddenRightText() {
        setFenceText.setVisibility(View.GONE);
    }

    /**
     * 控件初始化并设置监听
     */
    public void init(String info, Context context) {
        // Inflated with a null parent, so the root's layout params are dropped and addView gives
        // it RelativeLayout's default wrap_content params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.title_view, null);
        backButton = (ImageButton) view.findViewById(R.id.back);
        popupButton = (ImageButton) view.findViewById(R.id.popu);
        setFenceText = (TextView) view.findViewById(R.id.set_fence);
        infoText = (TextView) view.findViewById(R.id.info);
        leftText = (TextView) view.findViewById(R.id.title_left_text);

        // The back button, right button, right text and centre text get this view as listener;
        // leftText does not.
        backButton.setOnClickListener(this);
        popupButton.setOnClickListener(this);
        setFenceText.setOnClickListener(this);
        infoText.setOnClickListener(this);
        infoText.setText(info);

        addView(view);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back:
                if (leftListener != null) {
                    leftListener.onClickListener(v);
                }
                break;
            // Both right-side views go to the same listener, which can tell them apart by view id.
            case R.id.popu:
                if (rightListener != null) {
                    rightListener.onClickListener(v);
                }
                break;
            case R.id.set_fence:
                if (rightListener != null) {
                    rightListener.onClickListener(v);
                }
                break;
            case R.id.info:
                if (centerListener != null) {
                    centerListener.onClickListener(v);
                }

        }
    }

    /**
     * 去除左按钮
     */
    public void removeLeft() {
        // INVISIBLE keeps the button's space, unlike hiddenLeft.
        backButton.setVisibility(View.INVISIBLE);
    }

    /**
     * 去除右按钮
     */
    public void removeRight() {
        popupButton.setVisibility(View.INVISIBLE);
        setFenceText.setVisibility(View.INVISIBLE);
    }

    /**
     * 去除右按钮文字
     */
    public void removeRightText() {
        setFenceText.setVisibility(View.INVISIBLE);
    }

    /**
     * Set the Center text of title bar
     *
     * @param text
     */
    public void setCenterText(String text) {
        infoText.setText(text);
    }

    /**
     * Set the Resource of Left Image
     *
     * @param resImageId
     */
    public void setLeftImage(int resImageId) {
        // Sets the image source, while setRightImage sets the background.
        backButton.setImageResource(resImageId);
    }

    public void setLeftText(String text) {
        leftText.setVisibility(View.VISIBLE);
        leftText.setText(text);
    }

    public void setLeftbtnClickListener(LeftClickListener clickListener) {
        leftListener = clickListener;
    }

    public void setOnCenterClickListener(CenterClickListener clickListener) {
        centerListener = clickListener;
    }

    /**
     * Set Right Button OnClick Listener
     */
    public void setRightBtnClickListener(RightClickListener clickListener) {
        rightListener = clickListener;
    }

    /**
     * Set the Resource of Right Image
     */
    public void setRightImage(int resImageId) {
        // Only the drawable and the text's visibility change; the button is not made visible again
        // after setRightText or hiddenRight.
        popupButton.setBackgroundResource(resImageId);
        setFenceText.setVisibility(View.GONE);
    }

    /**
     * Set the Right Text of title bar
     *
     * @param text
     */
    public void setRightText(String text) {
        // The image button becomes INVISIBLE and keeps its space, whereas showRightText uses GONE.
        setFenceText.setVisibility(View.VISIBLE);
        popupButton.setVisibility(View.INVISIBLE);
        setFenceText.setText(text);
    }

    /**
     * 显示右按钮文字
     */
    public void showRightText() {
        popupButton.setVisibility(View.GONE);
        setFenceText.setVisibility(View.VISIBLE);
    }

    /**
     * All three interfaces share the same method name, so each needs its own listener object.
     */
    public interface CenterClickListener {
        void onClickListener(View view);
    }

    public interface LeftClickListener {
        void onClickListener(View view);
    }

    public interface RightClickListener {
        void onClickListener(View view);
    }

}
