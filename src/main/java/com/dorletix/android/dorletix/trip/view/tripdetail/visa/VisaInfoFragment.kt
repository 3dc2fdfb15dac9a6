/*
 * Shows visa submission details for a trip: a header with highlighted shop and operator text and a
 * tappable phone, a six-row list of labelled fields, and a footer. newInstance puts the
 * TripVisaInfo into the arguments under "visaInfo", and initViews reads it back, builds the header
 * text, attaches header and footer, then fills the list that the inner VisaInfoAdapter reads. The
 * adapter keeps no copy of its own and indexes the fragment's list directly, so changes appear
 * only after notifyDataSetChanged.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.visa

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.dorletix.android.common.utils.ViewUtils
import com.dorletix.android.dorletix.R
import com.dorletix.android.dorletix.poamap.helper.TripUtils
import com.dorletix.android.dorletix.trip.model.progress.TripVisaInfo
import com.dorletix.android.ui.template.base.BaseFragment

class VisaInfoFragment : BaseFragment() {

  private var tripVisaInfo: TripVisaInfo? = null
  private var lvMeterials: ListView? = null
  private var noMaterialContainer: View? = null
  private var list: ArrayList<KeyValue> = ArrayList()

  companion object {
    @JvmStatic
    fun newInstance(tripVisaInfo: TripVisaInfo): VisaInfoFragment {
      val fragment: VisaInfoFragment = VisaInfoFragment()
      val bundle: Bundle = Bundle()
      // This key must match the one initViews reads; storing the info as a Parcelable lets the
      // fragment be recreated from its arguments.
      bundle.putParcelable("visaInfo", tripVisaInfo)
      fragment.arguments = bundle
      return fragment
    }
    }

  override fun getRootViewId(): Int {
    return R.layout.fragment_visa_info
  }

  override fun initViews(view: View?) {
    // Null when no "visaInfo" argument was set; every later read goes through safe calls on it.
    tripVisaInfo = arguments?.getParcelable<TripVisaInfo>("visaInfo")
    lvMeterials = ViewUtils.findChildView<View>(view, R.id.lvMeterials) as ListView?

    val headerView = LayoutInflater.from(activity).inflate(R.layout.header_visa_info,
          null)
    val footerView = LayoutInflater.from(activity).inflate(R.layout.footer_visa_info,
          null)

    val tvShopInfo: TextView = headerView.findViewById(R.id.tvShopInfo) as TextView
    val tvNoteInfo: TextView = headerView.findViewById(R.id.tvNoteInfo) as TextView

    // Fills the shop-info template with country, merchant, operator and phone in that order; the
    // template decides where each value lands.
    val formatedShopInfo: String = String.format(
        getString(R.string.trip_visa_info_shop_info),
        tripVisaInfo?.country,
        tripVisaInfo?.merchant,
        tripVisaInfo?.operationPerson,
        tripVisaInfo?.operationPhone
    )

    val shopInfo = SpannableStringBuilder(formatedShopInfo)
    // Each highlightSpannable call takes the previous builder, so highlights accumulate: country
    // plus visa label, then merchant, then operator.
    val countryHighlighted: SpannableStringBuilder =
        TripUtils.highlightSpannable(baseActivity(),
        shopInfo,
        tripVisaInfo?.country + "签证")

    val merchantHighlighted: SpannableStringBuilder =
        TripUtils.highlightSpannable(baseActivity(),
        countryHighlighted,
        tripVisaInfo?.merchant)

    val operatorHighlighted: SpannableStringBuilder =
        TripUtils.highlightSpannable(
            baseActivity(),
        merchantHighlighted,
        tripVisaInfo?.operationPerson)

    // The phone number becomes clickable orange text; baseActivity() must be non-null here because
    // of the !! on its resources.
    TripUtils.setClickableTextWithColor(baseActivity(), tvShopInfo,
        operatorHighlighted, tripVisaInfo?.operationPhone, baseActivity()!!.getResources().getColor(R.color.orange))

    val formatedNoteInfo: String = getString(R.string.trip_visa_info_note_info)

    val tipInfo = SpannableStringBuilder(formatedNoteInfo)
    val tipHighlighted: SpannableStringBuilder =
        TripUtils.highlightSpannable(baseActivity(), tipInfo, "提前10分钟到达！")
    tvNoteInfo.setText(tipHighlighted)

    // Header and footer are added before setAdapter, the order that older ListView versions
    // require.
    lvMeterials?.addHeaderView(headerView)
    lvMeterials?.addFooterView(footerView)

    val visaInfoAdapter = VisaInfoAdapter()
    lvMeterials?.setAdapter(visaInfoAdapter)

    // Clearing first keeps the list at six rows if initViews runs again for a recreated view.
    list.clear()
    list.add(KeyValue("送签日期", tripVisaInfo?.sendDate))
    list.add(KeyValue("送签时间", tripVisaInfo?.sendTime))
    list.add(KeyValue("送签地点", tripVisaInfo?.sendAddress))
    list.add(KeyValue("送签方式", tripVisaInfo?.sendModel))
    // The added newline leaves an empty line after the contact text; a null todayPerson shows as
    // the text null because of string concatenation.
    list.add(KeyValue("送签当天联系人", tripVisaInfo?.todayPerson + "\n"))
    list.add(KeyValue("送签注意事项", tripVisaInfo?.sendNotice))
    // The adapter was attached while the list was still being filled, so this call makes the
    // ListView show all six rows.
    visaInfoAdapter.notifyDataSetChanged()
    }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    
    }

  inner class KeyValue(key: String, var value: String?) {
    var key: String? = key
    }

  private inner class VisaInfoAdapter : BaseAdapter() {
      override fun getCount(): Int {
        return list.size
      }

      override fun getItem(position: Int): Any {
          return list[position]
      }

      override fun getItemId(position: Int): Long {
          return position.toLong()
      }

      /**
       * Rows are recycled through convertView, and the ViewHolder kept in the view's tag saves
       * repeating the findViewById lookups.
       */
      override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

         var holder: ViewHolder
         var view: View

          if (convertView == null) {
            holder = ViewHolder()

            view = View.inflate(activity, R.layout.item_visa_info, null)!!

            holder.contentLayout = view.findViewById(R.id.llVisaContent) as LinearLayout
            holder.titleLayout = view.findViewById(R.id.llVisaTitle) as LinearLayout
            holder.lineView = view.findViewById(R.id.vVisaLine) as View
            holder.rightLineView = view.findViewById(R.id.vVisaRightLine) as View
            holder.titleView = view.findViewById(R.id.tvVisaTitle) as TextView
            holder.descriptionView = view.findViewById(R.id.tvVisaDescription) as TextView
            view.tag = holder
          } else {
            view = convertView
            holder = view.tag as ViewHolder
          }

          // The style depends on position: with six rows, position 0 gets rounded-top shapes with
          // only the left line shown, 5 gets rounded-bottom shapes with both lines hidden, and 1
          // to 4 get middle shapes with both lines shown. Each branch sets all four views, so a
          // recycled row loses its previous style.
          if (position == 0) {
            holder.contentLayout?.setBackgroundResource(R.drawable.shape_rect_circle_white_blue_top)
            holder.titleLayout?.setBackgroundResource(R.drawable.shape_rect_circle_blue_top_left)
            holder.lineView?.setVisibility(View.VISIBLE)
            holder.rightLineView?.setVisibility(View.GONE)
          } else if (position == getCount() - 1) {
            holder.contentLayout?.setBackgroundResource(R.drawable.shape_rect_circle_white_blue_bottom)
            holder.titleLayout?.setBackgroundResource(R.drawable.shape_rect_circle_blue_buttom_left)
            holder.lineView?.setVisibility(View.GONE)
            holder.rightLineView?.setVisibility(View.GONE)
          } else {
            holder.contentLayout?.setBackgroundResource(R.drawable.shape_rect_circle_white_blue)
            holder.titleLayout?.setBackgroundResource(R.drawable.shape_rect_circle_blue)
            holder.lineView?.setVisibility(View.VISIBLE)
            holder.rightLineView?.setVisibility(View.VISIBLE)
          }


          holder.titleView?.setText(list[position].key)
          holder.descriptionView?.setText(list[position].value)

          return view
      }
    }


  /**
   * Caches the six child views of one item_visa_info row so getView can rebind without looking
   * them up again.
   */
  class ViewHolder {
    var contentLayout: LinearLayout? = null
    var titleLayout: LinearLayout? = null
    var lineView: View? = null
    var rightLineView: View? = null
    var titleView: TextView? = null
    var descriptionView: TextView? = null
    }

}
