/*
 * A ScrollView subclass that adds only the constructor used when it is inflated from an XML
 * layout.
 */
package com.prisafen.baidumap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class SlidingMenu extends ScrollView {

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
