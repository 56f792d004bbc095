package com.prisafen.baidumap.view.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	
	/**
	 * Gets items count
	 * @return the count of wheel items
	 */
	public int getItemsCount();
	
	/**
	 * Get a view for specified item
	 * @param index the item index
	 * @param cachedView the old view for reusing if possible
	 * @param parent the parent that this view will eventually be attached to
	 * @return the item view
	 */
	public View getItem(int index, View cachedView, ViewGroup parent);
	
	/**
	 * Gets a view that can be used for the empty wheel.
	 * @param convertView the old view for reusing if possible
	 * @param parent the parent that this view will eventually be attached to
	 * @return an View of empty wheel
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);
	
	/**
	 * Register an observer the can be used to notify the specified data set has been changed.
	 * @param observer the observer to register
	 */
	public void registerDataSetObserver(DataSetObserver observer);
	
	/**
	 * UnRegister the specified observer previously registered 
	 * @param observer the observer to unregister
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);

}
