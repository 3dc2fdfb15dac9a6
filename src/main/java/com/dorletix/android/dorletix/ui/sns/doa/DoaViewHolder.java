/*
 * Shared base for this list's row holders; it adds nothing to RecyclerView.ViewHolder.
 */
package com.dorletix.android.dorletix.ui.sns.doa;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * View Holder of Item
 */
public class DoaViewHolder extends RecyclerView.ViewHolder {
	public DoaViewHolder(View itemView) {
		super(itemView);
	}
}
