/*
 * Adds a fixed gap above every RecyclerView item except the item at position 0, so space appears
 * only between items.
 */
package com.dorletix.android.dorletix.ui.sns.poa.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView边距Decoration
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

	private int spacing;
	
	/**
	 * @param spacing 单位是px
	 */
	public SpacingDecoration(int spacing) {
		this.spacing = spacing;
	}
	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Position 0 keeps a zero top offset.
		if(parent.getChildPosition(view) != 0) {
			outRect.top = spacing;
		}
	}

}
