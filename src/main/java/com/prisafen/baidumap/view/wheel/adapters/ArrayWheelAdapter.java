/*
 * Adapts a fixed array to the wheel. Each index becomes a centred TextView holding the element's
 * text, indexes outside the array give null, and data observers are kept in a DataSetObservable
 * for the wheel to register with.
 */
package com.prisafen.baidumap.view.wheel.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter over an array: each item is shown as a centred line of text.
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
	private final Context context;
	private final T[] items;
	private final DataSetObservable observable = new DataSetObservable();

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		// A null array counts as empty, so the wheel shows only empty rows.
		return items == null ? 0 : items.length;
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		T item = items[index];
		// CharSequence elements keep their text as is, styling included. Any other element goes
		// through String.valueOf, so a null element shows as "null".
		return textView(cachedView, item instanceof CharSequence ? (CharSequence) item : String.valueOf(item));
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return textView(convertView, "");
	}

	private TextView textView(View cachedView, CharSequence text) {
		// A cached TextView is reused and restyled; anything else, null included, gets a new
		// TextView.
		TextView view = cachedView instanceof TextView ? (TextView) cachedView : new TextView(context);
		// Converts 6 dp of vertical padding to pixels, so at density 2 the padding is 12 px.
		int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
		view.setPadding(0, padding, 0, padding);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(18);
		view.setText(text);
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}
}
