/*
 * Lets the user drag an image button with a finger and snaps it back on release. Each move shifts
 * the view's translation by the raw screen distance since the previous event, so the layout
 * position itself never changes. On up or cancel the translation is reset to zero and the optional
 * listener is told.
 */
package com.prisafen.baidumap.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

@SuppressLint("AppCompatCustomView")
public class DragView extends ImageButton {
    /**
     * Raw screen coordinates of the last handled event. View-local coordinates would shift along
     * with the translated view and give wrong deltas.
     */
    private float lastRawY;
    private float lastRawX;
    private DragUpListener dragUpListener;

    public DragView(Context context) {
        super(context);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentRawX = event.getRawX();
                float currentRawY = event.getRawY();
                // Example: last raw X 100, now 115, current translation 20, so the new translation
                // is 35.
                float speedX = currentRawX - lastRawX; //移动差
                float speedY = currentRawY - lastRawY;
                float translationX = getTranslationX() + speedX; //相对于原来的位置
                float translationY = getTranslationY() + speedY;
                setTranslationX(translationX);
                setTranslationY(translationY);
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The view is back at its layout position before the listener runs.
                setTranslationX(0);
                setTranslationY(0);
                if (null != dragUpListener) {
                    dragUpListener.onDragUp(this);
                }
                break;
        }
        // Returning true keeps move and up events coming after down. Because the superclass
        // handler is never called, ordinary click handling does not run.
        return true;
    }

    /**
     * Called on both up and cancel, after the translation reset.
     */
    public interface DragUpListener {
        void onDragUp(DragView view);

    }

    public void setOnDragUpListener(DragUpListener dragUpListener) {
        this.dragUpListener = dragUpListener;
    }
}
