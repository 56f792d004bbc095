// Replacement for the bigkoo pickerview base (library not served): a panel of pickers shown in a dialog or inside
// a given container, with a cancel/confirm bar unless the caller brings its own layout; confirm hands the choice over.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public abstract class BasePickerView {
    protected final Context context;
    protected final LinearLayout contentView;
    protected final LinearLayout pickerRow;
    private final ViewGroup decorView;
    private final boolean dialogMode;
    private Dialog dialog;
    private boolean cancelable = true;
    protected View clickView;

    protected BasePickerView(Context context, boolean dialogMode, ViewGroup decorView) {
        this.context = context;
        this.dialogMode = dialogMode;
        this.decorView = decorView;
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setBackgroundColor(Color.WHITE);
        contentView.setClickable(true);
        pickerRow = new LinearLayout(context);
        pickerRow.setGravity(Gravity.CENTER);
    }

    /** Hands the current choice to the caller's listener. */
    public abstract void returnData();

    /** The default bar: cancel, an optional title, confirm (which returns the data and closes). */
    protected void addButtonBar(String title, int cancelColor, int submitColor) {
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText("取消", cancelColor, 0);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView titleView = barText(title == null ? "" : title, Color.BLACK, 1);
        titleView.setGravity(Gravity.CENTER);
        TextView submit = barText("确定", submitColor, 0);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData();
                dismiss();
            }
        });
        bar.addView(cancel);
        bar.addView(titleView);
        bar.addView(submit);
        contentView.addView(bar);
    }

    private TextView barText(String text, int color, float weight) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setLayoutParams(new LinearLayout.LayoutParams(weight > 0 ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    /** Adds one picker column (and its label, if any) to the row. */
    protected NumberPicker addColumn(String label) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        pickerRow.addView(picker);
        if (label != null && label.length() > 0) {
            TextView labelView = new TextView(context);
            labelView.setText(label);
            pickerRow.addView(labelView);
        }
        return picker;
    }

    public void setKeyBackCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    /**
     * withAnim is ignored, so the panel appears at once. The library slides it in when the flag is
     * set.
     */
    public void show(View v, boolean withAnim) {
        clickView = v;
        show();
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        if (dialog != null) {
            dialog.show();
            return;
        }
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        ViewGroup container = decorView;
        if (container == null && !dialogMode && context instanceof Activity) {
            container = ((Activity) context).findViewById(android.R.id.content);
        }
        if (container == null) {
            dialog = new Dialog(context);
            dialog.setContentView(contentView);
            dialog.setCancelable(cancelable);
            dialog.show();
            return;
        }
        // Only the white panel is added, at the bottom of the container. The library's dimmed
        // outer layer, and its dismissal on a tap outside the panel, are not built here.
        if (container instanceof FrameLayout) {
            container.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        } else {
            container.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        contentView.setFocusableInTouchMode(true);
        contentView.requestFocus();
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                if (cancelable && event.getAction() == KeyEvent.ACTION_UP) {
                    dismiss();
                }
                return true;
            }
        });
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return contentView.getParent() != null;
    }

    /**
     * The panel is removed at once, with no exit animation and no dismiss listener to call, unlike
     * the library.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
    }
}
