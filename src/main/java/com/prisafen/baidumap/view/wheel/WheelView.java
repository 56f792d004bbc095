/*
 * Keeps only a current index and rebuilds every row view from the adapter whenever the index, the
 * visible count, the adapter or its data change. rebuildItems lays out visibleItems rows of equal
 * weight centred on currentItem, and fills rows past either end with the adapter's empty item. The
 * wheel itself takes every touch. A drag moves the index by whole rows, and a tap with no drag
 * jumps to the tapped row; both go through setCurrentItem, which clamps the index and notifies
 * listeners.
 */
package com.prisafen.baidumap.view.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.prisafen.baidumap.view.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel: shows visibleItems rows of its adapter with the current item in the middle.
 * Dragging up or down moves the current item a row at a time; tapping a row makes it current.
 * Changing listeners hear every change of the current item.
 */
public class WheelView extends LinearLayout {
	private WheelViewAdapter viewAdapter;
	private int currentItem;
	private int visibleItems = 5;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private float lastY;
	private boolean dragged;

	/**
	 * The observer is registered only with the current adapter, so a data change rebuilds the rows
	 * and may pull currentItem back into range.
	 */
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuildItems();
		}

		@Override
		public void onInvalidated() {
			rebuildItems();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		// The old adapter is unregistered first, so its later changes no longer rebuild this
		// wheel.
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		rebuildItems();
	}

	public void setVisibleItems(int count) {
		// Counts below one become one, so at least the current row is always laid out.
		visibleItems = Math.max(1, count);
		rebuildItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Makes the item current (kept within the adapter's items) and tells the changing listeners. */
	public void setCurrentItem(int index) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		// Out-of-range values are clamped: with 10 items, -3 becomes 0 and 15 becomes 9. Setting
		// the index the wheel already has notifies no one.
		index = Math.max(0, Math.min(index, count - 1));
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		rebuildItems();
		notifyChanging(old);
	}

	private void notifyChanging(int old) {
		// Looping over a copy lets a listener add listeners during the callback without breaking
		// the loop.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, currentItem);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int itemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private void rebuildItems() {
		int count = itemsCount();
		// When the data shrinks below the index, currentItem falls to the last item, or to 0 when
		// the adapter is empty, and listeners hear of the change before the rows are rebuilt.
		if (currentItem >= count) {
			int old = currentItem;
			currentItem = Math.max(0, count - 1);
			if (old != currentItem) {
				notifyChanging(old);
			}
		}
		removeAllViews();
		if (viewAdapter == null) {
			return;
		}
		// With 5 visible rows and currentItem 0, first is -2, so rows -2 and -1 become empty items
		// above item 0.
		int first = currentItem - visibleItems / 2;
		for (int i = first; i < first + visibleItems; i++) {
			View item = i >= 0 && i < count ? viewAdapter.getItem(i, null, this) : viewAdapter.getEmptyItem(null, this);
			if (item == null) {
				item = new View(getContext());
			}
			item.setSelected(i == currentItem);
			item.setAlpha(i == currentItem ? 1f : 0.5f);
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning true keeps every touch away from the row views, so only onTouchEvent handles
		// them.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float rowHeight = getChildCount() > 0 ? (float) getHeight() / getChildCount() : 0;
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				dragged = false;
				return true;
			case MotionEvent.ACTION_MOVE:
				if (rowHeight > 0) {
					// The cast truncates toward zero. With rows 40 px high, a 90 px drag downward
					// gives 2 rows: the index moves back by 2 and lastY advances by 80, so the
					// leftover 10 px count toward the next row.
					int rows = (int) ((event.getY() - lastY) / rowHeight);
					if (rows != 0) {
						dragged = true;
						lastY += rows * rowHeight;
						setCurrentItem(currentItem - rows);
					}
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (!dragged && rowHeight > 0) {
					// A tap picks the row under the finger relative to the middle row. With 5 rows
					// of 40 px, y = 150 gives row 3, which moves the index forward by 1.
					int row = (int) (event.getY() / rowHeight);
					setCurrentItem(currentItem + row - visibleItems / 2);
				}
				return true;
			default:
				return true;
		}
	}
}
