/*
 * Lists taxi suggestions from a plan detail as start and end rows; tapping one wraps it in a
 * TaxiSuggestHolder, posts it on the default EventBus and then calls the TaxiDismissListener.
 * setData provides rows and listener together and must deliver a non-empty list before the
 * RecyclerView reads the count, as mList is lateinit.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dorletix.android.dorletix.R
import com.dorletix.android.dorletix.trip.data.TaxiSuggestHolder
import com.dorletix.googlemap.model.CPlanDetail

import de.greenrobot.event.EventBus

class TaxiSuggestAdapter(val context: Context?)
  : RecyclerView.Adapter<TaxiSuggestAdapter.TaxiViewHolder>() {

  private lateinit var mList: List<CPlanDetail.DetailContent.TaxiSuggest>
  private lateinit var listener: TaxiDismissListener

  override fun onBindViewHolder(holder: TaxiViewHolder, position: Int) {
    val model = mList[position]

    holder.itemView.setOnClickListener {
      val taxiHolder: TaxiSuggestHolder = TaxiSuggestHolder()
      taxiHolder.taxiSuggest = model
      EventBus.getDefault().post(taxiHolder)
      listener.dismiss()
    }

    // Each suggestion needs at least two pois: index 0 is shown as the start and index 1 as the
    // end, and fewer throws during binding.
    holder.startView.text = model.pois[0].poi_cname
    holder.endView.text = model.pois[1].poi_cname
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaxiViewHolder {
    val view: View = LayoutInflater.from(context)
        .inflate(R.layout.item_poa_traffic_actual, parent, false)
    return TaxiViewHolder(view)
  }

  /**
   * A null or empty list leaves the current rows untouched; only the listener is updated.
   */
  fun setData(list: List<CPlanDetail.DetailContent.TaxiSuggest>?, listener: TaxiDismissListener) {
    this.listener = listener
    if (list != null && list.size > 0) {
      this.mList = list
      notifyDataSetChanged()
    }
  }

  interface TaxiDismissListener {
    fun dismiss()
  }

  override fun getItemCount(): Int {
    return this.mList.size
  }

  inner class TaxiViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val startView = itemView.findViewById(R.id.tvStart) as TextView
    val endView = itemView.findViewById(R.id.tvEnd) as TextView
  }
}
