/*
 * Lists text tips numbered from one and turns each appearance of a given website string into a
 * colored, clickable link. The website is fixed at construction, tips come in through setTips, and
 * getView decides per row whether to render the tip as HTML or as plain text.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail

import android.content.Context
import android.text.Html
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.dorletix.android.common.utils.HtmlUtils
import com.dorletix.android.dorletix.R

class ProductTipsAdapter(cx: Context, website: String) : BaseAdapter() {

    private var tips: List<String> = ArrayList()
    /**
     * Declared without initializers, so the init block must assign both before any row is bound.
     */
    var context: Context
    var website: String

    fun setTips(tips: List<String>) {
        this.tips = tips
        this.notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return tips.size
    }

    override fun getItem(position: Int): Any? {
        return tips[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val view: View
        val holder: ProductTipsViewHolder
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_trip_tips_products, parent, false)
            holder = ProductTipsViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ProductTipsViewHolder
        }
        val tip = tips[position]
        // Position 0 is shown as 1., position 1 as 2., and so on.
        holder.positionView?.text = (position + 1).toString() + "."

        // An empty website would match every tip, so the HTML path is taken only when a non-empty
        // website occurs in the tip.
        if (tip != null && website.isNotEmpty() && tip.contains(website)) {

            val link = HtmlUtils.colorText(HtmlUtils.encodedLink(website), "#fb6a00")

            // Every occurrence of the website is replaced, case sensitive, with a link colored
            // orange.
            val result = tip.replace(website, link, false)
            val spanned = Html.fromHtml(result)
            holder.tipView?.text = spanned
        } else {
            holder.tipView?.text = tip
        }
        // Set on both paths so the links in the spanned text respond to taps.
        holder.tipView?.movementMethod = LinkMovementMethod.getInstance()
        return view
    }

    inner class ProductTipsViewHolder(itemView: View) {
        var positionView: TextView? = itemView.findViewById(R.id.tvPosition)
        var tipView: TextView? = itemView.findViewById(R.id.tvTip)
    }

    init {
        this.context = cx
        this.website = website
    }


}
