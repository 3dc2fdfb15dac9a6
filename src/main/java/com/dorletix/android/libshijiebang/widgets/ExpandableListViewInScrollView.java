/*
 * An ExpandableListView that measures to the full height of its content, so it can sit inside a
 * scrolling parent.
 */
package com.dorletix.android.libshijiebang.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class ExpandableListViewInScrollView extends ExpandableListView {

	public ExpandableListViewInScrollView(Context context) {
		super(context);
	}

	public ExpandableListViewInScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandableListViewInScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A MeasureSpec keeps its mode in the top two bits, so the size is shifted into the
		// remaining 30 bits. AT_MOST with this huge limit lets the list take as much height as all
		// its rows need.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

}
