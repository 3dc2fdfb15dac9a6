/*
 * GridView that measures itself tall enough to show all of its rows instead of scrolling, by
 * replacing the height spec in onMeasure.
 */
package com.dorletix.android.dorletix.ui.main.view;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.GridView;

public class InnerGridView extends GridView {
	public InnerGridView(Context context) {
		super(context);
	}

	public InnerGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InnerGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@RequiresApi(api = 21)
	public InnerGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}



	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		//按全部内容展开测量高度
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec, whose top two
		// bits hold the mode; with AT_MOST the grid takes the height of its content, and the
		// incoming height spec is ignored.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
