/*
 * Looks up the views of a traffic row once, when BibleDetailAdapter creates the holder, so each
 * bind only sets their content.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;

class TrafficViewHolder extends RecyclerView.ViewHolder {
  public RecyclerView subTypeList;
  public RecyclerView arrivalTimeList;
  public ImageView subTypeIcon;
  public TextView startText;
  public TextView durationText;
  public LinearLayout container;

  public TrafficViewHolder(View itemView) {
    super(itemView);
    container = ViewUtils.findChildView(itemView, R.id.llConvertView);
    // The rounded white background is set here rather than on bind, so it stays on the row through
    // every recycle.
    container.setBackgroundResource(R.drawable.bg_traffic_white_circle_ronner);
    subTypeList = ViewUtils.findChildView(itemView, R.id.rvSubType);
    arrivalTimeList = ViewUtils.findChildView(itemView, R.id.rvArrivalTime);
    subTypeIcon = ViewUtils.findChildView(itemView, R.id.ivSubType);
    startText = ViewUtils.findChildView(itemView, R.id.tvTrafficStart);
    durationText = ViewUtils.findChildView(itemView, R.id.tvTrafficDuration);
  }
}
