/*
 * Holds the SelectableTextView of the shared text row layout, which BibleDetailAdapter reuses and
 * restyles for body, title and subtitle rows.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.widget.SelectableTextView;

class BibleTextViewHolder extends RecyclerView.ViewHolder {
  public SelectableTextView textView;

  public BibleTextViewHolder(View itemView) {
    super(itemView);
    textView = (SelectableTextView) itemView.findViewById(R.id.tvBibleDetailText);

  }
}
