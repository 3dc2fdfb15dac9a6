/*
 * Shows trip notices in a RecyclerView, one row per merchandise, with three kinds of row chosen by
 * the merchandise's tipsType. Type 1 is a second-confirmation notice, type 2 is a special-product
 * notice, and any other value is a late-arrival notice that reuses the special layout.
 * onCreateViewHolder picks the holder subclass, and onBindViewHolder fills the shared header, then
 * branches on the holder's type for the extra content. The confirm row's collapsed state is kept
 * in merchandise.isSubClose. Its click handlers change that flag and rebind the row with
 * notifyItemChanged.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dorletix.android.common.utils.HtmlUtils
import com.dorletix.android.renlebex.analysis.AnalysisTracker
import com.dorletix.android.dorletix.R
import com.dorletix.android.dorletix.poamap.helper.TripUtils
import com.dorletix.android.dorletix.utils.MerchandiseRouter
import com.dorletix.android.dorletix.utils.SwitchConfig
import com.dorletix.googlemap.model.Merchandises

import org.json.JSONArray

/**
 * lateArrivalTip may be null or empty, and then late-arrival rows use built-in text instead.
 */
class TripNoticeAdapter(private val context: Context, private var merchandises: List<Merchandises.Merchandise>, private val lateArrivalTip: String?) : RecyclerView.Adapter<TripNoticeAdapter.NoticeViewHolder>() {

    override fun onBindViewHolder(holder: NoticeViewHolder, position: Int) {
        val merchandise = merchandises[position]
        holder.ticketTitleView.text = merchandise.title
        holder.ticketNameView.text = TripUtils.getCategoryTitleThreeDigits(merchandise.cat)
        holder.useDateView.text = "使用日期: 第" + merchandise.day + "天 "
        // Tapping any row records an analytics event and then opens that merchandise through
        // MerchandiseRouter.
        holder.containerLayout.setOnClickListener {
            AnalysisTracker.track(1038)
            MerchandiseRouter.openMerchandiseItem(context, merchandise)
        }
        when (holder) {
            is ConfirmViewHolder -> {
                holder.titleView.text = "二次确认提示"
                holder.leftSubTitle.text = SwitchConfig.getSecConfirmTitle(context)
                holder.rightSubTitle.text = SwitchConfig.getSecConfirmTitle(context)
                // Old entries are cleared because a recycled holder still holds the numbered lines
                // from its last bind, and they would pile up otherwise.
                holder.subContentLayout.removeAllViews()

                // When no confirmation items are configured, the method returns here, so the
                // visibility settings and click handlers below are not applied in this bind.
                // JSONArray throws JSONException if the text is not a JSON array.
                val content = SwitchConfig.getSecConfirmItems(context) ?: return
                val arrays = JSONArray(content)

                //==============================添加二次确认内容数据===================================
                for (i in 0 until arrays.length()) {
                    val subContent = LayoutInflater.from(context).inflate(R.layout.item_trip_notice_confirm_content, null)
                    val viewNum = subContent.findViewById<TextView>(R.id.tvSubContentNum)
                    val viewContent = subContent.findViewById<TextView>(R.id.tvSubContent)
                    // Entries are numbered from 1, so three items appear as "1.", "2." and "3."
                    // beside their text.
                    viewNum.text = (i + 1).toString() + "."
                    viewContent.text = arrays.getString(i)
                    holder.subContentLayout.addView(subContent)
                }
                //==============================添加二次确认内容数据===================================
                if (merchandise.isSubClose) {
                    holder.subContentLayout.visibility = View.GONE
                    holder.subCloseLayout.visibility = View.GONE
                    holder.leftSubTitle.visibility = View.GONE
                    holder.rightSubTitleLayout.visibility = View.VISIBLE
                    holder.subCloseIcon.setImageResource(R.drawable.icon_second_confirm_down)
                } else {
                    holder.subContentLayout.visibility = View.VISIBLE
                    holder.subCloseLayout.visibility = View.VISIBLE
                    holder.leftSubTitle.visibility = View.VISIBLE
                    holder.rightSubTitleLayout.visibility = View.GONE
                    holder.subCloseIcon.setImageResource(R.drawable.icon_second_confirm_up)
                }


                // Tapping the right subtitle expands the row and tapping the close area collapses
                // it. Each sets the flag on the model and rebinds only the position captured
                // during this bind.
                holder.rightSubTitleLayout.setOnClickListener {
                    merchandise.isSubClose = false
                    notifyItemChanged(position)
                }
                holder.subCloseLayout.setOnClickListener {
                    merchandise.isSubClose = true
                    notifyItemChanged(position)
                }
            }
            is SpecialViewHolder -> {
                holder.titleView.text = "特殊商品提示"
                // Builds an HTML message containing the merchandise's error_tips_url as a link
                // coloured #fb6a00. Html.fromHtml turns it into styled text, and
                // LinkMovementMethod makes the link respond to taps.
                val content: String? = ("您的旅行产品“" + merchandise.title + "”有一条重要提示，请务必点击查看" + HtmlUtils.colorText(HtmlUtils.encodedLink(merchandise.error_tips_url), "#fb6a00")) + ",并提前认真核对您的行程和预订确认单。"
                holder.tipContent.text = Html.fromHtml(content)
                holder.tipContent.movementMethod = LinkMovementMethod.getInstance()

            }
            is LateArrivalViewHolder -> {
                holder.titleView.text = "晚到店提示"
                // TextUtils.isEmpty is true for both null and "", so either falls back to the
                // default advice text.
                val isTipEmpty = TextUtils.isEmpty(lateArrivalTip)
                val content: String? = if (isTipEmpty) {
                    "今日住宿入住时间较晚，建议当地时间14-18点间拨打住宿确认单上联系电话，告知留房。部分住宿前台会收取晚到店服务费，需现场支付。如该住宿无24小时前台，请提前确认最晚入住时间。"
                } else {
                    lateArrivalTip
                }
                holder.tipContent.text = Html.fromHtml(content)
                holder.tipContent.movementMethod = LinkMovementMethod.getInstance()

            }
        }
    }

    override fun getItemCount(): Int {
        return merchandises.size
    }

    /**
     * The view type is tipsType converted to Int, which onCreateViewHolder maps to a holder class.
     */
    override fun getItemViewType(position: Int): Int {
        return merchandises[position].tipsType.toInt()
    }

    /**
     * Only 1 and 2 are matched explicitly, so any other type, including 0 or a negative value,
     * gets a LateArrivalViewHolder on the special layout. Both layouts supply tvSubContent for the
     * tip text.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoticeViewHolder {
        if (viewType == 1) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_trip_notice_confirm, parent, false)
            return ConfirmViewHolder(view)
        } else if (viewType == 2) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_trip_notice_special, parent, false)
            return SpecialViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_trip_notice_special, parent, false)
            return LateArrivalViewHolder(view)
        }
    }

    /**
     * Declared open so the three notice holders share these header views, which are looked up once
     * when the holder is created.
     */
    open inner class NoticeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleView = itemView.findViewById<TextView>(R.id.tv_title)
        var ticketTitleView = itemView.findViewById<TextView>(R.id.tv_ticket_title)
        var useDateView = itemView.findViewById<TextView>(R.id.tv_use_date)
        var ticketNameView = itemView.findViewById<TextView>(R.id.tvTicketName)
        var containerLayout = itemView.findViewById<LinearLayout>(R.id.llParentContainer)
    }

    /**
     * These views come from the confirm layout and are only looked up by holders created for view
     * type 1.
     */
    inner class ConfirmViewHolder(itemView: View) : NoticeViewHolder(itemView) {
        var leftSubTitle = itemView.findViewById<TextView>(R.id.tvSubTitleLeft)
        var rightSubTitle = itemView.findViewById<TextView>(R.id.tvSubTitleRight)
        var rightSubTitleLayout = itemView.findViewById<LinearLayout>(R.id.llSubTitleRight)
        var rightSubTitleIcon = itemView.findViewById<ImageView>(R.id.ivSubTitleRight)
        var subContentLayout = itemView.findViewById<LinearLayout>(R.id.llSubContent)
        var subCloseLayout = itemView.findViewById<LinearLayout>(R.id.llSubClose)
        var subCloseIcon = itemView.findViewById<ImageView>(R.id.ivSubClose)
    }

    inner class SpecialViewHolder(itemView: View) : NoticeViewHolder(itemView) {
        var tipContent = itemView.findViewById<TextView>(R.id.tvSubContent)
    }

    /**
     * Same fields as SpecialViewHolder, but a separate class so that the when in onBindViewHolder
     * can tell the two notice kinds apart.
     */
    inner class LateArrivalViewHolder(itemView: View) : NoticeViewHolder(itemView) {
        var tipContent = itemView.findViewById<TextView>(R.id.tvSubContent)
    }
}
