// Replacement for SmartRefreshLayout 1.x (library not served): wraps its content; pulling down at the top refreshes,
// pulling up at the bottom loads more, and the listener is told; finishRefresh/finishLoadmore end the state.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean refreshing;
    private boolean loading;
    private OnRefreshLoadmoreListener listener;
    private final int touchSlop;
    private final float triggerDistance;
    private float downY;
    private float pull;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    public SmartRefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        this.listener = listener;
        return this;
    }

    public boolean isEnableRefresh() {
        return enableRefresh;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public boolean isEnableLoadmore() {
        return enableLoadmore;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    /** Starts a refresh as if the user had pulled down; false when refresh is disabled or busy. */
    public boolean autoRefresh() {
        if (!enableRefresh || refreshing || loading) {
            return false;
        }
        refreshing = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (refreshing && listener != null) {
                    listener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        // Ends at once; SmartRefreshLayout 1.x keeps the header open for at least a second after
        // the refresh began.
        refreshing = false;
        settle();
        return this;
    }

    /**
     * The flag is ignored; SmartRefreshLayout hands it to its header to show success or failure.
     */
    public SmartRefreshLayout finishRefresh(boolean success) {
        return finishRefresh();
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        loading = false;
        settle();
        return this;
    }

    public SmartRefreshLayout finishLoadmore(boolean success) {
        return finishLoadmore();
    }

    public SmartRefreshLayout finishLoadmore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                finishLoadmore();
            }
        }, delayed);
        return this;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void settle() {
        pull = 0;
        View content = content();
        if (content != null) {
            content.setTranslationY(0);
        }
    }

    private boolean canPull(float dy) {
        View content = content();
        if (content == null || refreshing || loading) {
            return false;
        }
        if (dy > 0) {
            return enableRefresh && !content.canScrollVertically(-1);
        }
        return dy < 0 && enableLoadmore && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pull = 0;
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = event.getY() - downY;
            return Math.abs(dy) > touchSlop && canPull(dy);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = content();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                // Only the content moves, by half the finger distance; SmartRefreshLayout also
                // shows a header or footer in the space it opens.
                pull = canPull(dy) ? dy / 2 : 0;
                if (content != null) {
                    content.setTranslationY(pull);
                }
                return true;
            case MotionEvent.ACTION_UP:
                float distance = pull;
                settle();
                if (distance >= triggerDistance && canPull(1)) {
                    refreshing = true;
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else if (distance <= -triggerDistance && canPull(-1)) {
                    loading = true;
                    if (listener != null) {
                        listener.onLoadmore(this);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
