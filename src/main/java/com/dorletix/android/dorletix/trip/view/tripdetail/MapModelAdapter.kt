/*
 * Shows MapModel routes as start and end rows; tapping a row wraps its model in a MapHolder, posts
 * it on the default EventBus and then calls the DismissListener. setData hands over rows and
 * listener together and must run before binding or counting.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dorletix.android.dorletix.R
import com.dorletix.android.dorletix.trip.data.MapHolder
import com.dorletix.googlemap.model.MapModel

import de.greenrobot.event.EventBus

class MapModelAdapter(val context: Context?)
  : RecyclerView.Adapter<MapModelAdapter.TrafficViewHolder>() {

  private lateinit var mList: List<MapModel>
  private lateinit var listener: DismissListener

  override fun onBindViewHolder(holder: TrafficViewHolder, position: Int) {
    val model = mList[position]

    // The post comes before dismiss, so subscribers get the selection before the view closes.
    holder.itemView.setOnClickListener {
      val mapHolder: MapHolder = MapHolder()
      mapHolder.mapModel = model
      EventBus.getDefault().post(mapHolder)
      listener.dismiss()
    }

    val startPoiCname = model.startCPoiName
    val startPoiName = model.startPoiName
    // The C name is used whenever it is non-null, so an empty C name still shows as blank text;
    // the plain name is only the null fallback.
    holder.startView.text = startPoiCname ?: startPoiName

    val endPoiCname = model.endCPoiName
    val endPoiName = model.endPoiName
    holder.endView.text = endPoiCname ?: endPoiName
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrafficViewHolder {
    val view: View = LayoutInflater.from(context)
        .inflate(R.layout.item_poa_traffic_actual, parent, false)
    return TrafficViewHolder(view)
  }

  /**
   * The listener is always replaced, but a null or empty list keeps the earlier rows; mList is
   * lateinit, so getItemCount fails until one non-empty list has arrived.
   */
  fun setData(list: List<MapModel>?, listener: DismissListener) {
    this.listener = listener
    if (list != null && list.size > 0) {
      this.mList = list
      notifyDataSetChanged()
    }
  }

  interface DismissListener {
    fun dismiss()
  }

  override fun getItemCount(): Int {
    return this.mList.size
  }

  inner class TrafficViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val startView = itemView.findViewById(R.id.tvStart) as TextView
    val endView = itemView.findViewById(R.id.tvEnd) as TextView
  }
}
