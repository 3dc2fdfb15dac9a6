/*
 * Shows trip merchandise as a list where each row is one group of merchandise and holds one
 * inflated ticket view per item. The constructor turns the map into a list of its values, so rows
 * follow the map's value order and the keys are dropped. getView reuses a recycled row through the
 * holder stored in its tag, clears the old tickets, then adds a fresh ticket per item whose click
 * hands that item to MerchandiseRouter.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.dorletix.android.dorletix.R
import com.dorletix.android.dorletix.poamap.helper.TripUtils
import com.dorletix.android.dorletix.utils.MerchandiseRouter
import com.dorletix.googlemap.model.Merchandises

class MerchandiseDetailAdapter(cx: Context, mer: Map<Int, List<Merchandises.Merchandise>>) : BaseAdapter() {
    /**
     * Each entry is a whole group, so getItem returns that list rather than a single merchandise.
     */
    var merchandiseGroups: List<List<Merchandises.Merchandise>> = ArrayList<List<Merchandises.Merchandise>>(mer.values)

    var context: Context = cx

    override fun getCount(): Int {
        return merchandiseGroups.size
    }

    override fun getItem(position: Int): Any? {
        return merchandiseGroups[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val view: View
        val holder: MerchandiseViewHolder
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_merchandise_detial, parent, false)
            holder = MerchandiseViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as MerchandiseViewHolder
        }
        val merchandises = merchandiseGroups[position]
        // A recycled row still holds the tickets of the group it showed before, and without
        // clearing them tickets would pile up across groups.
        holder.ticketContent.removeAllViews()

        merchandises?.forEach {
            val ticket = LayoutInflater.from(context).inflate(R.layout.include_item_merchandise_detial, null)
            val ticketTitleView = ticket.findViewById<TextView>(R.id.tvTicketTitle)
            val ticketDateView = ticket.findViewById<TextView>(R.id.tvTicketDate)
            val ticketNameView = ticket.findViewById<TextView>(R.id.tvTicketName)
            ticketDateView.text = "使用日期: 第" + it.day + "天"
            // The row-level type, title and address views are rewritten for every item, so the
            // last item of the group decides what they show.
            holder.typeView.text = TripUtils.getCategoryTitleThreeDigits(it.cat) + "产品"
            ticketTitleView.text = it.title
            holder.titleView.visibility = View.GONE
            holder.titleView.text = it.shopTitle

            ticketNameView.text = TripUtils.getCategoryTitleThreeDigits(it.cat)
            if (TextUtils.isEmpty(it.location)) {
                holder.addrView.visibility = View.GONE
            } else {
                holder.addrView.visibility = View.VISIBLE
                holder.addrView.text = it.location
            }
            // Copied out because inside the click lambda it refers to the clicked View, not the
            // merchandise.
            val mer = it
            ticket.setOnClickListener {
                MerchandiseRouter.openMerchandiseItem(context, mer)
            }

            holder.ticketContent.addView(ticket)
        }
        return view
    }

    inner class MerchandiseViewHolder(itemView: View) {
        var ticketContent: LinearLayout = itemView.findViewById(R.id.llTicketContent)
        var typeView: TextView = itemView.findViewById(R.id.tvType)
        val addrView: TextView = itemView.findViewById(R.id.tvAddr)
        val titleView: TextView = itemView.findViewById(R.id.tvTitle)
    }
}
