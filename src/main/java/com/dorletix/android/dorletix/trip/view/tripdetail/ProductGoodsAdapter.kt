/*
 * Binds product models to rows showing name, price, image and a button that opens the product's
 * URL in HelperH5Activity. Data arrives only through setProducts, which swaps the list and asks
 * the attached list view to redraw, and getView reuses recycled rows through the holder stored in
 * the view tag.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import app.image.ImageLoaderProxy
import com.dorletix.android.dorletix.R
import com.dorletix.android.dorletix.trip.controller.intentmodel.ProductModel
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity

class ProductGoodsAdapter(cx: Context) : BaseAdapter() {

    private var products: List<ProductModel.Product> = ArrayList()
    var context: Context = cx

    /**
     * The given list is kept as is, not copied, so later changes to it show up on the next redraw.
     */
    fun setProducts(products: List<ProductModel.Product>) {
        this.products = products
        this.notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return products.size
    }

    override fun getItem(position: Int): Any? {
        return products[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val view: View
        val holder: ProductGoodsViewHolder
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_trip_tips_products_goods, parent, false)
            holder = ProductGoodsViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ProductGoodsViewHolder
        }
        val product = products[position]
        holder.titleView?.text = product.name
        // For a price of 99 this reads ￥99 起.
        holder.priceView?.text = "￥" + product.price + " 起"
        // Loading runs on every bind, so a recycled icon view is pointed at the picture of the
        // product it now shows.
        ImageLoaderProxy.getInstance().loadUrlTarget(context, product.main_pic, holder.iconView)
        // Set on every bind so a recycled row opens the URL of the product it now shows.
        holder.buttonView?.setOnClickListener {
            HelperH5Activity.startWithUrl(context,product.url)
        }

        return view
    }

    inner class ProductGoodsViewHolder(itemView: View) {
        var iconView: ImageView? = itemView.findViewById(R.id.ivIcon)
        var titleView: TextView? = itemView.findViewById(R.id.tvTitle)
        var priceView: TextView? = itemView.findViewById(R.id.tvPrice)
        var buttonView: TextView? = itemView.findViewById(R.id.tvBtn)
    }
}
