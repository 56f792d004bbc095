// Stand-in for a newbie-guide highlight library (not served): dims the activity, lights the registered views with
// their shapes and shows each one's guide layout beside it, all at once or one after another with next().
package highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class HighLightGuide {
    /** Places a guide layout: the target's distances from the overlay's right and bottom edges and its rect in. */
    public interface OnPosCallback {
        void getPos(float rightMargin, float bottomMargin, RectF rectF, MarginInfo info);
    }

    public interface OnLayoutCallback {
        void onLayouted();
    }

    /** Where a guide layout goes; a side left NaN does not anchor it. The one-letter names are the callers'. */
    public static class MarginInfo {
        /** top margin */
        public float a = Float.NaN;
        /** left margin */
        public float b = Float.NaN;
        /** right margin */
        public float c = Float.NaN;
        /** bottom margin */
        public float d = Float.NaN;
    }

    private static class Item {
        final int viewId;
        final int decorLayoutId;
        final OnPosCallback posCallback;
        final RectLightShape shape;
        RectF rect;

        Item(int viewId, int decorLayoutId, OnPosCallback posCallback, RectLightShape shape) {
            this.viewId = viewId;
            this.decorLayoutId = decorLayoutId;
            this.posCallback = posCallback;
            this.shape = shape;
        }
    }

    private final Activity activity;
    private final ViewGroup anchor;
    private final List<Item> items = new ArrayList<>();
    private final List<Item> shown = new ArrayList<>();
    private boolean autoRemove = true;
    private boolean intercept = true;
    private boolean nextMode;
    private int position = -1;
    private Overlay overlay;

    public HighLightGuide(Activity activity) {
        this.activity = activity;
        anchor = activity.findViewById(android.R.id.content);
    }

    /** Whether a tap on the dimmed area removes the guide (or, in next mode, moves on). */
    public HighLightGuide autoRemove(boolean autoRemove) {
        this.autoRemove = autoRemove;
        return this;
    }

    /** Whether the guide keeps touches from the views under it. */
    public HighLightGuide intercept(boolean intercept) {
        this.intercept = intercept;
        return this;
    }

    /** Shows one highlight at a time; next() moves on. */
    public HighLightGuide enableNext() {
        nextMode = true;
        return this;
    }

    /** Calls back once the activity's content has been laid out, so target views have their places. */
    public HighLightGuide setOnLayoutCallback(final OnLayoutCallback callback) {
        if (anchor.isLaidOut()) {
            anchor.post(new Runnable() {
                @Override
                public void run() {
                    callback.onLayouted();
                }
            });
            return this;
        }
        anchor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                anchor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                callback.onLayouted();
            }
        });
        return this;
    }

    public HighLightGuide addHighLight(int viewId, int decorLayoutId, OnPosCallback posCallback, RectLightShape shape) {
        items.add(new Item(viewId, decorLayoutId, posCallback, shape));
        return this;
    }

    public void show() {
        if (isShowing() || items.isEmpty()) {
            return;
        }
        overlay = new Overlay(activity);
        if (autoRemove) {
            overlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (nextMode) {
                        next();
                    } else {
                        remove();
                    }
                }
            });
        } else {
            overlay.setClickable(intercept);
        }
        anchor.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (nextMode) {
            position = -1;
            next();
        } else {
            showItems(items);
        }
    }

    public boolean isShowing() {
        return overlay != null && overlay.getParent() != null;
    }

    public boolean isNext() {
        return nextMode;
    }

    /** Shows the following highlight; after the last one the guide is removed. */
    public void next() {
        if (!isShowing()) {
            return;
        }
        position++;
        if (position >= items.size()) {
            remove();
            return;
        }
        List<Item> one = new ArrayList<>();
        one.add(items.get(position));
        showItems(one);
    }

    public void remove() {
        if (overlay != null && overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
        shown.clear();
    }

    private void showItems(List<Item> toShow) {
        overlay.removeAllViews();
        shown.clear();
        int[] origin = new int[2];
        anchor.getLocationInWindow(origin);
        for (Item item : toShow) {
            View target = activity.findViewById(item.viewId);
            if (target == null) {
                continue;
            }
            int[] location = new int[2];
            target.getLocationInWindow(location);
            float left = location[0] - origin[0];
            float top = location[1] - origin[1];
            item.rect = new RectF(left, top, left + target.getWidth(), top + target.getHeight());
            MarginInfo info = new MarginInfo();
            item.posCallback.getPos(anchor.getWidth() - item.rect.right, anchor.getHeight() - item.rect.bottom,
                    new RectF(item.rect), info);
            View decor = LayoutInflater.from(activity).inflate(item.decorLayoutId, overlay, false);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            int horizontal = Float.isNaN(info.b) && !Float.isNaN(info.c) ? Gravity.RIGHT : Gravity.LEFT;
            int vertical = Float.isNaN(info.a) && !Float.isNaN(info.d) ? Gravity.BOTTOM : Gravity.TOP;
            params.gravity = horizontal | vertical;
            params.leftMargin = margin(info.b);
            params.topMargin = margin(info.a);
            params.rightMargin = margin(info.c);
            params.bottomMargin = margin(info.d);
            overlay.addView(decor, params);
            shown.add(item);
        }
        overlay.invalidate();
    }

    private static int margin(float value) {
        return Float.isNaN(value) ? 0 : (int) value;
    }

    /** The dimmed layer with the lit shapes cut out; the guide layouts are its children. */
    private class Overlay extends FrameLayout {
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Overlay(Context context) {
            super(context);
            setWillNotDraw(false);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(Color.argb(0xCC, 0, 0, 0));
            for (Item item : shown) {
                item.shape.draw(canvas, clearPaint, item.rect);
            }
            canvas.restoreToCount(save);
        }
    }
}
