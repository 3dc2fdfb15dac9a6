/*
 * Shows the traffic detail for one leg of a trip as a sliding list panel over a route map, with a
 * step-by-step navigation overlay. Route segments come in only through the splitStepBefore and
 * splitStepAfter overrides, which fill dataList, mJapanLists and mTaxiLists. initDetailData then
 * turns dataList into the flat groupList of rows that loadTrip hands to
 * TripPoaTrafficGroupAdapter, and fillMap attaches the map. onViewCreated calls formatSteps,
 * initData, loadTrip and fillMap in that order, because each step reads state the one before it
 * filled. The onEvent handlers switch between the panel and the navigation overlay, or open other
 * screens.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ExpandableListView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.dorletix.android.common.utils.DateUtils
import com.dorletix.android.common.utils.DisplayUtils
import com.dorletix.android.common.utils.HtmlUtils
import com.dorletix.android.common.utils.NetworkUtils
import com.dorletix.android.common.utils.PrefsStore
import com.dorletix.android.common.utils.ToastUtils
import com.dorletix.android.renlebex.analysis.AnalysisTracker
import com.dorletix.android.dorletix.R
import com.dorletix.android.dorletix.trip.data.IntPair
import com.dorletix.android.dorletix.trip.data.MapHolder
import com.dorletix.android.dorletix.trip.data.PoaTrafficInfo
import com.dorletix.android.dorletix.trip.data.TaxiSuggestHolder
import com.dorletix.android.dorletix.poamap.helper.FloatGuideHelper
import com.dorletix.android.dorletix.poamap.helper.TripUtils
import com.dorletix.android.dorletix.map.MapFragmentFactory
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailIntentModel
import com.dorletix.android.dorletix.trip.model.MapAppModel
import com.dorletix.android.dorletix.trip.model.TimelinePoaModel
import com.dorletix.android.dorletix.trip.model.TripPoaDetailModel
import com.dorletix.android.dorletix.trip.model.TripPoaTrafficModel
import com.dorletix.android.dorletix.trip.offline.OfflineModeHelper
import com.dorletix.android.dorletix.trip.view.TripPoaDetailBuilder
import com.dorletix.android.dorletix.trip.view.adapter.PoaTrafficDetailBottomAdapter
import com.dorletix.android.dorletix.trip.view.adapter.TripPoaTrafficGroupAdapter
import com.dorletix.android.dorletix.trip.view.bus.BusQueryActivity
import com.dorletix.android.dorletix.trip.view.mapnear.TripPoaNearActivity
import com.dorletix.android.dorletix.trip.view.timeline.AbsTimeLinePoaUnit
import com.dorletix.android.dorletix.trip.view.timeline.TaxiPoaUnit
import com.dorletix.android.dorletix.trip.view.timeline.TimeLineTrafficUnit
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity
import com.dorletix.android.dorletix.ui.translate.translation.TranlateActivity
import com.dorletix.android.dorletix.utils.AppDialogs
import com.dorletix.android.dorletix.widget.dialog.NavigationIssueDialog
import com.dorletix.android.dorletix.widget.dialog.TaxiSuggestDialog
import com.dorletix.android.dorletix.widget.dialog.TrafficActualDialog
import com.dorletix.android.dorletixBase.helper.ResourceHelper
import com.dorletix.android.dorletixBase.helper.ToastHelper
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.dorletix.android.ui.template.base.BaseActivity
import com.dorletix.googlemap.base.TimeLineMapBaseFragment
import app.value.IntValue
import com.dorletix.googlemap.model.CPlanDetail
import com.dorletix.googlemap.model.MapModel
import com.dorletix.googlemap.model.TripDetail
import de.greenrobot.event.EventBus

/**
 * Acts as the click listener for the back and ask-card views through onClick, and as the adapter's
 * traffic-row callback through onTrafficClick.
 */
class TripPoaTrafficFragmentV2 : PoaTrafficBaseFragment(), PoaTrafficDetailBottomAdapter.OnTrafficClickListener, View.OnClickListener {

    private var ivTrafficNavClose: ImageView? = null
    private var ivTrafficNavPrev: ImageView? = null
    private var ivTrafficNavNext: ImageView? = null
    private var upArrow: Drawable? = null
    private var downArrow: Drawable? = null
    private var tvTrafficEnd: TextView? = null
    private var tvTrafficStart: TextView? = null
    private var navigationIssues: TextView? = null
    private var llTrafficNavTitle: TextView? = null
    private var llTrafficNavStartEnd: LinearLayout? = null
    private var tvTrafficNavStart: TextView? = null
    private var tvTrafficNavEnd: TextView? = null
    private var llTrafficNavImg: ImageView? = null
    private var llTrafficNavDistance: TextView? = null
    private var tvTrafficDetail: TextView? = null
    private var tvTrafficDetailWalk: TextView? = null
    private var tvTrafficDetailImg: ImageView? = null
    private var ivBack: View? = null
    private var ivAskCard: View? = null

    /**
     * Totals for the header summary. allDuration adds every segment's duration, while allDistance
     * adds only walking segments. Nothing here resets them, so each run of initDetailData adds on
     * top of the previous values.
     */
    private var allDuration: Int = 0
    private var allDistance: Double = 0.0
    /**
     * Comes from the parent activity on a fresh start, or from PrefsStore after recreation, and is
     * passed to formatSteps.
     */
    private var poaDetail: CPlanDetail? = null

    /**
     * Stays null until the first IntValue event arrives while the overlay is open; only that
     * handler changes it.
     */
    private var isTracking: Boolean? = null
    /**
     * Holds one of the two companion tag values. fillMap compares it with keyIsChina to choose
     * which timeline map fragment to build.
     */
    private var mTagIsChina: String? = null

    /**
     * Assigned in both onAttach and onViewCreated, and used for finish() and for the fresh-start
     * data.
     */
    private var parentActivity: TripPoaDetailActivityV2? = null
    private var model: PoaDetailIntentModel? = null

    private var elvTraffic: ExpandableListView? = null

    /**
     * Cast from model.poaUnit in onViewCreated. It supplies the start and end names for the header
     * and for the final POI row, so it must be set before initData runs.
     */
    private var unit: AbsTimeLinePoaUnit? = null
    private var mLayout: SlidingUpPanelLayout? = null
    private var mMapFragment: TimeLineMapBaseFragment? = null

    private var flBack: FrameLayout? = null
    private var llTrafficNav: RelativeLayout? = null
    private var llTrafficNavTop: LinearLayout? = null
    private var llNavParentLeftRight: LinearLayout? = null
    private var llTrafficStartEnd: LinearLayout? = null

    private var featureGo: LinearLayout? = null
    private var featureToher: LinearLayout? = null   //其他地图应用
    private var tvSpNotice: TextView? = null   //提示
    private var llTurnpike: LinearLayout? = null   //提示
    private var tvGPSTips: TextView? = null
    private var llGPSTips: LinearLayout? = null  //GPS提示
    private var featureCard: LinearLayout? = null
    private var featureActual: LinearLayout? = null  //实时费用
    private var featureTaxi: LinearLayout? = null  //出行建议

    /**
     * Holds the route segments in the order splitStepAfter received them. The "other map" and
     * ask-card clicks read the last POI of the last entry, so both throw if the list is empty.
     */
    private var dataList: MutableList<CPlanDetail.DetailContent> = ArrayList()
    /**
     * Every show* helper appends to this list, so the order of calls in initDetailData is the
     * order the rows are displayed.
     */
    private var groupList: ArrayList<TripPoaTrafficModel> = ArrayList()

    //日本的需要添加实时费用的traffic
    private var mJapanLists: MutableList<MapModel> = ArrayList()
    //出行建议的traffic
    private var mTaxiLists: MutableList<CPlanDetail.DetailContent.TaxiSuggest> = ArrayList()

    // 获取交通名称
    private fun getTrafficName(typeName: String?, subTypeName: String, trafficType: Int): String {
        // A CHANGE segment is labelled with its sub_type_name and falls back to "步行" when that
        // name is blank. Every other segment is labelled from the numeric trafficType through
        // TripUtils.
        if ("CHANGE".equals(typeName, ignoreCase = true)) {
            if (subTypeName.isNullOrBlank()) {
                return "步行"
            } else {
                return subTypeName
            }
        } else {
            return TripUtils.getTransportName(trafficType, resources)
        }
    }

    // "请9:00前到达"
    private fun showArrivelTimeDesc(content: CPlanDetail.DetailContent, isPoiBottom: Boolean = false) {
        // Only fixed-time segments get a GROUP_TIME_DESC row; for example, start_time "9:00"
        // produces "请 9:00 前到达". The row goes right after that segment's POI row.
        if (content.isFixed) {
            val model = TripPoaTrafficModel()
            model.type = TripPoaTrafficGroupAdapter.GroupType.GROUP_TIME_DESC
            model.poiDescDesc = "请 " + content.start_time + " 前到达"
            model.trafficType = Integer.parseInt(content.sub_type)
            model.isPoiBottom = isPoiBottom
            groupList.add(model)
        }
    }

    /**
     * Collects the special hints of all segments. As a set it drops duplicate hints across
     * segments, but its iteration order, and so the order of lines in the notice, is not the
     * insertion order. initDetailData clears it first.
     */
    private var oldSpNoticeMap: HashSet<String> = HashSet()

    /**
     * Sets the bounds on both arrow drawables so they can be drawn at their natural size, then
     * builds the rows.
     */
    private fun initData() {

        downArrow = resources.getDrawable(R.drawable.icon_poa_traffic_detail_down)
        downArrow!!.setBounds(0, 0, downArrow!!.minimumWidth, downArrow!!.minimumHeight)
        upArrow = resources.getDrawable(R.drawable.icon_poa_traffic_detail_up)
        upArrow!!.setBounds(0, 0, upArrow!!.minimumWidth, upArrow!!.minimumHeight)

        initDetailData()
    }

    private fun initDetailData() {
        val size = dataList.size
        oldSpNoticeMap.clear()
        // For each segment, rows are added in this order: POI, arrival time, address and nearby
        // tabs (start variants for the first segment, center variants otherwise), change, walking
        // and transit descriptions, the detail row, and after the last segment the end POI with
        // its address and nearby rows.
        for (i in dataList.indices) {
            val content = dataList[i]

            // POI Info
            val poiGcodeName = if (content.POIs != null && content.POIs.size > 0) content.POIs[0].poi_cname else "null"
            val poiGcodeNameEn = if (content.POIs != null && content.POIs.size > 0) content.POIs[0].poi_ename else ""

            val model = TripPoaTrafficModel()
            // fmtEname adds the English name in parentheses, so a Chinese name A with English name
            // B becomes "A (B)".
            model.poiName = "$poiGcodeName${fmtEname(poiGcodeNameEn)}"
            model.type = TripPoaTrafficGroupAdapter.GroupType.GROUP_POI
            model.trafficType = Integer.parseInt(content.sub_type)
            model.trafficName = getTrafficName(content.type_name, content.sub_type_name, model.trafficType)
            // These are styling flags for the adapter. bottomGray follows this segment's sub_type
            // 15, and topGray (below) follows the previous segment's sub_type 15.
            model.isPoiBottomGray = Integer.valueOf(content.sub_type) == 15

            // With a single segment, i is always 0, so the branch depends only on whether this is
            // the first segment. Only later segments can look back at dataList[i - 1].
            if (i != 0 && size != 1) {
                val lastContent = dataList[i - 1]
                model.isPoiTopGray = Integer.valueOf(lastContent.sub_type) == 15
                groupList.add(model)
                showArrivelTimeDesc(content)
                showCenterAddress(content, lastContent)
                showCenterNear(content, lastContent)
            } else {
                //第一项
                model.isPoiTop = true
                groupList.add(model)
                showArrivelTimeDesc(content)
                showStartAddress(content)
                showStartNear(content)
            }

            // These three describe the segment itself, so they run for every segment whichever
            // branch was taken above.
            showChangeDesc(content)
            showWalkingDesc(content, Integer.parseInt(content.sub_type))
            showTransitDesc(content)

            // Traffic Detail Info
            val detailModel = TripPoaTrafficModel()
            detailModel.type = TripPoaTrafficGroupAdapter.GroupType.GROUP_DETAIL

            // 交通时间
            val duration = if (content.duration == null) 0 else Integer.parseInt(content.duration)
            // 距离（米）
            val distance = if (content.distance == null) 0.0 else java.lang.Double.parseDouble(content.distance)

            allDuration += duration
            if (TripUtils.isWalking(Integer.parseInt(content.sub_type))) {
                allDistance += distance
            }

            // 公共交通类支持
            detailModel.trafficDes = DateUtils.formatDuration(duration)
            // For transit, the text is a bold "共N站 " followed by the duration in gray parentheses.
            // The stop count is left out when num_stops is 0, and the text becomes null when
            // transit_details is missing.
            if ("TRANSIT".equals(content.type_name, ignoreCase = true) || "TRANSIT_MANUAL".equals(content.type_name, ignoreCase = true)) {
                if (content.transit_details != null) {
                    var pxString = ""
                    if (content.transit_details.num_stops != 0)
                        pxString = HtmlUtils.bold("共" + content.transit_details.num_stops + "站 ")
                    val tmpStr = DateUtils.formatDuration(duration)
                    val time = if (tmpStr == null || tmpStr.isBlank()) "" else "(" + DateUtils.formatDuration(duration) + ")"
                    val timeColor = HtmlUtils.colorText(time, "#aaaaaa")

                    detailModel.trafficDes = pxString + timeColor
                } else {
                    detailModel.trafficDes = null
                }
            } else {
                // 步行或开车类支持
                if (distance > 1000) {
                    val distanceStr = java.lang.Double.toString(Math.round(distance / 100.0).toDouble())
                    val d1: Double
                    d1 = distanceStr.toDouble()
                    detailModel.trafficDes = String.format("%.1f", d1 / 10.0) + "公里 "
                } else if (distance > 0) {
                    detailModel.trafficDes = java.lang.Integer.toString(distance.toInt()) + "米 "
                } else {
                    detailModel.trafficDes = ""
                }

                val tmpStr = DateUtils.formatDuration(duration)
                // Here a blank duration shows as "1分钟", whereas the transit branch shows nothing
                // in that case.
                val time = if (tmpStr == null || tmpStr.isBlank()) "1分钟" else tmpStr
                //换乘的样子
                if ("CHANGE".equals(content.type_name, ignoreCase = true)) {
                    detailModel.trafficDes = ""
                } else {
                    val timeColor = HtmlUtils.colorText("($time)", "#aaaaaa")
                    detailModel.trafficDes += timeColor
                }
            }
            detailModel.itemList = ArrayList()
            detailModel.trafficType = Integer.parseInt(content.sub_type)
            detailModel.trafficName = getTrafficName(content.type_name, content.sub_type_name, detailModel.trafficType)
            detailModel.isDetailWalking = Integer.valueOf(content.sub_type) == 15

            // 交通详情地图导航入口
            if (TripUtils.isWalking(detailModel.trafficType) ||
                    TripUtils.isCarLike(detailModel.trafficType)) {
                detailModel.isShowMapNav = true
            }
            if ("CHANGE".equals(content.type_name, ignoreCase = true)) {
                detailModel.isShowMapNav = false
            }
            if ("TRANSIT_MANUAL".equals(content.type_name, ignoreCase = true)) {
                detailModel.isShowMapNav = false
            }
            detailModel.isShowTypeIcon = true
            detailModel.whichMap = content.mapIndex
            // Outside tour mode, this clears the nearby lists on the shared segment object. Reads
            // made earlier for this segment (showStartNear, or the else branch of showCenterNear)
            // have already run. Later reads see null: showEndNear for this segment, and
            // showCenterNear's lastContent in the next iteration.
            if (!PrefsStore.getInstance().getBooleanOrDefault("sp_is_tour", false)) {
                content.nearby = null
                content.nearby_restaurant = null
            }

            // Fills the detail row's child itemList. loadTrip later checks whether that list is
            // empty to decide which group to expand.
            TripPoaDetailBuilder.populateTraffic(detailModel.itemList, content, sjbActvity, this.model)

            groupList.add(detailModel)
            // Runs after each detail row and rewrites the header notice each time, so after the
            // last segment it holds the hints of every segment.
            showSpecialNotice(content)
            // 最后一段交通后追加终点
            if (i == size - 1) {
                val endPoiModel = TripPoaTrafficModel()
                endPoiModel.poiName = "${unit!!.endPoi}${fmtEname(unit!!.endPoiEname)}"
                endPoiModel.type = TripPoaTrafficGroupAdapter.GroupType.GROUP_POI
                endPoiModel.trafficType = Integer.parseInt(content.sub_type)
                endPoiModel.trafficName = getTrafficName(content.type_name, content.sub_type_name, endPoiModel.trafficType)
                endPoiModel.isPoiBottom = true
                endPoiModel.isPoiTopGray = Integer.valueOf(content.sub_type) == 15
                groupList.add(endPoiModel)
                showEndAddress(content)
                showEndNear(content)
            }
        }
    }

    // 中间地点的地址和坐标
    private fun showCenterAddress(content: CPlanDetail.DetailContent, lastContent: CPlanDetail.DetailContent) {
        // One address/coordinate row for POIs[0] is added when either the previous segment or this
        // one is car-like; both branches build the same row. The row is added even when both
        // address and coordinate are blank, leaving it without text.
        if ("CHANGE".equals(content.type_name, ignoreCase = true) || "TRANSIT_MANUAL".equals(content.type_name, ignoreCase = true)) return
        val hasCenterAddress = TripUtils.isCarLike(Integer.parseInt(lastContent.sub_type))// 中间地点：上一段交通是否有位置信息
        val showCenterAddress = TripUtils.isCarLike(Integer.parseInt(content.sub_type))
        if (hasCenterAddress && content.POIs != null && content.POIs.size > 0) {
            val model = TripPoaTrafficModel()
            model.type = TripPoaTrafficGroupAdapter.GroupType.GROUP_POI_DESC
            val poi = content.POIs[0]
            if (poi.poi_address != null && !poi.poi_address.isBlank()) {
                model.poiDescTitle = "地址: " + poi.poi_address
            }
            if (poi.coordDes != null && !poi.coordDes.isBlank()) {
                model.poiDescDesc = "坐标: " + poi.coordDes
            }
            model.trafficType = Integer.parseInt(content.sub_type)
            groupList.add(model)
        } else
            if (showCenterAddress && content.POIs != null && content.POIs.size > 0) {
                val model = TripPoaTrafficModel()
                model.type = TripPoaTrafficGroupAdapter.GroupType.GROUP_POI_DESC
                val poi = content.POIs[0]
                if (poi.poi_address != null && !poi.poi_address.isBlank()) {
                    model.poiDescTitle = "地址: " + poi.poi_address
                }
                if (poi.coordDes != null && !poi.coordDes.isBlank()) {
                    model.poiDescDesc = "坐标: " + poi.coordDes
                }
                model.trafficType = Integer.parseInt(content.sub_type)
                groupList.add(model)
            }
    }

    /**
     * Adds the first segment's address/coordinate row only for car-like segments that have at
     * least one POI.
     */
    private fun showStartAddress(content: CPlanDetail.DetailContent) {
        if ("CHANGE".equals(content.type_name, ignoreCase = true) || "TRANSIT_MANUAL".equals(content.type_name, ignoreCase = true)) return
        val showStartAddress = TripUtils.isCarLike(Integer.parseInt(content.sub_type))// 起始地点：是否有位置信息
        if (showStartAddress && content.POIs != null && content.POIs.size > 0) {
            val model = TripPoaTrafficModel()
            model.type = TripPoaTrafficGroupAdapter.GroupType.GROUP_POI_DESC
            val poi = content.POIs[0]
            if (poi.poi_address != null && !poi.poi_address.isBlank()) {
                model.poiDescTitle = "地址: " + poi.poi_address
            }
            if (poi.coordDes != null && !poi.coordDes.isBlank()) {
                model.poiDescDesc = "坐标: " + poi.coordDes
            }
            model.trafficType = Integer.parseInt(content.sub_type)
            groupList.add(model)
        }
    }


    fun fillMap() {
        // After recreation, childFragmentManager already holds the map fragment. Reusing it here
        // avoids adding a second map to llMapContainer.
        val restoredMap = childFragmentManager.findFragmentById(R.id.llMapContainer) as? TimeLineMapBaseFragment
        mMapFragment = restoredMap ?: MapFragmentFactory.getTimeLineFragment(keyIsChina == mTagIsChina)

        if (mMapRouteLists != null) {
            mMapFragment?.setMapModels(mMapRouteLists)
        } else {
            mMapFragment?.setMapModels(mMapRouteLists)
        }

        // Sets a 200 dp bottom padding. Opening the overlay lowers it to 100 dp, and the close
        // button restores 200 dp.
        mMapFragment?.setBottomPadding(DisplayUtils.dip2px(activity, 200f), true)

        // Only a newly built fragment is added. commitAllowingStateLoss lets the add go through
        // even if state has already been saved.
        if (restoredMap == null) {
            val ft = childFragmentManager.beginTransaction()
            ft.add(R.id.llMapContainer, mMapFragment!!).commitAllowingStateLoss()
        }

        // The listeners are set on every call, so a restored fragment also gets them again.
        mMapFragment?.setOnMapClickListener { collapsePanel() }
        // When the map moves to another step, the overlay title, icons and prev/next buttons are
        // refreshed to match.
        mMapFragment?.setOnStepChangeListener { v -> showTrafficNavTitle(v.mapIndex, v.stepIndex) }
    }

    // 点击地图时收起展开的面板
    private fun collapsePanel() {
        // Only an EXPANDED or ANCHORED panel collapses. COLLAPSED, DRAGGING and HIDDEN stay as
        // they are, so a map tap never brings back the panel hidden during navigation.
        if (mLayout?.panelState != SlidingUpPanelLayout.PanelState.EXPANDED) {
            if (mLayout?.panelState != SlidingUpPanelLayout.PanelState.ANCHORED) {
                return
            }
        }
        mLayout?.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
    }

    /**
     * Pushes the back button and both overlay top bars below the status bar. The casts assume
     * these parent layout types and throw otherwise; initViews calls this after every view has
     * been found.
     */
    private fun initParams() {
        val flParams = flBack?.layoutParams as RelativeLayout.LayoutParams
        flParams.topMargin = (activity as BaseActivity).getStatusBarHeight()
        flBack?.layoutParams = flParams

        val topParams = llTrafficNavTop?.layoutParams as LinearLayout.LayoutParams
        topParams.topMargin = (activity as BaseActivity).getStatusBarHeight()
        llTrafficNavTop?.layoutParams = topParams

        val startEndParams = llTrafficNavStartEnd?.layoutParams as LinearLayout.LayoutParams
        startEndParams.topMargin = (activity as BaseActivity).getStatusBarHeight()
        llTrafficNavStartEnd?.layoutParams = startEndParams
    }

    // 交通页：到达目的地附近的加油站或停车场
    private fun showCenterNear(content: CPlanDetail.DetailContent, lastContent: CPlanDetail.DetailContent) {
        // There are two cases. If the previous segment was car-like, an end tab is built from
        // lastContent.nearby, with gas (variant 2) and/or parking. Otherwise, if this segment is
        // car-like, a start tab is built with gas only from content.nearby. For example,
        // lastContent.nearby = ["parking"] gives a single PARKING subtype.
        if ("CHANGE".equals(content.type_name, ignoreCase = true) || "TRANSIT_MANUAL".equals(content.type_name, ignoreCase = true)) return
        val hasCenterAddress = TripUtils.isCarLike(Integer.parseInt(lastContent.sub_type))// 中间地点：上一段交通是否有位置信息
        val showCenterAddress = TripUtils.isCarLike(Integer.parseInt(content.sub_type))
        if (hasCenterAddress) {
            if (content.POIs != null && content.POIs.size > 0 && lastContent.nearby != null && lastContent.nearby.size > 0) {
                val model = TripPoaTrafficModel()
                model.type = TripPoaTrafficGroupAdapter.GroupType.NEAR_TRAFFIC_TAB_END
                val subTypes = ArrayList<TripPoaDetailModel.TripPoaDetailType>()
                if (lastContent.nearby.contains("gas")) {
                    subTypes.add(TripPoaDetailModel.TripPoaDetailType.NEAR_TRAFFIC_TAB_GAS_STATION_2)
                }
                if (lastContent.nearby.contains("parking")) {
                    subTypes.add(TripPoaDetailModel.TripPoaDetailType.NEAR_TRAFFIC_TAB_PARKING)
                }
                // If nearby holds neither "gas" nor "parking", no tab row is added.
                if (subTypes.size > 0) {
                    model.trafficSubTypes = subTypes
                    model.trafficType = Integer.parseInt(content.sub_type)
                    val poi = content.POIs[0]
                    model.poiName = poi.poi_cname
                    model.latlng = poi.latLng
                    groupList.add(model)
                }
            }
        } else if (showCenterAddress && content.POIs != null && content.POIs.size > 0 && content.nearby != null && content.nearby.size > 0) {
            val subTypes = ArrayList<TripPoaDetailModel.TripPoaDetailType>()
            if (content.nearby.contains("gas")) {
                val model = TripPoaTrafficModel()
                model.type = TripPoaTrafficGroupAdapter.GroupType.NEAR_TRAFFIC_TAB_START
                subTypes.add(TripPoaDetailModel.TripPoaDetailType.NEAR_TRAFFIC_TAB_GAS_STATION)
                model.trafficSubTypes = subTypes
                model.trafficType = Integer.parseInt(content.sub_type)
                val poi = content.POIs[0]
                model.poiName = poi.poi_cname
                model.latlng = poi.latLng
                groupList.add(model)
            }
        }
    }

    /**
     * For CHANGE segments, the raw html_instructions become the row title without any formatting.
     */
    private fun showChangeDesc(content: CPlanDetail.DetailContent) {
        if ("CHANGE".equals(content.type_name, ignoreCase = true)) {
            val model = TripPoaTrafficModel()
            model.type = TripPoaTrafficGroupAdapter.GroupType.GROUP_POI_DESC
            model.poiDescTitle = content.html_instructions
            model.trafficType = Integer.parseInt(content.sub_type)
            groupList.add(model)
        }
    }

    private fun fmtEname(EnName: String?): String {
        // For example, "Tokyo" becomes " (Tokyo)", while null or blank becomes "", so names
        // without an English part get no empty parentheses.
        return if (EnName == null || EnName.isBlank()) "" else " ($EnName)"
    }

    private fun showEndAddress(content: CPlanDetail.DetailContent) {
        if ("CHANGE".equals(content.type_name, ignoreCase = true) || "TRANSIT_MANUAL".equals(content.type_name, ignoreCase = true)) return
        val showEndAddress = TripUtils.isCarLike(Integer.parseInt(content.sub_type))// 终点：是否有位置信息
        // The end stop is POIs[1], so this needs at least two POIs. The row is marked isPoiBottom
        // to style it with the final POI.
        if (showEndAddress && content.POIs != null && content.POIs.size > 1) {
            val model = TripPoaTrafficModel()
            model.type = TripPoaTrafficGroupAdapter.GroupType.GROUP_POI_DESC
            val poi = content.POIs[1]
            if (poi.poi_address != null && !poi.poi_address.isBlank()) {
                model.poiDescTitle = "地址: " + poi.poi_address
            }
            if (poi.coordDes != null && !poi.coordDes.isBlank()) {
                model.poiDescDesc = "坐标: " + poi.coordDes
            }
            model.isPoiBottom = true
            model.trafficType = Integer.parseInt(content.sub_type)
            groupList.add(model)
        }
    }

    private fun showEndNear(content: CPlanDetail.DetailContent) {
        if ("CHANGE".equals(content.type_name, ignoreCase = true) || "TRANSIT_MANUAL".equals(content.type_name, ignoreCase = true)) return
        val showEndNear = TripUtils.isCarLike(Integer.parseInt(content.sub_type))// 终点：是否有位置信息
        // Same as the end tab in showCenterNear, but for the last segment's destination POIs[1].
        // It is added only if at least one of gas or parking is present.
        if (showEndNear && content.POIs != null && content.POIs.size > 1 && content.nearby != null && content.nearby.size > 0) {
            val model = TripPoaTrafficModel()
            model.type = TripPoaTrafficGroupAdapter.GroupType.NEAR_TRAFFIC_TAB_END
            val subTypes = ArrayList<TripPoaDetailModel.TripPoaDetailType>()
            if (content.nearby.contains("gas")) {
                subTypes.add(TripPoaDetailModel.TripPoaDetailType.NEAR_TRAFFIC_TAB_GAS_STATION_2)

            }
            if (content.nearby.contains("parking")) {
                subTypes.add(TripPoaDetailModel.TripPoaDetailType.NEAR_TRAFFIC_TAB_PARKING)
            }
            model.isPoiBottom = true
            val poi = content.POIs[1]
            model.poiName = poi.poi_cname
            model.latlng = poi.latLng
            if (subTypes.size > 0) {
                model.trafficSubTypes = subTypes
                model.trafficType = Integer.parseInt(content.sub_type)
                groupList.add(model)
            }
        }
    }

    private fun showStartNear(content: CPlanDetail.DetailContent) {
        if ("CHANGE".equals(content.type_name, ignoreCase = true) || "TRANSIT_MANUAL".equals(content.type_name, ignoreCase = true)) return
        val showStartNear = TripUtils.isCarLike(Integer.parseInt(content.sub_type))// 起始地点：是否有位置信息
        // Only the first segment reaches here, and only with a car-like type. The row is added
        // only when nearby contains "gas".
        if (showStartNear && content.nearby != null && content.nearby.size > 0 && content.POIs != null && content.POIs.size > 0) {
            val subTypes = ArrayList<TripPoaDetailModel.TripPoaDetailType>()
            if (content.nearby.contains("gas")) {
                val model = TripPoaTrafficModel()
                model.type = TripPoaTrafficGroupAdapter.GroupType.NEAR_TRAFFIC_TAB_START
                subTypes.add(TripPoaDetailModel.TripPoaDetailType.NEAR_TRAFFIC_TAB_GAS_STATION)
                model.trafficSubTypes = subTypes
                model.trafficType = Integer.parseInt(content.sub_type)
                val poi = content.POIs[0]
                model.poiName = poi.poi_cname
                model.latlng = poi.latLng
                groupList.add(model)
            }
        }
    }

    // 步行段：显示步行指引
    private fun showWalkingDesc(content: CPlanDetail.DetailContent, subType: Int) {
        if ("CHANGE".equals(content.type_name, ignoreCase = true)) return
        // Walking segments with at least two POIs get a row. It shows html_instructions, or "步行前往"
        // plus the destination POIs[1] name when the instructions are blank.
        if (TripUtils.isWalking(subType) && content.POIs != null && content.POIs.size > 1) {
            val model = TripPoaTrafficModel()
            model.type = TripPoaTrafficGroupAdapter.GroupType.GROUP_POI_DESC
            val poi = content.POIs[1]
            if (content.html_instructions.isNullOrBlank()) {
                model.poiDescTitle = "步行前往" + poi.poi_cname
            } else {
                model.poiDescTitle = content.html_instructions
            }
            model.trafficType = subType
            groupList.add(model)
        }
    }

    // 公共交通：显示开往方向和线路名
    private fun showTransitDesc(content: CPlanDetail.DetailContent) {
        if ("CHANGE".equals(content.type_name, ignoreCase = true)) return
        if ("TRANSIT".equals(content.type_name, ignoreCase = true) || "TRANSIT_MANUAL".equals(content.type_name, ignoreCase = true)) {
            val details = content.transit_details
            if (details != null) {
                val model = TripPoaTrafficModel()
                model.type = TripPoaTrafficGroupAdapter.GroupType.GROUP_POI_DESC
                // ?: falls back to arrival_stop only when headsign is null; a blank headsign is
                // used as it is.
                model.poiDescTitle = "开往${details.headsign ?: details.arrival_stop}方向"
                val shortName = details.line?.short_name
                // The icon shows the short line name, or the full line name when the short one is
                // blank.
                model.poiDescIconText = if (shortName.isNullOrBlank()) details.line?.name else details.line?.short_name
                model.trafficType = Integer.parseInt(content.sub_type)
                // When both headsign and arrival_stop are blank, the row has already been built
                // but is discarded.
                if (details.headsign.isNullOrBlank() && details.arrival_stop.isNullOrBlank()) {
                    return
                }
                groupList.add(model)
            }
        }
    }

    // 汇总各段路线的特别提示
    private fun showSpecialNotice(content: CPlanDetail.DetailContent) {
        // An empty routes list makes get(0) throw; the catch makes that mean "no hints" for this
        // segment.
        try {
            val hints = content.directions?.routes?.get(0)?.sjb_helpful_hints
            if (hints != null && hints.size > 0) {
                for (hint in hints) {
                    oldSpNoticeMap.add(hint)
                }
            }
        } catch (e: Exception) {
        }
        // The hints collected so far are joined with newlines. The whole block is hidden when
        // there are none.
        if (oldSpNoticeMap.size > 0) {
            llTurnpike?.visibility = View.VISIBLE
            var notice = ""
            for (item in oldSpNoticeMap) {
                if (notice.length > 0) {
                    notice += "\n"
                }
                notice += item
            }
            tvSpNotice?.text = notice
        } else {
            llTurnpike?.visibility = View.GONE
        }
    }

    /**
     * mapIndex selects the route in mMapRouteLists, and navIndex selects the step in it. With
     * steps, the top bar shows the step instruction, its maneuver icon and distance. Without
     * steps, the start/end bar is shown instead.
     */
    private fun showTrafficNavTitle(mapIndex: Int, navIndex: Int) {
        var model: MapModel? = null
        val mapList = mMapRouteLists
        if (mapList != null) {
            model = mapList[mapIndex]
        }
        var llTrafficNavTitleText: String? = "${model?.startPoiName}\n${model?.endPoiName}"
        if (model?.steps?.size != null && model?.steps?.size!! > 0) {
            val navModel = model?.steps?.get(navIndex)
            llTrafficNavTitleText = navModel?.html_instructions
            llTrafficNavImg?.setImageResource(TripUtils.getManeuverNavIconRes(context, navModel?.maneuver))
            llTrafficNavDistance?.text = navModel?.distance

            llTrafficNavStartEnd?.visibility = View.GONE
            llTrafficNavTop?.visibility = View.VISIBLE
        } else {
            llTrafficNavStartEnd?.visibility = View.VISIBLE
            llTrafficNavTop?.visibility = View.GONE
        }

        // This is null only when the step's html_instructions is null; in that case the start/end
        // texts and the title keep their earlier values.
        if (llTrafficNavTitleText != null) {
            tvTrafficNavStart?.text = model?.startPoiName.toString()
            tvTrafficNavEnd?.text = model?.endPoiName.toString()
            this.llTrafficNavTitle?.setText(HtmlUtils.stripHtml(llTrafficNavTitleText))
        }

        // The map fragment decides the button state; both buttons stay enabled when no fragment
        // exists.
        ivTrafficNavPrev?.isEnabled = !(mMapFragment?.isFirstStep() == true)
        ivTrafficNavNext?.isEnabled = !(mMapFragment?.isLastStep() == true)
    }

    private fun loadTrip() {
        // Every panel state change stops map following. Collapsing scrolls the list to the top and
        // pads the map down to the start/end bar height. Anchoring waits 200 ms so the slide
        // settles before the map is refitted.
        mLayout!!.addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelStateChanged(panel: View, previousState: SlidingUpPanelLayout.PanelState, newState: SlidingUpPanelLayout.PanelState) {
                if (activity == null) {
                    return
                }
                mMapFragment?.stopFollowing()
                when (newState) {
                    SlidingUpPanelLayout.PanelState.COLLAPSED -> {
                        if (activity != null) {
                            elvTraffic?.smoothScrollToPosition(0)
                            mMapFragment?.setMapPadding((activity as BaseActivity).getStatusBarHeight(), llTrafficStartEnd!!.height)
                        }
                    }
                    SlidingUpPanelLayout.PanelState.ANCHORED -> {
                        if (activity != null) {
                            llTrafficNavTop?.postDelayed({ onPanelAnchored() }, 200)
                        }
                    }
                    else -> {
                    }
                }
            }

            override fun onPanelSlide(panel: View, slideOffset: Float) {
            }
        })
        // The panel opens anchored at 60 % of its range, which matches the 60 % padding used in
        // onPanelAnchored.
        mLayout?.setAnchorPoint(0.6f)
        mLayout?.panelState = SlidingUpPanelLayout.PanelState.ANCHORED

        // A blank footer adds some space below the last row.
        val footer = TextView(activity)
        footer.text = " "
        elvTraffic?.addFooterView(footer)

        // The real-time fare and travel-suggestion buttons are shown only when the split hooks
        // collected matching segments.
        if (mJapanLists.size > 0) {
            featureActual?.visibility = View.VISIBLE
        } else {
            featureActual?.visibility = View.GONE
        }
        if (mTaxiLists.size > 0) {
            AnalysisTracker.track(1090)
            featureTaxi?.visibility = View.VISIBLE
        } else {
            featureTaxi?.visibility = View.GONE
        }

        val adapter = TripPoaTrafficGroupAdapter(sjbActvity, groupList, this.model)
        elvTraffic?.setAdapter(adapter)

        tvTrafficStart?.text = unit?.startPoi
        tvTrafficEnd?.text = unit?.endPoi
        tvTrafficDetail?.text = "预计 " + TimeLineTrafficUnit.getPeriodFromMin(allDuration)

        // Uses the same rounding as the per-segment rows: 1530 m becomes round(15.3)=15, then 1.5,
        // shown as "1.5公里". The walking summary is hidden when no walking distance was added.
        if (allDistance > 0) {
            if (allDistance > 1000) {
                val d3 = Math.round(allDistance / 100.0).toDouble() / 10.0
                tvTrafficDetailWalk?.text = String.format("%.1f", d3) + "公里"
            } else {
                tvTrafficDetailWalk?.text = "${allDistance.toInt()}米"
            }
            tvTrafficDetailWalk?.visibility = View.VISIBLE
            tvTrafficDetailImg?.visibility = View.VISIBLE
        } else {
            tvTrafficDetailWalk?.visibility = View.GONE
            tvTrafficDetailImg?.visibility = View.GONE
        }

        // 只有一个节点时默认展开详情
        if (model?.poaUnit?.poalist?.size == 1) {
            // For a one-node leg, group 1 is expanded when it has child items, otherwise group 2.
            // This depends on the row order built by initDetailData.
            val group = adapter.getGroup(1)
            val itemList = group.itemList
            if (itemList != null && itemList.size > 0) {
                elvTraffic?.expandGroup(1)
            } else {
                elvTraffic?.expandGroup(2)
            }
            llGPSTips?.visibility = View.GONE
        }
        // The GPS tips start hidden whatever the node count; the loop below decides whether to
        // show them.
        llGPSTips?.visibility = View.GONE

        val poaCount = model?.poaUnit?.poalist?.size
        // poaCount!! throws when poalist is null. The return after the first type 10 node only
        // skips the rest of the loop, since nothing follows it.
        if (poaCount!! > 0) {
            val poaList = model?.poaUnit?.poalist
            for (poa in poaList!!) {
                // 含有类型 10 的节点时显示 GPS 提示
                if (poa != null && poa.type == 10) {
                    llGPSTips?.visibility = View.VISIBLE
                    return
                }
            }
        }
    }

    // 面板停在锚点时，按屏幕高度的 60% 调整地图区域
    private fun onPanelAnchored() {
        // The activity may already be gone by the time the 200 ms delay fires. The map is fitted
        // to the route, then its bottom padding is set to 60 % of the screen; for example, a 2000
        // px screen gives 1200 px.
        if (activity != null) {
            mMapFragment?.zoomToRoute()
            val screenHeight = DisplayUtils.getScreenHeightPx(activity)
            mMapFragment?.setMapPadding((activity as BaseActivity).getStatusBarHeight(), (screenHeight * 0.6f).toInt())
        }
    }

    private fun addJapanTraffic(content: CPlanDetail.DetailContent) {

        // Only segments whose country_code is "Japan" (in any case) and whose ann_flag is "1" are
        // kept for the fare dialog. Start names come from the first POI and end names from the
        // last, so with a single POI both are the same place.
        if ("Japan".equals(content.country_code, ignoreCase = true)) {
            //需判断是否生成费用
            if ("1" == content.ann_flag) {
                val model = MapModel()
                model.startPoiName = content.POIs[0].poi_ename
                model.startCPoiName = content.POIs[0].poi_cname
                model.endPoiName = content.POIs[content.POIs.size - 1].poi_ename
                model.endCPoiName = content.POIs[content.POIs.size - 1].poi_cname
                mJapanLists.add(model)
            }
        }
    }

    override fun splitStepAfter(content: CPlanDetail.DetailContent) {
        // Each segment received here becomes one dataList entry, in call order, and initDetailData
        // later turns it into rows.
        dataList.add(content)
    }

    override fun splitStepBefore(content: CPlanDetail.DetailContent) {
        // Collects the fare and taxi-suggestion candidates that loadTrip uses to show or hide the
        // two header buttons.
        addJapanTraffic(content)
        addTaxiTraffic(content)
    }

    private fun addTaxiTraffic(content: CPlanDetail.DetailContent) {

        // Suggestions with a null or empty taxi_suggest_id are skipped.
        if (null != content.taxi_suggest) {
            val mTaxiSuggest = content.taxi_suggest
            if (!(null == mTaxiSuggest.taxi_suggest_id || mTaxiSuggest.taxi_suggest_id.isEmpty())) {
                mTaxiLists.add(mTaxiSuggest)
            }

        }
    }


    override fun getRootViewId(): Int {
        return R.layout.fragment_trip_poa_traffic
    }

    /**
     * Returns true; the onEvent methods below use EventBus handler naming.
     */
    override fun getIsUseEventBus(): Boolean {
        return true
    }

    /**
     * keyIsChina and keyNotChina are the two possible tag values, keyChinaType is the bundle key
     * for the tag in both arguments and saved state, and keyDetailModel is the key for the saved
     * intent model.
     */
    companion object {
        @JvmField
        val keyIsChina = "TRIP_POA_TRAFFIC_IS_CHINA"
        @JvmField
        val keyNotChina = "TRIP_POA_TRAFFIC_NOT_CHINA"
        @JvmField
        val keyChinaType = "type_china"
        val keyDetailModel = "detailModel"

        @JvmStatic
        fun newInstance(tagIsChina: String): Fragment {
            val fragment = TripPoaTrafficFragmentV2()
            val bundle = Bundle()
            bundle.putString(keyChinaType, tagIsChina)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onTrafficClick(position: Int) {
        // The adapter position is stored minus one; for example, 3 is stored as 2.
        TripUtils.setTrafficPosition(position - 1)
    }

    override fun initViews(view: View) {
        // The views below are found with unchecked casts, so any layout id that points to a
        // different view type throws here.
        super.initViews(view)

        flBack = view.findViewById(R.id.flBack) as FrameLayout
        llTrafficNav = view.findViewById(R.id.llTrafficNav) as RelativeLayout
        llTrafficNavTop = view.findViewById(R.id.llTrafficNavTop) as LinearLayout
        llNavParentLeftRight = view.findViewById(R.id.llNavParentLeftRight) as LinearLayout
        llTrafficStartEnd = view.findViewById(R.id.llTrafficStartEnd) as LinearLayout
        ivTrafficNavClose = view.findViewById(R.id.ivTrafficNavClose) as ImageView
        ivTrafficNavPrev = view.findViewById(R.id.ivTrafficNavPrev) as ImageView
        ivTrafficNavNext = view.findViewById(R.id.ivTrafficNavNext) as ImageView
        elvTraffic = view.findViewById(R.id.list) as ExpandableListView
        tvTrafficEnd = view.findViewById(R.id.tvTrafficEnd) as TextView
        tvTrafficStart = view.findViewById(R.id.tvTrafficStart) as TextView
        navigationIssues = view.findViewById(R.id.navigationIssues) as TextView
        llTrafficNavTitle = view.findViewById(R.id.llTrafficNavTitle) as TextView
        tvTrafficNavStart = view.findViewById(R.id.tvTrafficNavStart) as TextView
        tvTrafficNavEnd = view.findViewById(R.id.tvTrafficNavEnd) as TextView
        llTrafficNavStartEnd = view.findViewById(R.id.llTrafficNavStartEnd) as LinearLayout
        llTrafficNavDistance = view.findViewById(R.id.llTrafficNavDistance) as TextView
        llTrafficNavImg = view.findViewById(R.id.llTrafficNavImg) as ImageView
        mLayout = view.findViewById(R.id.sliding_layout) as SlidingUpPanelLayout
        ivBack = view.findViewById(R.id.ivBack)
        ivAskCard = view.findViewById(R.id.ivAskCard)

        ivBack!!.setOnClickListener(this)
        ivAskCard!!.setOnClickListener(this)

        // On reload, the route guide is shown only while the step bar is visible. The go_map flag
        // is then set so showTrafficNav does not show the guide again.
        navigationIssues?.setOnClickListener { v ->
            if (activity != null) {
                AnalysisTracker.track(1062)
                NavigationIssueDialog.show(context, object : NavigationIssueDialog.ReloadListener {
                    override fun onReload() {
                        AnalysisTracker.track(1063)
                        if (llTrafficNavTop?.visibility == View.VISIBLE) {
                            FloatGuideHelper.showImageBelowLeft(activity, llTrafficNavTop, R.drawable.tips_poa_route_desc) { showRouteSwitchTip() }
                        }
                        PrefsStore.getInstance().putBoolean("show_poa_traffic_go_map", true)
                    }
                })
            }
        }

        // Reverses the IntPair handler: it restores the 200 dp padding, hides the overlay and
        // returns the panel to the state saved in the overlay's tag. Without a saved tag the panel
        // stays hidden.
        ivTrafficNavClose?.setOnClickListener { v ->
            AnalysisTracker.track(1022)
            mMapFragment?.setBottomPadding(DisplayUtils.dip2px(activity, 200f), true)
            llTrafficNav?.visibility = View.GONE
            // 恢复打开导航前的面板状态
            val tag = llTrafficNav?.tag
            if (tag != null) {
                mLayout?.panelState = tag as SlidingUpPanelLayout.PanelState
                mMapFragment?.stopFollowing()
            }
        }

        // Stepping back always leaves a later step, so Next is enabled first. showTrafficNavTitle
        // then resets both buttons from the map's position.
        ivTrafficNavPrev?.setOnClickListener { v ->
            val mapFragment = mMapFragment
            if (mapFragment != null) {
                mapFragment.stopFollowing()
                ivTrafficNavNext?.isEnabled = true
                mapFragment.showPrevStep()
                showTrafficNavTitle(mapFragment.getMapIndex(), mapFragment.getStepIndex())
            }
        }

        ivTrafficNavNext?.setOnClickListener { v ->
            val mapFragment = mMapFragment
            if (mapFragment != null) {
                mapFragment.stopFollowing()
                ivTrafficNavPrev?.isEnabled = true
                mapFragment.showNextStep()
                showTrafficNavTitle(mapFragment.getMapIndex(), mapFragment.getStepIndex())
            }
        }

        // This header holds the summary, the special notice, the GPS tips and the feature buttons
        // that loadTrip and showSpecialNotice fill.
        val mHeaderView = LayoutInflater.from(activity).inflate(R.layout.header_poa_traffic_fragment, null)

        tvTrafficDetail = mHeaderView.findViewById(R.id.tvTrafficDetail) as TextView
        tvTrafficDetailWalk = mHeaderView.findViewById(R.id.tvTrafficDetailWalk) as TextView
        tvTrafficDetailImg = mHeaderView.findViewById(R.id.tvTrafficDetailImg) as ImageView
        featureGo = mHeaderView.findViewById(R.id.feature_go) as LinearLayout
        featureCard = mHeaderView.findViewById(R.id.feature_card) as LinearLayout
        featureToher = mHeaderView.findViewById(R.id.feature_toher) as LinearLayout
        featureActual = mHeaderView.findViewById(R.id.feature_actual) as LinearLayout
        featureTaxi = mHeaderView.findViewById(R.id.feature_taxi) as LinearLayout
        tvSpNotice = mHeaderView.findViewById(R.id.tvSpNotice) as TextView
        llTurnpike = mHeaderView.findViewById(R.id.llTurnpike) as LinearLayout

        val ivGpsShow = mHeaderView.findViewById(R.id.ivGpsShow) as CheckBox
        ivGpsShow.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                tvGPSTips?.visibility = View.GONE
            } else {
                tvGPSTips?.visibility = View.VISIBLE
            }
        }

        tvGPSTips = mHeaderView.findViewById(R.id.tvGPSTips) as TextView
        llGPSTips = mHeaderView.findViewById(R.id.llGPSTips) as LinearLayout
        tvGPSTips?.text = Html.fromHtml("为了您的驾驶安全，自驾途中特别是高速、长途行驶时，" + "<b><font color=\"#fb6a00\">强烈建议驾驶员务必使用GPS导航仪进行导航</font></b>，并由同行人使用本APP的点到点交通功能予以辅助(低速、近途行驶时)，旅途伴侣APP已为您提供全程目的地的精确经纬度坐标，用于输入GPS导航仪。\n" + "推荐提前购买以下型号的中文导航仪：佳明(GARMIN)C265,境外租车门店不能保证提供中文导航仪的租赁。")

        elvTraffic!!.addHeaderView(mHeaderView)


        // Posts an IntPair whose first field is 0; this fragment's onEvent(IntPair) receives it
        // and opens the overlay on the first map route.
        featureGo?.setOnClickListener { v ->
            AnalysisTracker.track(1013)
            val event = IntPair()
            event.first = 0
            EventBus.getDefault().post(event)
        }

        //其他地图应用
        featureToher?.setOnClickListener { v ->
            AnalysisTracker.track(1014)
            // The destination is the last POI of the last segment, which is passed with its
            // coordinates to the installed map apps.
            val poiGcode = dataList[dataList.size - 1].POIs
            val mapAppModels = MapAppModel.getInstalledMapApps(sjbActvity, poiGcode!![poiGcode.size - 1].latLng, poiGcode[poiGcode.size - 1].poi_cname)

            if (!mapAppModels.isEmpty()) {
                AppDialogs.showMapChooser(sjbActvity, mapAppModels)
            } else {
                ToastUtils.showTextToast(sjbActvity, "暂未安装地图应用")
            }
        }

        // Opens the translation screen with flag 51, adding the poa id only when poaData exists.
        featureCard?.setOnClickListener { v ->
            if (context != null) {
                val intent = Intent(context, TranlateActivity::class.java)
                intent.putExtra("translate_flag", 51)

                if (model?.poaData != null) {
                    intent.putExtra("poa_id_flag", model?.poaData!!.pid)
                }
                context?.startActivity(intent)
            }
        }

        //实时费用
        featureActual?.setOnClickListener { v ->
            if (context != null) {
                TrafficActualDialog.show(context, mJapanLists)
            }
        }
        //出行建议
        featureTaxi?.setOnClickListener { v ->
            val context = context
            if (context != null) {
                AnalysisTracker.track(1091)
                TaxiSuggestDialog.show(context, mTaxiLists)
            }
        }


        initParams()
    }

    // 路线切换与定位按钮的引导提示
    private fun showRouteSwitchTip() {
        // The guides are chained: the route switch guide first, then, from its callback, the
        // location guide, but only if the map's location button is visible.
        FloatGuideHelper.showImageAboveView(activity, llNavParentLeftRight, R.drawable.tips_poa_route_switch) {
            if (mMapFragment?.cbLocation?.visibility == View.VISIBLE) {
                FloatGuideHelper.showImageAboveView(activity, mMapFragment?.cbLocation, R.drawable.tips_poa_route_location) {}
            }
        }
    }


    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        // The cast throws if the host is a different activity; a null activity becomes null.
        parentActivity = activity as TripPoaDetailActivityV2?
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivAskCard -> {
                AnalysisTracker.track(1015)
                // Uses the same destination as the "other map" button: the last POI of the last
                // segment.
                val poiGcode = dataList[dataList.size - 1].POIs
                SearchRoadCardActivity.startLandscape(sjbActvity, poiGcode[poiGcode.size - 1], false)
            }
            R.id.ivBack -> {
                parentActivity!!.finish()
            }
        }


    }


    /**
     * Opens the bus query for the selected map route's start and end names.
     */
    fun onEvent(holder: MapHolder) {
        AnalysisTracker.track(1026)
        val mapModel = holder.mapModel

        BusQueryActivity.startQuery(sjbActvity, mapModel.startPoiName, mapModel.endPoiName)
    }


    override fun onResume() {
        super.onResume()

        // Shows a short disconnect toast only for a trip in offline mode when there is no network.
        // Any exception, such as a missing timeline intent model, is ignored.
        try {
            val tid = TimelineActivity.getIntentModel().tripId

            if (OfflineModeHelper.getInstance().isTripOfflineMode(tid)) {
                if (!NetworkUtils.isNetworkConnected(this.activity)) {
                    ToastHelper.showTextToastWithDuration(ResourceHelper.getString(R.string.disconnect_prompt), Toast.LENGTH_SHORT)
                }
            }
        } catch (e: Exception) {
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if the host activity is of another type.
        parentActivity = getActivity() as TripPoaDetailActivityV2?

        if (savedInstanceState != null) {
            model = savedInstanceState.getParcelable<PoaDetailIntentModel>(keyDetailModel)
            // After recreation the plan detail is read back from PrefsStore (under the activity's
            // save key with the model's trip id and cache tag), not from the activity, and
            // mTagIsChina falls back to the not-China key.
            mTagIsChina = savedInstanceState.getString(keyChinaType, keyNotChina)
            poaDetail = PrefsStore.getInstance().getObject(TripPoaDetailActivityV2.saveBundleKey + model?.tripId + model?.cacheTag, CPlanDetail::class.java)

        } else {
            // On a fresh start, the data comes straight from the host activity and the tag from
            // the fragment arguments.
            poaDetail = parentActivity!!.poaDetail
            model = parentActivity!!.model
            mTagIsChina = arguments?.getString(keyChinaType, keyNotChina)
        }

        // The order matters: the segments must reach dataList before initData builds rows,
        // loadTrip needs the rows and the unit, and fillMap runs last.
        formatSteps(poaDetail)
        // The cast throws if the unit is not an AbsTimeLinePoaUnit, and model!! throws if neither
        // source set a model.
        unit = model!!.poaUnit as AbsTimeLinePoaUnit

        initData()
        loadTrip()
        fillMap()

        val bshowTaxi = PrefsStore.getInstance().getBooleanOrDefault("show_poa_traffic_actual", false)
        val sp_tipsTag: Int
        // In tour mode the feature guide can appear 3 times, otherwise once, each mode with its
        // own counter. For example, outside tour mode the first view sees 0 < 1, shows the guide
        // and stores 1; the next view sees 1 and moves on to the fare guide.
        var sp_tipsTagShow = 3
        if (PrefsStore.getInstance().getBooleanOrDefault("sp_is_tour", false)) {
            sp_tipsTag = PrefsStore.getInstance().getIntOrDefault("show_poa_traffic_tips_tour_num_5", 0)

        } else {
            sp_tipsTag = PrefsStore.getInstance().getIntOrDefault("show_poa_traffic_tips_num_5", 0)
            sp_tipsTagShow = 1
        }

        // 引导提示只显示有限次数
        if (sp_tipsTag < sp_tipsTagShow) {
            featureGo?.postDelayed({ showTaxiGoTip() }, 500)
            if (PrefsStore.getInstance().getBooleanOrDefault("sp_is_tour", false)) {
                PrefsStore.getInstance().putInt("show_poa_traffic_tips_tour_num_5", sp_tipsTag + 1)
            } else {
                PrefsStore.getInstance().putInt("show_poa_traffic_tips_num_5", sp_tipsTag + 1)
            }
        } else if (!bshowTaxi) {
            featureActual?.postDelayed({ showActualTipIfVisible() }, 500)
        }
    }

    // 依次显示导航、其他地图、实时费用的引导提示
    private fun showTaxiGoTip() {
        // Runs 500 ms later, so it checks that the activity is neither finishing nor destroyed.
        // The three guides are chained through callbacks, and the fare guide is shown only when
        // its button is visible.
        val act = activity
        if (act != null && !act.isFinishing) {
            val act1 = activity
            if (act1 != null && !act1.isDestroyed) {
                FloatGuideHelper.showImageAboveWithOffset(activity, featureGo?.getChildAt(0), 30f, R.drawable.tips_poa_go) {
                    featureToher?.post {
                        FloatGuideHelper.showImageAboveCentered(activity, featureToher?.getChildAt(0), R.drawable.tips_poa_other) {
                            if (featureActual?.visibility == View.VISIBLE) {
                                featureActual?.post {
                                    FloatGuideHelper.showImageAboveRight(activity, featureActual?.getChildAt(0), R.drawable.tips_poa_actual) {
                                        PrefsStore.getInstance().putBoolean("show_poa_traffic_actual", true)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows only the real-time fare guide, with the same lifecycle checks; finishing it sets the
     * flag that stops it from appearing again.
     */
    private fun showActualTipIfVisible() {
        val act = activity
        if (act != null && !act.isFinishing) {
            val act1 = activity
            if (act1 != null && !act1.isDestroyed) {
                if (featureActual?.visibility == View.VISIBLE) {
                    featureActual?.post {
                        FloatGuideHelper.showImageAboveRight(activity, featureActual?.getChildAt(0), R.drawable.tips_poa_actual) {
                            PrefsStore.getInstance().putBoolean("show_poa_traffic_actual", true)
                        }
                    }
                }
            }
        }
    }

    fun onEvent(holder: TaxiSuggestHolder) {
        // Builds a taxi leg from the suggestion's POIs: a TaxiPoaUnit holding a single poa model,
        // flagged as taxi and as traffic and carrying the suggestion id. It then opens a new
        // detail screen for that leg.
        val poiData = TripDetail.PoaData()
        poiData.pois = holder.taxiSuggest.pois
        val unit = TaxiPoaUnit(sjbActvity, model?.tripId, poiData, model?.isDemo == true)
        unit.isTaxi = true
        val pm = TimelinePoaModel()
        pm.poaData = poiData
        unit.poalist.add(pm)
        unit.isTraffic = true
        unit.taxi_suggest_id = holder.taxiSuggest.taxi_suggest_id

        val intentModel = PoaDetailIntentModel()

        intentModel.poaUnit = unit
        TripPoaDetailActivityV2.start(sjbActvity, intentModel)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves only the model and the tag; poaDetail itself is read back from PrefsStore in
        // onViewCreated.
        if (null != model) {
            outState.putParcelable(keyDetailModel, model)
        }
        if (!TextUtils.isEmpty(mTagIsChina)) {
            outState.putString(keyChinaType, mTagIsChina)
        }

    }

    fun onEvent(info: PoaTrafficInfo) {

        val mappoint = info.traffic
        val name = mappoint.poiName
        val latlng = mappoint.latlng

        val searchType: Int
        val detailType = info.detailType
        // Only the first gas-station tab type maps to search type 0; GAS_STATION_2, parking and
        // any other type map to 1. The name is trimmed of leading and trailing control and space
        // characters.
        if (TripPoaDetailModel.TripPoaDetailType.NEAR_TRAFFIC_TAB_GAS_STATION === detailType) {
            searchType = 0
        } else {
            searchType = 1
        }
        TripPoaNearActivity.launch(sjbActvity, latlng, name.trim { it <= ' ' }, searchType, detailType)
    }

    fun onEvent(holder: IntPair) {
        // 记住打开导航前的面板状态，关闭导航时恢复
        if (mLayout?.panelState != SlidingUpPanelLayout.PanelState.DRAGGING) {
            llTrafficNav?.tag = mLayout?.panelState
        }
        // The panel is hidden while the overlay is open, and the map's bottom padding drops to 100
        // dp.
        if (mLayout?.panelState != SlidingUpPanelLayout.PanelState.HIDDEN) {
            mLayout?.panelState = SlidingUpPanelLayout.PanelState.HIDDEN
        }
        llTrafficNav?.visibility = View.VISIBLE
        mMapFragment?.setBottomPadding(DisplayUtils.dip2px(activity, 100f), true)

        // The 200 ms delay gives the overlay bars time to be laid out, because showTrafficNav
        // reads their measured heights.
        llTrafficNavTop?.postDelayed({ showTrafficNav(holder) }, 200)

    }

    private fun showTrafficNav(holder: IntPair) {
        // The map is offset by the taller of the two top bars plus the status bar; for example,
        // bars of 120 px and 80 px with a 60 px status bar give 180.
        val maxHeight = Math.max(llTrafficNavTop!!.measuredHeight, llTrafficNavStartEnd!!.measuredHeight)
        val topOffset = maxHeight + (activity as BaseActivity).getStatusBarHeight()
        mMapFragment!!.showStep(holder.first, holder.second, topOffset, ivTrafficNavNext!!.height)
        showTrafficNavTitle(holder.first, holder.second)
        // In tour mode the map is put in tour mode, and the route guide is shown at most once,
        // guarded by the same go_map flag as the navigation issue dialog.
        if (PrefsStore.getInstance().getBooleanOrDefault("sp_is_tour", false)) {
            mMapFragment?.setTourMode(true)
            if (!PrefsStore.getInstance().getBooleanOrDefault("show_poa_traffic_go_map", false)) {
                if (llTrafficNav?.visibility == View.VISIBLE) {
                    FloatGuideHelper.showImageBelowLeft(activity, llTrafficNavTop, R.drawable.tips_poa_route_desc) { showRouteSwitchTip() }
                }
                PrefsStore.getInstance().putBoolean("show_poa_traffic_go_map", true)
            }
        }
    }


    fun onEvent(holder: IntValue) {
        AnalysisTracker.track(12)
        // The event has no effect unless the navigation overlay is showing.
        val visible = llTrafficNav?.visibility == View.VISIBLE
        if (visible) {
            // 值为 -1 或 1 时开启跟随，其余情况关闭已开启的跟随
            if (holder.value != -1 && holder.value != 1) {
                // Tracking is stopped only if it had been started here; a null or false isTracking
                // leaves the map as it is.
                if (isTracking == true) {
                    mMapFragment?.stopTracking()
                    isTracking = false
                }
            } else {
                isTracking = true
                mMapFragment?.startTracking()
            }
        }
    }

}
