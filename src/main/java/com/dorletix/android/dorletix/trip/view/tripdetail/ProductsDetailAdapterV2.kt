/*
 * Shows a trip's products in a ListView. Each row gets a title, a day label, the product's first
 * image, a list of tips and a list of goods. The goods list shows only two entries until the row
 * is opened. Call setProducts to supply the data. The open state is the mutable isOpen flag on
 * each ProductModel, so it stays with the data when rows are recycled, and tapping "more" sets it
 * and redraws the whole list.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import app.image.ImageLoaderProxy

import com.dorletix.android.dorletix.R
import com.dorletix.android.dorletix.trip.controller.intentmodel.ProductModel

/**
 * Description: 行程产品列表适配器
 */
class ProductsDetailAdapterV2(var context: Context) : BaseAdapter() {

    /**
     * Starts empty, so getCount returns 0 and nothing is drawn until setProducts is called.
     */
    private var products: List<ProductModel> = ArrayList()

    /**
     * Keeps the caller's list reference, then asks the ListView to rebuild its visible rows.
     */
    fun setProducts(products: List<ProductModel>) {
        this.products = products
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return products.size
    }

    override fun getItem(position: Int): Any {
        return products[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Reuses convertView and its tagged ViewHolder when one is given, so every field below must be
     * set again for each position, or a reused row would keep the last product's content.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val viewHolder: ViewHolder
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_trip_products, parent, false)
            viewHolder = ViewHolder(view)
            view.tag = viewHolder
        } else {
            view = convertView
            viewHolder = convertView.tag as ViewHolder
        }
        val product = products[position]
        if (viewHolder?.title != null) {
            viewHolder.title?.text = product.title
        }
        viewHolder?.dayTitle?.text = "使用：DAY" + product.doa_no
        // The icon is hidden first and shown only when there is an image, so a reused row cannot
        // keep a previous product's picture.
        viewHolder?.icon?.visibility = View.GONE
        val images = product.images
        if (images != null && images.size > 0) {
            ImageLoaderProxy.getInstance().loadUrlTarget(context, images[0], viewHolder?.icon)
            viewHolder?.icon?.visibility = View.VISIBLE
        }

        val website = product.website
        // New tips and goods adapters are built on every bind, so the nested lists always start
        // from this product's data.
        val productTipsAdapter = ProductTipsAdapter(context, website)
        viewHolder?.tipsList?.adapter = productTipsAdapter
        productTipsAdapter.setTips(product.tips)

        val productGoodsAdapter = ProductGoodsAdapter(context)
        viewHolder?.productsList?.adapter = productGoodsAdapter
        val goods = product.products
        if (goods != null && goods.size > 0) {
            viewHolder?.productsLayout?.visibility = View.VISIBLE
            // With five goods and isOpen false, only the first two are shown; once isOpen is true,
            // all five are shown. With two or fewer, all are shown either way.
            if (!product.isOpen && goods.size > 2) {
                productGoodsAdapter.setProducts(goods.subList(0, 2))
            } else {
                productGoodsAdapter.setProducts(goods)
            }
        } else {
            viewHolder?.productsLayout?.visibility = View.GONE
        }
        // The tap changes the model rather than the view, so the opened state survives recycling
        // and scrolling.
        viewHolder?.moreView?.setOnClickListener {
            product.isOpen = true
            notifyDataSetChanged()
        }
        // Same test as the truncation above (missing goods count as 0), so the "more" view is
        // visible exactly when the goods list is cut short.
        if (!product.isOpen && product.products?.size ?: 0 > 2) {
            viewHolder?.moreView?.visibility = View.VISIBLE
        } else {
            viewHolder?.moreView?.visibility = View.GONE
        }
        return view
    }

    /**
     * Caches the row's child views, looked up once when the row is inflated. A view missing from
     * the layout is stored as null and skipped by the safe calls in getView.
     */
    inner class ViewHolder(itemView: View) {

        var dayTitle = itemView.findViewById(R.id.tv_title_day) as TextView?
        var icon = itemView.findViewById(R.id.ivIcon) as ImageView?
        var title = itemView.findViewById(R.id.tvTitle) as TextView?
        var tipsList: ListView? = itemView.findViewById(R.id.lvTips) as ListView?
        var productsList: ListView? = itemView.findViewById(R.id.lvProductsGoods) as ListView?
        var productsLayout: LinearLayout? = itemView.findViewById(R.id.llProductGoods) as LinearLayout?
        var moreView = itemView.findViewById(R.id.tvProductsMore) as TextView?

    }
}
